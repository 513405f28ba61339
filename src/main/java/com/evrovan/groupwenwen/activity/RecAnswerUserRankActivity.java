/*
 * Shows two pages of user rankings for the category id in the intent, each a UserRankFragment
 * given the same cid and a type of 1 or 2. The fragments are built once, stored in fragments in
 * page order, and served by RankPagerAdapter, while titles supplies the tab text by the same
 * index. The pager opens on the second page, and selecting a page passes the matching fragment to
 * showFragment.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.groupwenwen.ui.activity.MyBaseTabActivity;
import com.evrovan.groupwenwen.ui.fragment.UserRankFragment;

import java.util.ArrayList;

public class RecAnswerUserRankActivity extends MyBaseTabActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener{
    private UserRankFragment weekRankFragment;
    private UserRankFragment totalRankFragment;
    private String cid;
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Titles are read by page position, so their order must match the order of fragments.
     */
    protected String[] titles = {"周榜", "总榜"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        if (intent != null){
            // cid stays null when the intent has no "cid" extra, and both fragments then receive
            // null.
            cid = intent.getStringExtra("cid");
        }

        titleView.setText("推荐回答榜");

        Bundle weekBundle = new Bundle();
        weekBundle.putInt("type", 1);
        weekBundle.putString("cid", cid);

        Bundle totalBundle = new Bundle();
        totalBundle.putInt("type", 2);
        totalBundle.putString("cid", cid);

        weekRankFragment = new UserRankFragment();
        totalRankFragment = new UserRankFragment();

        weekRankFragment.setArguments(weekBundle);
        totalRankFragment.setArguments(totalBundle);

        // The insertion order fixes the page positions: 0 holds the type-1 fragment and 1 the
        // type-2 fragment.
        fragments.add(weekRankFragment);
        fragments.add(totalRankFragment);

        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
        // The screen opens on position 1, the page titled 总榜.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 do nothing, which cannot happen with two pages.
        if (position == 0) {
            showFragment(weekRankFragment);
        } else if (position == 1) {
            showFragment(totalRankFragment);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    class RankPagerAdapter extends FragmentPagerAdapter{

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is 2, taken from the list that initView fills.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances prebuilt in initView instead of creating new fragments.
            return fragments.get(position);
        }
    }
}
