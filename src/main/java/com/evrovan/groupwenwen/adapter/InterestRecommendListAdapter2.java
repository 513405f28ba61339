package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.PackingHomeItemInfo;

import java.util.ArrayList;

/**
 * One list mixing three row kinds. Each PackingHomeItemInfo's type string picks a question, post
 * or recommend row.
 */
public class InterestRecommendListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ItemEventListener itemClickListener;

    private ArrayList<PackingHomeItemInfo> items = new ArrayList<>();

    Context context;

    public InterestRecommendListAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and sends no change notification. Null is
     * accepted and shows an empty list.
     */
    public void setItems(ArrayList<PackingHomeItemInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // View types are ITEM_TYPE ordinals and must match getItemViewType. Any value other than Q
        // or P falls back to the recommend holder.
        if (viewType == ITEM_TYPE.ITEM_TYPE_Q.ordinal()) {
            return new QuestionViewHolder(this, inflater.inflate(R.layout.item_interest_question, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_P.ordinal()) {
            return new PostViewHolder(this, inflater.inflate(R.layout.item_interest_post, parent, false));
        } else {
            return new RecommendViewHolder(this, inflater.inflate(R.layout.item_interest_recommend, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PackingHomeItemInfo info = items.get(position);
        // A new handler is made on every bind, so a recycled holder's clicks act on the item it
        // currently shows.
        ItemClickHandler clickHandler = new ItemClickHandler(this, info);


        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder qholder = (QuestionViewHolder) holder;
            qholder.a(clickHandler);
        } else if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder rholder = (RecommendViewHolder) holder;
            rholder.a(info);
        } else if (holder instanceof PostViewHolder) {
            PostViewHolder pholder = (PostViewHolder) holder;
            pholder.a(clickHandler);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PackingHomeItemInfo info = items.get(position);

        // "rec" and "answer" are matched exactly. Every other type, including unknown ones, is
        // shown as a post. getType() must not be null, or this throws.
        if (info.getType().equals("rec")) {
            return ITEM_TYPE.ITEM_TYPE_RECOMMEND.ordinal();
        } else if (info.getType().equals("answer")) {
            return ITEM_TYPE.ITEM_TYPE_Q.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_P.ordinal();
        }

    }

    private void startActivityWithExtra(String key, String value, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    private void startDetailActivity(int type, String id, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("detail_type", type);
        intent.putExtra("detail_id", id);
        context.startActivity(intent);
    }

    /**
     * Declaration order fixes the view type ints: recommend 0, Q 1, P 2.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_RECOMMEND,
        ITEM_TYPE_Q,
        ITEM_TYPE_P,
    }

}
