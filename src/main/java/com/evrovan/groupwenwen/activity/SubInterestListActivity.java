/*
 * Shows the child interests of the category given by the "cid" extra as a three-column grid. The
 * list is fetched through ApiClient.getChildList on every onResume and on each pull-to-refresh.
 * Both callbacks move to the UI thread with ThreadHelper before changing views. The LoadingFooter
 * from the layout is preset once with the load-error content, so afterwards only its visibility
 * changes: it is hidden after a success, and after a failure it is shown only when the grid holds
 * no items. Tapping the title bar scrolls back to the first item.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.InterestAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.ChildListResult;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpaceDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.SpanGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class SubInterestListActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshRecyclerView refreshLayout;
    private XRecyclerView recyclerView;
    private InterestAdapter adapter;
    private TextView titleView;

    private String categoryId;
    private LoadingFooter footerView;

    private boolean isLoading = false;
    private boolean needRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the follow-list layout, which supplies the pull-to-refresh view, title and
        // empty-view ids used below.
        setContentView(R.layout.activity_user_follow_list);
        initView();
    }

    private void initView() {
        showLoading();
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("包含的兴趣");

        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("cid");
        }

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_followlist);
        recyclerView = (XRecyclerView) refreshLayout.getRefreshableView();
        // Three columns, matching the span count given to GridSpaceDecoration below, which adds
        // 10dp spacing; keep both counts equal.
        SpanGridLayoutManager spanLayoutManager = new SpanGridLayoutManager(context, 3);
        recyclerView.setLayoutManager(spanLayoutManager);
        adapter = new InterestAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpaceDecoration(3, 0, DensityUtil.dp2px(context, 10f), false));

        footerView = (LoadingFooter) findViewById(R.id.empty_view);
        footerView.setEmptyContent(ErrorMessages.LOAD_ERROR, R.drawable.empty_load_error_img);
        footerView.setState(LoadingFooter.State.EmptyData);

        bindListeners();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first load starts here and not in
        // initView; each return to this screen reloads.
        super.onResume();
        refresh(true);
    }

    private void refresh(boolean refresh) {
        needRefresh = refresh;
        loadInterestList();
    }

    private void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.top_bar_interest_info).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                refresh(true);
            }

            @Override
            public void a(LoadingFooter loadingFooter) {
                if (isLoading) {
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.top_bar_interest_info: {
                recyclerView.smoothScrollToPosition(0);
                break;
            }
        }
    }

    private void loadInterestList() {
        ApiClient.getChildList(context,categoryId, true, new ResponseCallback<ChildListResult>() {
            @Override
            public void onSuccess(final ChildListResult result) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshLayout.n();
                        // A null result or null data keeps the previous grid contents, but the
                        // empty view is still hidden below.
                        if(result != null && result.getData() != null) {
                            adapter.setData(result.getData().getChildList());
                            adapter.notifyDataSetChanged();
                        }
                        footerView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshLayout.n();
                        // Reads the count back through the list's adapter, so rows from an earlier
                        // successful load keep the error view hidden; with zero items the preset
                        // load-error content appears.
                        int count = recyclerView.getAdapter().getItemCount();
                        if (count > 0) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        });
    }

}
