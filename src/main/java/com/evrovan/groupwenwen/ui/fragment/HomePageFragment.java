/*
 * Hosts the home channels: a search entry, a scrollable tab strip and a ViewPager whose pages are
 * built from the channel tags the server returns. loadTags fetches the tags and is retried from
 * onResume, from setUserVisibleHint and from taps on the no-network alert once the network is
 * back. The alert itself is shown when the device is offline and no channels are loaded.
 * Visibility changes release the shared video player and report the current channel, and a quick
 * second tap on the selected tab asks the current page to scroll to the top.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.exoplayer.PlayerManager;
import com.ralrorex.model.distinct.HomepageTagResult;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.network.ApiClient;
import com.ralrorex.util.NetworkUtils;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.HomePagerAdapter;
import com.evrovan.groupwenwen.ui.feed.Dismissable;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.IntCallback;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.KeyIntMap;
import com.evrovan.groupwenwen.util.StatsManager;
import com.evrovan.groupwenwen.view.tabLayout.TabLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class HomePageFragment extends BaseFragment implements Dismissable {
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    private View noNetworkView;
    private TabLayout tabLayout;
    private View rootView;
    private boolean created = false;
    /**
     * Time of the last reselect of the current tab, compared against the next reselect to detect a
     * double tap.
     */
    private long lastTabClickTime = 0;

    /**
     * Last value seen by setUserVisibleHint, so the player is released only on a change from
     * visible to hidden and not on every hidden call.
     */
    private boolean visibleToUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("HomePageFragment", "onCreate: ..." + this);
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HomePageFragment", "onCreateView: ...");
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("HomePageFragment", "onViewCreated: ...");
        super.onViewCreated(view, savedInstanceState);

        // Stores the width a card may use, the screen width less the side margin on both sides,
        // under this key for other code to read: with a 1080px screen and a 36px margin it is 1080
        // - 72 = 1008.
        KeyIntMap.put("homepage_card_width", DensityUtil.screenWidth - getContext().getResources().getDimensionPixelSize(R.dimen.topic_margin_1) * 2);

        loadInitialData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("HomePageFragment", "setUserVisibleHint: isVisibleToUser:" + isVisibleToUser);

        // This can run before the view exists, which is why the helpers it calls check for null
        // views and a missing context.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && this.visibleToUser) {
            PlayerManager.getInstance().releasePlayer();
        }
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            reportCurrentTab();
            // isNoNetworkShown is true only while the alert is visible and the network is
            // available again, so this retries a load that failed earlier.
            if (isNoNetworkShown()) {
                noNetworkView.setVisibility(View.GONE);
                loadTags();
            }
        }

        // Lets the pages react to the home page becoming visible; skipped until the first tag
        // response has built the adapter.
        if (isVisibleToUser && pagerAdapter != null) {
            pagerAdapter.refreshFragments();
        }
    }

    private void reportCurrentTab() {
        if (viewPager != null && pagerAdapter != null) {
            int index = viewPager.getCurrentItem();
            StatisticReporter.reportPage("LDRecommend", pagerAdapter.getTagId(index));
        }
    }

    @Override
    public void onResume() {
        Log.d("HomePageFragment", "onResume: ...");
        super.onResume();

        // When online, the alert is always hidden, and tags are reloaded only if it had been
        // showing. When offline, the alert appears only when isDataEmpty holds.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (isNoNetworkShown()) {
                noNetworkView.setVisibility(View.GONE);
                loadTags();
            }
            noNetworkView.setVisibility(View.GONE);
        } else {
            if (isDataEmpty()) {
                noNetworkView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isDataEmpty() {
        // True before any tag response has built an adapter; after that, the adapter's isAllLoaded
        // decides.
        return pagerAdapter == null ? true : pagerAdapter.isAllLoaded();
    }

    private void loadInitialData() {
        initViews();
        loadTags();
    }

    private void initViews() {
        rootView.findViewById(R.id.fl_search_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openSearch(activityContext);
            }
        });

        noNetworkView = rootView.findViewById(R.id.no_network_alert_layout);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // A tap retries only when the network is back and the alert is still visible;
                    // taps while offline do nothing.
                    if (noNetworkView != null && noNetworkView.getVisibility() == View.VISIBLE) {
                        noNetworkView.setVisibility(View.GONE);
                        loadTags();
                    }
                }
            }
        });

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            noNetworkView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }

        tabLayout = (TabLayout) rootView.findViewById(R.id.homepage_tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                long time = System.currentTimeMillis();
                // Two reselects less than 500ms apart count as a double tap: reselects at 1000ms
                // and 1400ms differ by 400 and trigger onDismiss. The time is saved on every
                // reselect, so a third tap at 1800ms triggers again.
                if (time - lastTabClickTime < 500) {
                    // 双击
                    onDismiss();
                }
                lastTabClickTime = time;
            }
        });
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_home_page);
        // Keeps two pages on each side of the current one alive, so nearby channels are not
        // rebuilt when swiped back to.
        viewPager.setOffscreenPageLimit(2);
        // Read once when the views are built; on each page change the callback, if present,
        // receives 0 whatever the new position.
        final IntCallback callback = StatsManager.getInstance().getIndexCallback();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (callback != null) {
                    callback.onIndexChanged(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadTags() {
        Log.d("HomePageFragment", "initData: ");
        // 获取首页频道
        if (NetworkUtils.isNetworkAvailable(getContext()) && isAdded()) {
            ApiClient.getInstance().getApiService().getHomepageTags().subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingObserver<HomepageTagResult>(activityContext) {

                        @Override
                        public void onError(Throwable e) {
                            Log.d("HomePageFragment", "onError:", e);
                            // With no tags shown, the alert comes back so that a tap retries.
                            if (isDataEmpty() && noNetworkView != null) {
                                noNetworkView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSuccess(HomepageTagResult result) {
                            Log.d("HomePageFragment", "onRequestSuccess: result:" + result);
                            // Only errno 0 builds the pages; any other value leaves the current
                            // adapter and tabs as they are.
                            if (result.getResult().getErrno() == 0) {
                                ArrayList<NewTagInfo> tags = result.getData();
                                // getChildFragmentManager needs an attached fragment, so a
                                // response arriving after detach is dropped.
                                if (!isAdded()) {
                                    return;
                                }
                                // Each successful response replaces the adapter, and
                                // setupWithViewPager then rebuilds the tabs from it;
                                // reportCurrentTab runs afterwards so the first channel shown gets
                                // reported.
                                pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
                                pagerAdapter.setTags(activityContext, tags);
                                viewPager.setAdapter(pagerAdapter);
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                                tabLayout.setupWithViewPager(viewPager);
                                reportCurrentTab();
                            }
                        }
                    });
        }
    }

    private boolean isNoNetworkShown() {
        // Checks the context first because this can be called from setUserVisibleHint before the
        // fragment is attached.
        return getContext() != null
                && NetworkUtils.isNetworkAvailable(getContext())
                && noNetworkView != null
                && noNetworkView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        Log.d("HomePageFragment", "onDestroy: ..." + this);
        super.onDestroy();
        created = false;
    }

    @Override
    public void onDismiss() {
        // Asks the adapter for the fragment at the current position and scrolls it to the top when
        // it is a HomePageItemFragment; other fragments are left alone.
        if (viewPager != null && pagerAdapter != null) {
            int index = viewPager.getCurrentItem();
            Log.d("HomePageFragment", "onDoubleClick: ...." + index);
            Fragment fragment = pagerAdapter.getItem(index);
            if (fragment != null && fragment instanceof HomePageItemFragment) {
                ((HomePageItemFragment) fragment).scrollToTop();
            }
        }
    }
}
