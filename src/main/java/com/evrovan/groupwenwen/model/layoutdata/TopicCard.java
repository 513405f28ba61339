/*
 * Builds topic-card rows from a topic's content items, and declares the card classes: one per
 * picture count plus a video card, all in the topiccard style. createTopicContentTabLayoutData
 * passes each item to LayoutDataConverter.createTopicLayoutData and keeps every non-null result in
 * order. A null or empty input gives an empty list.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.ArrayList;
import java.util.List;

public class TopicCard {

    public static List<LayoutData> createTopicContentTabLayoutData(List<TopicDataItem> dataItemList) {
        List<LayoutData> data = new ArrayList<>();
        if (dataItemList != null && dataItemList.size() > 0) {
            for (int i = 0; i < dataItemList.size(); i++) {
                // An item of a type that no card shows gives no row.
                CommonCardLayoutData layoutData = LayoutDataConverter.createTopicLayoutData(dataItemList.get(i));
                if (layoutData != null) {
                    data.add(layoutData);
                }
            }
        }
        return data;
    }

    /**
     * The card classes add no code. The ViewHolder annotation alone gives each one its layout, its
     * picture count or video flag, and its style.
     */
    @ViewHolder(layout = R.layout.item_topic_card_3pic_layout, pic = 3, style = CommonCardData.Style.topiccard)
    static class ThreePic extends CommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topic_card_2pic_layout, pic = 2, style = CommonCardData.Style.topiccard)
    static class TwoPic extends CommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topic_card_1pic_layout, pic = 1, style = CommonCardData.Style.topiccard)
    static class OnePic extends CommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topic_card_nopic_layout, style = CommonCardData.Style.topiccard)
    static class NoPic extends CommonCardLayoutData {

    }

    /**
     * Extends VideoCommonCardLayoutData instead of CommonCardLayoutData and sets video = 1.
     */
    @ViewHolder(layout = R.layout.item_topic_card_video_layout, video = 1, style = CommonCardData.Style.topiccard)
    static class Video extends VideoCommonCardLayoutData {

    }
}
