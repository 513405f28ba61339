/*
 * Three-tab follow screen built on the same pattern. The inherited title, pager and tab strip are
 * filled, and a FragmentPagerAdapter serves question, vote and PK fragments in that order with
 * matching titles. Each page change calls showFragment for the fragment at that position.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.groupwenwen.ui.fragment.MyDetailItemFragment;
import com.evrovan.groupwenwen.ui.fragment.MyFollowPKFragment;
import com.evrovan.groupwenwen.ui.fragment.MyFollowQuestionFragment;
import com.evrovan.groupwenwen.ui.fragment.MyFollowVoteFragment;

import java.util.ArrayList;

public class FollowActivity extends MyBaseTabActivity implements ViewPager.OnPageChangeListener {

    /**
     * The order must match the titles and the position checks in onPageSelected: 0 question, 1
     * vote, 2 PK.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected String[] titles = {"问题","投票","PK"};

    private MyDetailItemFragment questionFragment;
    private MyDetailItemFragment voteFragment;
    private MyDetailItemFragment pkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews(){
        titleView.setText("关注");

        questionFragment = new MyFollowQuestionFragment();
        voteFragment = new MyFollowVoteFragment();
        pkFragment = new MyFollowPKFragment();

        fragments.add(questionFragment);
        fragments.add(voteFragment);
        fragments.add(pkFragment);

        viewPager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps every page's fragment alive whichever tab is
        // showing, so switching tabs does not rebuild the other pages.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowActivity.this.finish();
            }
        });

    }

    /**
     * getCount and getPageTitle stay in step only while fragments and titles both hold three
     * entries.
     */
    class FollowPagerAdapter extends FragmentPagerAdapter{

        public FollowPagerAdapter(FragmentManager fm) {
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

    public interface FollowCallback{
        void onFollowItemSelected(String userId, int position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Any position outside 0 to 2 is ignored.
        if(position == 0){
            showFragment(questionFragment);
        }else if(position == 1){
            showFragment(voteFragment);
        }else if(position == 2){
            showFragment(pkFragment);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
