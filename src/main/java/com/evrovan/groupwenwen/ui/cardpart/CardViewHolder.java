/*
 * Abstract RecyclerView holder for card rows. Subclasses bind a LayoutData and may react to window
 * attach and detach, and toString puts their identity string before the default ViewHolder text
 * for logs.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CardViewHolder extends RecyclerView.ViewHolder {
    public CardViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Context context, LayoutData ld, int position);

    public void onViewAttachedToWindow() {

    }

    public void onViewDetachedFromWindow() {

    }

    /**
     * Defaults to the simple class name. CommonCardViewHolder overrides it to add its data class.
     */
    public String getIdentity() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return getIdentity() + "-" + super.toString();
    }
}
