/*
 * Hosts bottom tabs: a tab widget of indicator views along the bottom and a ViewPager of fragments
 * above it, kept in step through one shared tabs list and currentIndex. Callers must call setup
 * with a FragmentManager, add the tabs, then call setupViewPager before selecting any tab. Widget
 * clicks go through onTabSelected to setCurrentTab, which moves the pager without animation. Pager
 * swipes come back through onPageSelected, which updates the index and the widget. Page events are
 * also forwarded to an optional outside listener.
 */
package com.evrovan.groupwenwen.tabhost;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.view.BaseViewPager;
import com.ralrorex.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentBottomTabHost extends RelativeLayout implements ViewPager.OnPageChangeListener,
        FragmentBottomTabWidget.TabSelectionListener {

    private static List<Integer> tabTypes = new ArrayList<Integer>();
    /**
     * One list backs both the indicator order and the pager adapter, so insertions must stay
     * aligned with the widget's child order.
     */
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private LayoutInflater inflater;
    private FragmentBottomTabWidget tabWidget;
    private BaseViewPager viewPager;

    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab, or -1 before any selection and after clearTabs.
     */
    private int currentIndex;
    private TabInfo currentTab;
    private FragmentManager fragmentManager;
    
    public View getBottomTab(){
        return tabWidget;
    }
    
    /**
     * Changes the pager height from its last measured height by DensityUtil.dip2px(context, 50).
     * For example, if that returns 100 and the measured height is 1000, hiding the bar sets 1100
     * and showing it sets 900.
     */
    public void setBottomTabVisible(boolean visible){
        if(visible){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.height = viewPager.getMeasuredHeight() - DensityUtil.dip2px(context, 50.0f);
            tabWidget.setVisibility(VISIBLE);
        }else{
            tabWidget.setVisibility(GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            Logger.logVerbose("aaaaaaaaaaaaaaaaaaa height=" + viewPager.getMeasuredHeight());
            params.height = viewPager.getMeasuredHeight() + DensityUtil.dip2px(context, 50.0f);
        }
    }
    
    
    /**
     * Pairs a tab's type code with its bottom indicator view and its page fragment; insertTab
     * rejects a null indicator or fragment.
     */
    public static class TabInfo {
        public int tabType;
        public FragmentBottomTabIndicator indicator;
        public Fragment fragment;
    }

    /**
     * Holds the host's own list object rather than a copy, so changes to the host's tabs show
     * through getCount and getItem.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private List<TabInfo> tabs;
        private int selectedPosition = -1;

        public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each fragment it adds using this id, and clearTabs
            // rebuilds the same tag from it to find the fragment.
            return tabs.get(position).fragment.hashCode();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * setPrimaryItem is called repeatedly for the same page. The position check makes the
         * write to DensityUtil.currentTabPosition and the setPrimary(true) call happen once per
         * change of primary page. Page fragments must be BaseFragment, or the cast fails.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            if (selectedPosition != position) {
                selectedPosition = position;
                if (selectedPosition != -1) {
                    DensityUtil.currentTabPosition = selectedPosition;
                    ((BaseFragment)object).setPrimary(true);
                }
            }
        }
    }

    /**
     * Rebuilds the FragmentPagerAdapter fragment tag; for example, view id 7 and item id 42 give
     * "android:switcher:7:42".
     */
    private static String buildSwitcherTag(int viewId, long fragmentId) {
        return "android:switcher:" + viewId + ":" + fragmentId;
    }

    public FragmentBottomTabHost(Context context) {
        super(context);
        init(context);
    }

    public FragmentBottomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view; that layout supplies the tabcontainer widget looked up
     * later in setup.
     */
    private void init(Context context) {
        this.context = context;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_tabhost, this, true);

        currentIndex = -1;
        currentTab = null;
    }

    /**
     * 在调用addTab或insertTab之前需要, 先调用此方法, 此方法主要对相关字段做初始化工作.
     */
    public void setup(FragmentManager fm) {
        fragmentManager = fm;
        
        // The widget comes from the inflated layout, and this host then receives its tab clicks.
        tabWidget = (FragmentBottomTabWidget) findViewById(R.id.tabcontainer);
        tabWidget.setTabSelectionListener(this);
    }

    public void addTab(TabInfo tabInfo) {
        insertTab(tabInfo, -1);
    }

    /**
     * An index of -1 appends; any other index inserts at that position in both the widget and the
     * list. A TabInfo already in the list is ignored. If an insert lands at or before the selected
     * tab, currentIndex shifts by one so it still points at the same tab; for example, with tab 1
     * selected, an insert at 0 makes the selection 2.
     */
    public void insertTab(TabInfo tabInfo, int index) {
        if (tabInfo.indicator == null) {
            throw new IllegalArgumentException("you must create the tab indicator.");
        }

        if (tabInfo.fragment == null) {
            throw new IllegalArgumentException("you must create the tab content");
        }

        if (!tabs.contains(tabInfo)) {
            tabWidget.addView(tabInfo.indicator, index);
            if (index == -1) {
                tabs.add(tabInfo);
            } else {
                tabs.add(index, tabInfo);
            }

            if (currentIndex != -1 && index != -1 && index <= currentIndex) {
                currentIndex++;
            }
        }
    }

    /**
     * Replaces any earlier pager with a new one placed above the tab container and builds its
     * adapter over the current tabs, so it must run after the tabs are added. An offscreen limit
     * of tabs.size() - 1 keeps every page alive; with 3 tabs the limit is 2.
     */
    public void setupViewPager() {
        if (viewPager != null) {
            removeView(viewPager);
        }

        viewPager = new BaseViewPager(context);
        viewPager.setId(R.id.tab_content);
        viewPager.setBaseScroll(false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.tabcontainer);
        viewPager.setLayoutParams(lp);
        addView(viewPager);
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.setOnPageChangeListener(this);
        pagerAdapter = new TabPagerAdapter(fragmentManager, tabs);
        viewPager.setAdapter(pagerAdapter);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = null;

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Out-of-range indices are ignored. Selecting the current tab again scrolls its fragment to
     * the top instead of switching. Otherwise the widget moves its indicator and the pager jumps
     * to the page without a smooth scroll.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (index == currentIndex) {
            ((BaseFragment)tabs.get(currentIndex).fragment).scrollToTop();
        } else {
            currentIndex = index;
            currentTab = tabs.get(currentIndex);

            tabWidget.selectTab(currentIndex, true);

            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * Selects the first tab whose type matches. If none matches and nothing is selected yet, it
     * falls back to the first tab; otherwise the selection is left as it is.
     */
    public void setCurrentTabByType(int tabType) {
        int index = -1;
        int tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            if (tabType == tabs.get(i).tabType) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            setCurrentTab(index);
        } else if (currentIndex == -1) {
            setCurrentTab(0);
        }
    }

    @Override
    public void onTabSelected(int index, boolean animate) {
        switch (index) {
        case 0:
            MobclickAgent.onEvent(context, "navi_inter_click");
            break;
        case 1:
        	MobclickAgent.onEvent(context, "navi_disco_click");
            break;
        case 2:
            MobclickAgent.onEvent(context, "navi_my_click");
            break;
        default:
            break;
        }
        setCurrentTab(index);
    }

    public void setTabWidgetBackgroundColor(int color) {
        tabWidget.setBackgroundColor(color);
    }

    public int getCurrentTabIndex() {
        return currentIndex;
    }

    /**
     * Returns -1 when no tab is selected.
     */
    public int getCurrentTabType() {
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            return tabs.get(currentIndex).tabType;
        }
        return -1;
    }

    public Fragment getCurrentFragment() {
        if (currentTab != null) {
            return currentTab.fragment;
        }

        return null;
    }

    /**
     * get given tab info
     */
    public TabInfo getTab(int index) {
        return (index >= 0 && index < tabs.size()) ? tabs.get(index) : null;
    }

    /**
     * Removes each pager fragment from the FragmentManager by its adapter tag and commits allowing
     * state loss, so it can run after state is saved. It then empties the list and the widget and
     * resets the selection. setupViewPager must have run first, since this reads the pager's id
     * and adapter.
     */
    public void clearTabs() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment f;

        int tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            f = fragmentManager.findFragmentByTag(buildSwitcherTag(viewPager.getId(), pagerAdapter.getItemId(i)));
            if (f != null) {
                ft.remove(f);
            }
        }
        ft.commitAllowingStateLoss();

        tabs.clear();

        currentTab = null;
        currentIndex = -1;

        tabWidget.removeAllTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    // 滑动滑动指示器
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the widget's indicator with the swipe fraction; for example, position 1 with
        // offset 0.5 places it halfway between tabs 1 and 2.
        tabWidget.updateIndicator(position, positionOffset);

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }

        currentIndex = position;
        currentTab = tabs.get(position);

        tabWidget.selectTab(currentIndex, false);

        ViewGroup vg = (ViewGroup) currentTab.fragment.getView();
        if (vg != null && vg.getChildCount() > 0) {
            View view = vg.getChildAt(0);
            if (view instanceof FragmentBottomTabRootView) {
                // 设置mask
                ((FragmentBottomTabRootView) view).setTransform(0.f, 0.f, 1.f, 1.f, 0.f, 0.f, 0);

            }
        }
    }
}
