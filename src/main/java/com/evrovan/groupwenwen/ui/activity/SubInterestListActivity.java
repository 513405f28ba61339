/*
 * Shows the child tags of the tag whose id arrives in the "cid" intent extra, three per row. Each
 * resume and each pull-to-refresh fetches the list again through HttpExecutor. The result replaces
 * the adapter's tags on the main thread. The empty view is shown only after a failed fetch leaves
 * the adapter with no items.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ChildListResult;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.TagAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpacingItemDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

/**
 * Tag下的所有子tag
 */
public class SubInterestListActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private PullToRefreshRecyclerView refreshLayout;
    private XRecyclerView recyclerView;
    private TagAdapter adapter;
    /**
     * Tag id sent with every fetch; it stays null when the launching intent has no "cid" extra.
     */
    private String cid;
    private LoadingFooter emptyView;
    private boolean loading = false;
    private boolean forceRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow_list);
        initViews();
    }

    private void initViews() {
        showLoading();
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("包含的兴趣");
        Intent intent = getIntent();
        if (intent != null) {
            cid = intent.getStringExtra("cid");
        }
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_followlist);
        recyclerView = refreshLayout.getRefreshableView();
        // The grid uses 3 columns. The spacing decoration below is also given 3, plus a 10 dp
        // value converted to pixels.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TagAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3 , 0, DisplayUtil.dpToPx(context, 10.0F), false));
        emptyView = (LoadingFooter) findViewById(R.id.empty_view);
        // Configured once here in the EmptyData state; later code only toggles its visibility.
        emptyView.setMessage(MessageStrings.pullRefreshTip, R.drawable.empty_load_error_img);
        emptyView.setState(LoadingFooter.State.EmptyData);
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every return to the foreground, not only on the first start.
        refresh(true);
    }

    private void refresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        loadChildList();
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.top_bar_interest_info).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {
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
                // Tapping the top bar scrolls the grid back to the first tag.
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    private void loadChildList() {
        // Both callbacks post their view work to the main thread with ThreadUtil.runOnMain before
        // touching the list or the empty view.
        HttpExecutor.fetchTagChildren(context, cid, true, new HttpRequestCallBack<ChildListResult>() {
            @Override
            public void onSuccess(ChildListResult data) {
                handleResult(data);
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderFeed();
                        refreshLayout.finishLoadMore();

                        // After a failure, earlier results stay visible. The empty view appears
                        // only when the adapter holds zero items, for example when the first fetch
                        // fails.
                        if (recyclerView.getAdapter().getItemCount() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            public void handleResult(final ChildListResult result) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                            loadOlderFeed();
                            refreshLayout.finishLoadMore();

                            // A null result or null data leaves the previous tags in place. The
                            // empty view is still hidden, even if the new child list is empty.
                            if (result != null && result.getData() != null) {
                                adapter.setTags(result.getData().getChildList());
                                adapter.notifyDataSetChanged();
                            }
                            emptyView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
