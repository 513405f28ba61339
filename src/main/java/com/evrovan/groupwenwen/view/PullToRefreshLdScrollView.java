/*
 * Adapts LdScrollView to the pull-to-refresh base class as a vertical refreshable view. The base
 * class calls isReadyForPullStart and isReadyForPullEnd to decide when a drag becomes a pull, and
 * calls onPullToRefresh and onRefreshing as its state changes. This class uses those two callbacks
 * to show the header text while pulling and hide it once refreshing starts.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evrovan.groupwenwen.R;

public class PullToRefreshLdScrollView extends PullToRefreshBase<LdScrollView> {

    @Override
    protected LdScrollView createRefreshableView(final Context context, final AttributeSet attrs) {
        // The scroll view gets the id scrollview. isReadyForPullStart() and isReadyForPullEnd()
        // cast getRefreshableView() to LdScrollView, so the created view must stay that type.
        return createScrollView(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Protected so a subclass can build the LdScrollView differently.
     */
    protected LdScrollView createScrollView(final Context context, final AttributeSet attrs) {
        LdScrollView ldScrollView = new LdScrollView(context, attrs);
        ldScrollView.setId(R.id.scrollview);
        return ldScrollView;
    }

    public PullToRefreshLdScrollView(final Context context) {
        super(context);
    }

    public PullToRefreshLdScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLdScrollView(final Context context, final Mode mode) {
        super(context, mode);
    }

    public PullToRefreshLdScrollView(final Context context, final Mode mode, final AnimationStyle style) {
        super(context, mode, style);
    }

    public final com.handmark.pulltorefresh.library.internal.LoadingLayout getHeaderLoadingView() {
        return getHeaderLayout();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        getHeaderLoadingView().getHeaderText().setVisibility(VISIBLE);
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        getHeaderLoadingView().getHeaderText().setVisibility(GONE);
    }


    /**
     * Hover events are never intercepted here, so they pass on to the children.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return false;
    }

    /**
     * 是否已滚动至顶部
     */
    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top needs both the inner list reported at top by isCurrentListAtTop and
        // the scroll view itself at offset 0.
        boolean handRefreshReady = getRefreshableView().isCurrentListAtTop();
        boolean topThen = getRefreshableView().getScrollY() == 0;
        return topThen && handRefreshReady;
    }

    @Override
    protected int getDemoScrollTime() {
        return 600;
    }

    @Override
    protected boolean isReadyForPullEnd() {

        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (null != scrollViewChild) {

            // Ready once the scroll offset reaches the child's height minus this view's height.
            // Example: a 2000px child in an 800px view is ready at scrollY 1200 or more. Without a
            // child it reports false.
            int sWidge = getRefreshableView().getScrollY();
            int cHeight = scrollViewChild.getHeight();
            int sHeight = getHeight();

            return (sWidge >= (cHeight - sHeight));
        }
        return false;
    }
}
