package com.evrovan.groupwenwen.view.scrollviewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 发现页 ScrollViewPager 的一页。TabPagerAdapter 通过 getRefreshView 取这一页里可滚动的列表，
 * 交给 UpHideScrollView 判断外层和列表谁来滚动。
 */
public abstract class BaseListFragment extends Fragment {
    protected Context context;

    /**
     * The page's scrollable list view; null until the fragment's view is created.
     */
    abstract View getRefreshView();
}
