/*
 * Two-tab favorites screen built on MyBaseTabActivity. It fills the inherited title, pager and tab
 * strip, and backs the pager with a FragmentPagerAdapter over a fixed list of an answer fragment
 * and a post fragment. On each page change it calls showFragment for the matching fragment and
 * logs a MobclickAgent event. The fragments list and the titles array are read by the same
 * position index, so they must keep the same length and order.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.groupwenwen.ui.fragment.MyDetailItemFragment;
import com.evrovan.groupwenwen.ui.fragment.MyFavoriteAnswerFragment;
import com.evrovan.groupwenwen.ui.fragment.MyFavoritePostFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FavoriteDetailActivity extends MyBaseTabActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Index 0 holds the answer fragment and index 1 the post fragment; onPageSelected depends on
     * this order.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    protected String[] titles = {"回答", "文章"};

    private MyDetailItemFragment answerFragment;
    private MyDetailItemFragment postFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // titleView, viewPager, tabLayout and backButton are inherited and used without null
        // checks, so the base class must have set them during super.onCreate.
        titleView.setText("我的收藏");

        answerFragment = new MyFavoriteAnswerFragment();
        postFragment = new MyFavoritePostFragment();

        fragments.add(answerFragment);
        fragments.add(postFragment);

        viewPager.setAdapter(new FavoritePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // The tab strip is bound after the adapter is set so it can read the page count and
        // titles.
        tabLayout.setViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteDetailActivity.this.finish();
                // The event is sent after finish(), which only schedules the activity to close, so
                // the activity is still a usable context here.
                MobclickAgent.onEvent(FavoriteDetailActivity.this, "collect_back_click");
            }
        });

    }

    /**
     * A non-static inner class, so it reads the activity's own fragments list and titles array.
     */
    class FavoritePagerAdapter extends FragmentPagerAdapter {

        public FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    public interface FavoriteCallback {
        void onCollectItemSelected(String userId, String type, int position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        // Positions other than 0 and 1 are ignored; with two fragments none can occur.
        if (i == 0) {
            showFragment(answerFragment);
            MobclickAgent.onEvent(context, "collect_answ_pv");
        } else if (i == 1) {
            showFragment(postFragment);
            MobclickAgent.onEvent(context, "collect_tiezi_pv");
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
