package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新头部：下拉时按下拉比例逐帧显示图标，松开刷新时停在最后一帧，刷新中播放刷新动画。
 * SogoRefreshHeaderFooter passes the frames and the refreshing animation, then forwards the
 * refresh layout's state changes.
 */
public class SGRefreshView extends LinearLayout {
    private static final String PULL_DOWN_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "松开刷新";
    private static final String REFRESHING_TEXT = "正在刷新…";

    private final ImageView iconView;
    private final TextView stateView;
    private int[] releaseAnimResIds;
    private int refreshingAnimResId;

    public SGRefreshView(Context context) {
        this(context, null);
    }

    public SGRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(8);
        setPadding(0, padding, 0, padding);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(36), dp(36)));
        stateView = new TextView(context);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        stateView.setTextColor(0xff999999);
        stateView.setGravity(Gravity.CENTER);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateView.setText(PULL_DOWN_TEXT);
    }

    /**
     * Frames shown while pulling; the last one stays while "release to refresh" is shown.
     */
    public void setChangeToReleaseRefreshAnimResIds(int[] resIds) {
        releaseAnimResIds = resIds;
        showFrame(0);
    }

    /**
     * Animation (an animation-list drawable) played while refreshing.
     */
    public void setRefreshingAnimResId(int resId) {
        refreshingAnimResId = resId;
    }

    /**
     * fraction 0..1 of the pull needed to refresh: e.g. 9 frames and fraction 0.5 show frame 4.
     */
    public void handleScale(float fraction) {
        if (releaseAnimResIds == null || releaseAnimResIds.length == 0) {
            return;
        }
        float clamped = Math.max(0f, Math.min(1f, fraction));
        showFrame(Math.round(clamped * (releaseAnimResIds.length - 1)));
    }

    public void changeToIdle() {
        stopAnimation();
        stateView.setText(PULL_DOWN_TEXT);
        showFrame(0);
    }

    public void changeToPullDown() {
        stopAnimation();
        stateView.setText(PULL_DOWN_TEXT);
    }

    public void changeToReleaseRefresh() {
        stopAnimation();
        stateView.setText(RELEASE_TEXT);
        if (releaseAnimResIds != null && releaseAnimResIds.length > 0) {
            showFrame(releaseAnimResIds.length - 1);
        }
    }

    public void changeToRefreshing() {
        stateView.setText(REFRESHING_TEXT);
        if (refreshingAnimResId != 0) {
            iconView.setImageResource(refreshingAnimResId);
            Drawable drawable = iconView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void onEndRefreshing() {
        stopAnimation();
        stateView.setText(PULL_DOWN_TEXT);
        showFrame(0);
    }

    private void showFrame(int index) {
        if (releaseAnimResIds != null && index >= 0 && index < releaseAnimResIds.length) {
            iconView.setImageResource(releaseAnimResIds[index]);
        }
    }

    private void stopAnimation() {
        Drawable drawable = iconView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
