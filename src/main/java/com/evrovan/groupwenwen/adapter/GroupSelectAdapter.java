package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal group picker of the question screen (PublishQFragment): one row per group, the
 * chosen one shown selected. A tap selects the row and reports its group to the
 * OnGroupSelectedListener. The newer app has no group list to fill it from (as ImageListAdapter
 * for the article and answer screens), so it starts with no rows.
 */
public class GroupSelectAdapter extends RecyclerView.Adapter<GroupSelectAdapter.GroupHolder> {

    public interface OnGroupSelectedListener {
        void onGroupSelected(Group group);
    }

    private final Context context;
    private final List<Group> groups = new ArrayList<>();
    private Group selected;
    private OnGroupSelectedListener listener;

    public GroupSelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the row of this group selected (null clears the selection). */
    public void selectGroup(Group group) {
        selected = group;
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView nameView = new TextView(context);
        nameView.setPadding(24, 12, 24, 12);
        return new GroupHolder(nameView);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        final Group group = groups.get(position);
        holder.nameView.setText(group.getName());
        holder.nameView.setSelected(group == selected);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGroup(group);
                if (listener != null) {
                    listener.onGroupSelected(group);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        GroupHolder(TextView nameView) {
            super(nameView);
            this.nameView = nameView;
        }
    }
}
