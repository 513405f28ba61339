/*
 * Shows followed tags as square icon cards, with an optional trailing card that opens
 * InterestSquareActivity. getItemCount and getItemViewType decide the layout together. Tag rows
 * get view type 1 and bind a NewTagInfo, while the trailing or fallback row gets type 0 and binds
 * nothing. Both holder classes size their cards from the itemWidth and extraHeight given at
 * construction. A tap on a tag opens it through IntentNavigator and sends two analytics events,
 * and a tap on the add card's icon opens the square and sends one.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.InterestSquareActivity;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InterestTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backs both row counting and binding; setTags replaces the reference with the caller's list
     * instead of copying into it.
     */
    protected ArrayList<NewTagInfo> tagList = new ArrayList<>();
    protected Context context;

    /**
     * When true, one extra type-0 row follows the tags; it defaults to on, and changing it sends
     * no notification by itself.
     */
    private boolean showAddItem = true;
    private int itemWidth;
    /**
     * Height added below the square icon of each card, taken from DisplayUtil.dpToPx with 41.
     */
    private int extraHeight;

    public InterestTagAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.extraHeight = DisplayUtil.dpToPx(context, 41.0F);
    }

    public void setShowAddItem(boolean showAddItem) {
        this.showAddItem = showAddItem;
    }

    public void clearTags() {
        tagList.clear();
        notifyDataSetChanged();
    }

    public void setTags(ArrayList<NewTagInfo> tagList) {
        this.tagList = tagList;
        notifyDataSetChanged();
    }

    public void addTags(ArrayList<NewTagInfo> tagList) {
        // Appends without any change notification, so the new rows appear only after some later
        // notify call.
        this.tagList.addAll(tagList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type 1 is a tag card; every other type, in practice 0, gets the add card.
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.plus_add_item_text, parent, false);
            return new TagViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.plus_add_item_null, parent, false);
            return new AddViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Add cards carry no data, so only tag holders are bound; their positions match tagList
        // indices because the add row always comes last.
        if (holder instanceof TagViewHolder) {
            NewTagInfo item = tagList.get(position);
            ((TagViewHolder) holder).bind(item);
        }
    }


    @Override
    public int getItemCount() {
        // Starts at 1 so a null tagList still yields a single add row, whatever showAddItem says.
        // Example: 3 tags give 4 rows with showAddItem true and 3 rows with it false.
        int itemCount = 1;
        if (showAddItem) {
            if (tagList != null) itemCount = tagList.size() + 1;
        } else {
            if (tagList != null) itemCount = tagList.size();
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(final int position) {
        // Stays 0 when tagList is null, matching the single row getItemCount reports then.
        int result = 0;
        if (tagList != null) {
            if (showAddItem) {
                int size = tagList.size();
                if (size == 0) {
                    result = 0;
                } else {//最后一个是plus，前面是TextItem
                    // With 3 tags, positions 0 to 2 are tags and position 3, equal to size, is the
                    // add card.
                    if (position == size) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                }
            } else {
                result = 1;
            }
        }
        return result;
    }

    private void openTagDetail(int position) {
        String tagId = String.valueOf(tagList.get(position).getTag_id());
        IntentNavigator.openInterest(context, tagId);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout root;
        private SoGoImageView icon;
        private TextView name;
        private ImageView messageDot;

        public TagViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.plus_follow_item_root);
            icon = (SoGoImageView) itemView.findViewById(R.id.plus_follow_item_icon);
            name = (TextView) itemView.findViewById(R.id.plus_follow_item_name);
            messageDot = (ImageView) itemView.findViewById(R.id.plus_follow_item_message_dot);

            // For itemWidth 200, the root is 200 wide and 200 plus extraHeight tall, and the icon
            // is a 200 by 200 square above the text area.
            root.getLayoutParams().width = itemWidth;
            root.getLayoutParams().height = itemWidth + extraHeight;
            icon.getLayoutParams().width = itemWidth;
            icon.getLayoutParams().height = itemWidth;
            icon.getLayoutParams().width = itemWidth;
            root.requestLayout();
            icon.requestLayout();

            itemView.setOnClickListener(this);
        }

        private void bind(NewTagInfo newTagInfo) {
            icon.loadString(newTagInfo.getIcon());
            name.setText(newTagInfo.getTag_name());
            // The dot shows only for a positive unread count and is explicitly hidden otherwise,
            // since a recycled holder keeps its last visibility.
            if (newTagInfo.getUnreadNum() > 0) {
                messageDot.setVisibility(View.VISIBLE);
            } else {
                messageDot.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // The adapter position reflects pending changes, and is NO_POSITION while the row's
            // data is being changed or removed.
            int position = getAdapterPosition();
            // The size check also covers the list shrinking between layout and the tap.
            if (position == RecyclerView.NO_POSITION || position >= tagList.size()) {
                return;
            }
            openTagDetail(position);
            // Only the view changes here; the NewTagInfo keeps its unread count, so a later bind
            // sets the dot from that count again.
            if (messageDot.getVisibility() == View.VISIBLE) {
                messageDot.setVisibility(View.GONE);
            }
            String format = "home_like_follow_#_click";
            // For tag id 42 the event becomes home_like_follow_42_click; the fixed event after it
            // counts all tag taps together.
            String event = format.replace("#", String.valueOf(tagList.get(position).getTag_id()));
            MobclickAgent.onEvent(context, event);
            MobclickAgent.onEvent(context, "home_like_follow_click");
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout root;
        LinearLayout iconLayout;

        public AddViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.plus_add_item_null_root);
            iconLayout = (LinearLayout) itemView.findViewById(R.id.plus_add_item_null_icon_layout);

            root.getLayoutParams().width = itemWidth;
            root.getLayoutParams().height = itemWidth + extraHeight;
            iconLayout.getLayoutParams().width = itemWidth;
            iconLayout.getLayoutParams().height = itemWidth;
            root.requestLayout();
            iconLayout.requestLayout();

            // Only the icon area reacts to taps, not the whole card.
            iconLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, InterestSquareActivity.class);
            context.startActivity(intent);
            MobclickAgent.onEvent(context, "home_like_all_click");
        }
    }
}
