/*
 * Shows a paged list of users for the uid in the intent: the users being followed when the type
 * extra is 1, and fans otherwise. Every onResume clears the anchor and reloads the first page in
 * replace mode. A pull-down clears the adapter and reloads from the first page in append mode. The
 * footer callback appends the next page using the anchor from the last response, unless the end
 * has been reached. Both loaders share the loading flag, isRefresh, pageAnchor and reachedEnd, and
 * apply their results on the main thread.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.UserListAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.UserFollowUserList;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class UserFollowListActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshRecyclerView refreshView;
    private XRecyclerView recyclerView;
    private UserListAdapter adapter;
    // loading status
    private boolean loading = false;
    // loading mode based on using refresh or load more
    private boolean isRefresh = true;

    // next page anchor
    private String pageAnchor;
    /**
     * Set to 1 when a successful response contains no users and to 0 otherwise, and recomputed on
     * every successful response; while it is 1 the footer shows the end state instead of sending a
     * request.
     */
    private int reachedEnd = 0;

    // list type : 1 for following, otherwise fans
    private int listType = 1;
    /**
     * Passed unchanged to both API calls; it is null when the intent has no "uid" extra.
     */
    private String uid;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow_list);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (title != null) {
                titleView.setText(title);
            }
            uid = intent.getStringExtra("uid");
            // A missing "type" extra defaults to 1, so the screen shows the following list.
            listType = intent.getIntExtra("type", 1);
        }

        // The loading indicator is shown before the list is built; the first response hides it,
        // whether it succeeds or fails.
        showLoading();
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_followlist);
        recyclerView = refreshView.getRefreshableView();
        adapter = new UserListAdapter(context, listType);
        recyclerView.setAdapter(adapter);

        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the anchor means returning from another screen reloads page one and replaces
        // the list, so pages appended earlier are dropped.
        pageAnchor = null;
        loadPage(true);
    }

    private void loadPage(boolean isRefresh) {
        // The mode is stored in a field rather than passed along, because the callbacks read it
        // when the response arrives.
        this.isRefresh = isRefresh;
        if (listType == 1) {
            loadFollowing();
        } else {
            loadFans();
        }
    }

    private void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.top_bar_interest_info).setOnClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                // The adapter is cleared first and the load runs with isRefresh false, so the
                // first page is appended into the now empty adapter.
                pageAnchor = null;
                adapter.clear();
                loadPage(false);
            }

            @Override
            public void a(LoadingFooter loadingFooter) {

                // While a request is in flight a second one is not started, so the same anchor is
                // never fetched twice at once.
                if (loading)
                    return;

                if (reachedEnd != 1) {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    loadPage(false);
                } else {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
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
                // A tap on the top bar jumps the list back to the first item.
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    private void loadFollowing() {
        // The flag is raised before the request and cleared in both the success and failure
        // callbacks.
        loading = true;
        ApiClient.getFollowingUsers(context, uid, pageAnchor, isRefresh,
                new ResponseCallback<UserFollowUserList>() {
                    @Override
                    public void onSuccess(final UserFollowUserList result) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                loading = false;
                                refreshView.n();

                                // When the result or its data is null, the loading state is
                                // cleared, but the list, anchor and reachedEnd are left untouched.
                                if (result != null && result.getData() != null) {
                                    // Example: a page of 20 users gives 0, and the anchor advances
                                    // to the one returned; a null or empty list gives 1, the
                                    // anchor stays the same, and the footer switches to its end
                                    // state.
                                    reachedEnd = (result.getData().getUserList() == null
                                            || result.getData().getUserList().size() <= 0 ? 1 : 0);
                                    if (reachedEnd == 0) {
                                        pageAnchor = result.getData().getSlipupAnchor();
                                    } else {
                                        refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                                    }

                                    if (result.getData().getUserList() != null && result.getData().getUserList().size() > 0) {
                                        if (isRefresh) {
                                            adapter.setData(result.getData().getUserList());
                                        } else {
                                            adapter.addData(result.getData().getUserList());
                                        }
                                    } else {
                                        // An empty page shows the empty-state message, even when
                                        // it comes after earlier pages during load-more. An empty
                                        // first page clears the list.
                                        if (isRefresh) {
                                            adapter.clear();
                                        }
                                        refreshView.a(ErrorMessages.NO_FOLLOWED_USERS,
                                                R.drawable.empty_no_follow_user);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                loading = false;
                                refreshView.n();
                                // On failure the list is kept and the anchor stays the same, so
                                // the next footer request retries the same page.
                                adapter.notifyDataSetChanged();
                                ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                            }
                        });
                    }
                });
    }

    /**
     * Follows the same steps as loadFollowing, calling the fans endpoint and using the fans
     * empty-state message and image.
     */
    private void loadFans() {
        loading = true;

        ApiClient.getFans(context, uid, pageAnchor, isRefresh, new ResponseCallback<UserFollowUserList>() {

            @Override
            public void onSuccess(final UserFollowUserList result) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        loading = false;
                        refreshView.n();

                        if (result != null && result.getData() != null) {
                            reachedEnd = (result.getData().getUserList() == null
                                    || result.getData().getUserList().size() <= 0 ? 1 : 0);
                            if (reachedEnd == 0) {
                                pageAnchor = result.getData().getSlipupAnchor();
                            } else {
                                refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                            }

                            if (result.getData().getUserList() != null && result.getData().getUserList().size() > 0) {
                                if (isRefresh) {
                                    adapter.setData(result.getData().getUserList());
                                } else {
                                    adapter.addData(result.getData().getUserList());
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clear();
                                }
                                refreshView.a(ErrorMessages.NO_FANS, R.drawable.empty_no_fans);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        loading = false;
                        refreshView.n();
                        adapter.notifyDataSetChanged();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

}
