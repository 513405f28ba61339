/*
 * Shows a two-page pager whose pages are built once in onCreate, each with its own presenter. An
 * inner FragmentPagerAdapter serves the pages from the shared pageFragments and tabTitles arrays.
 * setRetainInstance keeps this instance, with its pages and adapter, across configuration changes,
 * while the pager and tabs are rebuilt each time the view is created. Tapping the current tab
 * twice quickly scrolls to top, and onDismiss forwards to the current page's onTabClick. When the
 * fragment goes from visible to hidden it releases the shared player; when it becomes visible it
 * notifies both pages and reports a page statistic keyed by the current pager index.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.exoplayer.PlayerManager;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.mvp.presenter.FollowTopicPresenter;
import com.evrovan.groupwenwen.mvp.presenter.TopicListPresenter;
import com.evrovan.groupwenwen.ui.feed.Dismissable;
import com.evrovan.groupwenwen.view.tabLayout.TabLayout;

public class TopicCircleFragment extends BaseFragment implements Dismissable {
    private ViewPager viewPager;
    private TopicCirclePagerAdapter circleAdapter;
    /**
     * Time in milliseconds of the previous tab reselect, compared against a 500 ms window. It
     * starts at 0, so the first reselect can never count as a double tap.
     */
    private long lastTabClickTime = 0;
    /**
     * Previous visibility hint, kept so the player is released only on a visible-to-hidden change
     * and not on repeated false hints.
     */
    private boolean lastUserVisible = false;
    /**
     * Indexed in step with pageFragments: position 0 is the topic list page and position 1 is the
     * followed-content page. getCount uses pageFragments.length, so both arrays must stay the same
     * length.
     */
    private String[] tabTitles = { "关注", "内容" };
    private Fragment[] pageFragments = new Fragment[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("TopicCircleFragment", "onCreate: ..." + this);
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate does not run again after a configuration
        // change, and the pages and adapter built below are reused by the new view.
        setRetainInstance(true);
        HomeTopicListFragment topicListFragment = new HomeTopicListFragment();
        topicListFragment.setPresenter(new TopicListPresenter(getContext(), topicListFragment, "1"));
        pageFragments[0] =  topicListFragment;
        // 订阅话题列表
        FollowedTopicContentFragment contentFragment = new FollowedTopicContentFragment();
        contentFragment.setPresenter(new FollowTopicPresenter(getContext(), contentFragment, "1"));
        pageFragments[1] = contentFragment;
        // Uses the child fragment manager so the pages are nested under this fragment rather than
        // the activity.
        circleAdapter = new TopicCirclePagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TopicCircleFragment", "onCreateView: ...mRootView:" + contentView);
        // contentView must be assigned here because setupPagerAndTabs reads it from onViewCreated;
        // attachToRoot is false because the container adds the returned view itself.
        contentView = inflater.inflate(R.layout.fragment_topic_circle, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TopicCircleFragment", "onResume: ...");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("TopicCircleFragment", "onPause: ...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("TopicCircleFragment", "onDestroyView: ...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TopicCircleFragment", "onDestroy: " + this);
    }

    protected void setupViews() {
        setupPagerAndTabs();
        setupExtras();
    }

    private void setupPagerAndTabs() {
        Log.d("TopicCircleFragment", "initView: ...." + viewPager + ", mCircleAdapter:" + circleAdapter);
        // A new ViewPager is looked up for every new view while the same retained adapter is
        // reattached to it.
        viewPager = (ViewPager) contentView.findViewById(R.id.topic_pager);
        viewPager.setAdapter(circleAdapter);
        TabLayout tabLayout = (TabLayout) contentView.findViewById(R.id.tab_user_topic);
        // Builds the tabs from the adapter's count and getPageTitle values.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabReselectedListener(new TabLayout.OnTabReselectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: reselects at 1000 ms and 1300 ms differ by 300, which is under 500, so
                // the list scrolls to top. The timestamp is updated on every reselect, so three
                // quick taps scroll twice.
                if (currentTimeMillis - lastTabClickTime < 500) { // 双击
                    scrollToTop();
                }
                lastTabClickTime = currentTimeMillis;
            }
        });
    }

    private void setupExtras() {
    }

    /**
     * Non-static inner class so it can read the outer arrays; getItem hands back the prebuilt
     * instances instead of creating new pages.
     */
    class TopicCirclePagerAdapter extends FragmentPagerAdapter {

        public TopicCirclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments[position];
        }

        @Override
        public int getCount() {
            return pageFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public void onDismiss() {
        // viewPager stays null until the view has been set up, so a dismiss before that does
        // nothing.
        if (circleAdapter != null && viewPager != null) {
            Fragment item = circleAdapter.getItem(viewPager.getCurrentItem());
            if (item != null && item instanceof ListDataBaseFragment) {
                ((ListDataBaseFragment) item).onTabClick();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("TopicCircleFragment", "setUserVisibleHint: ..." + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Fires only on a true-to-false change, because lastUserVisible holds the previous hint.
        if (!isVisibleToUser && lastUserVisible) { // 切换到其他tab的时候释放播放器
            PlayerManager.getInstance().releasePlayer();
        }
        lastUserVisible = isVisibleToUser;
        // The hint can arrive before onCreate, while circleAdapter is still null. The casts
        // require both pages to be ListDataBaseFragment instances.
        if (isVisibleToUser && circleAdapter != null) {
            ((ListDataBaseFragment) circleAdapter.getItem(0)).onFocused();
            ((ListDataBaseFragment) circleAdapter.getItem(1)).onFocused();
        }
        if (isVisibleToUser) {
            reportTabStat();
        }
    }

    private void reportTabStat() {
        if (viewPager != null && circleAdapter != null) {
            // Page 1 reports "LDTopicConent" and any other index reports "LDTopicFollow"; before
            // the view exists nothing is reported.
            StatisticReporter.reportPage(viewPager.getCurrentItem() == 1 ? "LDTopicConent" : "LDTopicFollow", "0");
        }
    }

}
