/*
 * Binds a question card row: the same author header as the article card, the question text opening
 * the question detail, an answer line with the answerer's name coloured and opening the answer
 * detail, and view and comment counts. The views are looked up once in the constructor. bindData
 * refills them and resets every listener it sets, so a recycled row acts on its current data. This
 * part sets no listener on the row root; the question and answer texts carry their own.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.binding.ArticleCardTitleBinding;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;

public class QuestionCardPart extends CardPart {

    protected TextView questionView;
    protected TextView answerView;
    protected TextView lookCountView;
    protected TextView commentCountView;
    private ViewGroup hotFocusLayout;
    private ArticleCardTitleBinding topicArea;

    public QuestionCardPart(View rootView) {
        super(rootView);

        questionView = (TextView) rootView.findViewById(R.id.question_content);
        answerView = (TextView) rootView.findViewById(R.id.answer_content);
        lookCountView = (TextView) rootView.findViewById(R.id.tv_look_count);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comment_count);
        topicArea = ArticleCardTitleBinding.bind(rootView.findViewById(R.id.rl_topic_area));
    }

    @Override
    public void bindData(Context context, final CommonCardData data, int position) {

        // Hands the card and its author info to the header binding under two generated variable
        // ids, before the visibility decision.
        topicArea.setVariable(2, data);
        topicArea.setVariable(1, data.authorInfo);

        // The header shows when icon or tagName is non-empty. With both empty, GONE removes it
        // from layout.
        if (TextUtils.isEmpty(data.icon) && TextUtils.isEmpty(data.tagName)) {
            topicArea.getRoot().setVisibility(View.GONE);
        } else {
            topicArea.getRoot().setVisibility(View.VISIBLE);
            Glide.with(rootView.getContext()).asBitmap().load(data.icon).apply(new RequestOptions().circleCrop()).into(topicArea.topicImage);

            // One listener serves both the name and the image. Both open the user centre of the
            // author the header shows: for these cards topicId holds that user's uid
            // (LayoutDataConverter).
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(v.getContext(), String.valueOf(data.topicId));
                }
            };
            topicArea.topicName.setText(data.tagName);
            topicArea.topicName.setOnClickListener(onClickListener);
            topicArea.topicImage.setOnClickListener(onClickListener);

            if (null != hotFocusLayout) {
            }
        }

        questionView.setText(data.questionContent);
        // The question click passes data.questionId straight to openQuestionDetail.
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("QuestionTitlePart", "onClick: answer id:" + data.questionId);
                IntentNavigator.openQuestionDetail(v.getContext(), data.questionId);
            }
        });

        // Builds "name:answer", e.g. answerUserName "Li" and answerContent "ok" give "Li:ok". The
        // span covers indices 0 to 3, so the colon takes the name colour and the answer keeps the
        // view's own colour.
        String answer = data.answerUserName + ":" + data.answerContent;
        SpannableString ss = new SpannableString(answer);
        // The colour is resolved from the bind context here, whereas CardPart.buildNameContentText
        // resolves it from the root view's context.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
                DrawableUtils.getColor2(context, R.color.topic_user_name_textcolor));
        ss.setSpan(foregroundColorSpan1, 0, data.answerUserName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerView.setText(ss);
        answerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("QuestionTitlePart", "onClick: answer id:" + data.answerId);
                IntentNavigator.openAnswerDetail(v.getContext(), data.answerId);
            }
        });
        // Counts are shown as raw numbers.
        lookCountView.setText("" + data.pvNum);
        commentCountView.setText("" + data.commentNum);
    }

}
