package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.ManageGroupActivity;
import com.evrovan.groupwenwen.model.Group;

import java.util.List;

/**
 * Grid of the groups the user has selected. Tapping one moves it to the "more" list: the listener
 * first removes it from the selected list (groupType 0 names the destination), then appends it there.
 * MoreGroupAdapter is the same grid moving the other way (groupType 1).
 */
public class SelectedGroupAdapter extends RecyclerView.Adapter<SelectedGroupAdapter.GroupViewHolder> {
    private Context context;
    private List<Group> groups;
    private ManageGroupActivity.GroupChangeListener listener;
    private final int groupType;

    public SelectedGroupAdapter(Context context) {
        this(context, 0);
    }

    protected SelectedGroupAdapter(Context context, int groupType) {
        this.context = context;
        this.groupType = groupType;
    }

    /**
     * Keeps the caller's list itself, so the activity's changes show up after a notify.
     */
    public void setGroups(List<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setGroupChangeListener(ManageGroupActivity.GroupChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manage_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        holder.nameText.setText(groups.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.manage_group_item_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemRemoved(position, groupType);
            listener.onItemAdded(position, groupType);
        }
    }
}
