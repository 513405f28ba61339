/*
 * Shows the user's followed topics in a refreshable list that pages with a server-supplied anchor.
 * The first load and pull-to-refresh set refreshing and call loadTopics without the anchor, and
 * loading more clears refreshing and sends the stored anchor. The delegate and the reply callbacks
 * share refreshing, anchor and noMoreData. Each reply uses refreshing to choose between updateData
 * and appendData and to pick the indicator stopRefreshing ends, then resets refreshing. A
 * MineFollowToTopEvent scrolls the list up, but only while this fragment is actively visible.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralrorex.network.ApiClient;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.domain.FollowTopicData;
import com.ralrorex.model.domain.FollowTopicResult;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.pretty.Topic;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.BaseObserver;
import com.evrovan.groupwenwen.ui.adapter.TopicAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注的话题的Fragment
 */
public class FollowTopicFragment extends BasicPagerFragment {

    private BGARefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private TopicAdapter topicAdapter;

    // 列表请求使用的锚点
    private String anchor;
    /**
     * Sent as the page size and compared with each reply: fewer than 10 topics sets noMoreData.
     */
    private int pageSize = 10;

    // 是否已没有更多数据可加载
    private boolean noMoreData;
    /**
     * True for the first load and for pull-to-refresh, and false for load-more. It is reset at the
     * end of every reply callback.
     */
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_common, container, false);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.layout_refresh);
        SogoRefreshHeaderFooter headerFooter = new SogoRefreshHeaderFooter(getActivity(), true);
        refreshLayout.setRefreshViewHolder(headerFooter);

        recyclerView = (RecyclerView) view.findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        topicAdapter = new TopicAdapter(getActivity());
        recyclerView.setAdapter(topicAdapter);

        // Paired with the unregister in onDestroyView, so events are received only while the views
        // exist.
        EventBus.getDefault().register(this);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // With change animations off, item-change notifications rebind rows in place instead of
        // cross-fading them.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // refreshing makes the request start from the first page, without the anchor,
                // which is kept until a reply replaces it.
                refreshing = true;
                loadTopics();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // true reports that a load has started. Once noMoreData is set, both branches
                // return false and no request is sent, with or without items.
                if (!noMoreData) {
                    refreshing = false;
                    loadTopics();
                    return true;
                } else if (topicAdapter.getItemCount() > 0) {
                    return false;
                }
                return false;
            }
        });
        // The first load is treated as a refresh, so stopRefreshing closes this dialog when the
        // reply arrives.
        showLoadingDialog();
        refreshing = true;
        loadTopics();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFallbackToTop(Event.MineFollowToTopEvent event) {
        // Ignored unless this fragment is the one showing; FollowQuestionFragment reacts to the
        // same event with the same check.
        if (isActivelyVisible()) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 加载话题列表
     */
    private void loadTopics() {
        // Subscribed on io and observed on the main thread. Disposal at DESTROY_VIEW keeps
        // callbacks from running against destroyed views.
        ApiClient.getInstance().getApiService().getFollowedTopicList(refreshing ? null : anchor, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(this.<FollowTopicResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FollowTopicResult>(getContext()){
                    @Override
                    public void onError(Throwable e) {
                        // Called before refreshing is cleared, because it uses the flag to choose
                        // between endRefreshing and endLoadingMore.
                        stopRefreshing();
                        // An empty list shows a single type 3 item. Otherwise the loaded topics
                        // stay and a toast reports the failure.
                        if (topicAdapter.getItemCount() == 0) {
                            ListData listData = new ListData<>();
                            listData.setType(3);
                            List<ListData<Topic>> listDatas = new ArrayList<>();
                            listDatas.add(listData);
                            topicAdapter.updateData(listDatas);
                        } else {
                            ToastUtil.show(getActivity(), MessageStrings.serverBusyTip);
                        }
                        refreshing = false;
                    }

                    @Override
                    public void onSuccess(FollowTopicResult result) {
                        stopRefreshing();
                        FollowTopicData data = result.getData();
                        // Taken from every successful reply, including empty ones, and used by the
                        // next load-more.
                        anchor = data.getAnchor();
                        if (data.getTopicLists() != null && data.getTopicLists().size() > 0) {
                            List<Topic> topicLists = data.getTopicLists();
                            // For example, 4 topics against pageSize 10 ends paging. A full 10
                            // leaves it open until a later reply comes back short or empty.
                            if (topicLists.size() < pageSize) {
                                // 若是小于分页大小，则禁止加载更多
                                noMoreData = true;
                            } else {
                                // 还有更多数据
                                noMoreData = false;
                            }
                            List<ListData<Topic>> listData = new ArrayList<>();
                            for (Topic topic : topicLists) {
                                ListData<Topic> datas = new ListData<>();
                                datas.setType(1);
                                datas.setData(topic);
                                listData.add(datas);
                            }
                            // A refresh replaces the adapter contents, and load-more adds the new
                            // topics after the existing ones.
                            if (refreshing) {
                                topicAdapter.updateData(listData);
                            } else {
                                topicAdapter.appendData(listData);
                            }
                        } else {
                            // An empty refresh shows a single type 2 item. An empty load-more
                            // keeps the current list and only stops paging.
                            if (refreshing) {
                                ListData listData = new ListData<>();
                                listData.setType(2);
                                List<ListData<Topic>> listDatas = new ArrayList<>();
                                listDatas.add(listData);
                                topicAdapter.updateData(listDatas);
                            }
                            noMoreData = true;
                        }
                        refreshing = false;
                    }

                    @Override
                    public void onApiError(int errorNo, String errorMsg) {
                        stopRefreshing();
                        // Same handling as onError, but the toast carries errorMsg from the
                        // server.
                        if (topicAdapter.getItemCount() == 0) {
                            ListData listData = new ListData<>();
                            listData.setType(3);
                            List<ListData<Topic>> listDatas = new ArrayList<>();
                            listDatas.add(listData);
                            topicAdapter.updateData(listDatas);
                        } else {
                            ToastUtil.show(getActivity(), errorMsg);
                        }
                        refreshing = false;
                    }
                });

    }

    private void stopRefreshing() {
        // The dialog shown for the first load is dismissed only on the refresh path; load-more
        // ends just the footer.
        if (refreshing) {
            dismissLoadingDialog();
            refreshLayout.endRefreshing();
        } else {
            refreshLayout.endLoadingMore();
        }
    }
}
