/*
 * Builds topic-detail rows from content items through
 * LayoutDataConverter.createTopicDetailLayoutData. It also declares the detail card classes in the
 * topicdetail style, plus a NoRecord placeholder. Each card with common data gets the caller's
 * followed flag, so all cards in one call share the same follow state.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.ArrayList;
import java.util.List;

public class TopicDetail {
    private static final String TAG = "TopicDetail";

    /**
     * A null or empty list yields a single NoRecord row only when oset is 0; for any other oset it
     * yields an empty list. For example, an empty list with oset 0 gives one row, and with oset 20
     * gives none.
     */
    public static List<LayoutData> createTopicDetailtTabLayoutData(List<TopicDataItem> dataItemList,
                                                                       boolean followed, int oset) {
        List<LayoutData> data = new ArrayList<>();
        if (dataItemList != null && dataItemList.size() > 0) {
            for (int i = 0; i < dataItemList.size(); i++) {
                CommonCardLayoutData layoutData = LayoutDataConverter.createTopicDetailLayoutData(dataItemList.get(i));
                // The flag is set only when the converter returned a card with common data; an
                // item of a type that no card shows gives no row.
                if (layoutData != null && layoutData.commonCardData != null) {
                    layoutData.commonCardData.setFollowed(followed);
                }
                if (layoutData != null) {
                    data.add(layoutData);
                }
            }
        } else if (oset == 0){
            data.add(new NoRecord());
        }
        return data;
    }
    @ViewHolder(layout = R.layout.item_topicdetail_card_3pic_layout, pic = 3, style = CommonCardData.Style.topicdetail)
    static class ThreePic extends CommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topic_carddetail_2pic_layout, pic = 2, style = CommonCardData.Style.topicdetail)
    static class TwoPic extends CommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topic_carddetail_1pic_layout, pic = 1, style = CommonCardData.Style.topicdetail)
    static class OnePic extends CommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topicdetail_card_nopic_layout, style = CommonCardData.Style.topicdetail)
    static class NoPic extends CommonCardLayoutData {

    }

    /**
     * Public placeholder row in the noneList style; like Video, it extends
     * VideoCommonCardLayoutData.
     */
    @ViewHolder(layout = R.layout.item_common_norec_layout, style = CommonCardData.Style.noneList)
    public static class NoRecord extends VideoCommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topic_carddetail_video_layout, video = 1, style = CommonCardData.Style.topicdetail)
    static class Video extends VideoCommonCardLayoutData {

    }
}
