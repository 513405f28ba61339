package com.evrovan.groupwenwen.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for lists that show all of their items inside a ScrollView: the
 * support library's auto-measure (always on for LinearLayoutManager) lays out every item when
 * the height is not bounded.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
