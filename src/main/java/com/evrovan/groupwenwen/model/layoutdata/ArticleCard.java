/*
 * Groups the article-card layout variants. Each nested class adds no members; its ViewHolder
 * annotation ties the articlecard style to one item layout together with a picture count of 1 to
 * 3, no count for the text-only layout, or a video flag.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;

public class ArticleCard {
    @ViewHolder(style = CommonCardData.Style.articlecard,
            layout = R.layout.item_homepage_article)
    static class NoPic extends CommonCardLayoutData {

    }

    @ViewHolder(style = CommonCardData.Style.articlecard,
            layout = R.layout.item_homepage_article_1pic,
            pic = 1)
    static class OnePic extends CommonCardLayoutData {
    }

    @ViewHolder(style = CommonCardData.Style.articlecard,
            layout = R.layout.item_homepage_article_2pic,
            pic = 2)
    static class TwoPic extends CommonCardLayoutData {
    }

    @ViewHolder(style = CommonCardData.Style.articlecard,
            layout = R.layout.item_homepage_article_3pic,
            pic = 3)
    static class ThreePic extends CommonCardLayoutData {
    }

    /**
     * Unlike the picture variants, this one extends VideoCommonCardLayoutData rather than
     * CommonCardLayoutData.
     */
    @ViewHolder(style = CommonCardData.Style.articlecard,
            layout = R.layout.item_homepage_article_video,
            video = 1)
    static class Video extends VideoCommonCardLayoutData {
    }
}
