/*
 * Supplies the pull-to-refresh header and the optional load-more footer views for the BGA refresh
 * layout. getRefreshHeaderView inflates the header once, applies the white background and hands
 * the pull-down frame resources and the refreshing animation to the SGRefreshView inside it. The
 * state callbacks forward each refresh state change to that view, so the header must be fetched
 * before any callback runs. The footer is inflated lazily, and only when loading more was enabled
 * at construction; its loading callbacks do nothing.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.evrovan.groupwenwen.R;

public class SogoRefreshHeaderFooter extends BGARefreshViewHolder {

    private SGRefreshView refreshView;

    /**
     * -1 means no background resource; the constructor sets white for both header and footer.
     */
    protected int headerBackgroundResId = -1;
    private boolean showFooter = true;

    private int footerBackgroundResId = -1;

    /**
     * 下拉刷新过程中的动画资源id
     */
    private int[] pullDownIconResIds = new int[]{R.drawable.icon_pull_down_1, R.drawable.icon_pull_down_2, R.drawable.icon_pull_down_3,
            R.drawable.icon_pull_down_4, R.drawable.icon_pull_down_5, R.drawable.icon_pull_down_6, R.drawable.icon_pull_down_7,
            R.drawable.icon_pull_down_8, R.drawable.icon_pull_down_9};
    /**
     * 默认刷新中的动画效果
     */
    private int defaultRefreshingAnimResId = R.drawable.animation_refreshing;

    /**
     * 进入松开刷新后的动画
     */
    private int[] releaseAnimResIds = pullDownIconResIds;

    /**
     * 正在刷新时的动画
     */
    private int refreshingAnimResId = defaultRefreshingAnimResId;

    public SogoRefreshHeaderFooter(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        showFooter = isLoadingMoreEnabled;

        headerBackgroundResId = R.color.color_FFFFFF;
        footerBackgroundResId = R.color.color_FFFFFF;
    }

    @Override
    public View getRefreshHeaderView() {
        // Inflated only on the first call and cached in the inherited field, so changing these
        // fields afterwards has no effect on the header.
        if(mRefreshHeaderView == null) {
            mRefreshHeaderView = LayoutInflater.from(mContext).
                    inflate(R.layout.view_refresh_header_sogo, null, false);

            // Transparent first, so the header keeps no background when the resource id is -1.
            mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT);
            if (headerBackgroundResId != -1) {
                mRefreshHeaderView.setBackgroundResource(headerBackgroundResId);
            }

            refreshView = (SGRefreshView) mRefreshHeaderView.findViewById(R.id.rlyt_refresh_header);

            // The fields start out as the nine pull-down frames and the default refreshing
            // animation, so with the values shown both checks pass and neither exception is
            // thrown.
            if (releaseAnimResIds != null && releaseAnimResIds.length > 0) {
                refreshView.setChangeToReleaseRefreshAnimResIds(releaseAnimResIds);
            } else {
                throw new RuntimeException("请调用" + SogoRefreshHeaderFooter.class.getSimpleName() + "的setChangeToReleaseRefreshAnimResIds方法设置进入释放刷新状态时的动画资源");
            }

            if (refreshingAnimResId != -1) {
                refreshView.setRefreshingAnimResId(refreshingAnimResId);
            } else {
                throw new RuntimeException("请调用" + SogoRefreshHeaderFooter.class.getSimpleName() + "的setRefreshingAnimResId方法设置正在刷新时的动画资源");
            }
        }

        return mRefreshHeaderView;
    }

    /**
     * refreshView is assigned only in getRefreshHeaderView(), so this and the callbacks below need
     * getRefreshHeaderView() to have run first.
     */
    @Override
    public void handleScale(float fraction, int moveYDistance) {
        // Fractions of 1.0 and above are not forwarded, so the view only receives partial pulls.
        if(fraction < 1.0f) {
            refreshView.handleScale(fraction);
        }
    }

    @Override
    public void changeToIdle() {
        refreshView.changeToIdle();
    }

    @Override
    public void changeToPullDown() {
        refreshView.changeToPullDown();
    }

    @Override
    public void changeToReleaseRefresh() {
        refreshView.changeToReleaseRefresh();
    }

    @Override
    public void changeToRefreshing() {
        refreshView.changeToRefreshing();
    }

    @Override
    public void onEndRefreshing() {
        refreshView.onEndRefreshing();
    }


    @Override
    public View getLoadMoreFooterView() {
        // With loading more disabled this returns null and no footer view is ever inflated.
        if (showFooter) {
            if (mLoadMoreFooterView == null) {
                mLoadMoreFooterView = View.inflate(mContext, R.layout.view_refresh_footer_sogo, null);
                mLoadMoreFooterView.setBackgroundColor(Color.TRANSPARENT);
                if (footerBackgroundResId != -1) {
                    mLoadMoreFooterView.setBackgroundResource(footerBackgroundResId);
                }
            }
            return mLoadMoreFooterView;
        }
        return null;
    }

    /**
     * The footer view is not updated when loading more starts or ends.
     */
    @Override
    public void changeToLoadingMore() {

    }

    @Override
    public void onEndLoadingMore() {

    }
}
