/*
 * Renders a list of T, where registered delegates decide the view type and the layout to inflate
 * for each item and then fill the shared ItemViewHolder; the adapter itself only holds the items
 * and routes calls to the delegate manager.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegateManager;
import com.evrovan.groupwenwen.ui.feed.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * TypeAdapter
 *
 * views are produced by type
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items = new ArrayList<>();

    private ItemViewDelegateManager<T> delegateManager;

    public MultiTypeAdapter() {
        delegateManager = new ItemViewDelegateManager<>();
    }

    /**
     * Returns this so that registrations can be chained.
     */
    public MultiTypeAdapter addDelegate(ItemViewDelegate<T> delegate) {
        delegateManager.addDelegate(delegate);
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate delegate = delegateManager.getDelegate(viewType);
        // The delegate's getItemViewType value is used as the layout resource to inflate.
        int layoutId = delegate.getItemViewType();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        onItemViewCreated(delegate, itemView);
        return new ItemViewHolder(itemView);
    }

    protected void onItemViewCreated(ItemViewDelegate delegate, View itemView) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passes the holder's adapter position rather than the position argument.
        delegateManager.convert((ItemViewHolder) holder, items.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, every row gets the default view type 0.
        return delegateManager.getItemCount() > 0 ?
                delegateManager.getItemViewType(items.get(position), position) :
                super.getItemViewType(position);
    }
}
