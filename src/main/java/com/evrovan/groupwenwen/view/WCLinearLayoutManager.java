package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a list sized to its content (wrap_content), e.g. a horizontal row of
 * cards inside a list item: the support library's auto-measure, always on for
 * LinearLayoutManager, sizes the list to the items it lays out.
 */
public class WCLinearLayoutManager extends LinearLayoutManager {

    public WCLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
