/*
 * Hosts two pages of user rankings, weekly and all-time, in a ViewPager with a custom tab layout.
 * Both pages are UserRankFragment instances that differ only in the type argument (0 weekly, 1
 * all-time) and share the category id taken from the intent. The tab layout is given the pager so
 * it can follow it, and onPageSelected also sets the current tab when the user swipes.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.fragment.UserRankFragment;
import com.evrovan.groupwenwen.view.interest.UserRankTabLayout;

import java.util.ArrayList;

/**
 * 达人排行榜
 */
public class UserRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    protected ViewPager viewPager;

    /**
     * The order must match tabTitles, since the pager adapter takes each page title by the same
     * index.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private UserRankTabLayout tabLayout;

    protected String[] tabTitles = new String[] { "周榜", "总榜" };

    private UserRankFragment weekFragment;
    private UserRankFragment totalFragment;

    /**
     * Null when the intent has no cid extra; it is passed unchanged to both fragments.
     */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_user_rank);
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("cid");
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager_user_rank);
        tabLayout = (UserRankTabLayout) findViewById(R.id.tab_layout);

        Bundle args1 = new Bundle();
        // Type 0 is the weekly list and 1 the all-time list, matching the tab order.
        args1.putInt("type", 0);
        args1.putString("cid", categoryId);
        Bundle args2 = new Bundle();
        args2.putInt("type", 1);
        args2.putString("cid", categoryId);
        weekFragment = new UserRankFragment();
        totalFragment = new UserRankFragment();
        weekFragment.setArguments(args1);
        totalFragment.setArguments(args2);

        fragments.add(weekFragment);
        fragments.add(totalFragment);

        RankPagerAdapter pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Goes through onBackPressed, so the back button behaves like the system back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    class RankPagerAdapter extends FragmentPagerAdapter {
        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, which holds two pages here.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the highlighted tab in step when the user swipes between pages.
        tabLayout.setCurrentTab(arg0);
    }

    @Override
    public void finish() {
        super.finish();
    }

}
