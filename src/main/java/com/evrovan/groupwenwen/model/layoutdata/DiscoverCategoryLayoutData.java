/*
 * Holds the topic categories for the Discover grid and binds them to a fixed eight-slot layout.
 * addCategory collects the categories; TopicSortHolder finds an image and a name view in each of
 * eight slots and fills them from the first eight categories. Tapping an image opens the topic
 * square for that category's tag id.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCategoryLayoutData extends LayoutData {
    public List<Category> mCategories = new ArrayList<>();

    @Override
    public int getItemLayoutId() {
        return R.layout.item_discover_topic_sort;
    }

    @Override
    public CardViewHolder createViewHolder(Context context, View itemView) {
        return new TopicSortHolder(itemView);
    }

    public void addCategory(String name, String icon, String tag_id) {
        Category category = new Category();
        category.icon = icon;
        category.tag_name = name;
        category.tag_id = tag_id;
        mCategories.add(category);
    }

    public static class TopicSortHolder extends CardViewHolder {
        /**
         * Both arrays have eight places to match the eight slot ids, so a change in the slot count
         * must change all three.
         */
        private ImageView[] mTopicImageViews = new ImageView[8];
        private TextView[] mTopicNameViews = new TextView[8];
        private int[] ids = new int[]{
                R.id.item_one, R.id.item_two, R.id.item_three, R.id.item_four,
                R.id.item_five, R.id.item_six, R.id.item_seven, R.id.item_eight
        };

        public TopicSortHolder(View v) {
            super(v);
            for (int i = 0; i < ids.length; i++) {
                // Each slot id is a container that must hold its own sdv_topic_image and
                // tv_topic_name views.
                mTopicImageViews[i] = (ImageView) v.findViewById(ids[i]).findViewById(R.id.sdv_topic_image);
                mTopicNameViews[i] = (TextView) v.findViewById(ids[i]).findViewById(R.id.tv_topic_name);
            }
        }

        @Override
        public void bindData(final Context context, LayoutData layoutData, int position) {
            DiscoverCategoryLayoutData discoverCategoryLayoutData = (DiscoverCategoryLayoutData) layoutData;
            final List<Category> mCategories = discoverCategoryLayoutData.mCategories;

            // Categories after the eighth are never shown.
            for (int i = 0; i < mCategories.size() && i < 8; i++) {
                final Category category = mCategories.get(i);
                // An empty icon leaves the slot's image unchanged.
                if (!TextUtils.isEmpty(category.icon)) {
                    mTopicImageViews[i].setImageURI(Uri.parse(category.icon));
                }
                // The listener is set on every bind so it captures the category now shown in this
                // slot.
                mTopicImageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openTopicSquare(TopicSortHolder.this.itemView.getContext(), category.tag_id);
                    }
                });
                mTopicNameViews[i].setText(category.tag_name);
            }
        }
    }

    /**
     * A plain value holder; as a non-static inner class it needs an enclosing
     * DiscoverCategoryLayoutData to be created, which addCategory supplies.
     */
    public class Category {
        public String tag_name;
        public String icon;
        public String tag_id;
    }
}
