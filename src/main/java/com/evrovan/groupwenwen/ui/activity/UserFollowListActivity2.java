/*
 * Shows a three-column grid of interest tags for a user. It loads either the user's followed tags
 * (type 3, the default) or expert tags (any other type) from the server. initViews reads the
 * title, type and uid from the launching intent and builds the grid, adapter and empty view.
 * onResume and pull-to-refresh both go through fetchData, which records the refresh flag and picks
 * the request by type. Each callback moves to the main thread, clears the loading flag, and then
 * either replaces or appends the adapter's tags according to the refresh flag, or clears the grid
 * and shows the empty view when the response has no tags or the request fails.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ExpertTagList;
import com.ralrorex.model.distinct.InterestResult;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.InterestTagAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpacingItemDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

@Deprecated
public class UserFollowListActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private InterestTagAdapter adapter;
    private PullToRefreshRecyclerView pullToRefreshView;
    private XRecyclerView recyclerView;
    private LoadingFooter emptyView;

    /**
     * Set true when a request starts and false in every success and error callback; the load-more
     * listener returns early while it is true.
     */
    private boolean loading = false;
    /**
     * Read by the response callbacks when they run, not when the request was sent, so its value at
     * that moment decides whether the returned tags replace the grid (true) or are appended
     * (false).
     */
    private boolean refresh = true;
    /**
     * 3 selects the followed-tags request in fetchData; any other value from the intent selects
     * expert tags.
     */
    private int type = 3;

    private String cursor;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow_list2);
        initViews();
    }

    private void initViews() {
        showLoading();
        titleView = (TextView) findViewById(R.id.tv_title);
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (title != null) {
                titleView.setText(title);
            }
            // A missing extra falls back to 3, the followed-tags list.
            type = intent.getIntExtra("type", 3);
            uid = intent.getStringExtra("uid");
        }
        pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_followlist);
        recyclerView = pullToRefreshView.getRefreshableView();
        // Three columns; the item width below and the spacing decoration use the same count, so
        // changing it means changing all three places.
        FullyGridLayoutManager mgr = new FullyGridLayoutManager(context, 3);
        recyclerView.setLayoutManager(mgr);
        // Each cell gets a third of the screen width left after a 50dp margin; e.g. a 1080px
        // screen where 50dp converts to 150px gives (1080 - 150) / 3 = 310px per item.
        int itemWidth = (int) ((DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 50.0F)) / 3.0F);
        adapter = new InterestTagAdapter(context, itemWidth);
        adapter.setShowAddItem(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,0,DisplayUtil.dpToPx(context, 10.0F),false));
        emptyView = (LoadingFooter) findViewById(R.id.empty_view);
        // The empty view starts in the empty-data state with a pull-to-refresh hint and stays
        // visible until a non-empty response hides it.
        emptyView.setMessage(MessageStrings.pullRefreshTip, R.drawable.empty_load_error_img);
        emptyView.setState(LoadingFooter.State.EmptyData);
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen, including the first one after onCreate, resets the paging
        // cursor and reloads from scratch, so changes made on other screens show up here.
        cursor = null;
        fetchData(true);
    }

    private void fetchData(boolean refresh) {
        // Stored in the field so the asynchronous callbacks can choose between replacing and
        // appending.
        this.refresh = refresh;
        if (type == 3) {
            loadFollowList();
        } else {
            loadExpertTags();
        }
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.top_bar_interest_info).setOnClickListener(this);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from the first page, the same way onResume does.
                cursor = null;
                fetchData(true);
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                if (loading) {
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.top_bar_interest_info:
                // Tapping the top bar scrolls the grid back to the first item.
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    //获取关注列表
    private void loadFollowList() {
        // The request carries the current refresh flag and the uid from the intent, which is null
        // if no uid extra was passed.
        loading = true;
        HttpExecutor.fetchFollowedTags(context, uid, refresh, new HttpRequestCallBack<InterestResult>() {
            @Override
            public void onSuccess(InterestResult result) {
                handleResult(result);
            }

            public void handleResult(final InterestResult result) {
                // The HTTP callback may run off the UI thread, so all state and view changes are
                // posted to the main thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadOlderFeed();
                        pullToRefreshView.finishLoadMore();
                        // Each level of the response is null-checked; only a non-empty follow list
                        // counts as data, and anything else goes to the empty branch.
                        if (result != null && result.getData() != null && result.getData().getFollowList() != null && result.getData().getFollowList().size() > 0) {
                            if (refresh) {
                                adapter.setTags(result.getData().getFollowList());
                            } else {
                                adapter.addTags(result.getData().getFollowList());
                            }
                            emptyView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page clears the grid even on a load-more, and resets the
                            // footer so it does not stay in a loading state.
                            adapter.clearTags();
                            pullToRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                            emptyView.setVisibility(View.VISIBLE);
                            // Replaces the initial pull-to-refresh hint with the
                            // no-followed-interests message and image.
                            emptyView.setMessage(MessageStrings.joinGroupTip, R.drawable.empty_no_follow_interest);
                            emptyView.setState(LoadingFooter.State.EmptyData);
                        }
                    }
                });

            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadOlderFeed();
                        pullToRefreshView.finishLoadMore();
                        // A failed request also empties the grid; the empty view keeps whichever
                        // message it last showed, and a server-busy toast is added.
                        adapter.clearTags();
                        pullToRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setState(LoadingFooter.State.EmptyData);
                        ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    // 加载专家标签
    private void loadExpertTags() {
        // Same flow as loadFollowList, but here the response data is itself the tag list rather
        // than a nested follow list.
        loading = true;
        HttpExecutor.fetchExpertTags(context, uid, refresh, new HttpRequestCallBack<ExpertTagList>() {
            @Override
            public void onSuccess(ExpertTagList result) {
                handleResult(result);
            }

            public void handleResult(final ExpertTagList result) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadOlderFeed();
                        pullToRefreshView.finishLoadMore();
                        // getData() is the list here, so this check is one level shallower than in
                        // the follow-list path.
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            if (refresh) {
                                adapter.setTags(result.getData());
                            } else {
                                adapter.addTags(result.getData());
                            }
                            emptyView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.clearTags();
                            pullToRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setMessage(MessageStrings.joinGroupTip, R.drawable.empty_no_follow_interest);
                            emptyView.setState(LoadingFooter.State.EmptyData);
                        }
                    }
                });

            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadOlderFeed();
                        pullToRefreshView.finishLoadMore();
                        adapter.clearTags();
                        pullToRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setState(LoadingFooter.State.EmptyData);
                        ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }
}
