package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tag row of a detail page or an answer item: holds an SGFlowLayout that the adapters fill with
 * one view per tag (getTagLayout).
 */
public class SGTagLayout extends LinearLayout {
    private SGFlowLayout tagLayout;

    public SGTagLayout(Context context) {
        this(context, null);
    }

    public SGTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // the AttributeSet constructor gives the flow layout its 8dp/10dp spacing; this view's own
        // attributes (id, padding) stay with this view
        tagLayout = new SGFlowLayout(context, null);
        addView(tagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SGFlowLayout getTagLayout() {
        return tagLayout;
    }
}
