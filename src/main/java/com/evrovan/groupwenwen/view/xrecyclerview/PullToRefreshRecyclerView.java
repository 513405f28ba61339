package com.evrovan.groupwenwen.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.groupwenwen.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 下拉刷新、上拉加载更多的列表：内容是XRecyclerView，尾部固定一个LoadingFooter。
 * A pull from the top calls RefreshListener.onRefresh(); a downward scroll that reaches the
 * footer calls RefreshListener.onLoadMore(footer) unless it shows the empty tip. Loading there
 * also means "more to come" (lists keep it after a page, e.g. DiscoverFragment,
 * SearchResultTopicListActivity), so the caller guards a load already running. The caller ends
 * both with finishLoadMore() (or finishRefresh() for the pull only).
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<XRecyclerView> {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore(LoadingFooter footer);
    }

    private LoadingFooter footer;
    private RefreshListener refreshListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        initViews(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
        initViews(context);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        initViews(context);
    }

    private void initViews(Context context) {
        footer = new LoadingFooter(context);
        XRecyclerView recyclerView = getRefreshableView();
        recyclerView.addFooterView(footer);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View view) {
                if (refreshListener != null && footer.getState() != LoadingFooter.State.EmptyData) {
                    refreshListener.onLoadMore(footer);
                }
            }
        });
        // The footer shows the empty tip while the list has no items. A screen may put its own
        // listener in place of this one.
        recyclerView.setOnEmptyDataListener(new XRecyclerView.EmptyDataListener() {
            @Override
            public void onEmptyDataChanged(boolean isEmpty) {
                if (isEmpty) {
                    footer.setState(LoadingFooter.State.EmptyData);
                } else if (footer.getState() == LoadingFooter.State.EmptyData) {
                    footer.setState(LoadingFooter.State.Normal);
                }
            }
        });
        setOnRefreshListener(new OnRefreshListener<XRecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<XRecyclerView> refreshView) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    protected XRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        XRecyclerView recyclerView = new XRecyclerView(context, attrs);
        recyclerView.setId(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public final LoadingLayout getHeaderLoadingView() {
        return getHeaderLayout();
    }

    public LoadingFooter getFooterLoadingView() {
        return footer;
    }

    /**
     * Text and image the footer shows while the list is empty.
     */
    public void setFooterMessage(String message, int resId) {
        footer.setMessage(message, resId);
    }

    /**
     * Shows the empty tip at once, with this text and image.
     */
    public void showEmptyTip(String message, int resId) {
        footer.setMessage(message, resId);
        footer.setState(LoadingFooter.State.EmptyData);
    }

    /**
     * Ends the pull refresh and a load-more in progress (Loading goes back to Normal; TheEnd and
     * EmptyData stay).
     */
    public void finishLoadMore() {
        if (footer.getState() == LoadingFooter.State.Loading) {
            footer.setState(LoadingFooter.State.Normal);
        }
        onRefreshComplete();
    }

    /**
     * Ends the pull refresh only.
     */
    public void finishRefresh() {
        onRefreshComplete();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        getHeaderLoadingView().getHeaderText().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        getHeaderLoadingView().getHeaderText().setVisibility(View.GONE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView recyclerView = getRefreshableView();
        if (recyclerView.getAdapter() == null || recyclerView.getChildCount() == 0) {
            return true;
        }
        View first = recyclerView.getChildAt(0);
        return recyclerView.getChildAdapterPosition(first) == 0 && first.getTop() >= recyclerView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView recyclerView = getRefreshableView();
        if (recyclerView.getAdapter() == null || recyclerView.getChildCount() == 0) {
            return true;
        }
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        return recyclerView.getChildAdapterPosition(last) == recyclerView.getAdapter().getItemCount() - 1
                && last.getBottom() <= recyclerView.getHeight() - recyclerView.getPaddingBottom();
    }
}
