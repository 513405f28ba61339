/*
 * Lists the users a given user follows, or that user's fans, with pull-to-refresh and load-more
 * paging by anchor. The intent supplies the title, the uid and the list type: 1 means following
 * and any other value means fans. onResume reloads the first page each time the screen comes
 * forward. loadPage stores isRefresh and dispatches to loadFollowing or loadFans. Their replies
 * run on the main thread and use isRefresh to set or append rows, advance anchor and set
 * listState. isLoading and listState together decide whether a load-more event starts a request or
 * only shows the end footer.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.UserFollowUserList;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.UserFollowAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class UserFollowListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshRecyclerView refreshView;
    private XRecyclerView recyclerView;
    private UserFollowAdapter followAdapter;

    /**
     * True from the moment a request is sent until its reply or error is handled, so load-more
     * events in between are ignored.
     */
    private boolean isLoading = false;
    /**
     * Chosen by loadPage for each request. It is sent to the server and decides whether a
     * non-empty reply replaces or extends the rows.
     */
    private boolean isRefresh = true;
    /**
     * Paging cursor, advanced only by a non-empty reply; an empty reply or an error leaves it as
     * it was.
     */
    private String anchor;
    /**
     * 0 while the last reply had users, 1 after an empty one; 1 makes load-more show the end
     * footer instead of requesting.
     */
    private int listState = 0;
    private String uid;
    private TextView titleView;
    /**
     * 1 selects the following list; every other value loads fans. It is also handed to the
     * adapter.
     */
    private int listType = 1;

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
            listType = intent.getIntExtra("type", 1);
        }
        // The loading view is shown before any request is sent; the first load starts in onResume.
        showLoading();
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_followlist);
        recyclerView = refreshView.getRefreshableView();
        followAdapter = new UserFollowAdapter(context, listType);
        recyclerView.setAdapter(followAdapter);
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the anchor and passing true means every resume replaces the rows with the
        // first page.
        anchor = null;
        loadPage(true);
    }

    /**
     * Storing the flag in the field lets the reply handlers, which run later, know whether to set
     * or append.
     */
    private void loadPage(boolean isRefresh){
        this.isRefresh = isRefresh;
        if(listType == 1){
            loadFollowing();
        }else {
            loadFans();
        }
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.top_bar_interest_info).setOnClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
                // The rows are cleared first and the reload passes false. The first page is then
                // appended to the now-empty adapter, and the refresh flag sent to the server is
                // false.
                anchor = null;
                followAdapter.clear();
                loadPage(false);
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {
                // A tap while a request is pending does nothing. Otherwise listState chooses
                // between another page and the end footer.
                if (!isLoading) {
                    if(listState != 1){
                        loadingFooter.setState(LoadingFooter.State.Loading);
                        loadPage(false);
                    }else {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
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
                // Tapping the top bar jumps straight to the first row, without animation.
                recyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    private void loadFollowing() {
        isLoading = true;
        // The anchor is null for a first page; isRefresh is passed through to the server as well
        // as used below.
        HttpExecutor.fetchFollowedUsers(context, uid, anchor, isRefresh, new HttpRequestCallBack<UserFollowUserList>() {
            @Override
            public void onSuccess(UserFollowUserList baseData) {
                final UserFollowUserList followedUsers = baseData;
                handleResult(followedUsers);
            }

            public void handleResult(final UserFollowUserList result) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderFeed();
                        isLoading = false;
                        refreshView.finishLoadMore();
                        // A null result or data object only ends the loading state; rows, anchor
                        // and listState keep their values.
                        if (result != null && result.getData() != null) {
                            // An empty or missing user list sets listState to 1. That marks the
                            // end, so onLoadMore stops requesting until a refresh or resume resets
                            // the anchor.
                            listState = result.getData().getUserList() != null && result.getData().getUserList().size() > 0 ? 0 : 1;
                            if(listState == 0){
                                anchor = result.getData().getSlipupAnchor();
                            }else {
                                refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                            }
                            if (result.getData().getUserList() != null && result.getData().getUserList().size() > 0) {
                                if (isRefresh) {
                                    followAdapter.setUsers(result.getData().getUserList());
                                } else {
                                    followAdapter.addUsers(result.getData().getUserList());
                                }
                            } else {
                                // An empty later page keeps the current rows, an empty first page
                                // clears them, and both show the follow hint with its image in the footer.
                                if (isRefresh) {
                                    followAdapter.clear();
                                }
                                refreshView.setFooterMessage(MessageStrings.followTaTip, R.drawable.empty_no_follow_user);
                                followAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the anchor and listState stay unchanged, so the next
                        // load-more asks for the same page again.
                        loadOlderFeed();
                        isLoading = false;
                        refreshView.finishLoadMore();
                        followAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Follows the same steps as loadFollowing but requests fans, and shows the fans hint and image
     * when a page is empty.
     */
    private void loadFans() {
        isLoading = true;
        HttpExecutor.fetchFans(context, uid, anchor, isRefresh, new HttpRequestCallBack<UserFollowUserList>() {
            @Override
            public void onSuccess(UserFollowUserList baseData) {
                final UserFollowUserList followedUsers = baseData;
                handleResult(followedUsers);
            }

            public void handleResult(final UserFollowUserList result) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderFeed();
                        isLoading = false;
                        refreshView.finishLoadMore();
                        if (result != null && result.getData() != null) {
                            listState = result.getData().getUserList() != null && result.getData().getUserList().size() > 0 ? 0 : 1;
                            if(listState == 0){
                                // The next fans page starts from this slip-up anchor; an empty
                                // page marks the end instead.
                                anchor = result.getData().getSlipupAnchor();
                            }else {
                                refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                            }
                            if (result.getData().getUserList() != null && result.getData().getUserList().size() > 0) {
                                if (isRefresh) {
                                    followAdapter.setUsers(result.getData().getUserList());
                                } else {
                                    followAdapter.addUsers(result.getData().getUserList());
                                }
                            } else {
                                // An empty first page clears the rows. An empty later page keeps
                                // them, and both show the fans hint in the footer.
                                if (isRefresh) {
                                    followAdapter.clear();
                                }
                                refreshView.setFooterMessage(MessageStrings.fanGroupTip, R.drawable.empty_no_fans);
                                followAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderFeed();
                        isLoading = false;
                        // The footer is released and the toast shown, but the anchor is kept so a
                        // retry requests the same page.
                        refreshView.finishLoadMore();
                        followAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }


}
