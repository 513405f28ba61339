/*
 * Shows what the user follows on three tabs, questions, votes and PK, using the same
 * MyBaseTabActivity pattern as the favorites screen. The fragments are kept in fragments,
 * FollowPagerAdapter serves them and titles by index, and tabLayout follows viewPager. When the
 * page changes, onPageSelected points the top-bar listener at the visible fragment. The back
 * button just finishes.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.groupwenwen.fragment.MyDetailItemFragment;
import com.evrovan.groupwenwen.fragment.MyFollowPKFragment;
import com.evrovan.groupwenwen.fragment.MyFollowQuestionFragment;
import com.evrovan.groupwenwen.fragment.MyFollowVoteFragment;

import java.util.ArrayList;

public class FollowActivity extends MyBaseTabActivity implements ViewPager.OnPageChangeListener {
    private MyDetailItemFragment questionFragment;
    private MyDetailItemFragment voteFragment;
    private MyDetailItemFragment pkFragment;
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Must match the order in which the fragments are added: question, vote, then PK.
     */
    protected String[] titles = new String[]{"问题", "投票", "PK"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleView.setText("关注");
        questionFragment = new MyFollowQuestionFragment();
        voteFragment = new MyFollowVoteFragment();
        pkFragment = new MyFollowPKFragment();

        // The order of adding sets the page indices 0, 1 and 2 that onPageSelected relies on.
        fragments.add(questionFragment);
        fragments.add(voteFragment);
        fragments.add(pkFragment);
        viewPager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps both neighbours of the middle page and, from either
        // end, the other two pages, so no follow list is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }

    @Override
    public void onPageSelected(int i) {
        // Maps each page index to its fragment; an index outside 0 to 2 leaves the listener
        // unchanged.
        if (i == 0) {
            setTopBarListener(questionFragment);
        } else if (i == 1) {
            setTopBarListener(voteFragment);
        } else if (i == 2) {
            setTopBarListener(pkFragment);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    class FollowPagerAdapter extends FragmentPagerAdapter {
        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the live list, so the fragments must be added before setAdapter.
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

    public interface FollowSelectListener {
        public void onTabChanged(String type, int flag);
    }
}
