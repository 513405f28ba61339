package com.evrovan.groupwenwen.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids that show all of their items, e.g. inside a list item or a
 * ScrollView with wrap_content height: the support library's auto-measure (always on for
 * LinearLayoutManager and its subclasses) lays out every row when the height is not bounded.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
