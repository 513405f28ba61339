package com.evrovan.groupwenwen.activity;

import android.support.v4.view.ViewPager;

import com.evrovan.groupwenwen.R;

/**
 * 引导页翻页时切换指示点：当前页的点为黑色，其余为灰色
 */
final class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndicators.get(activity.currentPosition).setBackgroundResource(R.drawable.shape_bg_circle_gray);
        activity.pageIndicators.get(position).setBackgroundResource(R.drawable.shape_bg_circle_black);
        activity.currentPosition = position;
    }
}
