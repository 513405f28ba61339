/*
 * Shows the users the current account follows as a pull-to-refresh, load-more list. loadData
 * requests one page from the API, passing the anchor from the last reply unless isRefreshing is
 * set. Its observer turns the NewUser rows into ListData rows that either replace or extend the
 * adapter's contents. The refresh delegate, the first load in onViewCreated and the request
 * callbacks all share isRefreshing, noMore and anchor, and each callback clears isRefreshing only
 * after finishRefresh has read it. An EventBus event scrolls the list back to the top.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.domain.FollowUserData;
import com.ralrorex.model.domain.FollowUserResult;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.network.ApiClient;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.BaseObserver;
import com.evrovan.groupwenwen.ui.adapter.UserAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowUserFragment extends BasicPagerFragment {

    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserAdapter adapter;

    /**
     * Set when a reply brings fewer than pageSize users or none, and while set, load-more requests
     * are refused; a later success with a full page clears it.
     */
    private boolean noMore;
    /**
     * Chooses both the request's anchor and whether the result replaces or appends rows; every
     * request callback resets it to false at its end.
     */
    private boolean isRefreshing;

    private int pageSize = 10;
    /**
     * Cursor returned by the server with each successful page, sent back on load-more requests so
     * the next page follows the last one.
     */
    private String anchor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_common, container, false);

        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.layout_refresh);
        SogoRefreshHeaderFooter refreshHeaderFooter = new SogoRefreshHeaderFooter(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshHeaderFooter);

        recyclerView = (RecyclerView) view.findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Registered here and unregistered in onDestroyView, so each view lifetime has one
        // registration; EventBus refuses a second register of the same subscriber.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                isRefreshing = true;
                // isRefreshing makes the next request start from the first page, without the
                // anchor, and its result replace the current rows. The anchor is kept until a
                // reply replaces it.
                loadData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                // The return value tells BGARefreshLayout whether a load-more has begun; returning
                // false once noMore is set keeps it from waiting on a request that is never sent.
                boolean start = false;
                if (!noMore) {
                    // 加载更多
                    isRefreshing = false;
                    loadData();
                    start = true;
                } else if (adapter.getItemCount() > 0) {

                }
                return start;
            }
        });

        // The loading dialog shown here is dismissed by finishRefresh only on the refresh path,
        // which is why isRefreshing is set before the first loadData.
        showLoadingDialog();
        isRefreshing = true;
        loadData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFallbackToTop(Event.MineFollowToTopEvent event) {
        if (isActivelyVisible()) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void loadData() {
        // The request is disposed when the view is destroyed, so none of these callbacks touch
        // views after onDestroyView; results come back on the main thread because they update the
        // adapter.
        ApiClient.getInstance().getApiService().getFollowedPeople(isRefreshing ? null : anchor, 10).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FollowUserResult>(getContext()) {
                    @Override
                    public void onError(Throwable e) {
                        finishRefresh();
                        // With no rows on screen the list is replaced by a lone row of type 3;
                        // with rows already shown they stay and only a toast reports the failure.
                        if (adapter.getItemCount() == 0) {
                            ListData data = new ListData();
                            data.setType(3);
                            List<ListData> datas = new ArrayList<ListData>();
                            datas.add(data);
                            adapter.updateData(datas);
                        } else {
                            ToastUtil.show(getActivity(), MessageStrings.serverBusyTip);
                        }
                        isRefreshing = false;
                    }

                    @Override
                    public void onSuccess(FollowUserResult resultBean) {
                        finishRefresh();
                        FollowUserData data = resultBean.getData();
                        // Stored even when the page is empty, so the next load-more continues from
                        // the server's latest cursor.
                        anchor = data.getAnchor();
                        if (data.getUserList() != null && data.getUserList().size() > 0) {
                            List<NewUser> userList = data.getUserList();
                            // A short page ends paging: with pageSize 10, a reply of 7 users sets
                            // noMore, while a reply of exactly 10 leaves it clear and allows one
                            // more request, which may come back empty.
                            if (userList.size() < pageSize) {
                                noMore = true;
                            } else {
                                noMore = false;
                            }

                            List<ListData> datas = new ArrayList<ListData>();
                            for (NewUser user : userList) {
                                ListData d = new ListData();
                                d.setType(1);
                                d.setData(user);
                                datas.add(d);
                            }

                            if (isRefreshing) {
                                adapter.updateData(datas);
                            } else {
                                adapter.appendData(datas);
                            }
                        } else {
                            // An empty first page replaces the list with a single row of type 2;
                            // an empty load-more leaves the existing rows untouched and only stops
                            // further paging.
                            if (isRefreshing) {
                                ListData data1 = new ListData();
                                data1.setType(2);
                                List<ListData> datas = new ArrayList<>();
                                datas.add(data1);
                                adapter.updateData(datas);
                            }
                            noMore = true;
                        }
                        isRefreshing = false;
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMessage) {
                        // Same handling as onError, except the toast shows the server's own error
                        // message.
                        finishRefresh();
                        if (adapter.getItemCount() == 0) {
                            ListData data = new ListData();
                            data.setType(3);
                            List<ListData> datas = new ArrayList<ListData>();
                            datas.add(data);
                            adapter.updateData(datas);
                        } else {
                            ToastUtil.show(getActivity(), errorMessage);
                        }
                        isRefreshing = false;
                    }
                });
    }

    private void finishRefresh() {
        // Must run before isRefreshing is reset, because it decides which indicator to stop: the
        // pull-to-refresh one plus the loading dialog, or the load-more footer.
        if (isRefreshing) {
            dismissLoadingDialog();
            refreshLayout.endRefreshing();
        } else {
            refreshLayout.endLoadingMore();
        }
    }


}
