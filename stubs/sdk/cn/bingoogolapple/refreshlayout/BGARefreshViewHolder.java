// Stand-in for the BGA refresh layout (cn.bingoogolapple:bga-refreshlayout, not served): supplies the
// header and footer views of a BGARefreshLayout and is told of its state changes.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

public abstract class BGARefreshViewHolder {
    protected Context mContext;
    /**
     * The header view, made by getRefreshHeaderView.
     */
    protected View mRefreshHeaderView;
    /**
     * The footer view, made by getLoadMoreFooterView.
     */
    protected View mLoadMoreFooterView;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
    }

    public abstract View getRefreshHeaderView();

    /**
     * Null means no loading more.
     */
    public View getLoadMoreFooterView() {
        return null;
    }

    /**
     * scale goes from 0 to 1 while the header is pulled into view.
     */
    public abstract void handleScale(float scale, int moveYDistance);

    public abstract void changeToIdle();

    public abstract void changeToPullDown();

    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();

    public abstract void onEndRefreshing();

    public void changeToLoadingMore() {
    }

    public void onEndLoadingMore() {
    }
}
