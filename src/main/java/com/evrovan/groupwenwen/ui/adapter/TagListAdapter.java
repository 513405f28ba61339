/*
 * Shows a column of topic tags in which a selected tag is drawn highlighted. Selection lives in
 * each TopicItem's selected flag. setTagsAndSelect marks the tag whose id equals the given
 * category id, updateSelection moves the mark between two tag ids, and bindTagViewHolder styles
 * each row from that flag. Row taps do not change selection here; they only post a Counter
 * carrying the tapped position on the default EventBus.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.model.distinct.TopicItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.state.Counter;
import com.evrovan.groupwenwen.util.DrawableUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class TagListAdapter extends RecyclerView.Adapter {
    private ArrayList<TopicItem> tags;
    private Context context;
    private int selectedIndex = 0;

    public TagListAdapter(Context context) {
        this.context = context;
        this.tags = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored and the current tags stay. Otherwise the items are copied
     * into this list and flagged; for example, ids [3,5,7] with catId 5 leave only 5 selected, and
     * a catId that matches no tag leaves none selected. The TopicItem objects are shared with
     * newTags, so their flags change there as well.
     */
    public void setTagsAndSelect(ArrayList<TopicItem> newTags, int catId) {
        if (newTags== null || newTags.size()<=0) {
            return;
        }
        this.tags.clear();
        this.tags.addAll(newTags);
        for(TopicItem topicItem : tags){
            topicItem.setSelected(topicItem.getTag_id() == catId);
        }
        notifyDataSetChanged();
    }

    public void updateSelection(int newSelectedTagId, int oldSelectedTagId) {
        if (tags==null||tags.size() <=0) {
            return;
        }
        // Every flag is recomputed, but only the rows for the new and old ids are rebound. For
        // example, with ids [3,5,7], new id 5 and old id 3, rows 1 and 0 are notified; other rows
        // keep their current views.
        for (int i = 0; i < tags.size(); i++) {
            TopicItem tag = tags.get(i);
            int tagId = tag.getTag_id();
            tag.setSelected(tagId == newSelectedTagId);
            if(tagId == newSelectedTagId || tagId == oldSelectedTagId) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it are not followed by any notify
     * call.
     */
    public ArrayList<TopicItem> getTags() {
        return tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagViewHolder((TagViewHolder) holder, position);
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.two_level_first_list, parent, false);
        TagViewHolder viewHolder = new TagViewHolder(view);
        return viewHolder;
    }

    public void bindTagViewHolder(TagViewHolder vhHolder, int position) {
        TopicItem tag = tags.get(position);
        // The selected row gets a white background, the check icon and the highlight text colour;
        // other rows get a gray background, no icon and black text.
        if (tag.isSelected()) {
            vhHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            vhHolder.selectedIcon.setVisibility(View.VISIBLE);
            vhHolder.titleView.setTextColor(DrawableUtils.getColor2(context, R.color.clff6e2f));
        } else {
            vhHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_gray2));
            vhHolder.selectedIcon.setVisibility(View.GONE);
            vhHolder.titleView.setTextColor(DrawableUtils.getColor2(context, R.color.color_black2));
        }
        vhHolder.titleView.setText(tag.getTag_name());
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }


    /**
     * Static, so it holds no reference to the adapter and reports taps only through EventBus.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView selectedIcon;
        private LinearLayout rootLayout;

        public TagViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.list_root);
            titleView = (TextView) itemView.findViewById(R.id.list_title);
            selectedIcon = (ImageView) itemView.findViewById(R.id.list_selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Counter counter = new Counter();
            // Carries the row's layout position, not a tag id.
            counter.setValue(getLayoutPosition());
            EventBus.getDefault().post(counter);
        }
    }
}
