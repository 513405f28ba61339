/*
 * Adds top spacing to every grid item, and right spacing to items in the first two of three
 * columns, judged by adapter position.
 */
package com.evrovan.groupwenwen.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ThreeColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ThreeColumnSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;

        int position = parent.getChildAdapterPosition(view);
        // E.g. positions 2, 5 and 8 leave remainder 2 and get no right spacing.
        if ((position % 3) != 2) {
            outRect.right = spacing;
        }
    }
}
