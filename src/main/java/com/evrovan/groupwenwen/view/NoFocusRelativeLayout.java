/*
 * RelativeLayout whose requestFocus(int, Rect), the overload the other requestFocus variants call,
 * returns true without calling super, so focus requests made on the layout itself never move focus
 * into it or its children.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NoFocusRelativeLayout extends RelativeLayout {

    public NoFocusRelativeLayout(Context context) {
        super(context);
    }

    public NoFocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFocusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return true;
    }
}
