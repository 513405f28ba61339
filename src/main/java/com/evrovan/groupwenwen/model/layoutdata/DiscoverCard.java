/*
 * Turns a DiscoverData response into the ordered list of rows for the discover tab: a
 * topic-category section, a recommended-topic section and a hot-content section, each with a title
 * row. A pull-down refresh skips the two topic sections and the hot title, so only item cards come
 * back. The nested card classes add no members and differ only in the ViewHolder values they
 * carry.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.ralrorex.model.distinct.DiscoverData;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCard {

    /**
     * The picture-count cards carry pic = 1, 2 or 3 (none here), and Video carries video = 1 on a
     * video base class instead.
     */
    @ViewHolder(style = CommonCardData.Style.discovercard, layout = R.layout.item_discover_card_nopic_layout)
    static class NoPic extends CommonCardLayoutData {

    }

    @ViewHolder(style = CommonCardData.Style.discovercard, layout = R.layout.item_discover_card_1pic_layout, pic = 1)
    static class OnePic extends CommonCardLayoutData {
    }

    @ViewHolder(style = CommonCardData.Style.discovercard, layout = R.layout.item_discover_card_2pic_layout, pic = 2)
    static class TwoPic extends CommonCardLayoutData {
    }

    @ViewHolder(style = CommonCardData.Style.discovercard, layout = R.layout.item_discover_card_3pic_layout, pic = 3)
    static class ThreePic extends CommonCardLayoutData {
    }

    @ViewHolder(style = CommonCardData.Style.discovercard, layout = R.layout.item_discover_card_video_layout, video = 1)
    static class Video extends VideoCommonCardLayoutData {
    }

    /**
     * Never returns null; a null or empty list gives no section at all. Example: not pulldown, 4
     * categories, no recommendations, 3 items of which one has no card gives title, category row,
     * title and 2 cards, 5 rows in all.
     */
    public static List<LayoutData> createDiscoverTabLayoutData(DiscoverData discoverData, boolean isPulldown) {
        List<LayoutData> layoutDatas = new ArrayList<>();

        //话题分组
        ArrayList<NewTagInfo> topic_category_list = discoverData.getTopicCategoryList();
        if (!isPulldown && topic_category_list != null && topic_category_list.size() > 0) {
            DiscoverTitleLayoutData topicTitle =
                    new DiscoverTitleLayoutData();
            topicTitle.titleText = "话题分类";
            topicTitle.hasMore = true;
            // The three section titles are told apart by titleType 0, 1 and 2; only the hot title
            // has hasMore false.
            topicTitle.titleType = 0;
            layoutDatas.add(topicTitle);
            DiscoverCategoryLayoutData categoryData = new DiscoverCategoryLayoutData();
            // Every category goes into one shared row by name, icon and id, in list order, rather
            // than one row per tag.
            for (int i = 0; i < topic_category_list.size(); i++) {
                NewTagInfo tagInfo = topic_category_list.get(i);
                categoryData.addCategory(tagInfo.getTag_name(), tagInfo.getIcon(), tagInfo.getTag_id());
            }
            layoutDatas.add(categoryData);
        }

        //推荐话题
        ArrayList<NewTagInfo> rec_list = discoverData.getRecList();
        if (!isPulldown && rec_list != null && rec_list.size() > 0) {
            DiscoverTitleLayoutData topicTitle =
                    new DiscoverTitleLayoutData();
            topicTitle.titleText = "推荐话题";
            topicTitle.hasMore = true;
            topicTitle.titleType = 1;
            layoutDatas.add(topicTitle);
            DiscoverRecommendLayoutData recommendData = new DiscoverRecommendLayoutData();
            for (int i = 0; i < rec_list.size(); i++) {
                NewTagInfo tagInfo = rec_list.get(i);
                // Unlike the category row, the whole NewTagInfo is handed over.
                recommendData.addCategory(tagInfo);
            }
            layoutDatas.add(recommendData);
        }

        ArrayList<TopicDataItem> itemList = discoverData.getDataList();
        if (itemList != null && itemList.size() > 0) {

            // The hot title is added only when there are items, so a refresh never repeats it
            // above the new cards.
            if (!isPulldown) {
                DiscoverTitleLayoutData hotTitle =
                        new DiscoverTitleLayoutData();
                hotTitle.titleText = "热门内容";
                hotTitle.hasMore = false;
                hotTitle.titleType = 2;
                layoutDatas.add(hotTitle);
            }
            for (int i = 0; i < itemList.size(); i++) {
                TopicDataItem item = itemList.get(i);
                // An item of a type that no card shows gives no row.
                CommonCardLayoutData layoutData = LayoutDataConverter.createDiscoverLayoutData(item);
                if (layoutData != null) {
                    layoutDatas.add(layoutData);
                }
            }
        }
        return layoutDatas;
    }
}
