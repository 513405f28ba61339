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
 * Horizontal group picker of the publish screens (AnswerFragment, PublishFragment): one row per
 * group, the chosen one shown selected. A tap selects the row and reports its group to the
 * ItemListener. The newer app has no group list to fill it from (see ui PublishPKThirdFragment),
 * so it starts with no rows.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.GroupHolder> {

    public interface ItemListener {
        void onItemSelected(Group group);
    }

    private final Context context;
    private final List<Group> groups = new ArrayList<>();
    private Group selected;
    private ItemListener itemListener;

    public ImageListAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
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
                if (itemListener != null) {
                    itemListener.onItemSelected(group);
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
