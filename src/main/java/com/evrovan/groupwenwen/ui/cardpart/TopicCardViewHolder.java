/*
 * Binds a feed card whose header area, click targets and counters depend on the card's style.
 * bindData stores the data and pushes it into the topic area's data binding when there is one. It
 * then dispatches on style to the article, question or topic binder. Last, it shows or hides the
 * header area and fills the view and comment counts. Views that a given layout may lack are
 * null-checked and skipped. Click listeners are reassigned on every bind, so a reused holder never
 * keeps the previous card's targets.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.LayoutDataHelper;
import com.evrovan.groupwenwen.util.BitmapUtil;
import com.evrovan.groupwenwen.util.CountFormatter;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;

public class TopicCardViewHolder extends CardPart {

    // 话题区域通过binding驱动
    private ViewDataBinding binding;

    /**
     * Copied from the card data at the start of each bindData call.
     */
    protected String topicId;
    protected ImageView topicImage;
    protected ImageView topicImageHover;
    protected TextView topicName;
    protected TextView topicSource;
    protected TextView hotFocusText;
    protected ImageView addFocusIcon;
    protected ProgressBar focusProgress;
    protected View hotFocusLayout;
    protected TextView articleContent;
    protected TextView articleTitle;
    protected TextView topicTitle;
    protected TextView topicTitlePrefix;
    protected TextView lookCount;
    protected TextView commentCount;
    protected View topicArea;
    protected TextView questionContent;
    protected TextView answerContent;

    /**
     * Last card bound; set before the style switch, which reads its style.
     */
    public CommonCardData cardData;


    public TopicCardViewHolder(View itemView) {
        super(itemView);

        topicImage = (ImageView) itemView.findViewById(R.id.iv_topic_image);
        topicImageHover = (ImageView) itemView.findViewById(R.id.iv_topic_image_hover);
        topicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
        topicSource = (TextView) itemView.findViewById(R.id.tv_topic_source);
        hotFocusText = (TextView) itemView.findViewById(R.id.tv_hot_focus);
        addFocusIcon = (ImageView) itemView.findViewById(R.id.iv_add_focus);
        focusProgress = (ProgressBar) itemView.findViewById(R.id.topic_focus_progress);
        hotFocusLayout = itemView.findViewById(R.id.layout_hot_focus);
        articleContent = (TextView) itemView.findViewById(R.id.article_content);
        articleTitle = (TextView) itemView.findViewById(R.id.article_title);
        topicTitle = (TextView) itemView.findViewById(R.id.tv_topic_title);
        topicTitlePrefix = (TextView) itemView.findViewById(R.id.tv_topic_title_prefix);
        applyPrefixMargin(topicTitlePrefix);
        lookCount = (TextView) itemView.findViewById(R.id.tv_look_count);
        commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
        topicArea = itemView.findViewById(R.id.rl_topic_area);
        questionContent = (TextView) itemView.findViewById(R.id.question_content);
        answerContent = (TextView) itemView.findViewById(R.id.answer_content);


        // 话题区域通过binding驱动
        if (itemView.findViewById(R.id.rl_topic_area) != null) {
            // The binding stays null when the layout has no rl_topic_area, and bindData then skips
            // setVariable.
            binding = DataBindingUtil.bind(itemView.findViewById(R.id.rl_topic_area));
        }
    }

    // 没有推荐理由时按类型给出默认文案
    private String resolveTitle(int tagName, String tip2) {
        // A non-empty tip2 is returned unchanged. An empty or null tip2 is replaced by default
        // text chosen by the int argument: 1, 2 and 3 each get their own text, and any other value
        // gets the same text as 2. For example, resolveTitle(3, "") returns "关注话题".
        String title;
        if (TextUtils.isEmpty(tip2)) {
            switch (tagName) {
                case 1:
                    tip2 = "热门内容";
                    break;
                case 2:
                    tip2 = "推荐内容";
                    break;
                case 3:
                    tip2 = "关注话题";
                    break;
                default:
                    tip2 = "推荐内容";
                    break;
            }
        }
        title = tip2;
        return title;
    }

    /**
     * Topic style: one listener, shared by the name, image and source views, opens topic detail
     * for data.topicId. The source line shows the recommendation reason from articleInfo, with a
     * default text when the reason string is empty. The follow toggle uses setFocusTopicListener,
     * and the whole-item click is wired by LayoutDataHelper.initItemViewOnClickListener.
     */
    private void bindTopicCard(final CommonCardData data) {
        topicName.setText(data.tagName);

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openTopicDetail(v.getContext(), String.valueOf(data.topicId));
            }
        };

        if (topicSource != null) {
            topicSource.setText(resolveTitle(data.articleInfo.getReason(), data.articleInfo.getReasonStr())); // 来源
            topicSource.setOnClickListener(clickListener);
        }

        topicName.setOnClickListener(clickListener);
        topicImage.setOnClickListener(clickListener);

        if (hotFocusLayout != null) {
            LayoutDataHelper.setFocusTopicListener(rootView, hotFocusLayout, addFocusIcon, hotFocusText, data);
        }

        LayoutDataHelper.initItemViewOnClickListener(rootView, data);

    }

    /**
     * Article style: the header shows the name text built from tagName and tip2, plus the default
     * avatar drawable cropped to a circle. Name, image and source open the user center with
     * data.topicId. bindData may later load data.icon into the same image, after this placeholder
     * load.
     */
    private void bindArticleCard(final CommonCardData data) {
        topicName.setText(buildNameContentText(data.tagName, data.tip2));
        if (topicImage != null) {
            Glide.with(rootView)
                    .load(R.drawable.morentouxiang_xiao)
                    .apply(new RequestOptions().circleCrop())
                    .into(topicImage);
        }

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserCenter(v.getContext(), String.valueOf(data.topicId));
            }
        };

        topicName.setOnClickListener(clickListener);
        topicImage.setOnClickListener(clickListener);

        if (topicSource != null) {
            topicSource.setText(data.tip1); // 来源
            topicSource.setOnClickListener(clickListener);
        }

        // The user-follow listener, setFocusListener, is used here, not the topic-follow listener
        // used by bindTopicCard.
        if (hotFocusLayout != null) {
            LayoutDataHelper.setFocusListener(rootView, hotFocusLayout, addFocusIcon, hotFocusText, data);
        }

        if (articleTitle != null) {
            Log.d("TitlePartViewHolder", "initArticleStyle: ..." + data.textContent);
            articleTitle.setText(data.textContent);
        }

        if (articleContent != null) {
            articleContent.setText(data.articleContent);
        }

        // A view holds a single click listener, so this replaces whatever root listener an earlier
        // bind of this reused holder installed.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentNavigator.openArticleDetail(v.getContext(), data.articleInfo.getId() + "");
            }
        });

        // Refreshes the follow icon and text from the data's current follow state.
        LayoutDataHelper.updateFocus(addFocusIcon, hotFocusText, data);

    }

    /**
     * Question style: the header and follow wiring match the article style. The question text and
     * the whole card both open question detail. The answer line shows the answerer's name and a
     * colon, then the answer, and opens answer detail on tap.
     */
    private void bindQuestionCard(final CommonCardData data) {
        topicName.setText(buildNameContentText(data.tagName, data.tip2));
        if (topicImage != null) {
            Glide.with(rootView)
                    .load(R.drawable.morentouxiang_xiao)
                    .apply(new RequestOptions().circleCrop())
                    .into(topicImage);
        }

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserCenter(v.getContext(), String.valueOf(data.topicId));
            }
        };

        topicName.setOnClickListener(clickListener);
        topicImage.setOnClickListener(clickListener);

        if (topicSource != null) {
            topicSource.setText(data.tip1); // 来源
            topicSource.setOnClickListener(clickListener);
        }

        if (hotFocusLayout != null) {
            LayoutDataHelper.setFocusListener(rootView, hotFocusLayout, addFocusIcon, hotFocusText, data);
        }


        // questionContent and answerContent are not null-checked, so a layout used for question
        // cards needs both views.
        questionContent.setText(data.questionContent);
        questionContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TitlePartViewHolder", "onClick: answer id:" + data.questionId);
                IntentNavigator.openQuestionDetail(v.getContext(), data.questionId);
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openQuestionDetail(v.getContext(), data.questionId);
            }
        });

        // The name and the colon are tinted and the answer text is not: for name "Li" and answer
        // "ok" the text is "Li:ok", and the span [0, 3) colors "Li:".
        String answerText = data.answerUserName + ":" + data.answerContent;
        SpannableString spanString = new SpannableString(answerText);
        ForegroundColorSpan span = new ForegroundColorSpan(DrawableUtils.getColor2(rootView.getContext(), R.color.topic_user_name_textcolor));
        spanString.setSpan(span, 0, data.answerUserName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerContent.setText(spanString);

        answerContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("TitlePartViewHolder", "onClick: answer id:" + data.answerId);
                IntentNavigator.openAnswerDetail(v.getContext(), data.answerId);

            }
        });

        LayoutDataHelper.updateFocus(addFocusIcon, hotFocusText, data);

    }


    //设置数据到卡片
    @Override
    public void bindData(Context context, final CommonCardData data, int position) {

        // Binding variable id 2 receives the card data before any style binder runs.
        if (binding != null) {
            binding.setVariable(2, data);  // 话题区域通过binding驱动
        }

        cardData = data;
        this.topicId = data.topicId;

        // Only articlecard and questioncard have their own binders; every other style falls back
        // to the topic binder.
        switch (cardData.style) {
            case articlecard:
                bindArticleCard(data);
                break;
            case questioncard:
                bindQuestionCard(data);
                break;
            default:
                bindTopicCard(data);
                break;
        }

        // The header is hidden only when both icon and tagName are empty. Otherwise the icon is
        // loaded into topicImage and the follow state is refreshed again.
        if (TextUtils.isEmpty(data.icon) && TextUtils.isEmpty(data.tagName)) {
            topicArea.setVisibility(View.GONE);
        } else {
            topicArea.setVisibility(View.VISIBLE);
            BitmapUtil.load(context, topicImage, data.icon);
            LayoutDataHelper.updateFocus(addFocusIcon, hotFocusText, data);
        }

        // Counts are rewritten on every bind, so a recycled holder never shows the previous card's
        // numbers.
        lookCount.setText(CountFormatter.format(data.pvNum));
        commentCount.setText(CountFormatter.format(data.commentNum));

    }
}
