/*
 * Declares a separate view-type query plus creation and binding hooks for header view holders of
 * type VH.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface TypedViewAdapter<VH extends RecyclerView.ViewHolder> {
    int getItemViewType2(int position);

    VH createHeaderViewHolder(ViewGroup parent, int viewType);

    void bindHeaderViewHolder(VH holder, int position);
}
