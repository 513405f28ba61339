/*
 * Shows a two-tab ranking screen for the category id passed in "cid". A ViewPager holds two
 * UserRankFragments that receive the same cid, with "type" 0 and 1. The tab layout is bound to the
 * pager and kept on the selected page. The inner pager adapter reads the outer fragments list and
 * titles array by the same index.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.fragment.UserRankFragment;
import com.evrovan.groupwenwen.view.interest.UserRankTabLayout;

import java.util.ArrayList;

public class UserRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    protected ViewPager viewPager;
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index-aligned with fragments: entry 0 titles the type 0 page and entry 1 titles the type 1
     * page.
     */
    protected String[] titles = {"周榜", "总榜"};

	private UserRankTabLayout tabLayout;
	private UserRankFragment weekFragment;
	private UserRankFragment totalFragment;
	private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

	@Override
	public void finish() {
		super.finish();
	}

	private void initViews() {
		setContentView(R.layout.activity_user_rank);
		Intent intent = getIntent();
		if (intent != null) {
			// The category id may be null; it is put unchanged into both fragment bundles.
			categoryId = intent.getStringExtra("cid");
		}

		// intialize view
		viewPager = (ViewPager) findViewById(R.id.viewpager_user_rank);
		tabLayout = (UserRankTabLayout) findViewById(R.id.tab_layout);

		// initialize fragments

		Bundle arg1 = new Bundle();
		arg1.putInt("type", 0);
		arg1.putString("cid", categoryId);
		Bundle arg2 = new Bundle();
		arg2.putString("cid", categoryId);
		arg2.putInt("type", 1);
		weekFragment = new UserRankFragment();
		totalFragment = new UserRankFragment();

		weekFragment.setArguments(arg1);
		totalFragment.setArguments(arg2);
		// The order of these adds fixes the page positions: weekFragment at 0 and totalFragment at
		// 1, matching titles.
		fragments.add(weekFragment);
		fragments.add(totalFragment);

		// bind data
		viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(this);
		tabLayout.setViewPager(viewPager);
		// The screen opens on the first tab, which matches the pager's default page 0.
		tabLayout.setCurrentTab(0);

		// bind listeners
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
		}
	}

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
		// Keeps the tab highlight in step when the page changes by swiping.
		tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

	/**
	 * A non-static inner class, so it reads the activity's fragments list and titles array
	 * directly. The count follows the fragments list, and both it and titles hold two entries.
	 */
	class RankPagerAdapter extends FragmentPagerAdapter {

		public RankPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is taken by position from titles, which must hold at least as many entries
			// as fragments.
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
}
