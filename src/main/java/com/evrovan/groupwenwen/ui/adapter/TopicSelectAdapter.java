/*
 * A BaseAdapter for a list of Topic items, each of which can be toggled between selected and not
 * selected. The selection is kept in each Topic's selected field, where 1 means selected. A tap
 * flips that field, redraws all items, and then tells the optional OnTopicClickListener which
 * position was tapped. getSelectedPositions scans the same field to report every selected index.
 * Item views are reused through a holder stored in each view's tag.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.pretty.Topic;
import com.evrovan.groupwenwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of Topic select view
 */
public class TopicSelectAdapter extends BaseAdapter {

    /**
     * Called after the tapped topic's selected value has already been flipped.
     */
    public interface OnTopicClickListener {
        void onTopicClicked(int i);
    }

    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until setTopics is called. getCount then returns 0, so getView is not reached.
     */
    private List<Topic> topics;

    private OnTopicClickListener listener;

    public TopicSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Topic getItem(int i) {
        return topics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(final int p, View convertView, ViewGroup viewGroup) {
        TopicSelectViewHolder holder;

        // Views are inflated and looked up only when no recycled view is offered. A reused view
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_select_topic, viewGroup, false);

            holder = new TopicSelectViewHolder();

            holder.avatar = (SoGoImageView) convertView.findViewById(R.id.sdv_topic);
            holder.shadeLayer = (ImageView) convertView.findViewById(R.id.iv_shade_layer);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_topic_name);

            convertView.setTag(holder);

        } else {
            holder = (TopicSelectViewHolder) convertView.getTag();
        }

        final Topic topic = topics.get(p);
        holder.avatar.loadString(topic.getAvatar());

        // Only a value of 1 shows the shade layer and the selected icon. Any other value shows the
        // item as unselected.
        if (topic.getSelected() == 1) {
            holder.shadeLayer.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.icon_topic_selected);
        } else {
            holder.shadeLayer.setVisibility(View.GONE);
            holder.statusIcon.setImageResource(R.drawable.icon_topic_select);
        }

        holder.nameText.setText(topic.getName());

        // The listener is set on every getView call so that it captures the topic and position now
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets 0 to 1, and any other value to 0; for example, both 1 and 2 become 0.
                topic.setSelected(topic.getSelected() == 0 ? 1 : 0);
                notifyDataSetChanged();

                // The listener runs after the flip, so a call to getSelectedPositions from inside
                // it already includes this change.
                if (listener != null) {
                    listener.onTopicClicked(p);
                }
            }
        });

        return convertView;
    }

    public List<Integer> getSelectedPositions() {
        // Returns null when topics is null or empty, and an empty list when topics exist but none
        // are selected. For example, selected flags of 1, 0, 1 give the positions 0 and 2.
        List<Integer> selected = null;

        if (topics != null && topics.size() > 0) {
            selected = new ArrayList<>();
            for (int i = 0; i < topics.size(); i++) {
                int selectStatus = topics.get(i).getSelected();
                if (selectStatus == 1) {
                    selected.add(i);
                }
            }
        }

        return selected;
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    /**
     * A plain holder kept in the row view's tag, with its fields filled once on inflation.
     */
    public static class TopicSelectViewHolder {

        SoGoImageView avatar;
        ImageView shadeLayer;
        ImageView statusIcon;
        TextView nameText;

    }

}
