/*
 * Divider view that is always one pixel tall and as wide as the screen minus 80dp, whatever
 * measure specs its parent passes.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.groupwenwen.util.DisplayUtil;

public class LineView extends View {

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dpToPx(getContext(), 80), 1);
    }
}
