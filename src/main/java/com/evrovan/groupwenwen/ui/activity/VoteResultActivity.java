/*
 * Shows who voted in a single vote, using the vote id and vote type passed in the launching
 * intent. onCreate builds a pull-to-refresh list whose adapter is set up for the vote type. The
 * list is then loaded on every onResume and on every pull-to-refresh. Each request goes through
 * HttpExecutor, and both callbacks hop back to the UI thread. There they finish the footer, reset
 * the loading flag, and then either fill the adapter, show an empty-list footer message, or toast
 * an error.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.VoterListData;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.VoterListAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class VoteResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private PullToRefreshRecyclerView pullRefreshView;
    private XRecyclerView recyclerView;

    private String voteId;
    private VoterListAdapter adapter;
    /**
     * loadVoters sends a request only while this is false; both the success and error callbacks
     * set it back to false.
     */
    private boolean loading = false;
    /**
     * Set to 0 when the last response held at least one voter and to 1 when it held an empty list;
     * a null response or null list leaves it unchanged.
     */
    private int emptyState = 0;
    /**
     * Falls back to 1 when the intent has no "vote_type" extra; it is handed to the adapter once
     * in initViews, so later changes would not reach the adapter.
     */
    private int voteType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_result);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the activity returns to the foreground, so the
        // voter list is re-requested on every resume.
        loadVoters();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // If there is no intent, voteId stays null and the request is still sent with it.
            voteId = intent.getStringExtra("vote_id");
            voteType = intent.getIntExtra("vote_type", 1);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("\u6295\u7968\u7ed3\u679c");
        showLoading();
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_voteresult);
        recyclerView = pullRefreshView.getRefreshableView();
        // Must come after the intent is read, because the adapter takes voteType at construction.
        adapter = new VoterListAdapter(context,voteType);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.top_bar_vote_result).setOnClickListener(this);
        pullRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the reload starts, so if the request fails the rows
                // stay cleared and only the error toast appears.
                adapter.clear();
                loadVoters();
            }

            @Override
            public void onLoadMore(LoadingFooter footerView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.top_bar_vote_result:
                // Tapping the top bar scrolls the list back to its first row.
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    private void loadVoters() {
        if (!loading) {
            // Requests the voters for voteId; each callback posts its work through
            // ThreadUtil.runOnUiThread before touching views or fields.
            HttpExecutor.fetchVoterList(context,
                    voteId,
                    100,
                    new HttpRequestCallBack<VoterListData>() {
                        @Override
                        public void onSuccess(VoterListData data) {
                            handleVoters(data);
                        }

                        public void handleVoters(final VoterListData voterListData) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadOlderFeed();
                                    loading = false;
                                    pullRefreshView.finishLoadMore();
                                    // When the response or its list is null, only the footer
                                    // finish and the loading reset above take effect.
                                    if (voterListData != null && voterListData.getData() != null) {
                                        // For example, three voters give 0 and the adapter
                                        // receives them; an empty list gives 1, the footer is set
                                        // to TheEnd and the nobody-voted message with its image is
                                        // shown instead.
                                        emptyState = voterListData.getData().size() > 0 ? 0 : 1;
                                        if (emptyState != 0) {
                                            pullRefreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                                        }
                                        if (voterListData.getData() != null && voterListData.getData().size() > 0) {
                                            adapter.setVoters(voterListData.getData());
                                        } else {
                                            pullRefreshView.setFooterMessage(MessageStrings.nobodyVotedTip, R.drawable.empty_no_follow_user);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The error path does the same footer and flag reset as
                                    // success, then toasts; the adapter is left as it was.
                                    loadOlderFeed();
                                    loading = false;
                                    pullRefreshView.finishLoadMore();
                                    ToastUtil.show(context, MessageStrings.serverBusyTip);
                                }
                            });
                        }
                    });
        }
    }

}
