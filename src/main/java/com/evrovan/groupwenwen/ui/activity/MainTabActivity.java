package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticCache;
import com.evrovan.groupwenwen.launcher.Launchers;
import com.evrovan.groupwenwen.ui.feed.Dismissable;
import com.evrovan.groupwenwen.ui.fragment.DiscoverFragment;
import com.evrovan.groupwenwen.ui.fragment.HomePageFragment;
import com.evrovan.groupwenwen.ui.fragment.MyFragment;
import com.evrovan.groupwenwen.ui.fragment.TopicCircleFragment;
import com.evrovan.groupwenwen.ui.tabhost.BottomNavigationView;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.ralrorex.exoplayer.PlayerManager;
import com.ralrorex.model.distinct.StatisticData;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序主页
 */
public class MainTabActivity extends BaseActivity implements BottomNavigationView.FragmentDataProvider, View.OnClickListener, MyFragment.MyTipListener {

    public BottomNavigationView tabHost;
    private List<BottomNavigationView.TabItem> tabs = new ArrayList<>();
    private int currentTab = 0;

    /**
     * Window in milliseconds for the second back press that leaves the app.
     */
    private final long backPressInterval = 2000;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra selects tab type 0, the home tab registered first in setupTabs.
        int tabType = getIntent().getIntExtra("main_tab", 0);
        setContentView(R.layout.activity_main_tab);

        tabHost = (BottomNavigationView) findViewById(R.id.tab_host);
        // Order matters here. The tabs are given to the bar before the click listeners are set
        // and before a tab is shown, since both act only on the tabs present at that time.
        setupTabs();
        tabHost.setFragmentDataProvider(this);
        tabHost.setViewOnClickListener(this);
        setCurrentTab(tabType);
        // The bar hides itself once it is laid out; this runs after that and slides it in.
        tabHost.post(new Runnable() {
            @Override
            public void run() {
                tabHost.animateShow(350);
            }
        });

        // 检查更新、加载配置，初始化push，打开排队的详情页
        Launchers.initAppConfig(this, tabHost);
        Launchers.initPush(this, tabHost);
        Launchers.openDetail(this, tabHost);
    }

    @Override
    public List<BottomNavigationView.TabItem> getTabs() {
        return tabs;
    }

    private void setCurrentTab(int index) {
        tabHost.showFragment(getSupportFragmentManager(), R.id.main_tab_content, index);
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).viewId == v.getId()) {
                // Tapping the tab already shown hands the tap to its page, which scrolls back to
                // the top.
                Fragment fragment = tabs.get(i).fragment;
                if (i == currentTab && fragment instanceof Dismissable) {
                    ((Dismissable) fragment).onDismiss();
                } else {
                    setCurrentTab(i);
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticCache.startTiming(this);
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
        StatisticCache.addStatistic(this, data);
        StatisticCache.uploadStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tab types are 0, 1, 2 and 3, in the order they are added. A tab's type is its index in tabs,
     * which setCurrentTab and the "main_tab" extra depend on.
     */
    private void setupTabs() {
        tabs.add(new BottomNavigationView.TabItem(new HomePageFragment(), R.id.tab_home));
        tabs.add(new BottomNavigationView.TabItem(new TopicCircleFragment(), R.id.tab_topic_circle));
        tabs.add(new BottomNavigationView.TabItem(new DiscoverFragment(), R.id.tab_discover));
        MyFragment myFragment = new MyFragment();
        // This listener lets MyFragment switch the message tip on its own tab through
        // onTipVisibilityChanged.
        myFragment.setTipListener(this);
        tabs.add(new BottomNavigationView.TabItem(myFragment, R.id.tab_mine));
    }

    @Override
    public void onBackPressed() {
        // A player in full screen takes Back first: it leaves full screen.
        if (PlayerManager.getInstance().isHolderPlaying()) {
            return;
        }
        // lastBackPressTime starts at 0, so the first press always shows the hint. For presses at
        // t=0 and t=1500, the gap of 1500 is at most 2000, so the task moves back. For presses at
        // t=0 and t=2500, the hint shows again and the window restarts.
        if (System.currentTimeMillis() - lastBackPressTime > backPressInterval) {
            ToastUtil.showToast(this, R.string.double_back_quit, Toast.LENGTH_SHORT);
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
        setCurrentTab(tabType);
    }

    @Override
    public void onTipVisibilityChanged(boolean visible) {
        // The tip sits on the my tab, the fourth added.
        findViewById(R.id.tab_mine_tip).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
