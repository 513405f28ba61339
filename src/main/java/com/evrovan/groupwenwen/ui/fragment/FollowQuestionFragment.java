/*
 * Shows the user's followed questions in a refreshable list that pages with an anchor returned by
 * the server. The first load and pull-to-refresh set refreshing and call loadQuestions without the
 * anchor; loading more clears refreshing and sends the stored anchor. The delegate and the reply
 * callbacks share refreshing, anchor and noMoreData. Each reply uses refreshing to decide whether
 * to replace or append items and which progress indicator stopRefreshing ends, then resets
 * refreshing to false. A MineFollowToTopEvent scrolls the list to the top, but only while this
 * fragment is actively visible.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralrorex.network.ApiClient;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.domain.FollowQuestionData;
import com.ralrorex.model.domain.FollowQuestionResult;
import com.ralrorex.model.domain.ListData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.BaseObserver;
import com.evrovan.groupwenwen.ui.adapter.QuestionAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.DividerItemDecoration;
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
 * 关注的问题的Fragment
 */
public class FollowQuestionFragment extends BasicPagerFragment {

    private BGARefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private QuestionAdapter questionAdapter;

    // 列表请求使用的锚点
    private String anchor;
    /**
     * Sent with each request and used as the threshold for noMoreData: a reply shorter than 10
     * items ends paging.
     */
    private int pageSize = 10;

    // 是否已没有更多数据可加载
    private boolean noMoreData;
    /**
     * True while the current request is a refresh or the first load. loadQuestions, onSuccess and
     * stopRefreshing read it, and every reply resets it.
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
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, getResources().getColor(R.color.color_E0E0E0), 0.5f, 12));
        questionAdapter = new QuestionAdapter(getActivity());
        recyclerView.setAdapter(questionAdapter);

        // Registered only after the views exist and unregistered in onDestroyView, so events
        // arrive only while recyclerView is valid.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // refreshing restarts the list from the first page, without the anchor, which is
                // kept until a reply replaces it.
                refreshing = true;
                loadQuestions();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning true tells BGARefreshLayout that loading has started. Once noMoreData
                // is set, both remaining branches return false and no request is made, whether or
                // not the list has items.
                if (!noMoreData) {
                    refreshing = false;
                    loadQuestions();
                    return true;
                } else if (questionAdapter.getItemCount() > 0) {
                    return false;
                }
                return false;
            }
        });
        // The first load counts as a refresh, so stopRefreshing dismisses this loading dialog when
        // the reply arrives.
        showLoadingDialog();
        refreshing = true;
        loadQuestions();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFallbackToTop(Event.MineFollowToTopEvent event) {
        // Only the fragment currently showing reacts; FollowTopicFragment subscribes to the same
        // event and applies the same check.
        if (isActivelyVisible()) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 加载问题列表
     */
    private void loadQuestions() {
        // The request runs on the io scheduler and results arrive on the main thread. The
        // subscription is disposed at DESTROY_VIEW, so callbacks do not touch views after
        // onDestroyView.
        ApiClient.getInstance().getApiService().getFollowedQuestions(refreshing ? null : anchor, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(this.<FollowQuestionResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FollowQuestionResult>(getContext()){
                    @Override
                    public void onError(Throwable e) {
                        // stopRefreshing must run before refreshing is reset at the end of the
                        // callback, because it reads the flag to choose the indicator.
                        stopRefreshing();
                        // With an empty list, the failure is shown as a single item of type 3. If
                        // items are already shown, they are kept and only a toast appears.
                        if (questionAdapter.getItemCount() == 0) {
                            ListData listData = new ListData<>();
                            listData.setType(3);
                            List<ListData<NewQuestion>> listDatas = new ArrayList<>();
                            listDatas.add(listData);
                            questionAdapter.setItems(listDatas);
                        } else {
                            ToastUtil.show(getActivity(), MessageStrings.serverBusyTip);
                        }
                        refreshing = false;
                    }

                    @Override
                    public void onSuccess(FollowQuestionResult result) {
                        stopRefreshing();
                        FollowQuestionData data = result.getData();
                        // Every successful reply replaces the anchor, even an empty one, and the
                        // next load-more sends it.
                        anchor = data.getAnchor();
                        if (data.getQuestionList() != null && data.getQuestionList().size() > 0) {
                            List<NewQuestion> questionList = data.getQuestionList();
                            // With pageSize 10, a reply of 7 sets noMoreData. Exactly 10 keeps
                            // paging open, and a following empty reply then closes it.
                            if (questionList.size() < pageSize) {
                                // 若是小于分页大小，则禁止加载更多
                                noMoreData = true;
                            } else {
                                // 还有更多数据
                                noMoreData = false;
                            }
                            List<ListData<NewQuestion>> listData = new ArrayList<>();
                            for (NewQuestion newQuestion : questionList) {
                                ListData<NewQuestion> datas = new ListData<>();
                                datas.setType(1);
                                datas.setData(newQuestion);
                                listData.add(datas);
                            }
                            // A refresh or the first load replaces the whole list; load-more
                            // appends after the current items.
                            if (refreshing) {
                                questionAdapter.setItems(listData);
                            } else {
                                questionAdapter.appendItems(listData);
                            }
                        } else {
                            // An empty refresh shows a single item of type 2. An empty load-more
                            // leaves the list as it is.
                            if (refreshing) {
                                ListData listData = new ListData<>();
                                listData.setType(2);
                                List<ListData<NewQuestion>> listDatas = new ArrayList<>();
                                listDatas.add(listData);
                                questionAdapter.setItems(listDatas);
                            }
                            noMoreData = true;
                        }
                        refreshing = false;
                    }

                    @Override
                    public void onApiError(int errorNo, String errorMsg) {
                        stopRefreshing();
                        // Handled like onError, except the toast shows the server's message.
                        if (questionAdapter.getItemCount() == 0) {
                            ListData listData = new ListData<>();
                            listData.setType(3);
                            List<ListData<NewQuestion>> listDatas = new ArrayList<>();
                            listDatas.add(listData);
                            questionAdapter.setItems(listDatas);
                        } else {
                            ToastUtil.show(getActivity(), errorMsg);
                        }
                        refreshing = false;
                    }
                });
    }

    /**
     * Refreshes and the first load also close the loading dialog; load-more ends only the footer.
     */
    private void stopRefreshing() {
        if (refreshing) {
            dismissLoadingDialog();
            refreshLayout.endRefreshing();
        } else {
            refreshLayout.endLoadingMore();
        }
    }
}
