/*
 * A two-tab header (week and all) that drives a ViewPager. setViewPager copies the adapter's first
 * two page titles into the tabs. Tab clicks go through setCurrentTab, which restyles the tabs and
 * moves the pager. selectedTab holds the highlighted index and currentTab the requested one.
 * setViewPager must be called before any click that changes the tab, because that path calls
 * viewPager.setCurrentItem.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class UserRankTabLayout extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private TextView weekTab, allTab;
    /**
     * The list order matches the pager's page indices: 0 is the week tab and 1 is the all tab.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * selectedTab starts at 0, so the week tab counts as selected while keeping whatever styling
     * the layout gives it.
     */
    private int selectedTab = 0;
    private int currentTab = 0;
    private Context context;

    public UserRankTabLayout(Context context) {
        this(context, null);
    }

    public UserRankTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserRankTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = inflate(this.context, R.layout.layout_user_rank_tab, this);
        weekTab = (TextView) rootView.findViewById(R.id.tab_rank_week);
        allTab = (TextView) rootView.findViewById(R.id.tab_rank_all);
        weekTab.setOnClickListener(this);
        allTab.setOnClickListener(this);

        tabViews.add(weekTab);
        tabViews.add(allTab);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        for (int i = 0; i < tabViews.size(); i++) {
            // The adapter must provide titles for page indices 0 and 1.
            tabViews.get(i).setText(this.viewPager.getAdapter().getPageTitle(i));
        }
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        // Choosing the already highlighted tab does nothing. For example, with selectedTab 0,
        // setCurrentTab(1) restyles both tabs and moves the pager to page 1.
        if (currentTab != selectedTab) {
            updateTabStyle(index);
            viewPager.setCurrentItem(index);
        }
    }

    private void updateTabStyle(int index) {
        currentTab = index;
        // The previously highlighted view is read before selectedTab is overwritten at the end, so
        // it can be reset to black text before the new tab is highlighted.
        TextView selectedView = tabViews.get(selectedTab);
        TextView currentView = tabViews.get(currentTab);
        
        selectedView.setTextColor(DrawableUtils.getColor2(context, R.color.color_black2));
        selectedView.setBackgroundResource(DrawableUtils.getColor2(context, R.color.transparent));
        
        currentView.setTextColor(DrawableUtils.getColor2(context, R.color.white));
        // The new tab gets the left or right rounded background by its position; an index other
        // than 0 or 1 gets white text only.
        if (currentTab == 0) {
            currentView.setBackgroundResource(R.drawable.shape_bg_user_rank_tab_item_left);
        } else if (currentTab == 1) {
            currentView.setBackgroundResource(R.drawable.shape_bg_user_rank_tab_item_right);
        }
        // Recording the new index lets the next call know which tab to reset.
        selectedTab = currentTab;
    }

    @Override
    public void onClick(View v) {
        // The view id maps a click to a tab index: week is 0 and all is 1.
        switch (v.getId()) {
            case R.id.tab_rank_week:
                setCurrentTab(0);
                break;
            case R.id.tab_rank_all:
                setCurrentTab(1);
                break;
            default:
                break;
        }
    }

}
