/*
 * Inflates the recommend item layout into this LinearLayout, with this view as the root. With a
 * non-null root, inflate attaches the layout and returns the root, so the stored view is this
 * container.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovan.groupwenwen.R;

public class CardItemView extends LinearLayout {
    private View recommendItemView;
    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recommendItemView = inflate(getContext(), R.layout.recommend_item_view, this);
    }
}
