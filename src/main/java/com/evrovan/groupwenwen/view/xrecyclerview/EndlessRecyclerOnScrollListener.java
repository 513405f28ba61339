package com.evrovan.groupwenwen.view.xrecyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 滑动到底部时加载更多：用户向下滑动，最后一行（通常是LoadingFooter）刚进入屏幕时调用onLoadMore。
 * It fires once each time the last row comes into view, so new rows (or scrolling back up) are
 * needed before it fires again. Works with LinearLayoutManager and its subclass GridLayoutManager.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean lastRowVisible;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || recyclerView.getAdapter() == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        boolean visible = lastVisible != RecyclerView.NO_POSITION
                && lastVisible >= recyclerView.getAdapter().getItemCount() - 1;
        if (visible && !lastRowVisible && dy > 0) {
            lastRowVisible = true;
            onLoadMore(recyclerView);
        } else if (!visible) {
            lastRowVisible = false;
        }
    }

    /**
     * Called with the list each time a downward scroll reaches its last row.
     */
    public void onLoadMore(View view) {
    }
}
