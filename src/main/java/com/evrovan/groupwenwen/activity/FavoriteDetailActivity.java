/*
 * Shows the user's favorites on two tabs, answers and posts, on top of MyBaseTabActivity, which
 * supplies titleView, viewPager, tabLayout, backButton and setTopBarListener. The two fragments
 * are stored in fragments, and FavoritePagerAdapter serves them and the titles by page index, with
 * tabLayout following viewPager. The fragments must be added before the adapter is set, because
 * getCount reads the list size. On each page change onPageSelected points the top-bar listener at
 * the visible fragment and logs a MobclickAgent event.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.groupwenwen.fragment.MyDetailItemFragment;
import com.evrovan.groupwenwen.fragment.MyFavoriteAnswerFragment;
import com.evrovan.groupwenwen.fragment.MyFavoritePostFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FavoriteDetailActivity extends MyBaseTabActivity implements ViewPager.OnPageChangeListener {
    private MyDetailItemFragment answerFragment;
    private MyDetailItemFragment postFragment;
    /**
     * fragments and titles must keep the same length and order, because getItem and getPageTitle
     * index both by page position.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    protected String[] titles = new String[]{"回答", "文章"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleView.setText("我的收藏");
        answerFragment = new MyFavoriteAnswerFragment();
        postFragment = new MyFavoritePostFragment();

        // The order of adding sets the page order: 0 is answers and 1 is posts, matching titles
        // and onPageSelected.
        fragments.add(answerFragment);
        fragments.add(postFragment);

        viewPager.setAdapter(new FavoritePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The event is still sent after finish(), since finish() only schedules the close
                // and does not stop the click handler.
                MobclickAgent.onEvent(FavoriteDetailActivity.this, "collect_back_click");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageSelected(int i) {
        // Only positions 0 and 1 exist; any other index changes nothing.
        if (i == 0) {
            setTopBarListener(answerFragment);
            MobclickAgent.onEvent(context, "collect_answ_pv");
        } else if (i == 1) {
            setTopBarListener(postFragment);
            MobclickAgent.onEvent(context, "collect_tiezi_pv");
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    class FavoritePagerAdapter extends FragmentPagerAdapter {
        public FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the live list, so it relies on initViews having filled it before setAdapter.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    public interface TabSelectListener {
        public void onTabChanged(String type, String cid, int flag);
    }
}
