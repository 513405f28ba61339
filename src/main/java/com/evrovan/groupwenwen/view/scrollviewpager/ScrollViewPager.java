package com.evrovan.groupwenwen.view.scrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 放在 UpHideScrollView 里的 ViewPager。ScrollView 不给子 View 固定高度，所以由外面用 setHeight 指定。
 */
public class ScrollViewPager extends ViewPager {

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the pager's height in pixels, e.g. the scroll view's height minus the tab bar's.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null || height <= 0) {
            return;
        }
        params.height = height;
        setLayoutParams(params);
    }
}
