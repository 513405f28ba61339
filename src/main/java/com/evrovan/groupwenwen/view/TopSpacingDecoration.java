/*
 * Gives every RecyclerView item the same top offset in pixels and leaves the other sides
 * unchanged.
 */
package com.evrovan.groupwenwen.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public TopSpacingDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applies to the first item as well, so a gap also appears above the first row.
        outRect.top = spacing;
    }
}
