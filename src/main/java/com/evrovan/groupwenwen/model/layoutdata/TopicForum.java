/*
 * Builds the card list for a topic's forum tab from forum records. Each record is converted to a
 * common card; null results are dropped, and hasMoreData is written into each card's followed
 * field. The nested subclasses are annotated with @ViewHolder to pair a layout with a picture
 * count, video flag and style.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.ArrayList;
import java.util.List;

public class TopicForum {

    private static final String TAG = "TopicForum";


    public static List<LayoutData> createTopicDetailForumTabLayoutData(List<TopicDataItem> forums, boolean hasMoreData, int index) {
        List<LayoutData> datas = new ArrayList<LayoutData>();
        // A null or empty list yields one NoRecord placeholder only when index is 0. Any other
        // index returns an empty list, so later pages add nothing.
        if (forums != null && forums.size() > 0) {
            for (int i = 0; i < forums.size(); ++i) {
                TopicDataItem forum = forums.get(i);
                CommonCardLayoutData d = LayoutDataConverter.createTopicDetailForumLayoutData(forum);
                if (d != null) {
                    if (d.commonCardData != null) {
                        // The hasMoreData argument is stored through setFollowed on every
                        // converted card that has card data.
                        d.commonCardData.setFollowed(hasMoreData);
                    }
                    datas.add(d);
                }
            }
        } else if (index == 0) {//找一个找毛都没有的类型返回
            NoRecord element = new NoRecord();
            datas.add(element);
        }
        return datas;
    }

    @ViewHolder(layout = R.layout.item_common_norec_layout, style = CommonCardData.Style.noneList)
    public static class NoRecord extends CommonCardLayoutData {
    }

    @ViewHolder(layout = R.layout.item_topicdetail_forum_video_layout, video = 1, style = CommonCardData.Style.topicdetail_forum)
    static class Video extends VideoCommonCardLayoutData {
    }

    @ViewHolder(layout = R.layout.item_topicdetail_forum_3pic_layout, pic = 3, style = CommonCardData.Style.topicdetail_forum)
    static class ThreePic extends CommonCardLayoutData {
    }


    @ViewHolder(layout = R.layout.item_topicdetail_forum_2pic_layout, pic = 2, style = CommonCardData.Style.topicdetail_forum)
    static class TwoPic extends CommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topicdetail_forum_1pic_layout, pic = 1, style = CommonCardData.Style.topicdetail_forum)
    static class OnePic extends CommonCardLayoutData {

    }

    @ViewHolder(layout = R.layout.item_topicdetail_forum_card_nopic_layout, style = CommonCardData.Style.topicdetail_forum)
    static class NoPic extends CommonCardLayoutData {

    }
}
