package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.ralrorex.model.distinct.Category;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 兴趣引导页的分类列表：点一行选中或取消该分类，选中的分类 id 用逗号连起来提交。
 */
public class InterestSelectAdapter extends RecyclerView.Adapter<InterestSelectAdapter.SelectViewHolder> {
    private Context context;
    private List<Category> categories = new ArrayList<>();
    private Set<String> selectedIds = new HashSet<>();

    public InterestSelectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Category> categories) {
        this.categories = categories;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return !selectedIds.isEmpty();
    }

    /**
     * 按列表顺序返回选中的分类 id，例如 "3,12"；没有选中时是空串。
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (Category category : categories) {
            if (selectedIds.contains(category.getCid())) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(category.getCid());
            }
        }
        return ids.toString();
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_interest_select, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.nameText.setText(category.getCname());
        holder.checkBox.setChecked(selectedIds.contains(category.getCid()));
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        CheckBox checkBox;

        public SelectViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.interest_select_item_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.interest_select_item_check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String cid = categories.get(position).getCid();
            if (!selectedIds.remove(cid)) {
                selectedIds.add(cid);
            }
            notifyItemChanged(position);
        }
    }
}
