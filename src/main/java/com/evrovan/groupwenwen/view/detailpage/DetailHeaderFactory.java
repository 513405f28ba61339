package com.evrovan.groupwenwen.view.detailpage;

import android.content.Context;

import com.evrovan.groupwenwen.ui.activity.DetailActivity;

/**
 * Creates the list header of a detail page for its content type.
 */
public class DetailHeaderFactory {

    public static DetailHeaderView createQuestionHeader(Context context) {
        return new DetailHeaderView(context, DetailActivity.DetailType.TYPE_QUESTION);
    }

    public static DetailHeaderView createArticleHeader(Context context) {
        return new DetailHeaderView(context, DetailActivity.DetailType.TYPE_ARTICLE);
    }

    public static DetailHeaderView createPkHeader(Context context) {
        return new DetailHeaderView(context, DetailActivity.DetailType.TYPE_PK);
    }

    public static DetailHeaderView createVoteHeader(Context context) {
        return new DetailHeaderView(context, DetailActivity.DetailType.TYPE_VOTE);
    }
}
