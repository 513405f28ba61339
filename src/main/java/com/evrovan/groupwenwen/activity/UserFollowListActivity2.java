/*
 * Shows the followed interests (type 3, the default) or the followed experts for the uid, as a
 * grid of three columns. No page anchor is sent: each request fetches a whole list with the
 * isRefresh flag, and both onResume and pull-down load in replace mode. The footer callback only
 * returns and requests nothing. A separate LoadingFooter serves as the empty view for both an
 * empty list and a failure; it is hidden when items arrive and shown otherwise.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.FollowTagAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.ExpertTagList;
import com.evrovan.groupwenwen.model.InterestResult;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpaceDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.SpanGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

/**
 * 我的关注
 */

public class UserFollowListActivity2 extends BaseActivity implements View.OnClickListener{

    private PullToRefreshRecyclerView refreshView;
    private XRecyclerView recyclerView;
    private FollowTagAdapter adapter;
    // loading status
    private boolean loading = false;
    // loading mode based on using refresh or load more
    private boolean isRefresh = true;

    // next page anchor
    private String pageAnchor;

    // update status : interest or expert
    private int listType = 3;
    private String uid;
    private TextView titleView;
    /**
     * Separate from the list footer; it is shown over the grid whenever there is nothing to
     * display.
     */
    private LoadingFooter emptyView;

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
            // Only an exact value of 3 selects interests; loadPage sends any other value to the
            // experts request.
            listType = intent.getIntExtra("type", 3);
            uid = intent.getStringExtra("uid");
        }

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_followlist);
        recyclerView = refreshView.getRefreshableView();

        SpanGridLayoutManager layoutManager = new SpanGridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Three columns share the screen width minus 50dp of spacing. For example, a 1080 px
        // screen where dp2px(50) yields 150 px gives (1080 - 150) / 3 = 310 px per item.
        int itemWidth = (int) ((DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 50.0F)) / 3.0F);
        adapter = new FollowTagAdapter(context, itemWidth);
        adapter.setEditable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new GridSpaceDecoration(3, 0, DensityUtil.dp2px(context, 10.0F), false));

        emptyView = (LoadingFooter) findViewById(R.id.empty_view);
        // This is the info shown when the view is first made visible. The failure callbacks change
        // only the state, not the info, so after a failure the view shows whichever info was set
        // last.
        emptyView.setEmptyInfo(ErrorMessages.LOAD_FAILED, R.drawable.empty_load_error_img);
        emptyView.setState(LoadingFooter.State.EmptyData);

        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageAnchor = null;
        loadPage(true);
    }

    private void loadPage(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (listType == 3) {
            loadInterests();
        } else {
            loadExperts();
        }
    }

    private void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.top_bar_interest_info).setOnClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                // Pull-down reloads in replace mode, so the whole list is swapped for the new
                // response.
                pageAnchor = null;
                loadPage(true);
            }

            @Override
            public void a(LoadingFooter loadingFooter) {
                // Returns whether or not a load is running, so scrolling to the footer never
                // requests more items.
                if (loading)
                    return;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.top_bar_interest_info:
                // A tap on the top bar scrolls the grid back to its first item with animation.
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    private void loadInterests() {
        loading = true;
        // No anchor is passed. Both callers of loadPage here pass true, so responses replace the
        // adapter contents.
        ApiClient.getFollowedInterests(context, uid, isRefresh, new ResponseCallback<InterestResult>() {
            @Override
            public void onSuccess(final InterestResult result) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        hideLoading();
                        refreshView.n();

                        // A null result, null data, null list or empty list all take the empty
                        // branch below.
                        if (result != null && result.getData() != null && result.getData().getFollowList() != null
                                && result.getData().getFollowList().size() > 0) {
                            if (isRefresh) {
                                adapter.setData(result.getData().getFollowList());
                            } else {
                                adapter.addData(result.getData().getFollowList());
                            }

                            emptyView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.clear();
                            // The footer goes back to its Normal state while the empty view takes
                            // over the screen.
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);

                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setEmptyInfo(ErrorMessages.NO_FOLLOWED_INTERESTS, R.drawable.empty_no_follow_interest);
                            emptyView.setState(LoadingFooter.State.EmptyData);
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        hideLoading();
                        refreshView.n();
                        // The list is cleared on failure as well, so no earlier items remain under
                        // the error view.
                        adapter.clear();
                        refreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);

                        // error page
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setState(LoadingFooter.State.EmptyData);

                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });

    }

    private void loadExperts() {
        loading = true;
        // The experts response carries its list directly in getData, not inside a wrapper list.
        ApiClient.getFollowedExperts(context, uid, isRefresh, new ResponseCallback<ExpertTagList>() {
            @Override
            public void onSuccess(final ExpertTagList result) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        hideLoading();
                        refreshView.n();

                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            if (isRefresh) {
                                adapter.setData(result.getData());
                            } else {
                                adapter.addData(result.getData());
                            }

                            emptyView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.clear();
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);

                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setEmptyInfo(ErrorMessages.NO_FOLLOWED_INTERESTS, R.drawable.empty_no_follow_interest);
                            emptyView.setState(LoadingFooter.State.EmptyData);
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        hideLoading();
                        refreshView.n();
                        // As with interests, a failure empties the grid and shows the empty view,
                        // along with a network error toast.
                        adapter.clear();
                        refreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);

                        // error page
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setState(LoadingFooter.State.EmptyData);

                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });

    }

}
