/*
 * Binds an article card row: a header with a round icon and tag name that opens a user centre, the
 * article title and an optional body, view and comment counts, and a row click that opens the
 * article detail. The constructor looks up the views once from the row's root. bindData refills
 * them from a CommonCardData on each bind and replaces the listeners it sets, so a recycled row
 * acts on its current item. CommonCardViewHolder binds it as one part among others on the same
 * item view.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.binding.ArticleCardTitleBinding;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.util.IntentNavigator;

public class ArticleCardPart extends CardPart {

    protected TextView titleView;
    protected TextView contentView;
    protected TextView lookCountView;
    protected TextView commentCountView;

    private ViewGroup hotFocusLayout;

    private ArticleCardTitleBinding topicArea;

    public ArticleCardPart(View rootView) {
        super(rootView);

        titleView = rootView.findViewById(R.id.article_title);
        contentView = rootView.findViewById(R.id.article_content);
        lookCountView = (TextView) rootView.findViewById(R.id.tv_look_count);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comment_count);
        hotFocusLayout = rootView.findViewById(R.id.layout_hot_focus);
        // bind() wraps the header view that is already inflated in this row instead of inflating a
        // new one, so the header lives in the same tree as the other parts' views.
        topicArea = ArticleCardTitleBinding.bind(rootView.findViewById(R.id.rl_topic_area));
    }

    @Override
    public void bindData(Context context, final CommonCardData data, int position) {

        // Passes the card and its authorInfo to the header binding under two generated variable
        // ids. Both calls run even when the header is then hidden.
        topicArea.setVariable(2, data);
        topicArea.setVariable(1, data.authorInfo);
        // The header shows when either icon or tagName is non-empty. With both null or "", GONE
        // removes it from layout so it takes no space.
        if (TextUtils.isEmpty(data.icon) && TextUtils.isEmpty(data.tagName)) {
            topicArea.getRoot().setVisibility(View.GONE);
        } else {
            topicArea.getRoot().setVisibility(View.VISIBLE);
            // Glide ties the load to the row's context and circleCrop draws the icon as a circle.
            // A new load into the same ImageView on rebind replaces the earlier request for it.
            Glide.with(rootView.getContext()).asBitmap().load(data.icon).apply(new RequestOptions().circleCrop()).into(topicArea.topicImage);
            topicArea.topicName.setText(data.tagName);

            // Listeners are set again on every bind, so a recycled row opens the user centre of the
            // author it now shows (topicId holds that user's uid).
            topicArea.topicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(v.getContext(), String.valueOf(data.topicId));
                }
            });
            topicArea.topicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(v.getContext(), String.valueOf(data.topicId));
                }
            });

            if (null != hotFocusLayout) {
            }
        }
        // textContent is set without an empty check, so unlike TitleContentPart the title view is
        // not hidden when it is empty.
        titleView.setText(data.textContent);
        // Some layouts may lack the body view, hence the null check. An empty body clears the text.
        if (contentView != null) {
            contentView.setText(data.articleContent);
        }

        // The whole row opens the article detail. The click reads data.articleInfo.getId() when it
        // fires, from the data captured in this bind, and turns it into a string by concatenation.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openArticleDetail(v.getContext(), data.articleInfo.getId() + "");
            }
        });

        // Counts are shown as raw numbers, e.g. pvNum 1234 shows "1234", with no abbreviation.
        lookCountView.setText("" + data.pvNum);
        commentCountView.setText("" + data.commentNum);
    }
}
