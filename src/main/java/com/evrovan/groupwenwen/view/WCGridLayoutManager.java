/*
 * Grid layout manager that measures its RecyclerView tall enough to hold every item. It obtains
 * and measures each item through the recycler and sums one height per row, while the width is
 * taken straight from the incoming spec.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WCGridLayoutManager extends GridLayoutManager {
    public WCGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WCGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int height = 0;
        int count = getItemCount();
        for(int i=0; i<count; i++) {
            View view = recycler.getViewForPosition(i);
            // measureChild also computes the decoration insets that getBottomDecorationHeight
            // reads just below.
            measureChild(view, 0, 0);
            // Only the first item of each row is counted, plus its bottom decoration; e.g. 5 items
            // in 2 spans count items 0, 2 and 4. The other items in a row are measured but their
            // heights are not compared.
            if((i % getSpanCount()) == 0){
                height += view.getMeasuredHeight() + getBottomDecorationHeight(view);
            }
        }

        int width = View.MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, height);
    }

}
