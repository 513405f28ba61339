/*
 * Shows topics in a list with an avatar, a name and a status icon that is visible when the topic's
 * selected flag is 1. Tapping a row flips that flag on the Topic object itself, redraws the list
 * and reports the position and the new state to an optional listener. getSelectedPositions later
 * reads the flags back.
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

public class TopicSelectAdapter2 extends BaseAdapter {

    private OnItemSelectListener listener;
    private ArrayList<Topic> topics;
    private LayoutInflater inflater;
    private Context context;

    public TopicSelectAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Stores the caller's list by reference; a null list shows no rows.
     */
    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    /**
     * Expects a non-null list and a position below getCount.
     */
    public Topic getTopic(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        // Rows are recycled: a new row gets its holder built and stored as the view tag, and a
        // reused row reads that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_select_area, parent, false);
            holder = new TopicViewHolder();
            holder.avatar = (SoGoImageView) convertView.findViewById(R.id.sdv_topic);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_topic_name);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        final Topic topic = getTopic(position);
        holder.avatar.loadString(topic.getAvatar());
        if (topic.getSelected() == 1) {
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(topic.getName());
        // A new listener is set on every getView call so it captures the topic and position this
        // recycled row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of 0 becomes 1 and any other value becomes 0; the listener then receives
                // the flag as it is after the flip.
                topic.setSelected(topic.getSelected() == 0 ? 1 : 0);
                TopicSelectAdapter2.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged(position, topic.getSelected() == 1);
                }
            }
        });
        return convertView;
    }

    /**
     * Returns null when there are no topics and otherwise a list that may be empty; for flags 1,
     * 0, 1 it returns positions 0 and 2.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> result =  null;
        if (topics != null && topics.size() > 0) {
            result = new ArrayList<>();
            for (int i = 0; i < topics.size(); i++) {
                if (topics.get(i).getSelected() == 1){
                    result.add(i);
                }
            }
        }
        return result;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public static class TopicViewHolder {
        SoGoImageView avatar;
        ImageView statusIcon;
        TextView nameText;
    }

    public interface OnItemSelectListener {
        void onSelectionChanged(int position, boolean selected);
    }
}
