/*
 * Shows the experts for one tag, taking the tag id and name from the launching intent's cid and
 * cname extras. The list is fetched through HttpExecutor.fetchTagExperts, and the result is pushed
 * into ExpertListAdapter on the UI thread. Pull-to-refresh reruns the same fetch, and the first
 * load happens once at the end of initViews, after the adapter is attached.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ExpertList;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.ExpertListAdapter;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.io.IOException;

/**
 * 描述：标签下的大神列表
 */

public class ExpertListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null when the activity has no intent, and the fetch is then made with a null id.
     */
    private String categoryId = null;
    private String categoryName = "";
    private ExpertListAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // setContentView must come first because every findViewById below depends on the inflated
        // layout.
        setContentView(R.layout.activity_expertlist);
        Intent data = getIntent();
        if (data != null) {
            categoryId = data.getStringExtra("cid");
            categoryName = data.getStringExtra("cname");
        }

        ((TextView) findViewById(R.id.tv_title)).setText(categoryName + "大神");
        findViewById(R.id.iv_back).setOnClickListener(this);

        showLoading();
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_app_user_rank);
        adapter = new ExpertListAdapter(context);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadExperts();
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {

            }
        });
        loadExperts();
    }

    private void loadExperts() {
        // Both callback branches post their view work through ThreadUtil.runOnUiThread, so the
        // callback may arrive on any thread.
        HttpExecutor.fetchTagExperts(context, categoryId, true, new HttpRequestCallBack<ExpertList>() {
            @Override
            public void onSuccess(ExpertList obj) {
                showExperts(obj);
            }

            public void showExperts(final ExpertList expertList) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderFeed();
                        recyclerView.finishLoadMore();
                        // A null or empty data list shows the empty tip and drawable instead of
                        // calling updateUsers; notifyDataSetChanged then redraws whatever the
                        // adapter already holds.
                        if (expertList.getData() != null && expertList.getData().size() > 0) {
                            adapter.updateUsers(expertList.getData());
                        } else {
                            recyclerView.showEmptyTip(MessageStrings.nextExpertTip, R.drawable.empty_no_expert_list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the refresh indicator is stopped and the adapter is redrawn
                        // with its previous contents, so an earlier successful list stays visible.
                        recyclerView.finishLoadMore();
                        loadOlderFeed();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired to this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
