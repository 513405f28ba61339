/*
 * Shows the voters of one vote in a pull-to-refresh list. initViews reads the vote id and type
 * from the launching intent and builds the adapter and refresh layout, so it must run before
 * initListeners, which attaches listeners to them. Every onResume and every pull-to-refresh clears
 * the adapter and calls loadVoters, which requests up to 100 voters and applies the result on the
 * main thread. The loading flag keeps a second request from starting while one is in flight.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.VoterListAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.VoterListData;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class VoteResultActivity extends BaseActivity implements View.OnClickListener {


    private PullToRefreshRecyclerView refreshLayout;

    private XRecyclerView recyclerView;

    private VoterListAdapter voterAdapter;

    /**
     * Set before a request starts and reset in both the success and failure callbacks, so an
     * overlapping refresh does not start a second request.
     */
    private boolean loading = false;

    /**
     * Becomes 1 when the last response held an empty list and 0 otherwise; only the success path
     * sets it.
     */
    private int noMoreData = 0;

    private String voteId;

    private TextView titleView;

    /**
     * Defaults to 1 when the intent has no "vote_type"; it reaches the adapter only at
     * construction.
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
        // Clearing before reloading keeps a return to this screen from appending a second copy of
        // the voters.
        voterAdapter.clear();
        loadVoters();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            voteId = intent.getStringExtra("vote_id");
            voteType = intent.getIntExtra("vote_type",
                    1);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("投票结果");
        showLoading();
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_voteresult);
        recyclerView = (XRecyclerView) refreshLayout.getRefreshableView();
        voterAdapter = new VoterListAdapter(context, voteType);
        recyclerView.setAdapter(voterAdapter);
    }

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.top_bar_vote_result).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                voterAdapter.clear();
                loadVoters();
            }

            @Override
            public void a(LoadingFooter mLoadingFooter) {
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.top_bar_vote_result:
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    private void loadVoters() {
        if (!loading) {
            loading = true;
            // The footer callback in initListeners is empty, so this single request is the only
            // load.
            ApiClient.getVoterList(context, voteId, 100,
                    new ResponseCallback<VoterListData>() {
                        @Override
                        public void onSuccess(VoterListData voterListData) {
                            final VoterListData tempData = voterListData;
                            // The results are applied through ThreadHelper.runOnMainThread because
                            // they touch views and the adapter; tempData is final so the Runnable
                            // can capture it.
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    loading = false;
                                    refreshLayout.n();
                                    // A null response or list stops here after the loading state
                                    // is cleared, and the adapter is left as it is.
                                    if (null == tempData || null == tempData.getData()) {
                                        return;
                                    }
                                    // For example, 3 voters gives 0 and the rows are appended,
                                    // while 0 voters gives 1, so the footer switches to TheEnd and
                                    // the empty-data message with its drawable is shown instead.
                                    noMoreData = (tempData.getData().size() > 0) ?
                                            0 : 1;
                                    if (noMoreData != 0) {
                                        refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                                    }
                                    if (tempData.getData() != null &&
                                            tempData.getData().size() > 0) {
                                        voterAdapter.addData(tempData.getData());
                                    } else {
                                        refreshLayout.a(ErrorMessages.EMPTY_DATA, R.drawable.empty_no_follow_user);
                                        voterAdapter.notifyDataSetChanged();

                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(IOException e) {
                            // Failure resets the same loading state as success, so the next resume
                            // or pull can retry, and it shows the network error toast.
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    loading = false;
                                    refreshLayout.n();
                                    ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                                }
                            });
                        }
                    });
        }
    }
}
