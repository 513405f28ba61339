/*
 * Builds the discovery screen: a pull-to-refresh question list whose header holds an ad banner
 * pager, a user list and an interest grid. Once the activity exists, the views are wired and
 * loadHomeData fetches the discover data. Its success callback moves to the main thread, ends the
 * refresh, rebuilds one banner view per ad, and fills the user, question and interest adapters.
 * The "change" button fetches a second response that replaces only the question feed. Clicks on
 * the banner, list, grid and header buttons open other screens and log analytics events.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.ActivityActivity;
import com.evrovan.groupwenwen.activity.AppUserRankActivity;
import com.evrovan.groupwenwen.activity.InterestSquareActivity;
import com.evrovan.groupwenwen.activity.SearchActivity;
import com.evrovan.groupwenwen.activity.TopicActivity;
import com.evrovan.groupwenwen.adapter.CategoryAdapter;
import com.evrovan.groupwenwen.adapter.ExpertAdapter;
import com.evrovan.groupwenwen.adapter.QuestionAdapter;
import com.evrovan.groupwenwen.app.MainThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.Ads;
import com.evrovan.groupwenwen.model.AppDiscover;
import com.evrovan.groupwenwen.model.AppDiscoverExchange;
import com.evrovan.groupwenwen.model.Category;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.Expert;
import com.evrovan.groupwenwen.util.Constants;
import com.evrovan.groupwenwen.util.IntentHelper;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.FullyGridView;
import com.evrovan.groupwenwen.view.FullyListView;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.ViewPagerWithIndicator;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XLinearLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements
        View.OnClickListener {

    private PullToRefreshRecyclerView refreshLayout;
    private View headerView;
    private ViewPagerWithIndicator bannerPager;
    private XRecyclerView recyclerView;
    private QuestionAdapter feedAdapter;
    private View rootView;
    private FullyListView userListView;
    private ExpertAdapter userAdapter;
    private FullyGridView interestGridView;
    private CategoryAdapter interestAdapter;
    /**
     * Holds one image view per banner ad, indexed like adList. rebuildBanner swaps it for a fresh
     * list, so the pager adapter always reads the field rather than keeping its own copy.
     */
    private List<SogouDraweeView> bannerViews = new ArrayList<SogouDraweeView>(
            0);
    private BannerPagerAdapter bannerAdapter = new BannerPagerAdapter();
    /**
     * Ads behind the banner. Each banner click handler looks up its ad here by position when the
     * click happens, not when the handler is created.
     */
    private List<Ads> adList = new ArrayList<Ads>();
    private RelativeLayout moreUserLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is attached later by the fragment machinery.
        return inflater.inflate(R.layout.fragment_discover, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts a page view each time the fragment resumes, not only on first creation.
        MobclickAgent.onEvent(context, "disco_pv");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Order matters here: headerView must be inflated before initRecyclerView adds it as the list
     * header. initRecyclerView must also assign refreshLayout before bindListeners sets its
     * refresh listener.
     */
    private void initViews() {
        rootView = getView();
        headerView = LayoutInflater.from(context).inflate(
                R.layout.layout_discover_fragment_header,
                (ViewGroup) getView(), false);
        bannerPager = (ViewPagerWithIndicator) headerView
                .findViewById(R.id.vp_banner);
        bannerPager.setAdapter(bannerAdapter);
        userListView = (FullyListView) headerView.findViewById(R.id.lv_user_list);
        userAdapter = new ExpertAdapter(context);
        userListView.setAdapter(userAdapter);
        interestGridView = (FullyGridView) headerView
                .findViewById(R.id.gv_interest_list);
        interestAdapter = new CategoryAdapter(context);
        interestGridView.setAdapter(interestAdapter);
        moreUserLayout = (RelativeLayout) headerView.findViewById(R.id.more_user_list);
        initRecyclerView();
        bindListeners();
    }

    private void bindListeners() {
        // 换一换
        headerView.findViewById(R.id.change).setOnClickListener(this);

        headerView.findViewById(R.id.search_box).setOnClickListener(this);

        // A pull-to-refresh reloads the whole discover response, banner included. The
        // LoadingFooter callback is left empty, so pulling up loads nothing more.
        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                loadHomeData();
            }

            @Override
            public void a(LoadingFooter v) {

            }
        });
        moreUserLayout.setOnClickListener(this);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into the adapter's list, which holds
                // Expert items. The click opens that user's home page by uid.
                IntentHelper.goUserHome(context, ((Expert) userAdapter.getList().get(position)).getUserInfo().getUid());
                // The event name is built from a 1-based position, so the first row logs
                // "disco_big_1_click".
                MobclickAgent.onEvent(context, "disco_big_" + (position + 1) + "_click");
            }
        });
        headerView.findViewById(R.id.more_interest_list).setOnClickListener(this);
        interestGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Category category = (Category) interestAdapter.getList().get(position);
                        IntentHelper.goTagPage(context, category.getCid());
                        MobclickAgent.onEvent(context, "disco_inter_" + (position + 1) + "_click");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Only the four header views registered in bindListeners reach this switch; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.search_box:
                context.startActivity(new Intent(context,
                        SearchActivity.class));
                break;
            case R.id.more_interest_list:
                Intent intent = new Intent(context, InterestSquareActivity.class);
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "disco_inter_more_click");
                break;
            case R.id.more_user_list:
                context.startActivity(new Intent(context,
                        AppUserRankActivity.class));
                MobclickAgent.onEvent(context, "disco_big_more_click");
                break;
            case R.id.change:
                // Refreshes just the question feed. The banner, users and interests stay as they
                // are.
                loadExchangeData();
                break;
        }

    }

    /**
     * Serves the views in bannerViews directly as pager pages, so the page object and the page
     * view are the same instance.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            for (int i = 0; i < bannerViews.size(); i++)
                MobclickAgent.onEvent(context, "disco_opera_pv");
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the view itself as the page
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The shared view is added to the container and also returned as its key. Nothing is
            // created per call.
            container.addView(bannerViews.get(position), 0);
            return bannerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After rebuildBanner replaces the list with a shorter one, the pager may still
            // destroy a page at an old, larger position. The bound check skips those positions.
            if (position < bannerViews.size()) {
                container.removeView(bannerViews.get(position));
            }
        }
    }

    /**
     * Discards the old banner views and creates count new full-size image views, each with a click
     * handler bound to its index. A new adapter is then set on the pager so it picks up the new
     * count. For example, count 3 gives views 0 to 2, and clicking view 1 reads adList.get(1).
     */
    private void rebuildBanner(int count) {
        bannerViews.clear();
        bannerViews = null;
        bannerViews = new ArrayList<SogouDraweeView>(0);
        for (int i = 0; i < count; i++) {
            SogouDraweeView imageView = new SogouDraweeView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            bannerViews.add(imageView);
            // Copied into a final local so each anonymous listener keeps its own index.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays null for the detail types, which navigate through IntentHelper
                    // themselves. Only "topic" and "activity" build an Intent, which carries the
                    // ad's url as the "url" extra.
                    Intent intent = null;
                    Ads ads = adList.get(position);
                    // Dispatches on the ad type. Question, tag, article, pkquestion, vote and
                    // answer open a detail page using the ad's id. An unknown type opens nothing
                    // but still logs both click events below.
                    if (ads.getType().equals("question")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ads.getId());
                        IntentHelper.goQuestionDetail(context, data);
                    } else if (ads.getType().equals("tag")) {
                        IntentHelper.goTagPage(context, ads.getId());
                    } else if (ads.getType().equals("article")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ads.getId());
                        IntentHelper.goArticleDetail(context, data);
                    } else if (ads.getType().equals("pkquestion")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ads.getId());
                        IntentHelper.goPkDetail(context, data);
                    } else if (ads.getType().equals("vote")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ads.getId());
                        IntentHelper.goVoteDetail(context, data);
                    } else if (ads.getType().equals("answer")) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(ads.getId());
                        IntentHelper.goAnswerDetail(context, data);
                    } else if (ads.getType().equals("topic")) {
                        String url = ads.getUrl();
                        intent = new Intent(context, TopicActivity.class)
                                .putExtra("url", url);
                    } else if (ads.getType().equals("activity")) {
                        String url = ads.getUrl();
                        intent = new Intent(context, ActivityActivity.class)
                                .putExtra("url", url);
                    }
                    if (intent != null)
                        context.startActivity(intent);
                    MobclickAgent.onEvent(context, "disco_opera_click");
                    // Index 0 logs "disco_opera_1_click", alongside the general banner click event
                    // above.
                    MobclickAgent.onEvent(context, "disco_opera_" + (position + 1) + "_click");
                }
            });

        }


        // The pager is given a new adapter rather than notified of a change, so it rebuilds all of
        // its pages from the new list.
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
    }

    /**
     * The recycler lives inside the pull-to-refresh wrapper and is taken from it with
     * getRefreshableView. Header views in the layout are shown above the question items.
     */
    private void initRecyclerView() {
        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_recyclerview_discover);
        refreshLayout.setBackgroundColor(Color.WHITE);
        recyclerView = (XRecyclerView) refreshLayout.getRefreshableView();
        recyclerView.initView();
        XLinearLayoutManager linearLayoutManager = new XLinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        feedAdapter = new QuestionAdapter(context);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(true);
        recyclerView.addHeaderView(headerView);
    }

    /**
     * Results arrive through a callback and are applied on the main thread. Both success and
     * failure call refreshLayout.n() first, so a pull-to-refresh ends either way.
     */
    private void loadHomeData() {
        ApiClient.getDiscover(context, new ResponseCallback<AppDiscover>() {
            @Override
            public void onSuccess(final AppDiscover discover) {
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.n();
                        if (discover != null) {
                            // adList is set before rebuildBanner, so banner click handlers always
                            // read the list that matches the new views.
                            adList = discover.getData().getAdList();
                            List<Ads> data = discover.getData().getAdList();
                            int size = discover.getData().getAdList().size();
                            rebuildBanner(size);
                            for (int i = 0; i < size; i++) {
                                String urlstr = data.get(i).getPicurl();
                                // Drops the last character of the picture url and appends "500".
                                // For example, ".../pic/0" becomes ".../pic/500".
                                String targeturl = urlstr.substring(0, urlstr.length() - 1) + "500";
                                bannerViews.get(i).setUri(Uri.parse(targeturl));
                            }
                            // Called after the banner views get their images, so the indicator
                            // matches the new page count.
                            bannerPager.refreshIndicator();
                            // The "more users" row is shown only when the user list is non-empty.
                            // When the list is empty or null, userAdapter keeps its previous
                            // contents.
                            if (discover.getData().getUserList() != null && discover.getData().getUserList().size() > 0) {
                                moreUserLayout.setVisibility(View.VISIBLE);
                                userAdapter.setList(discover.getData().getUserList());
                            } else
                                moreUserLayout.setVisibility(View.GONE);
                            // The feed and interest lists are replaced on every successful load,
                            // with no paging.
                            feedAdapter.setList(discover.getData().getQuestionList());
                            interestAdapter.setList(discover.getData().getTagList());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.n();
                        ToastUtil.show(context, Constants.NETWORK_ERROR_TIP);
                    }
                });
            }
        });
    }

    /**
     * Fetches a replacement question list for the "change" button. A null response is dropped with
     * no message, while a network failure shows the standard error toast.
     */
    private void loadExchangeData() {
        ApiClient.getDiscoverExchange(context, new ResponseCallback<AppDiscoverExchange>() {
            @Override
            public void onSuccess(final AppDiscoverExchange exchange) {
                if (exchange != null) {
                    MainThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            feedAdapter.setList(exchange.getData().getQuestionList());
                        }
                    });
                }
            }

            @Override
            public void onFailure(IOException e) {
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, Constants.NETWORK_ERROR_TIP);
                    }
                });
            }
        });
    }
}
