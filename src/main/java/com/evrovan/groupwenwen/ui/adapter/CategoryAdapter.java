/*
 * Shows a list of categories, and each category's level picks its row: level 1 gets the icon row
 * and any other level gets the text-only row. Binding a row logs a page-view analytics event keyed
 * by the category id. Tapping a row opens that category's interest page through followCategory and
 * logs click events.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.Category;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected Context context;
    /**
     * Starts empty; setCategories swaps in the caller's list by reference and may set it to null,
     * which getItemCount treats as zero rows.
     */
    protected ArrayList<Category> categories = new ArrayList<>();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown categories.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view type is the category level from getItemViewType, and only exactly 1 picks the
        // icon layout, so levels 0, 2 or any other value get the text layout.
        return viewType == 1 ? new CategoryViewHolder(inflater.inflate(R.layout.plus_add_item2, parent, false))
        : new SubCategoryViewHolder(inflater.inflate(R.layout.plus_add_item_text_old, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Category category = categories.get(position);
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).textView.setText(category.getCname());
            // The cid replaces the single # placeholder, so a cid of 12 yields
            // home_like_follow_12_pv; this runs on every bind, including rebinds while scrolling.
            String event = "home_like_follow_#_pv".replace("#",category.getCid());
            MobclickAgent.onEvent(context,event);
        } else if (holder instanceof SubCategoryViewHolder) {
            ((SubCategoryViewHolder) holder).textView.setText(category.getCname());
            String event = "home_like_subfollow_#_pv".replace("#", category.getCid());
            MobclickAgent.onEvent(context,event);
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder, which treats level 1 as the icon row and every other
        // value as the text row.
        return categories.get(position).getLevel();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView icon;
        TextView textView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.interest_plus_item_icon);
            textView = (TextView) itemView.findViewById(R.id.interest_plus_item_text);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes categories directly, both for navigation and for the
            // event name.
            int position = getLayoutPosition();
            followCategory(position);
            String event = "home_like_follow_#_click".replace("#", categories.get(position).getCid());
            MobclickAgent.onEvent(context, event);
            MobclickAgent.onEvent(context, "home_like_follow_click");
        }
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView textView;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.interest_plus_item_text);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            followCategory(position);
            String event = "home_like_subfollow_#_pv".replace("#", categories.get(position).getCid());
            MobclickAgent.onEvent(context, event);
            // The cid appears twice in this event name, so cid 7 gives
            // 7_like_more_7_sublike_click.
            MobclickAgent.onEvent(context, categories.get(position).getCid()+"_like_more_"+categories.get(position).getCid()+"_sublike_click");
        }
    }

    /**
     * Shared by both holders: looks up the cid at the tapped position and passes it to
     * IntentNavigator to open that interest page.
     */
    private void followCategory(int position) {
        String currentCid = categories.get(position).getCid();
        IntentNavigator.openInterest(context, currentCid);
    }
}
