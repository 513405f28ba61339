/*
 * Shows a recommended topic feed under a search-box header. It loads once on creation, reloads ten
 * items on pull-down, and pages on by ten using an anchor. loadData and loadMore share the
 * isLoading flag, so only one request runs at a time; every success and error path clears it again
 * on the main thread. updateData replaces the list and appendData adds to it. Both store the next
 * anchor in slipUpAnchor and set noMoreData from whether the page was empty, and onLoadMore reads
 * that flag to choose between fetching and showing the end footer. A touch listener toggles
 * horizontal scrolling of the parent InterestFragment given through setParentFragment.
 */
package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.InterestRelatedListAdapter;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.ralrorex.model.distinct.HomeFeedResult;
import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.ralrorex.constant.MessageStrings;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * description: 兴趣主界面 发现界面
 */
public class InterestRecommendFragment extends BaseFragment{

    private View rootView;

    private PullToRefreshRecyclerView pullToRefreshView;
    private XRecyclerView recyclerView;
    private InterestRelatedListAdapter adapter;
    private View searchBoxHeader;

    private boolean isRefreshing = false;
    private boolean isLoading = false;
    /**
     * Anchor returned with the last successful page; loadNextPage passes it back to
     * fetchRecommendPage to continue the feed.
     */
    private String slipUpAnchor;
    /**
     * 1 when the last loaded page was empty, otherwise 0; onLoadMore only requests another page
     * while it is 0.
     */
    private int noMoreData;

    /**
     * Used only by the touch listener, and only when it is an InterestFragment.
     */
    private Fragment parentFragment; // 兴趣主界面fragment


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interest_recommend, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PerformanceHelper.bindTag(this, "LDRecommend");

        initView();
    }

    public void setParentFragment(Fragment fragment) {
        parentFragment = fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The footer message and image are set again on every resume.
        pullToRefreshView.setFooterMessage(MessageStrings.pullRefreshTip,
                R.drawable.empty_load_error_img);

        MobclickAgent.onEvent(activityContext, "home_recommend_tab_pv");

    }

    private void initView() {
        // Full-screen loading is shown before the first request and dismissed in both loadData
        // callbacks.
        showLoadingDialog();

        pullToRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_recyclerview);

        recyclerView = pullToRefreshView.getRefreshableView();

        adapter = new InterestRelatedListAdapter(activityContext, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        // Inflated with the list as layout parent but not attached, so it can be added as a header
        // once data arrives.
        searchBoxHeader = LayoutInflater.from(activityContext).inflate(R.layout.index_list_search_box_item, recyclerView, false);

        // 按下位置为3时禁止外层横向滑动，其余位置恢复
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Runs for every intercepted event, so the pager setting always follows the latest
                // touch position. Returning false means the listener only watches and never takes
                // the gesture from the list.
                View childView = rv.findChildViewUnder(e.getX(), e.getY());
                int position = rv.getChildLayoutPosition(childView);

                if (parentFragment != null && parentFragment instanceof InterestFragment) {
                    InterestFragment fragment = (InterestFragment) parentFragment;
                    if (position == 3) {
                        fragment.getViewPager().setBaseScroll(false);
                    } else {
                        fragment.getViewPager().setBaseScroll(true);
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // The first load starts before the refresh listener is attached; isLoading keeps a
        // pull-down from starting a second request until this one finishes.
        loadData(10);

        pullToRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadData(10);
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                // Example: after an empty page noMoreData is 1, so the footer shows the end and no
                // request is sent.
                if (noMoreData == 0) {
                    footer.setState(LoadingFooter.State.Loading);
                    loadNextPage();
                } else {
                    footer.setState(LoadingFooter.State.TheEnd);
                }
            }
        });

        searchBoxHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityContext != null) {
                    IntentNavigator.openSearch(activityContext);
                }
            }
        });
    }


    private void loadData(final int perPageNum) {
        // This guard is shared with loadMore: while either request is running, both return at
        // once.
        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }
        HttpExecutor.fetchRecommend(activityContext,this, perPageNum, new HttpRequestCallBack<HomeFeedResult>() {
            @Override
            public void onSuccess(final HomeFeedResult data) {

                PerformanceHelper.startTimingByTag(InterestRecommendFragment.this);
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {

                        // isLoading is cleared later, on the main thread, by updateData.
                        dismissLoadingDialog();  // 去掉全屏loading
                        pullToRefreshView.finishLoadMore();

                        pullToRefreshView.setBackgroundColor(ColorUtil.getColor(activityContext, R.color.bg_gray2));

                        // The search box header is added on the success path.
                        recyclerView.addHeaderView(searchBoxHeader);

                        updateData(data);
                        PerformanceHelper.endTimingByTag(InterestRecommendFragment.this);
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();  // 去掉全屏loading
                        pullToRefreshView.finishLoadMore();

                        pullToRefreshView.setBackgroundColor(ColorUtil.getColor(activityContext, R.color.bg_gray2));

                        // Cleared so that a later pull-down can retry; the list keeps its previous
                        // items.
                        isLoading = false;

                        ToastUtil.showToast(activityContext, MessageStrings.serverBusyTip);

                        adapter.notifyDataSetChanged();

                    }
                });
            }
        });
    }


    /**
     * Uses the same guard as loadData. On success, appendData clears isLoading on the main thread.
     */
    private void loadMore(String anchor, int perPageNum) {
        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }

        HttpExecutor.fetchRecommendPage(activityContext, anchor, perPageNum, new HttpRequestCallBack<HomeFeedResult>() {
            @Override
            public void onSuccess(HomeFeedResult data) {
                appendData(data);
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The footer goes back to Normal so that scrolling to the end can trigger
                        // the page again.
                        pullToRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                        ToastUtil.showToast(activityContext, MessageStrings.serverBusyTip);
                        isLoading = false;
                    }
                });
            }
        });
    }


    /**
     * Anchor and noMoreData are written on the callback thread before the post, while the list
     * change waits for the main thread. A null response posts nothing.
     */
    private void appendData(final HomeFeedResult data) {
        if (data != null) {
            slipUpAnchor = data.getData().getSlipupAnchor();

            int size = data.getData().getDataList().size();
            if (size == 0) {
                noMoreData = 1;
            } else {
                noMoreData = 0;
            }
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {

                    isLoading = false;

                    pullToRefreshView.finishLoadMore();

                    adapter.addItems(data.getData().getDataList());
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Called from inside loadData's main-thread runnable, so the adapter is changed on the main
     * thread. The response list is copied into a new ArrayList before replaceItems, so the adapter
     * receives a list separate from the response object.
     */
    private void updateData(HomeFeedResult data) {

        if (data != null) {
            int listSize = data.getData().getDataList().size();
            if (listSize == 0) {
                noMoreData = 1;
            } else {
                noMoreData = 0;
            }
            slipUpAnchor = data.getData().getSlipupAnchor();
            isLoading = false;

            ArrayList<TopicDataItem> questionResults = new ArrayList<>();
            questionResults.addAll(data.getData().getDataList());

            adapter.setFragmentName("InterestRecommendFragment");
            adapter.replaceItems(questionResults);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Always asks for ten items starting from the stored anchor.
     */
    private void loadNextPage() {
        loadMore(slipUpAnchor, 10);
    }

    @Override
    public void onPause() {
        super.onPause();
        isRefreshing = false;
    }


    public void scrollToTop() {
        // Returns early if the list does not exist yet, which is the case before initView.
        if (recyclerView == null) {
            return;
        }
        // 详见：XRecyclerView getScrollDistance()实现处
        if (recyclerView.getScrollDistance() <= 0) {
            // When the list is already at the top, a refresh is started; otherwise the list jumps
            // to its first position.
            pullToRefreshView.setRefreshing();
        } else {
            recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void onDestroy() {
        PerformanceHelper.unbindTag(this);

        super.onDestroy();
    }
}
