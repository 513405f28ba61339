package com.evrovan.groupwenwen.view.scrollviewpager;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.groupwenwen.view.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上滑隐藏头部的 ScrollView：内容是头部（headerView）加一屏高的分栏（contentView）。
 * 头部还露着时由本 View 滚动；头部完全滚出去以后，手指上滑、或者里面的列表还没到顶时，
 * 手势交给里面的列表（setContentInnerScrollableView 设置的那个）。
 */
public class UpHideScrollView extends ObservableScrollView {
    private View headerView;
    private View contentView;
    private View innerScrollableView;
    private float lastY;

    public UpHideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpHideScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * The list that scrolls once the header is hidden, e.g. the selected tab's list. A
     * pull-to-refresh wrapper is accepted; its inner list is checked.
     */
    public void setContentInnerScrollableView(View view) {
        this.innerScrollableView = view;
    }

    /**
     * Scrolls to (x, y) over duration milliseconds.
     */
    public void smoothScrollTo(int x, int y, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofInt("scrollX", getScrollX(), x),
                PropertyValuesHolder.ofInt("scrollY", getScrollY(), y));
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (innerScrollableView != null && headerView != null) {
                    if (isHeaderHidden() && (dy < 0 || canInnerScrollUp())) {
                        // The header is gone: the list scrolls on, and scrolls back to its top
                        // before the header comes back.
                        return false;
                    }
                    if (getScrollY() == 0 && dy > 0 && !canInnerScrollUp()) {
                        // Header fully shown and pulled down: the list's pull-to-refresh takes it.
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHeaderHidden() {
        return headerView.getMeasuredHeight() > 0 && getScrollY() >= headerView.getMeasuredHeight();
    }

    private boolean canInnerScrollUp() {
        View target = innerScrollableView;
        if (target instanceof PullToRefreshBase) {
            target = ((PullToRefreshBase<?>) target).getRefreshableView();
        }
        return target != null && target.canScrollVertically(-1);
    }
}
