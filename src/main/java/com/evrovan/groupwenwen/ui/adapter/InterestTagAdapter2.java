/*
 * Shows a list of interest tags, each with a name and an add button, and reports add taps to a
 * registered listener. The caller supplies the list with setTags, which redraws every row. Each
 * row's click handler is set up once and reads the current list at tap time, so taps act on
 * whatever tag the row shows then. A tag whose name contains the marker text is drawn as a hint
 * with no add button.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;

import java.util.ArrayList;

/**
 * 描述：兴趣标签列表适配器
 */
public class InterestTagAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //兴趣数据列表
    private ArrayList<NewTagInfo> tags;
    /**
     * Optional; taps are dropped while this is null.
     */
    private TagActionListener listener;

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show only after
     * another refresh.
     */
    public void setTags(ArrayList<NewTagInfo> tags) {
        this.tags = tags;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_interest_tag_item,
                parent, false);
        return new InterestTagAdapter2.TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TagViewHolder) holder).bind(tags.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never runs before tags are set.
        return tags != null && tags.size() > 0 ? tags.size() : 0;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagNameView;
        private ImageView addTagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagNameView = (TextView) itemView.findViewById(R.id.tag_name);
            addTagView = (ImageView) itemView.findViewById(R.id.add_tag);

            // Set once per holder rather than in bind; getAdapterPosition gives the row's current
            // index, and NO_POSITION (a row being removed or not yet laid out) is ignored.
            addTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onTagAdd(tags.get(position));
                    }
                }
            });

        }

        public void bind(NewTagInfo data, final int position) {
            Logger.logError("=============" + data.getTag_name());
            // Marker entries clear the text and show the name as a hint, so the row reads as a
            // message and cannot be added.
            if (data.getTag_name().contains("没有找到兴趣")) {
                tagNameView.setText("");
                tagNameView.setHint(data.getTag_name());
                addTagView.setVisibility(View.GONE);
            } else {
                tagNameView.setText(data.getTag_name());
                addTagView.setVisibility(View.VISIBLE);
            }


        }
    }

    public interface TagActionListener {
        void onTagAdd(NewTagInfo tag);

        void onTagDelete(NewTagInfo tag);
    }

    public void setOnTagActionListener(TagActionListener listener) {
        this.listener = listener;
    }
}
