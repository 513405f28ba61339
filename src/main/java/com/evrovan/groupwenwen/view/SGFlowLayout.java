/*
 * Lays children out left to right and wraps them onto a new row when the next one would cross the
 * right padding. onMeasure and onLayout run the same wrapping walk, the first to find the total
 * height and whether every child fit on one row, the second to place the children. The one-row
 * result is kept in allFitOneLine and passed to the callback at the start of each layout pass.
 * GONE children take no space.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.util.DisplayUtil;

public class SGFlowLayout extends ViewGroup {

    private int horizontalSpacing;//水平间距
    private int verticalSpacing;//垂直间距

    private OnLayoutFinishedListener callback;

    /**
     * Set by each onMeasure and read by the following onLayout, so the callback reports the latest
     * measure.
     */
    private boolean allFitOneLine = false;//All items fit one Line

    private boolean singleLineMode = false;

    public SGFlowLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the 8dp and 10dp default spacing; the one-argument constructor
     * leaves both at 0.
     */
    public SGFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        horizontalSpacing = DisplayUtil.dpToPx(context, 8);
        verticalSpacing = DisplayUtil.dpToPx(context, 10);
    }

    public void setSingleLineMode(boolean singleLine) {
        singleLineMode = singleLine;
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Resolved against a desired size of 0, so the children never widen the layout; its width
        // comes only from the measure spec.
        int widthSize = resolveSize(0, widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int childLeft = paddingLeft;
        int childTop = paddingTop;

        // height of the current line
        int childHeight = 0;

        int lineHeight = 0;

        //if one line can not contain all children, change to true
        boolean partItemLayout = false;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            lineHeight = child.getMeasuredHeight();

            childHeight = Math.max(lineHeight, childHeight);

            // Example: width 300, no padding, spacing 8 and three children 100 wide: the first two
            // go at x 0 and 108, the third would end at 316, so it starts a new row and
            // allFitOneLine becomes false.
            if (childLeft + childWidth + paddingRight > widthSize) {

                partItemLayout = true;

                childLeft = paddingLeft + childWidth + horizontalSpacing;
                childTop += verticalSpacing + childHeight;
                childHeight = lineHeight;
            } else {
                childLeft += childWidth + horizontalSpacing;
            }
        }

        allFitOneLine = !partItemLayout;

        // Single-line mode reports one row of height plus padding, so wrapped rows fall outside
        // the measured height; otherwise the height is the last row's top plus its height and the
        // bottom padding.
        lineHeight = singleLineMode ? (paddingTop + childHeight + paddingBottom) : childTop + childHeight + paddingBottom;

        setMeasuredDimension(widthSize, resolveSize(lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Called before the children are placed, with the result from the preceding onMeasure.
        if (callback != null) {
            callback.onLayoutFinished(allFitOneLine);
        }

        int viewWidth = right - left;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        int childHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int lineHeight = child.getMeasuredHeight();

            childHeight = Math.max(lineHeight, childHeight);

            // Same wrap test as onMeasure, but against the laid-out width right - left; each child
            // keeps its own measured height rather than the row's.
            if (childLeft + childWidth + paddingRight > viewWidth) {
                childLeft = getPaddingLeft();
                childTop += verticalSpacing + childHeight;
                childHeight = lineHeight;
            }

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + lineHeight);
            childLeft += childWidth + horizontalSpacing;
        }
    }

    public void setCallback(OnLayoutFinishedListener callback) {
        this.callback = callback;
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished(boolean allFitOneLine);
    }
}
