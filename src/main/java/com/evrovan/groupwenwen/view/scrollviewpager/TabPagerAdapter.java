package com.evrovan.groupwenwen.view.scrollviewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.model.discover.DiscoverTabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页分栏：每个 DiscoverTabItem 一页 ListFragment，标题是分栏名。
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<DiscoverTabItem> tabs = new ArrayList<>();
    private List<BaseListFragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Builds one ListFragment per tab; each gets its tab as the "tab_item" argument.
     */
    public void setTabs(List<DiscoverTabItem> tabList) {
        tabs.clear();
        fragments.clear();
        if (tabList == null) {
            return;
        }
        for (DiscoverTabItem tab : tabList) {
            ListFragment fragment = new ListFragment();
            Bundle args = new Bundle();
            args.putParcelable("tab_item", tab);
            fragment.setArguments(args);
            tabs.add(tab);
            fragments.add(fragment);
        }
    }

    /**
     * The scrollable list of the page at position, or null while that page has no view yet.
     */
    public View getItemAt(int position) {
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position).getRefreshView();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseListFragment && position < fragments.size()) {
            fragments.set(position, (BaseListFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }
}
