/*
 * Shows the ranked list of users who took part in a topic, with the signed-in user's own rank in a
 * separate panel. The topic id comes from the intent, and loadRank fetches one page at a time. A
 * null anchor fetches the first page and replaces the list, while load-more passes the anchor from
 * the previous response and appends. A loading flag drops overlapping requests. noMore is set when
 * a page comes back empty and turns later load-more attempts into the end-of-list footer.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.UserJoinTopicData;
import com.ralrorex.model.distinct.UserJoinTopicResult;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.UserListAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 参与热点的用户页面
 */
public class UserJoinTopicActivity extends BaseActivity {

    private RelativeLayout myRankLayout;
    private TextView myRankNoView;
    private TextView myRankNicknameView;
    private TextView myRankPraiseView;
    private SoGoImageView myRankHeadView;
    private PullToRefreshRecyclerView pullToRefreshView;

    private UserListAdapter adapter;

    private String topicId;
    /**
     * Paging token from the latest successful response; load-more sends it to get the next page.
     */
    private String anchor;
    private boolean loading;
    /**
     * True once a response returns a null or empty rank list; cleared again by any later page that
     * has users, including a refresh.
     */
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_join_topic);
        initViews();
        loadTopic();
    }

    private void initViews() {
        View backButton = findViewById(R.id.top_bar);
        backButton.findViewById(R.id.iv_back).setOnClickListener(clickListener);

        TextView titleTextView = (TextView) backButton.findViewById(R.id.tv_title);
        titleTextView.setText("参与达人");

        TextView myrankNumTextView = (TextView) findViewById(R.id.my_rank_num_name);
        myrankNumTextView.setText("赞");
        myRankNoView = (TextView) findViewById(R.id.my_rank_no);
        myRankHeadView = (SoGoImageView) findViewById(R.id.my_rank_head);
        myRankPraiseView = (TextView) findViewById(R.id.my_rank_praise_num);
        myRankNicknameView = (TextView) findViewById(R.id.my_rank_nickname);
        myRankLayout = (RelativeLayout) findViewById(R.id.lay_my_rank);

        pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_user_join_topic);
        XRecyclerView recyclerView = pullToRefreshView.getRefreshableView();
        LinearLayoutManager mgr = new LinearLayoutManager(UserJoinTopicActivity.this);
        recyclerView.setLayoutManager(mgr);
        adapter = new UserListAdapter();
        recyclerView.setAdapter(adapter);
        // The footer starts idle; onLoadMore switches it to Loading or TheEnd.
        pullToRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads from the first page by passing no anchor; if a load is still
                // running, loadRank returns early and the pull starts no new request.
                loadRank(null);
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                if (noMore) {
                    footer.setState(LoadingFooter.State.TheEnd);
                } else {
                    footer.setState(LoadingFooter.State.Loading);
                    loadRank(anchor);
                }
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadTopic() {
        // Read once; every page request, including refreshes, uses this id.
        topicId = getIntent().getStringExtra("topic_id_key");
        loadRank(null);
    }

    private void loadRank(final String anchor) {
        // Only one request runs at a time; a call made while one is in flight returns without
        // doing anything.
        if (loading) {
            return;
        }
        loading = true;
        HttpExecutor.fetchTopicRank(UserJoinTopicActivity.this, topicId, anchor, new HttpRequestCallBack<UserJoinTopicResult>() {
            @Override
            public void onSuccess(UserJoinTopicResult result) {
                handleResult(result);
            }

            public void handleResult(final UserJoinTopicResult result) {
                // Cleared on the callback's own thread, before the UI update is posted.
                loading = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshView.finishLoadMore();
                        // A non-zero errno leaves the list, the anchor and noMore unchanged and
                        // shows no message; only the footer is finished.
                        if (result.getResult().getErrno() == 0) {
                            UserJoinTopicData data = result.getData();
                            // The field is updated for the next load-more, while the anchor in the
                            // check below is still this request's parameter, which shadows the
                            // field.
                            UserJoinTopicActivity.this.anchor = data.getAnchor();
                            ArrayList<NewUser> users = data.getRankList();
                            NewUser myRank = data.getCurUserRank();
                            showMyRank(myRank);
                            // An empty page marks the end; e.g. if the third request returns zero
                            // users, the next onLoadMore shows TheEnd without calling the server.
                            noMore = users == null || users.size() == 0;
                            // A null or empty request anchor means this was the first page, so the
                            // list is replaced; otherwise the page is appended.
                            if (TextUtils.isEmpty(anchor)) {
                                adapter.setUsers(users);
                            } else {
                                adapter.appendUsers(users);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                loading = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshView.finishLoadMore();
                        // A network error keeps the existing rows and the anchor, so a later
                        // load-more asks for the same page again.
                        ToastUtil.showToast(UserJoinTopicActivity.this, R.string.passport_string_content_net_no_conn);
                    }
                });
            }
        });
    }

    private void showMyRank(NewUser user) {
        // Guests never see the panel, whatever the server returned for them.
        if (UserManager.getInstance().isGuest()) {
            myRankLayout.setVisibility(View.GONE);
        } else {
            myRankLayout.setVisibility(View.VISIBLE);
            // A null user leaves the panel visible with whatever it showed before.
            if (user != null) {
                int rankNo = user.getSigninRank();
                // A rank of -1 is shown as a not-on-list label instead of a number.
                if (rankNo == -1) {
                    myRankNoView.setText("未上榜");
                } else {
                    myRankNoView.setText(String.valueOf(rankNo));
                }
                myRankHeadView.loadString(user.getPortraitUrl());
                String praiseNum = String.valueOf(user.getRecvPraiseNum()) + " ";
                myRankPraiseView.setText(praiseNum);

                myRankNicknameView.setText(user.getNickName());
            }
        }
    }

}
