/*
 * Shows followed topics from a list of ListData wrappers, where each item's type picks the row.
 * Type 1 is a topic with avatar, name and intro, type 2 an empty-state placeholder and type 3 a
 * network error row. updateData swaps in a new list and lets DiffUtil work out the row changes,
 * while appendData adds a page of items at the end. Tapping a topic row opens its detail page by
 * id.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.pretty.Topic;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.diff.ListDataDiffCallback;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the list last passed to updateData itself, so appendData adds to that same list
     * object.
     */
    private List<ListData> data;
    private LayoutInflater inflater;

    public TopicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void updateData(List<? extends ListData> newData) {
        // The diff runs with move detection on, comparing the held list against the new one
        // through ListDataDiffCallback. Its updates are dispatched before the field is replaced.
        // The unchecked casts let lists of any ListData subtype be stored as List<ListData>.
        DiffUtil.calculateDiff(new ListDataDiffCallback(this.data, (List<ListData>) newData), true).dispatchUpdatesTo(this);
        this.data = (List<ListData>) newData;
    }

    /**
     * Does nothing until updateData has set a list, or when the page is empty; items must not be
     * null because its size is read first. With 10 rows held and 4 appended, rows 10 to 13 are
     * reported as inserted.
     */
    public void appendData(List<? extends ListData> items) {
        if (data != null && items.size() > 0) {
            data.addAll(items);
            notifyItemRangeInserted(data.size() - items.size(), items.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.list_item_follow_topic, parent, false);
                holder = new TopicViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.list_item_empty_follow_topic, parent, false);
                holder = new EmptyTopicViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.list_item_error_network, parent, false);
                holder = new ErrorViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only topic rows need binding; types 2 and 3 show their layouts as inflated.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // The wrapped payload of a type 1 item is cast to Topic, and bind skips a null
                // topic.
                final Topic topic = (Topic) data.get(position).getData();
                ((TopicViewHolder)holder).bind(topic);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    public static final class TopicViewHolder extends RecyclerView.ViewHolder {

        private SoGoImageView avatarView;
        private TextView titleView;
        private TextView contentView;

        public TopicViewHolder(View view) {
            super(view);
            avatarView = (SoGoImageView) view.findViewById(R.id.sdv_avatar);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }

        /**
         * Sets a fresh click listener on each bind so the captured topic is the one now shown; the
         * id goes to IntentNavigator as a string.
         */
        public void bind(final Topic topic) {
            if (topic != null) {
                avatarView.loadString(topic.getAvatar());
                titleView.setText(topic.getName());
                contentView.setText(topic.getIntro());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openTopicDetail(itemView.getContext(),
                                String.valueOf(topic.getId()));
                    }
                });
            }
        }
    }

    public static final class EmptyTopicViewHolder extends RecyclerView.ViewHolder {

        public EmptyTopicViewHolder(View view) {
            super(view);
        }
    }

    public static final class ErrorViewHolder extends RecyclerView.ViewHolder {

        public ErrorViewHolder(View view) {
            super(view);
        }
    }
}
