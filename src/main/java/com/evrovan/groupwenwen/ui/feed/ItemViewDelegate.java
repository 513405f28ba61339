/*
 * Contract for one row type: decides which items it handles and binds them into a holder.
 */
package com.evrovan.groupwenwen.ui.feed;

public interface ItemViewDelegate<T> {

    int getItemViewType();

    /**
     * 根据数据和position 判断是否属于当前的viewType
     */
    boolean isForViewType(T item, int viewType, int position);

    void bindView(ItemViewHolder holder, T t, int position);
}
