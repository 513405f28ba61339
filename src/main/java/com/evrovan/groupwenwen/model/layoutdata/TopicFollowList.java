/*
 * Turns a list of topic tag records into list items and binds each to a row with icon, title,
 * relative update time and description. The converter wraps each record in an Item keyed by its
 * tag id. Each item builds a TopicCircleItemHolder, whose bindData fills the row and makes it open
 * the topic detail screen.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicFollowList {
    /**
     * Keeps input order. A null list gives an empty list, not null.
     */
    public static List<LayoutData> converToTopicFollowListData(List<NewTagInfo> dataList) {
        List<LayoutData> list = new ArrayList<>();
        if (dataList != null) {
            for (int index = 0; index < dataList.size(); index++) {
                NewTagInfo topicItem = dataList.get(index);
                Item item = new Item();
                // The tag id becomes the item's id through getId.
                item.mId = topicItem.getTag_id();
                item.topic = topicItem;
                list.add(item);
            }
        }
        return list;
    }

    static class Item extends LayoutData {
        /**
         * Stays "" unless the converter sets it.
         */
        public String mId = "";

        public NewTagInfo topic = null;


        @Override
        public String getId() {
            return mId;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_topic_circle;
        }

        @Override
        public CardViewHolder createViewHolder(Context context, View itemView) {
            return new TopicCircleItemHolder(itemView);
        }
    }

    static class TopicCircleItemHolder extends CardViewHolder {
        private SoGoImageView mTopicImageView;
        private TextView mTopicTitleView;
        private TextView mTopicUpdateTimeView;
        private TextView mTopicContentView;

        public TopicCircleItemHolder(View itemView) {
            super(itemView);
            mTopicImageView = (SoGoImageView) itemView.findViewById(R.id.iv_topic_image);
            mTopicTitleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            mTopicUpdateTimeView = (TextView) itemView.findViewById(R.id.tv_publish_time);
            mTopicContentView = (TextView) itemView.findViewById(R.id.tv_topic_content);
        }

        @Override
        public void bindData(final Context context, LayoutData layoutData, int position) {
            final NewTagInfo topic = ((Item) layoutData).topic;
            if (topic != null) {
                // "/500" is appended to the icon URL as it stands, with no check of what the URL
                // already ends with.
                mTopicImageView.loadUri(Uri.parse(topic.getIcon() + "/500"));
                mTopicTitleView.setText(topic.getTag_name());
                // Rows with an update time of 0 or less hide the time view instead of showing a
                // formatted relative time.
                if (topic.getUpdateTime() > 0) {
                    mTopicUpdateTimeView.setVisibility(View.VISIBLE);
                    mTopicUpdateTimeView.setText(TimeUtils.formatRelativeTime(topic.getUpdateTime()));
                } else {
                    mTopicUpdateTimeView.setVisibility(View.GONE);
                }
                mTopicContentView.setText(topic.getDesc());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewTopicDetailActivity.class);
                        // The detail screen receives the tag id under the "topic_detail_key"
                        // extra.
                        intent.putExtra("topic_detail_key", topic.getTag_id());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
