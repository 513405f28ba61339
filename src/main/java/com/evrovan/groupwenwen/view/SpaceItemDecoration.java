package com.evrovan.groupwenwen.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space between the items of a list: between rows of a vertical list, between columns of a
 * horizontal one, and between both rows and columns of a grid. The outer edges get none.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            int spanCount = gridManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            int column = lookup.getSpanIndex(position, spanCount);
            int span = lookup.getSpanSize(position);
            // e.g. 3 columns, space 30: lefts 0, 10, 20 and rights 20, 10, 0
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + span) * space / spanCount;
            if (lookup.getSpanGroupIndex(position, spanCount) > 0) {
                outRect.top = space;
            }
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            if (position > 0) {
                outRect.left = space;
            }
        } else if (position > 0) {
            outRect.top = space;
        }
    }
}
