/*
 * Builds the list of rows for a homepage tab and declares the card types used for its topic items.
 * LayoutDataConverter turns each topic item into a card, using the tab's tag id. When there are
 * any recommendations, a single recommended-topics row is placed ahead of all the topic cards. The
 * nested classes add nothing except a @ViewHolder annotation that gives each kind of card its
 * layout, picture count, video flag and homecard style.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.ArrayList;
import java.util.List;

public class HomeCard {

    /**
     * Null or empty inputs are allowed; with no topics and no recommendations the result is an
     * empty list. For example, 3 topics, one of which converts to null, plus 5 recommendations
     * give 3 rows, with the recommendation row at index 0.
     */
    public static List<LayoutData> createHomepageTabLayoutData(List<TopicDataItem> topicDataItems, List<NewTagInfo> homeRecList,String mCurTagId) {
        List<LayoutData> items = new ArrayList<>();
        if (topicDataItems != null && topicDataItems.size() > 0) {
            for (int i=0; i<topicDataItems.size(); i++) {
                // An item of a type that no card shows gives no row.
                CommonCardLayoutData layoutData = LayoutDataConverter.createHomepageLayoutData(topicDataItems.get(i),mCurTagId);
                if (layoutData != null) {
                    items.add(layoutData);
                }
            }
        }

        if (homeRecList != null && homeRecList.size() > 0) {
            HomeRecLayoutData recLayoutData = new HomeRecLayoutData(homeRecList,mCurTagId);
            recLayoutData.preferedPostion = 1;
            // Both branches insert at the head of the list, so the recommendation row comes before
            // every topic card whether or not any topic converted.
            if (items.size() >=  1) {//取1
                items.add(0, recLayoutData);
            } else {
                items.add(0, recLayoutData);
            }
        }
        return items;
    }

    @ViewHolder(layout = R.layout.item_homepage_topic_0pic, style = CommonCardData.Style.homecard)
    static class NoPic extends CommonCardLayoutData {}

    @ViewHolder(layout = R.layout.item_homepage_topic_1pic, pic = 1, style = CommonCardData.Style.homecard)
    static class OnePic extends CommonCardLayoutData {}

    @ViewHolder(layout = R.layout.item_homepage_topic_2pic, pic = 2, style = CommonCardData.Style.homecard)
    static class TwoPic extends CommonCardLayoutData {}

    @ViewHolder(layout = R.layout.item_homepage_topic_3pic, pic = 3, style = CommonCardData.Style.homecard)
    static class ThreePic extends CommonCardLayoutData {}

    /**
     * Video cards extend VideoCommonCardLayoutData instead of CommonCardLayoutData and set video =
     * 1 with no picture count.
     */
    @ViewHolder(layout = R.layout.item_homepage_topic_video, style = CommonCardData.Style.homecard, video = 1)
    static class Video extends VideoCommonCardLayoutData {}
}
