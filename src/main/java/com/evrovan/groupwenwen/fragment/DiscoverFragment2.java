/*
 * Builds the discover channel: a header with a search box, a banner pager, an interest-tag row and
 * a "dong" row, above a tabbed `ScrollViewPager`, all inside an `UpHideScrollView`. `initViews`
 * wires the views and listeners, then creates a `DiscoverPresenter` that loads data and calls back
 * `showAds`, `showInterestTags`, `showDongs` and `showTabs`. The outer scroll view needs the inner
 * scrollable view of the current tab page, so both `showTabs` and the page-change listener pass
 * it. A back-to-top button appears once the header has scrolled out of sight. Clicking the button
 * scrolls both the outer view and the current tab's list back to the start.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.ActivityActivity;
import com.evrovan.groupwenwen.activity.DongActivity;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.InterestSquareActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.TopicActivity;
import com.evrovan.groupwenwen.adapter.DongAdapter;
import com.evrovan.groupwenwen.model.Ads;
import com.evrovan.groupwenwen.model.discover.DiscoverTabItem;
import com.evrovan.groupwenwen.model.discover.DongData;
import com.evrovan.groupwenwen.presenter.DiscoverPresenter;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.adapter.TagAdapter;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.ui.tabhost.BottomNavigationView;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.view.ObservableScrollView;
import com.evrovan.groupwenwen.view.WCLinearLayoutManager;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.ViewPagerWithIndicator;
import com.evrovan.groupwenwen.view.contract.DiscoverView;
import com.evrovan.groupwenwen.view.scrollviewpager.ScrollViewPager;
import com.evrovan.groupwenwen.view.scrollviewpager.TabPagerAdapter;
import com.evrovan.groupwenwen.view.scrollviewpager.UpHideScrollView;
import com.evrovan.groupwenwen.view.tabLayout.SogouTabLayout;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现频道
 */
public class DiscoverFragment2 extends BaseFragment implements View.OnClickListener, DiscoverView {
    private View rootView;

    private View headerView;
    private ViewPagerWithIndicator bannerPager;

    private DiscoverPresenter presenter;

    private RecyclerView interestRecyclerView;
    private TagAdapter interestAdapter;

    private RecyclerView dongRecyclerView;
    private DongAdapter dongAdapter;

    private ScrollViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private SogouTabLayout tabLayout;

    private UpHideScrollView scrollView;

    private BottomNavigationView bottomTabHost;

    private View bottomTab;

    /**
     * Index of the selected tab page, updated on page change and used by the back-to-top button.
     */
    private int currentPage = 0;

    /**
     * Starts as an adapter over an empty list, so the banner pager can be set up before any ads
     * arrive.
     */
    private BannerPagerAdapter bannerAdapter = new BannerPagerAdapter();

    /**
     * Views for the banner pages; `createBannerViews` replaces the list and the adapter reads it
     * directly.
     */
    private List<SogouDraweeView> bannerViews = new ArrayList<>(0);

    /**
     * URL for the full "dong" list, set by `showDongs`; an empty value keeps the "more" link
     * inert.
     */
    private String dongUrl;

    private View backButton;

    /**
     * Ads behind the banner pages, kept index-aligned with `bannerViews` so a click at position i
     * opens `ads.get(i)`.
     */
    private List<Ads> ads = new ArrayList<>();

    /**
     * Tracks the back button's shown state, so scrolling changes its visibility only when the
     * state actually flips.
     */
    private boolean isBackVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover2, null);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PerformanceHelper.bindTag(this, "LDFind");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(activityContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activityContext);
    }

    private void initViews() {

        // The bottom tab host is taken only when the fragment sits in `MainTabActivity`; otherwise
        // both fields stay null.
        if (activityContext instanceof MainTabActivity) {
            bottomTabHost = ((MainTabActivity) activityContext).tabHost;
            bottomTab = bottomTabHost;
        }

        rootView = getView();
        scrollView = (UpHideScrollView) rootView.findViewById(R.id.sv_root);
        backButton = rootView.findViewById(R.id.btn_back);
        headerView = rootView.findViewById(R.id.lay_header);
        // The scroll view gets the header and the content, so it can scroll the header away before
        // the content.
        scrollView.setHeaderView(headerView);
        scrollView.setContentView(rootView.findViewById(R.id.lay_content));

        tabLayout = (SogouTabLayout) rootView.findViewById(R.id.tab_layout_vp);

        //banner
        bannerPager = (ViewPagerWithIndicator) headerView.findViewById(R.id.vp_banner);
        bannerPager.setAdapter(bannerAdapter);

        viewPager = (ScrollViewPager) rootView.findViewById(R.id.vp_list);

        //兴趣
        interestRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_interest_rec);
        interestRecyclerView.setHasFixedSize(true);
        interestRecyclerView.setLayoutManager(new WCLinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        interestAdapter = new TagAdapter(activityContext);
        interestRecyclerView.setNestedScrollingEnabled(false);
        interestRecyclerView.setAdapter(interestAdapter);

        //动
        dongRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_dongyifa);
        dongRecyclerView.setHasFixedSize(true);
        dongRecyclerView.setLayoutManager(new WCLinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        dongAdapter = new DongAdapter(activityContext);
        dongRecyclerView.setNestedScrollingEnabled(false);
        dongRecyclerView.setAdapter(dongAdapter);

        // Listeners are bound before the presenter starts, so the views are wired when its
        // callbacks arrive.
        bindListeners();
        presenter = new DiscoverPresenter();
        presenter.attachView(this);
        // The presenter gets this fragment both by `attachView` and inside the init array, and
        // only then is `loadData` called.
        presenter.init(new Object[]{this});
        presenter.loadData();
    }

    private void bindListeners() {
        headerView.findViewById(R.id.search_box).setOnClickListener(this);
        rootView.findViewById(R.id.more_rec_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, InterestSquareActivity.class);
                activityContext.startActivity(intent);
                //统计
                MobclickAgent.onEvent(activityContext, "disco_ecomsublikes_more_click");
            }
        });
        rootView.findViewById(R.id.more_dong_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before `showDongs` supplies a URL, or with an empty URL, does nothing.
                if (!TextUtils.isEmpty(dongUrl)) {
                    Intent intent = new Intent(activityContext, DongActivity.class);
                    intent.putExtra("url", dongUrl);
                    activityContext.startActivity(intent);
                }
            }
        });
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int left, int t, int oldl, int oldt) {
                // The button shows once the scroll offset reaches the header's measured height,
                // e.g. a 600-pixel header reveals it at t = 600. Before layout the height is 0,
                // and the first check keeps the button hidden in that case.
                if (headerView.getMeasuredHeight() > 0 && t >= headerView.getMeasuredHeight()) {
                    if (!isBackVisible) {
                        backButton.setVisibility(View.VISIBLE);
                        Logger.log("aaaaaaaaaaa=1");
                        isBackVisible = true;
                    }
                } else {
                    if (isBackVisible) {
                        backButton.setVisibility(View.GONE);
                        Logger.log("aaaaaaaaaaa=2");
                        isBackVisible = false;
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden and the flag reset right away, so it does not wait for the
                // scroll listener during the 800 ms animation.
                backButton.setVisibility(View.GONE);
                isBackVisible = false;
                scrollView.smoothScrollTo(0, 0, 800);
                // The tab page is cast to `PullToRefreshRecyclerView` so its inner list can also
                // return to the first item; the outer scroll alone would leave the tab list where
                // it was.
                XRecyclerView rv = ((PullToRefreshRecyclerView) pagerAdapter.getItemAt(currentPage)).getRefreshableView();
                rv.scrollToPosition(0);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The outer scroll view is pointed at the newly selected page's scrollable view,
                // so nested scrolling follows the visible tab.
                currentPage = position;
                //设置可滚动View
                scrollView.setContentInnerScrollableView(pagerAdapter.getItemAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    /**
     * Rebuilds one full-size `SogouDraweeView` per ad, each with its own click handler, then swaps
     * in a fresh adapter.
     */
    private void createBannerViews(int size) {
        bannerViews.clear();
        bannerViews = null;
        bannerViews = new ArrayList<>(0);
        for (int i = 0; i < size; i++) {
            SogouDraweeView bannerView = new SogouDraweeView(activityContext);
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bannerViews.add(bannerView);
            // Captured per view, so each click looks up its own ad and names its own analytics
            // event.
            final int position = i;
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Some ad types open through `IntentNavigator` and leave `intent` null; only
                    // pkquestion, vote, topic and activity build an intent that is started below.
                    Intent intent = null;
                    Ads ad = ads.get(position);
                    if (ad.getType().equals("question")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ad.getId());
                        IntentNavigator.openQuestionDetail(activityContext, data.getDetail_id());
                    } else if (ad.getType().equals("tag")) {
                        IntentNavigator.openInterest(activityContext, ad.getId());
                    } else if (ad.getType().equals("article")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ad.getId());
                        IntentNavigator.openArticleDetail(activityContext, data.getDetail_id());
                    } else if (ad.getType().equals("pkquestion")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ad.getId());
                        // PK and vote ads both open `DetailActivity`; the enum ordinal in
                        // `DetailIntentData` tells it which layout to use.
                        data.setDetail_type(DetailActivity.DetailType.TYPE_PK.ordinal());
                        intent = new Intent(activityContext, DetailActivity.class).putExtra("detail_data", data);
                    } else if (ad.getType().equals("vote")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ad.getId());
                        data.setDetail_type(DetailActivity.DetailType.TYPE_VOTE.ordinal());
                        intent = new Intent(activityContext, DetailActivity.class).putExtra("detail_data", data);
                    } else if (ad.getType().equals("answer")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ad.getId());
                        IntentNavigator.openAnswerDetail(activityContext, data.getDetail_id());
                    } else if (ad.getType().equals("topic")) {
                        String topicUrl = ad.getUrl();
                        intent = new Intent(activityContext, TopicActivity.class)
                                .putExtra("url", topicUrl);
                    } else if (ad.getType().equals("activity")) {
                        String activityUrl = ad.getUrl();
                        intent = new Intent(activityContext, ActivityActivity.class)
                                .putExtra("url", activityUrl);
                    }
                    // An unknown ad type starts nothing, but both click events are still recorded.
                    if (intent != null) {
                        activityContext.startActivity(intent);
                    }
                    MobclickAgent.onEvent(activityContext, "disco_opera_click");
                    // The event name uses a 1-based index, e.g. the first banner (position 0) logs
                    // "disco_opera_1_click".
                    MobclickAgent.onEvent(activityContext, "disco_opera_" + (position + 1) + "_click");
                }
            });
        }
        // A new adapter instance makes the pager drop and rebuild its pages from the new
        // `bannerViews`.
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    public void showAds(List<Ads> ads) {
        // The ads list must be stored before the views are built, since click handlers index into
        // it.
        this.ads = ads;
        int size = ads.size();
        createBannerViews(size);
        for (int i = 0; i < size; i++) {
            Ads ad = ads.get(i);
            String urlStr = ad.getPicurl();
            // Drops the last character of the picture URL and appends "500", e.g. "…/0" becomes
            // "…/500".
            urlStr = urlStr.substring(0, urlStr.length() - 1) + "500";
            bannerViews.get(i).setUri(Uri.parse(urlStr));
        }
        // The indicator is refreshed after the images are set so its dot count matches the new
        // page count.
        bannerPager.refreshIndicator();
    }

    @Override
    public void showInterestTags(List<NewTagInfo> tags) {
        // The tags are copied into a new list before they are handed to the adapter.
        interestAdapter.setTags(new ArrayList<>(tags));
    }

    @Override
    public void showDongs(String url, final List<DongData> dongTitle) {
        this.dongUrl = url;
        dongAdapter.setData(dongTitle);
    }

    @Override
    public void showTabs(List<DiscoverTabItem> tabInfoList) {
        // The tab adapter is created only on the first call; later calls leave the tabs as they
        // are and only rerun the delayed sizing.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new TabPagerAdapter(getFragmentManager());
            this.pagerAdapter.setTabs(tabInfoList);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();
        }
        // The 100 ms delay lets layout run, so the measured heights below are non-zero.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置可滚动View
                scrollView.setContentInnerScrollableView(pagerAdapter.getItemAt(0));
                //设置viewPager的高度为 可滚动视图的高度 - tab的高度
                viewPager.setHeight(scrollView.getMeasuredHeight() - tabLayout.getMeasuredHeight());
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_box:
                IntentNavigator.openSearch(activityContext);
                break;
        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Each call logs one "disco_opera_pv" event per banner view, so three banners record
            // three events every time the count is queried.
            for (int i = 0; i < bannerViews.size(); i++) {
                MobclickAgent.onEvent(activityContext, "disco_opera_pv");
            }
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added at index 0 and returned itself as the key, which
            // `isViewFromObject` matches by identity.
            container.addView(bannerViews.get(position), 0);
            return bannerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The index is checked because the pager may ask an old adapter to destroy positions
            // beyond a replaced, shorter `bannerViews` list.
            if (position < bannerViews.size()) {
                container.removeView(bannerViews.get(position));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds the performance tag that `onActivityCreated` bound, before the base teardown
        // runs.
        PerformanceHelper.unbindTag(this);
        super.onDestroy();
    }
}
