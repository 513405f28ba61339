/*
 * Keeps an ordered registry of row delegates, keyed 0, 1, 2 in the order they are added, and picks
 * a delegate for an item by asking each one whether it matches. getItemViewType chooses a key,
 * getDelegate looks a delegate up by that key, and convert binds the data. Both getItemViewType
 * and convert throw IllegalArgumentException when no delegate claims the item.
 */
package com.evrovan.groupwenwen.ui.feed;

import android.util.SparseArray;

public class ItemViewDelegateManager<T> {
    private SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public int getItemCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current count, so a null delegate is skipped without using up a key;
        // three non-null adds give keys 0, 1 and 2.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public ItemViewDelegate getDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public int getItemViewType(T item, int position) {
        int delegateCount = delegates.size();
        // Scans from the most recently added delegate down. It returns the registry key, not the
        // delegate's own getItemViewType value, which is only passed to isForViewType.
        for (int i = delegateCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, delegate.getItemViewType(), position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(ItemViewHolder holder, T item, int position) {
        int delegateCount = delegates.size();
        // Scans from the earliest added delegate and binds with the first one that matches.
        for (int i = 0; i < delegateCount; i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, delegate.getItemViewType(), position)) {
                delegate.bindView(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }
}
