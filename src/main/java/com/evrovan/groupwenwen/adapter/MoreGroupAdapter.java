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

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the groups the user can still add. Tapping one moves it to the selected list: the
 * listener first removes it from this list (groupType 1 names the destination), then appends it there.
 */
public class MoreGroupAdapter extends RecyclerView.Adapter<MoreGroupAdapter.GroupViewHolder> {
    private Context context;
    private List<Group> groups = new ArrayList<Group>();
    private ManageGroupActivity.GroupChangeListener listener;

    public MoreGroupAdapter(Context context) {
        this.context = context;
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
        return groups.size();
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
            listener.onItemRemoved(position, 1);
            listener.onItemAdded(position, 1);
        }
    }
}
