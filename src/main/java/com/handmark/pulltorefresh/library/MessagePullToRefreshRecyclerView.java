/*
 * Puts a MessageSlideDeleteRecyclerview inside the pull-to-refresh base and turns its gestures
 * into calls on one PullToRefreshRecyclerView.RefreshListener. A pull down calls onRefresh, while
 * reaching the end of the list through the endless scroll listener calls onLoadMore with the
 * shared LoadingFooter. The footer is attached to the list in initViews and moved between Normal
 * and EmptyData by the list's empty-data callback and by resetFooterState. isReadyForPullStart and
 * isReadyForPullEnd tell the base class when a drag may begin a pull, by checking whether the
 * first or last item sits fully inside the list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.MessageSlideDeleteRecyclerview;
import com.evrovan.groupwenwen.view.xrecyclerview.EndlessRecyclerOnScrollListener;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

/**
 * 接口统一的PullToRefreshRecyclerView
 */
public class MessagePullToRefreshRecyclerView extends com.handmark.pulltorefresh.library.PullToRefreshBase {
    private MessageSlideDeleteRecyclerview recyclerView;
    private LoadingFooter footer;
    /**
     * Read only when a pull-down or load-more event fires, so it may be set or replaced at any
     * time; both callbacks skip it while it is null.
     */
    private PullToRefreshRecyclerView.RefreshListener refreshListener;

    public MessagePullToRefreshRecyclerView(Context context) {
        super(context);
        initViews(context);
    }

    public MessagePullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessagePullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
        initViews(context);
    }

    public MessagePullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        initViews(context);
    }

    private void initViews(Context context) {
        footer = new LoadingFooter(context);
        // The cast only holds because createRefreshableView(Context, AttributeSet) always builds a
        // MessageSlideDeleteRecyclerview through createRecyclerView.
        recyclerView = (MessageSlideDeleteRecyclerview) getRefreshableView();
        recyclerView.addFooterView(footer);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        MessageSlideDeleteRecyclerview view = createRecyclerView(context, attrs);
        return view;
    }

    protected MessageSlideDeleteRecyclerview createRecyclerView(Context context,
                                                                AttributeSet attrs) {
        MessageSlideDeleteRecyclerview messageSlideDeleteRecyclerview = new MessageSlideDeleteRecyclerview(context, attrs);
        messageSlideDeleteRecyclerview.setId(R.id.recyclerview);
        messageSlideDeleteRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        // This is the base-class overload taking PullToRefreshBase.OnRefreshListener2, not the
        // public one below. It reads refreshListener when the refresh fires, so a listener set
        // later still receives it.
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MessageSlideDeleteRecyclerview>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MessageSlideDeleteRecyclerview> refreshView) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MessageSlideDeleteRecyclerview> refreshView) {
            }
        });
        messageSlideDeleteRecyclerview.setOnEmptyDataListener(new XRecyclerView.EmptyDataListener() {
            @Override
            public void onEmptyDataChanged(boolean canResetFooterState) {
                if (canResetFooterState) {
                    footer.setState(LoadingFooter.State.EmptyData);
                } else {
                    footer.setState(LoadingFooter.State.Normal);
                }
            }
        });
        return messageSlideDeleteRecyclerview;
    }

    /**
     * Exposes the base header layout so onPullToRefresh and onRefreshing can toggle its header
     * text.
     */
    public final com.handmark.pulltorefresh.library.internal.LoadingLayout getHeaderLoadingView() {
        return getHeaderLayout();
    }

    public LoadingFooter getFooterLoadingView() {
        return footer;
    }

    /**
     * Passes the text and resource straight to the footer and leaves the footer state as it is.
     */
    public void setFooterMessage(String warn, int resId) {
        footer.setMessage(warn, resId);
    }

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore(View view) {
            // The base loading logic runs first, then the footer is passed to
            // refreshListener.onLoadMore. Nothing is forwarded while no listener is set.
            super.onLoadMore(view);
            if (refreshListener != null) {
                refreshListener.onLoadMore(footer);
            }
        }
    };

    /**
     * 设置刷新回调
     */
    public void setOnRefreshListener(PullToRefreshRecyclerView.RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 恢复可用状态
     */
    public void resetFooterState() {
        // An EmptyData footer is left as it is so a reset cannot hide the empty state.
        // onRefreshComplete() runs in both cases.
        if (footer.getState() != LoadingFooter.State.EmptyData) {
            footer.setState(LoadingFooter.State.Normal);
        }
        onRefreshComplete();
    }

    /**
     * Log tag for the empty-adapter debug lines in the visibility checks.
     */
    private static final String TAG = "PullToRefresh";

    /**
     * ****** 以下逻辑控制下拉刷新的可用性 **************
     */
    @Override
    protected void onPullToRefresh() {
        // The header text is shown after the base handling in onPullToRefresh() and hidden again in
        // onRefreshing(doScroll).
        super.onPullToRefresh();
        getHeaderLoadingView().getHeaderText()
                .setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        getHeaderLoadingView().getHeaderText()
                .setVisibility(View.GONE);
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
    }

    /**
     * A pull-down may start only when isFirstItemVisible holds, and a pull from the end only when
     * isLastItemVisible holds.
     */
    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    /**
     * Returns the adapter position of child 0, or -1 when no child is attached, so an empty layout
     * never matches position 0.
     */
    private int getFirstVisiblePosition() {
        View firstVisibleChild = ((MessageSlideDeleteRecyclerview) getRefreshableView()).getChildAt(0);
        if (firstVisibleChild != null) {
            return ((MessageSlideDeleteRecyclerview) getRefreshableView()).getChildAdapterPosition(firstVisibleChild);
        }
        return -1;
    }

    private boolean isFirstItemVisible() {
        final RecyclerView.Adapter adapter = ((MessageSlideDeleteRecyclerview) getRefreshableView()).getAdapter();

        // No adapter or no items counts as being at the top, so a pull-down refresh can still
        // start on an empty list.
        if (null == adapter || adapter.getItemCount() == 0) {
            Log.d(TAG, "isFirstItemVisible. Empty View.");
            return true;
        } else {
            // Set to 1 only when the first child is adapter item 0 and its top is not above the
            // list's top. For example, child top 0 and list top 0 give 1 and a true result, while
            // a child top of -12 after scrolling gives 0 and false.
            int mostTop = 0;
            if (getFirstVisiblePosition() == 0) {
                mostTop = ((MessageSlideDeleteRecyclerview) getRefreshableView()).getChildAt(0).getTop()
                        >= ((MessageSlideDeleteRecyclerview) getRefreshableView()).getTop() ? 1 : 0;
            }

            return mostTop > 0;
        }
    }

    private boolean isLastItemVisible() {
        final RecyclerView.Adapter adapter = ((MessageSlideDeleteRecyclerview) getRefreshableView()).getAdapter();

        // Follows the same empty rule as isFirstItemVisible: no adapter or no items lets a pull
        // from the end start.
        if (null == adapter || adapter.getItemCount() == 0) {
            Log.d(TAG, "isLastItemVisible. Empty View.");
            return true;
        } else {
            // With 20 items, the last attached child must be at adapter position 19 or higher. Its
            // bottom is then compared with the list's bottom, so 800 against 800 returns true and
            // 830 against 800 returns false.
            int lastItemPosition = getLastVisiblePosition();
            if (lastItemPosition >= ((MessageSlideDeleteRecyclerview) getRefreshableView()).getAdapter().getItemCount() - 1) {
                return ((MessageSlideDeleteRecyclerview) getRefreshableView())
                        .getChildAt(((MessageSlideDeleteRecyclerview) getRefreshableView()).getChildCount() - 1).getBottom()
                        <= ((MessageSlideDeleteRecyclerview) getRefreshableView()).getBottom();
            }
        }
        // Reached when the last item is not yet attached, which includes getLastVisiblePosition
        // returning -1.
        return false;
    }

    /**
     * Works like getFirstVisiblePosition for the last attached child, and returns -1 when no child
     * is attached.
     */
    private int getLastVisiblePosition() {
        View lastVisibleChild = ((MessageSlideDeleteRecyclerview) getRefreshableView())
                .getChildAt(((MessageSlideDeleteRecyclerview) getRefreshableView()).getChildCount() - 1);
        if (lastVisibleChild != null) {
            return ((MessageSlideDeleteRecyclerview) getRefreshableView()).getChildAdapterPosition(lastVisibleChild);
        }
        return -1;
    }
}
