// Stand-in for the BGA refresh layout (cn.bingoogolapple:bga-refreshlayout, not served): a small
// working version. It holds one content child, puts the holder's header above it and footer below
// it, refreshes when the header is pulled down past its height and loads more when the content is
// at its end, telling the delegate in both cases.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * Returns false when there is nothing more to load.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshViewHolder mRefreshViewHolder;
    private BGARefreshLayoutDelegate mDelegate;
    private LinearLayout mWholeHeaderView;
    private View mContentView;
    private View mLoadMoreFooterView;
    private int mHeaderHeight;
    private boolean mIsShowLoadingMoreView = true;
    private boolean mPullDownRefreshEnable = true;
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;
    private boolean mIsPulling;
    private boolean mReleaseToRefresh;
    private float mDownY;
    private final int mTouchSlop;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mContentView == null && getChildCount() > 0) {
            setContentView(getChildAt(getChildCount() - 1));
        }
    }

    private void setContentView(View contentView) {
        mContentView = contentView;
        // The content takes the height the header and footer leave.
        mContentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (mContentView == null && getChildCount() > 0) {
            setContentView(getChildAt(getChildCount() - 1));
        }
        mRefreshViewHolder = refreshViewHolder;
        if (mWholeHeaderView != null) {
            removeView(mWholeHeaderView);
        }
        if (mLoadMoreFooterView != null) {
            removeView(mLoadMoreFooterView);
        }
        mWholeHeaderView = new LinearLayout(getContext());
        mWholeHeaderView.setOrientation(VERTICAL);
        View header = refreshViewHolder.getRefreshHeaderView();
        if (header != null) {
            mWholeHeaderView.addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mWholeHeaderView.measure(0, 0);
        mHeaderHeight = mWholeHeaderView.getMeasuredHeight();
        addView(mWholeHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setHeaderPadding(-mHeaderHeight);

        mLoadMoreFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setVisibility(GONE);
            addView(mLoadMoreFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshViewHolder.changeToIdle();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        mIsShowLoadingMoreView = isShowLoadingMoreView;
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    public void beginRefreshing() {
        if (mIsRefreshing || mRefreshViewHolder == null) {
            return;
        }
        mIsRefreshing = true;
        setHeaderPadding(0);
        mRefreshViewHolder.changeToRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        if (!mIsRefreshing) {
            return;
        }
        mIsRefreshing = false;
        mRefreshViewHolder.onEndRefreshing();
        setHeaderPadding(-mHeaderHeight);
        mRefreshViewHolder.changeToIdle();
    }

    public void beginLoadingMore() {
        if (mIsLoadingMore || mIsRefreshing || mLoadMoreFooterView == null || mDelegate == null) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            if (mIsShowLoadingMoreView) {
                mRefreshViewHolder.changeToLoadingMore();
                mLoadMoreFooterView.setVisibility(VISIBLE);
            }
        }
    }

    public void endLoadingMore() {
        if (!mIsLoadingMore) {
            return;
        }
        mIsLoadingMore = false;
        if (mIsShowLoadingMoreView) {
            mRefreshViewHolder.onEndLoadingMore();
        }
        mLoadMoreFooterView.setVisibility(GONE);
    }

    private void setHeaderPadding(int top) {
        mWholeHeaderView.setPadding(0, top, 0, 0);
    }

    private boolean canPullDown() {
        return mPullDownRefreshEnable && mRefreshViewHolder != null && !mIsRefreshing && !mIsLoadingMore
                && mContentView != null && !mContentView.canScrollVertically(-1);
    }

    /**
     * Starts a pull once the finger has moved down past the touch slop over content at its top; a
     * move up over content at its end asks for more.
     */
    private boolean checkStartPull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (!mIsPulling && dy > mTouchSlop && canPullDown()) {
            mIsPulling = true;
            mReleaseToRefresh = false;
            mDownY = ev.getY();
            mRefreshViewHolder.changeToPullDown();
        } else if (dy < -mTouchSlop && mContentView != null && !mContentView.canScrollVertically(1)) {
            beginLoadingMore();
        }
        return mIsPulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return checkStartPull(ev);
            default:
                break;
        }
        return mIsPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                if (checkStartPull(ev)) {
                    int distance = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                    setHeaderPadding(distance - mHeaderHeight);
                    float scale = mHeaderHeight == 0 ? 1 : Math.min(1f, distance * 1.0f / mHeaderHeight);
                    mRefreshViewHolder.handleScale(scale, distance);
                    if ((distance >= mHeaderHeight) != mReleaseToRefresh) {
                        mReleaseToRefresh = !mReleaseToRefresh;
                        if (mReleaseToRefresh) {
                            mRefreshViewHolder.changeToReleaseRefresh();
                        } else {
                            mRefreshViewHolder.changeToPullDown();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPulling) {
                    mIsPulling = false;
                    if (mReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        beginRefreshing();
                    } else {
                        setHeaderPadding(-mHeaderHeight);
                        mRefreshViewHolder.changeToIdle();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
