/*
 * Shows a user's profile page as one list: a header row for the user, followed by activity rows
 * (articles, comments, questions, answers and replies) fetched in pages of pageSize. onCreate
 * reads the user id, builds the list, binds listeners and starts the first load through
 * loadUserInfo and loadData. Every load path shares two flags. isRefreshing chooses between
 * replacing the list with a first page and appending a later page that starts at anchor.
 * noMoreData decides whether a load-more gesture starts a request. Network callbacks post their
 * work to the main thread through ThreadUtil, which updates anchor, noMoreData and the adapter and
 * then resets isRefreshing to false.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.domain.UserCenterData;
import com.ralrorex.model.domain.UserCenterListData;
import com.ralrorex.model.domain.UserCenterResult;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceManager;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.UserCenterAdapter;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.DividerItemDecoration;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 个人主页
 */
public class UserCenterActivity extends BaseActivity {

    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserCenterAdapter contentAdapter;

    private TextView editButton;

    /**
     * Null when the intent has no "key_uid" extra, because newIntent leaves the extra out for a
     * null or empty id.
     */
    private String userId;
    /**
     * Paging cursor from the last successful reply; a refresh sends null instead, and any reply
     * with errno 0 overwrites it.
     */
    private String anchor;
    /**
     * Page size sent with each request, and also the threshold for noMoreData: a page with fewer
     * items than this ends paging.
     */
    private int pageSize = 10;

    /**
     * Set when a reply shows the feed is exhausted or when the error row is shown. While it is
     * set, load-more returns false and sends nothing.
     */
    private boolean noMoreData;
    /**
     * Read when a reply is handled on the main thread, not when the request is sent, and reset to
     * false at the end of every handled outcome.
     */
    private boolean isRefreshing;

    /**
     * Builds the launch intent; an empty or null userId is left out, so parseIntent finds no extra
     * and userId stays null.
     */
    public static Intent newIntent(Context context, String userId) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        if (!TextUtils.isEmpty(userId)) {
            intent.putExtra("key_uid", userId);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);

        parseIntent();
        initViews();
        bindListeners();
        loadUserInfo();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("key_uid")) {
                userId = intent.getStringExtra("key_uid");
            }
        }
        // The page report is sent on every creation, whether or not an id was supplied.
        StatisticReporter.reportPage("LDUserDetail", null);
    }

    private void initViews() {
        editButton = (TextView) findViewById(R.id.tv_edit);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.layout_refresh);
        SogoRefreshHeaderFooter footer = new SogoRefreshHeaderFooter(context, true);
        refreshLayout.setRefreshViewHolder(footer);
        recyclerView = (RecyclerView) findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The divider uses the light grey resource colour; the numeric arguments are passed to
        // DividerItemDecoration as they stand.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1, getResources().getColor(R.color.color_F2F3F4), 8, 0, 1));
        contentAdapter = new UserCenterAdapter(context);
        recyclerView.setAdapter(contentAdapter);
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest gets the login dialog instead of the editor. Logged-in users open the
                // editor with request code 100, which onActivityResult checks.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                } else {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Delegate method a starts over: isRefreshing asks for the first page, without the
                // anchor, which is kept until a reply replaces it, and the result replaces the list.
                isRefreshing = true;
                loadData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false tells the refresh layout that no load started, which happens
                // once noMoreData is set.
                boolean handled = false;
                if (!noMoreData) {
                    // Load-more sends the stored anchor, so the reply is appended after the rows
                    // already shown.
                    isRefreshing = false;
                    loadData();
                    handled = true;
                } else {
                    //加载完毕后在此处添加数据
                    if (contentAdapter.getItemCount() > 0) {

                    }
                }
                return handled;
            }
        });
    }

    /**
     * The title tap scrolls the list back to the top. The edit button shows only for a logged-in
     * user viewing their own id: a guest, or a different or null userId, hides it.
     */
    private void loadUserInfo() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("个人中心");
        titleView.setVisibility(View.VISIBLE);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        if (UserManager.getInstance().isGuest()) {
            editButton.setVisibility(View.GONE);
        } else {
            if (UserManager.getInstance().getUid().equals(userId)) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        }

        // The first load is forced to be a refresh with no anchor, so the reply replaces the list
        // and carries the header row.
        showLoading();
        isRefreshing = true;
        anchor = null;
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 from the editor reloads the page; any other result, such as a
        // cancel, leaves the list as it is.
        if (requestCode == 100 && resultCode == 200) {
            isRefreshing = true;
            loadData();
        }
    }

    /**
     * The cached account and the change event are updated only when the shown profile is the
     * current user's own; viewing someone else never touches UserManager.
     */
    private void saveUser(NewUser user) {
        if (user != null) {
            if (userId != null && userId.equals(UserManager.getInstance().getUid())) {
                UserManager.getInstance().updateUser(user, getApplicationContext());
                EventPoster.getInstance().postUserInfoChangeEvent(3);
            }
        }
    }

    /**
     * Without a network no request is sent. The pending refresh or load-more indicator is ended,
     * and an empty list gets a single type-11 row with paging stopped, while a filled list keeps
     * its rows and shows a toast.
     */
    private void loadData() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (isRefreshing) {
                loadOlderFeed();
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
            }
            if (contentAdapter.getItemCount() == 0) {
                ListData listData = new ListData();
                listData.setType(11);
                List<ListData> allList = new ArrayList<>();
                allList.add(listData);
                contentAdapter.setItems(allList);
                noMoreData = true;
                refreshLayout.setIsShowLoadingMoreView(false);
            } else {
                ToastUtil.show(context, MessageStrings.serverBusyTip);
            }
            isRefreshing = false;
        } else {
            // A refresh sends a null anchor so the server returns the first page. Load-more sends
            // the anchor from the previous reply.
            HttpExecutor.fetchUserCenterFeed(context, userId, isRefreshing ? null : anchor, pageSize, "LDUserDetail", new HttpRequestCallBack<UserCenterResult>() {
                @Override
                public void onSuccess(UserCenterResult baseData) {
                    final UserCenterResult result = baseData;
                    handleResult(result);
                }

                public void handleResult(final UserCenterResult result) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // startDraw and endDraw bracket all the UI work for this reply under
                            // the same page name as the request.
                            PerformanceManager.startDraw("LDUserDetail");
                            if (isRefreshing) {
                                loadOlderFeed();
                                refreshLayout.endRefreshing();
                            } else {
                                refreshLayout.endLoadingMore();
                            }
                            if (result.getResult().getErrno() == 0) {
                                UserCenterData data = result.getData();
                                NewUser user = data.getUser();
                                saveUser(user);
                                // The anchor is taken from every successful reply, including an
                                // empty page.
                                anchor = data.getAnchor();
                                if (data.getDataList() != null && data.getDataList().size() > 0) {
                                    List<UserCenterListData> allList = data.getDataList();
                                    // The count comes from the raw server list, before unknown
                                    // types are dropped. For example, 10 items with 2 unknown
                                    // types show 8 rows but leave noMoreData false, while 7 items
                                    // set it true.
                                    if (allList.size() < pageSize) {
                                        noMoreData = true;
                                    } else {
                                        noMoreData = false;
                                    }
                                    List<ListData> datas = new ArrayList<>();
                                    ListData userInfoWrapper = new ListData();
                                    // Only a refresh puts the user header (type 0) first, so
                                    // appended pages never repeat it.
                                    if (isRefreshing) {
                                        userInfoWrapper.setType(0);
                                        userInfoWrapper.setData(user);
                                        datas.add(userInfoWrapper);
                                    }
                                    for (UserCenterListData userCenterListData : allList) {
                                        // The type string is trimmed before matching, so " answer
                                        // " still maps to type 5. The nine known strings map to
                                        // row types 1 to 9.
                                        String type = userCenterListData.getType().trim();
                                        ListData listData = new ListData();
                                        switch (type) {
                                            case "article":
                                                //文章
                                                listData.setType(1);
                                                listData.setData(userCenterListData);
                                                break;
                                            case "comment":
                                                //文章评论
                                                listData.setType(2);
                                                listData.setData(userCenterListData);
                                                break;
                                            case "replyComment":
                                                //文章评论回复
                                                listData.setType(3);
                                                listData.setData(userCenterListData);
                                                break;
                                            case "question":
                                                //提问
                                                listData.setType(4);
                                                listData.setData(userCenterListData);
                                                break;
                                            case "answer":
                                                //回答
                                                listData.setType(5);
                                                listData.setData(userCenterListData);
                                                break;
                                            case "commentAnswer":
                                                //回答评论
                                                listData.setType(6);
                                                listData.setData(userCenterListData);
                                                break;
                                            case "replyAnswerComment":
                                                //回答评论回复
                                                listData.setType(7);
                                                listData.setData(userCenterListData);
                                                break;
                                            case "ysComment":
                                                listData.setType(8);
                                                listData.setData(userCenterListData);
                                                break;
                                            case "replyYSComment":
                                                listData.setType(9);
                                                listData.setData(userCenterListData);
                                                break;
                                            default:
                                                // Entries with an unknown type string become null
                                                // and are skipped below, so they never reach the
                                                // adapter.
                                                listData = null;
                                                break;
                                        }
                                        if (listData != null) {
                                            datas.add(listData);
                                        }
                                    }
                                    if (isRefreshing) {
                                        contentAdapter.setItems(datas);
                                    } else {
                                        contentAdapter.appendItems(datas);
                                    }
                                } else {
                                    // An empty first page shows the header plus an empty-state row
                                    // (type 10). An empty later page adds nothing, and both cases
                                    // stop further loading.
                                    if (isRefreshing) {
                                        List<ListData> datas = new ArrayList<>();
                                        ListData userInfoWrapper = new ListData();
                                        userInfoWrapper.setType(0);
                                        userInfoWrapper.setData(user);
                                        datas.add(userInfoWrapper);
                                        ListData emptyWrapper = new ListData();
                                        emptyWrapper.setType(10);
                                        datas.add(emptyWrapper);
                                        contentAdapter.setItems(datas);
                                    }
                                    noMoreData = true;
                                }
                            } else {
                                // A non-zero errno on an empty list shows the type-11 error row
                                // and hides the load-more view. With rows already shown, they stay
                                // and the server's errmsg is toasted.
                                if (contentAdapter.getItemCount() == 0) {
                                    ListData listData = new ListData();
                                    listData.setType(11);
                                    List<ListData> allList = new ArrayList<>();
                                    allList.add(listData);
                                    contentAdapter.setItems(allList);
                                    noMoreData = true;
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    ToastUtil.show(context, result.getResult().getErrmsg());
                                }
                            }
                            // isRefreshing is reset only after all branches have read it, so a
                            // later load-more is not treated as a refresh.
                            isRefreshing = false;
                            PerformanceManager.endDraw("LDUserDetail");
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    // I/O failures follow the same steps as the no-network path in loadData,
                    // wrapped in the same draw timing.
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            PerformanceManager.startDraw("LDUserDetail");
                            if (isRefreshing) {
                                loadOlderFeed();
                                refreshLayout.endRefreshing();
                            } else {
                                refreshLayout.endLoadingMore();
                            }
                            if (contentAdapter.getItemCount() == 0) {
                                ListData listData = new ListData();
                                listData.setType(11);
                                List<ListData> allList = new ArrayList<>();
                                allList.add(listData);
                                contentAdapter.setItems(allList);
                                noMoreData = true;
                                refreshLayout.setIsShowLoadingMoreView(false);
                            } else {
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }
                            isRefreshing = false;
                            PerformanceManager.endDraw("LDUserDetail");
                        }
                    });
                }
            });
        }

    }

}
