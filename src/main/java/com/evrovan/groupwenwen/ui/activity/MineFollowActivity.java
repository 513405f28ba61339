/*
 * Hosts three fixed tabs over a ViewPager backed by FollowPagerAdapter, opening on the index
 * passed as extra_index (default 0). Tapping the title posts a MineFollowToTopEvent on the default
 * EventBus for any subscriber registered there; this activity only posts it.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.Event;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.FollowPagerAdapter;
import com.evrovan.groupwenwen.view.tabLayout.TabLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineFollowActivity extends BaseActivity {

    /**
     * The list order fixes each tab's index: extra_index 0, 1 and 2 pick these titles in turn. The
     * same list is handed to the pager adapter.
     */
    private static final List<String> TAB_TITLES = Arrays.asList("话题", "用户", "问题");

    /**
     * Stays 0 when there is no intent or no extra.
     */
    private int initialIndex;
    private ImageView backButton;
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_follow);
        readIntent();
        initViews();
        bindListeners();
        setupTabs();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            initialIndex = intent.getIntExtra("extra_index", 0);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        tabLayout = (TabLayout) findViewById(R.id.layout_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击回顶
                EventBus.getDefault().post(new Event.MineFollowToTopEvent());
            }
        });
        StatisticReporter.reportPage("LDAttention",null);
    }

    private void setupTabs() {
        titleView.setText("我的关注");
        for (int i = 0; i < TAB_TITLES.size(); i++) {
            String tabTitle = TAB_TITLES.get(i);
            // Only the tab at initialIndex is added as selected, so an index outside 0 to 2
            // selects no tab in this loop.
            if (i == initialIndex) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitle), i, true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitle), i, false);
            }
        }
        FollowPagerAdapter adapter = new FollowPagerAdapter(context, getSupportFragmentManager(), TAB_TITLES);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // Set after the tabs are linked to the pager, so the pager opens on initialIndex.
        viewPager.setCurrentItem(initialIndex);
    }
}
