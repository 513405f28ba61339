// Stand-in for the Android-PullToRefresh fork's internal LoadingLayout (not served): the header or
// footer shown while pulling, with a progress spinner and a label; getHeaderText is the fork's.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class LoadingLayout extends FrameLayout {
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;
    private final String mPullLabel;
    private final String mReleaseLabel;
    private final String mRefreshingLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        boolean start = mode == PullToRefreshBase.Mode.PULL_FROM_START;
        mPullLabel = start ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = start ? "松开刷新" : "松开加载更多";
        mRefreshingLabel = "正在加载…";

        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(padding, padding, padding, padding);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(padding, 0, 0, 0);
        inner.addView(mHeaderProgress);
        inner.addView(mHeaderText);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                start ? Gravity.BOTTOM : Gravity.TOP));
        reset();
    }

    public TextView getHeaderText() {
        return mHeaderText;
    }

    /**
     * Natural height of the layout, which a pull must pass to refresh.
     */
    public int getContentSize() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    public final void onPull(float scaleOfLayout) {
        mHeaderProgress.setAlpha(Math.min(1f, scaleOfLayout));
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
    }

    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderProgress.setAlpha(1f);
    }

    public final void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderProgress.setAlpha(0f);
    }
}
