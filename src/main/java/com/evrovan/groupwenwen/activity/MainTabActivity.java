package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.AppStatistics;
import com.evrovan.groupwenwen.helper.StatusBarHelper;
import com.evrovan.groupwenwen.fragment.DiscoverFragment2;
import com.evrovan.groupwenwen.fragment.InterestFragment;
import com.evrovan.groupwenwen.fragment.MyFragment;
import com.evrovan.groupwenwen.model.StatisticData;
import com.evrovan.groupwenwen.tabhost.FragmentBottomTabHost;
import com.evrovan.groupwenwen.tabhost.FragmentBottomTabIndicator;
import com.evrovan.groupwenwen.tabhost.TabConfig;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.ToastUtil;

/**
 * 程序主页
 */
public class MainTabActivity extends BaseActivity implements MyFragment.MyTipListener {

    public FragmentBottomTabHost tabHost;

    /**
     * Window in milliseconds for the second back press that leaves the app.
     */
    private final long backPressInterval = 2000;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra selects tab type 0, the interest tab registered first in setupTabs.
        int tabType = getIntent().getIntExtra("main_tab", 0);
        setContentView(R.layout.activity_main_tab);

        StatusBarHelper.apply(context, findViewById(R.id.main_tab_root));

        tabHost = (FragmentBottomTabHost) findViewById(R.id.tab_host);
        // Order matters here. The fragment manager is set before any tab is added, and
        // setupViewPager runs only after all three tabs exist, so the type can then be selected.
        tabHost.setup(getSupportFragmentManager());
        tabHost.setTabWidgetBackgroundColor(ColorUtil.getColor(context, R.color.transparent));
        tabHost.clearTabs();
        setupTabs();
        tabHost.setupViewPager();
        tabHost.setCurrentTabByType(tabType);
        clearPendingNotices();
    }

    private void clearPendingNotices() {
        StatusBarHelper.setLightMode(context, null);
        StatusBarHelper.setTranslucent(context, null);
        StatusBarHelper.clearCallback(context, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppStatistics.onActivityResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop is recorded with type 0 and flushed immediately, rather than left pending while the
        // app is in the background.
        StatisticData data = new StatisticData();
        data.setType(0);
        AppStatistics.onActivityStop(this, data);
        AppStatistics.flush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tab types are 0, 1 and 2, in the order they are added. setCurrentTabByType and getTab(2)
     * depend on this numbering.
     */
    private void setupTabs() {
        FragmentBottomTabHost.TabInfo interestTabInfo = new FragmentBottomTabHost.TabInfo();
        TabConfig interestTabConfig = new TabConfig();
        interestTabConfig.fragment = new InterestFragment();
        interestTabConfig.tabType = 0;
        interestTabConfig.titleRes = R.string.tab_one;
        FragmentBottomTabIndicator interestTabIndicator = new FragmentBottomTabIndicator(this);
        interestTabIndicator.setIconAndText(R.drawable.square_tab_icon, getResources().getString(R.string.tab_one));
        interestTabInfo.tabType = 0;
        interestTabInfo.indicator = interestTabIndicator;
        interestTabInfo.fragment = interestTabConfig.fragment;
        tabHost.addTab(interestTabInfo);

        FragmentBottomTabHost.TabInfo rankingTabInfo = new FragmentBottomTabHost.TabInfo();
        TabConfig rankingTabConfig = new TabConfig();
        rankingTabConfig.fragment = new DiscoverFragment2();
        rankingTabConfig.tabType = 1;
        rankingTabConfig.titleRes = R.string.tab_two;
        FragmentBottomTabIndicator rankingTabIndicator = new FragmentBottomTabIndicator(this);
        rankingTabIndicator.setIconAndText(R.drawable.discover_tab_icon, getResources().getString(R.string.tab_four));
        rankingTabInfo.tabType = 1;
        rankingTabInfo.indicator = rankingTabIndicator;
        rankingTabInfo.fragment = rankingTabConfig.fragment;
        tabHost.addTab(rankingTabInfo);

        FragmentBottomTabHost.TabInfo myTabInfo = new FragmentBottomTabHost.TabInfo();
        TabConfig myTabConfig = new TabConfig();
        MyFragment myFragment = new MyFragment();
        // This listener lets MyFragment switch the message tip on its own tab indicator through
        // onTipVisibilityChanged.
        myFragment.setTipListener(this);
        myTabConfig.fragment = myFragment;
        myTabConfig.tabType = 2;
        FragmentBottomTabIndicator myTabIndicator = new FragmentBottomTabIndicator(this);
        myTabIndicator.setIconAndText(R.drawable.my_tab_icon, getResources().getString(R.string.tab_five));
        myTabInfo.tabType = 2;
        myTabInfo.indicator = myTabIndicator;
        myTabInfo.fragment = myTabConfig.fragment;
        tabHost.addTab(myTabInfo);
    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the hint. For presses at
        // t=0 and t=1500, the gap of 1500 is at most 2000, so the task moves back. For presses at
        // t=0 and t=2500, the hint shows again and the window restarts.
        if (System.currentTimeMillis() - lastBackPressTime > backPressInterval) {
            ToastUtil.show(this, R.string.double_back_quit, Toast.LENGTH_SHORT);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The task moves to the background, and the activity is not finished.
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance switches tabs from the new intent, using the same default of 0 as
        // onCreate.
        int tabType = intent.getIntExtra("main_tab", 0);
        tabHost.setCurrentTabByType(tabType);
        StatusBarHelper.clearCallback(context, null);

    }

    @Override
    public void onTipVisibilityChanged(boolean visible) {
        // The my tab is both the third added and type 2, so getTab(2) reaches it either way.
        tabHost.getTab(2).indicator.setMessageTipState(visible);
    }
}
