/*
 * Adds top spacing to every grid item, and right spacing only to even adapter positions, which
 * form the left column of a two-column grid.
 */
package com.evrovan.groupwenwen.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TwoColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public TwoColumnSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;

        int position = parent.getChildAdapterPosition(view);
        // E.g. position 4 leaves remainder 0 and gets a right gap; position 3 does not.
        if ((position % 2) != 1) {
            outRect.right = spacing;
        }
    }
}
