/*
 * Finds which visible child of a RecyclerView covers the parent's horizontal or vertical midpoint,
 * comparing on-screen coordinates from getLocationOnScreen. The find and position methods walk
 * children in layout order and delegate the hit test to isCenterXInside or isCenterYInside. They
 * return the first child that contains the midpoint.
 */
package com.evrovan.groupwenwen.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtil {
    /**
     * 查找位于中心的View，适用于水平滑动
     * */
    public static View findChildAtCenterX(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count > 0) {
            // Edges are inclusive, so when two adjacent children meet exactly at the center, the
            // earlier child in child order wins. If no child is hit, the result is null.
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isCenterXInside(recyclerView, child)) {
                    return child;
                }
            }
        }
        return null;
    }

    public static int getCenterXPosition(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isCenterXInside(recyclerView, child)) {
                    // getChildAdapterPosition can report RecyclerView.NO_POSITION for a child that
                    // is not bound to the adapter.
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
            // Without a hit, this returns the child count (0 when empty) rather than an adapter
            // position.
            return count;
        }
        return count;
    }

    public static View findChildAtCenterY(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isCenterYInside(recyclerView, child)) {
                    return child;
                }
            }
        }
        return null;
    }

    public static int getCenterYPosition(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isCenterYInside(recyclerView, child)) {
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
            return count;
        }
        return count;
    }

    public static boolean isCenterXInside(RecyclerView recyclerView, View child) {
        int count = recyclerView.getChildCount();
        int[] locationRv = new int[2];
        int[] locationChild = new int[2];
        recyclerView.getLocationOnScreen(locationRv);

        // The center is in screen pixels. A RecyclerView whose left edge is at x=0 and that is
        // 1080 wide gives 540. A child at 400 with width 300 spans 400 to 700 and contains it.
        int centerX = locationRv[0] + recyclerView.getWidth() / 2;

        if (count > 0) {
            child.getLocationOnScreen(locationChild);
            if (locationChild[0] <= centerX && locationChild[0] + child.getWidth() >= centerX) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isCenterYInside(RecyclerView recyclerView, View child) {
        int count = recyclerView.getChildCount();
        int[] locationRv = new int[2];
        int[] locationChild = new int[2];
        recyclerView.getLocationOnScreen(locationRv);

        // Same test on the vertical axis, using the top coordinate and heights.
        int centerY = locationRv[1] + recyclerView.getHeight() / 2;

        if (count > 0) {
            child.getLocationOnScreen(locationChild);
            if (locationChild[1] <= centerY && locationChild[1] + child.getHeight() >= centerY) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
