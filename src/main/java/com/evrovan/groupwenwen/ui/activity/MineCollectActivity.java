/*
 * Shows the collect feed as a list fetched ten items at a time, paged by an anchor cursor.
 * loadFirstPage and the refresh delegate set isFirstLoad and call requestCollectList. Its observer
 * replaces or appends adapter items, stores the returned anchor for the next page and sets
 * pageState. pageState 1 refuses further load-more and hides the load-more view, while 0 allows
 * it. When the adapter would otherwise be empty, one placeholder Collect is shown instead: type 7
 * after an empty first reply, type 8 after a failed request.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.Collect;
import com.ralrorex.model.distinct.CollectData;
import com.ralrorex.model.distinct.CollectResponse;
import com.ralrorex.network.ApiClient;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.BaseObserver;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.CollectAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.DividerItemDecoration;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MineCollectActivity extends BaseActivity {

    private TextView titleView;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CollectAdapter adapter;
    /**
     * True when the next request should fetch the first page: it sends no anchor and its result
     * replaces the adapter items. Every observer callback resets it to false.
     */
    private boolean isFirstLoad;
    /**
     * 0 means more pages may follow. 1 means the last page was reached or the list shows a
     * placeholder, so load-more is refused.
     */
    private int pageState;
    /**
     * Cursor taken from the last successful reply and sent with each load-more request.
     */
    private String anchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        initData();
        initViews();
        bindListeners();
        loadFirstPage();
    }

    private void initData() {
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.layout_refresh);
        SogoRefreshHeaderFooter refreshViewHolder = new SogoRefreshHeaderFooter(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        recyclerView = (RecyclerView) findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context,1,context.getResources().getColor(R.color.color_F2F3F4),8));
        adapter = new CollectAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull to refresh starts over. isFirstLoad sends no anchor, which asks for the
                // first page, and makes the result replace the list instead of appending to it.
                // The current anchor is kept until a reply replaces it.
                isFirstLoad = true;
                requestCollectList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // With no more pages, returning false declines load-more without issuing a
                // request.
                if (pageState == 1) {
                    return adapter.getItemCount() > 0 ? false : false;
                }else {
                    // A load-more request keeps the current items and sends the stored anchor.
                    // True is returned once the request has started, and each observer path for a
                    // load-more calls endLoadingMore.
                    isFirstLoad = false;
                    requestCollectList();
                }
                return true;
            }
        });

        //点击标题回顶部
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0,0);
            }
        });
        StatisticReporter.reportPage("LDCollection",null);
    }

    private void loadFirstPage() {
        titleView.setText("我的收藏");
        titleView.setVisibility(View.VISIBLE);
        // The loading view is shown before the first request, and isFirstLoad makes the reply fill
        // the adapter rather than append to it.
        showLoading();
        isFirstLoad = true;
        requestCollectList();
    }

    private void requestCollectList() {
        // Captured once so the observer's flag below reflects the anchor actually sent. It is true
        // for a first page and also when no anchor has been stored yet.
        final String requestAnchor = isFirstLoad ? null : anchor;
        // Page size 10 must match the < 10 test in onSuccess. The call runs on the io scheduler
        // and is disposed when the activity reaches DESTROY, so no callback touches destroyed
        // views. Results arrive on the main thread, where the adapter and refresh layout are
        // changed.
        ApiClient.getInstance().getApiService().getCollectFeedList(requestAnchor,10)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .compose(this.<CollectResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CollectResponse>(this, TextUtils.isEmpty(requestAnchor),"/wapi/ldapp/collect-feedlist") {
                    @Override
                    public void onError(Throwable e) {
                        // Ends whichever indicator this request used: a first-page request ends
                        // the refresh header, a load-more ends the footer.
                        if (isFirstLoad) {
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                        // A placeholder item counts toward the item count, so only a list with
                        // nothing at all gets the type 8 item. Otherwise the existing items stay
                        // and only a toast is shown. Setting pageState to 1 blocks load-more until
                        // a refresh succeeds.
                        if (adapter.getItemCount() == 0) {
                            //展示空状态
                            List<Collect> collectList = new ArrayList<Collect>();
                            Collect collect = new Collect();
                            collect.setType(String.valueOf(8));
                            collectList.add(collect);
                            adapter.setItems(collectList);
                            pageState = 1;
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                        // The next request is treated as load-more unless a refresh sets the flag
                        // again. The anchor is left unchanged, so a retry asks for the same page.
                        isFirstLoad = false;
                    }

                    @Override
                    public void onSuccess(CollectResponse response) {
                        if (isFirstLoad) {
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                        CollectData collectData = response.getData();
                        // For a non-empty page on a first load, setItems also drops any
                        // placeholder left by an earlier empty or failed load.
                        if (collectData.getCollectList() != null && collectData.getCollectList().size() > 0) {
                            if (isFirstLoad) {
                                adapter.setItems(collectData.getCollectList());
                            } else {
                                adapter.appendItems(collectData.getCollectList());
                            }
                            // A short page means no more data. 10 items keep pageState 0 and show
                            // the load-more view; 7 items set it to 1 and hide it.
                            if (collectData.getCollectList().size() < 10) {
                                pageState = 1;
                            } else {
                                pageState = 0;
                            }
                        } else {
                            // An empty reply on a first load shows the type 7 placeholder. An
                            // empty load-more keeps the items already shown. Either way paging
                            // stops.
                            if (isFirstLoad) {
                                List<Collect> collectList = new ArrayList<Collect>();
                                Collect collect = new Collect();
                                collect.setType(String.valueOf(7));
                                collectList.add(collect);
                                adapter.setItems(collectList);
                            }
                            pageState = 1;
                        }
                        // Taken from every successful reply, including empty ones. The next
                        // load-more request sends this value.
                        anchor = collectData.getAnchor();
                        if (pageState == 1) {
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            refreshLayout.setIsShowLoadingMoreView(true);
                        }
                        isFirstLoad = false;
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMessage) {
                        if (isFirstLoad) {
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                        // Same handling as onError, except that the toast shows the server's
                        // errorMessage.
                        if (adapter.getItemCount() == 0) {
                            //展示空状态
                            List<Collect> collectList = new ArrayList<Collect>();
                            Collect collect = new Collect();
                            collect.setType(String.valueOf(8));
                            collectList.add(collect);
                            adapter.setItems(collectList);
                            pageState = 1;
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            ToastUtil.show(context, errorMessage);
                        }
                        isFirstLoad = false;
                    }
                });
    }
}
