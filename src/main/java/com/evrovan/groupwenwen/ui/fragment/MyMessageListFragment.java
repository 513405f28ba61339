/*
 * Lists messages of one kind, chosen by the "msg_type" argument, with pull-to-refresh and
 * load-more. Every load goes through loadMessages, guarded by the inherited loaded flag. A refresh
 * clears tabKey and replaces the adapter contents (fetch 2), while load-more passes tabTitle and
 * appends (fetch 1). Each successful response stores its slip-up anchor in tabTitle and its
 * slip-down anchor in tabKey, and pushes unread counts to the tab layout. A performance tag bound
 * in onActivityCreated and released in onDestroy lets each response be timed.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.MessageListData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.adapter.MessageAdapter2;
import com.evrovan.groupwenwen.ui.adapter.AuditRemindAdapter;
import com.evrovan.groupwenwen.ui.adapter.LikeRemindAdapter;
import com.evrovan.groupwenwen.ui.adapter.MessageAdapter3;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.io.IOException;

public class MyMessageListFragment extends MyDetailItemFragment {
    private MessageAdapter2 messageAdapter;

    /**
     * Sent with every request; it stays empty when the fragment has no arguments.
     */
    private String msgKey = "";
    /**
     * Only 1, 2 and 3 select an adapter below, so the argument must be one of them for
     * messageAdapter to be set before setTabLayout runs.
     */
    private int msgType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bound before the first load, so the start and end timing calls in the success callback
        // find this fragment's tag.
        PerformanceHelper.bindTag(this, "LDMessage");

        if (getArguments() != null) {
            msgKey = getArguments().getString("msg_key", "");
            msgType = getArguments().getInt("msg_type");
        }

        // 1 uses MessageAdapter3, 2 uses LikeRemindAdapter and 3 uses AuditRemindAdapter; all
        // three are used through the MessageAdapter2 type.
        if (msgType == 1) {
            messageAdapter = new MessageAdapter3(context);
        } else if (msgType == 2) {
            messageAdapter = new LikeRemindAdapter(context);
        } else if (msgType == 3) {
            messageAdapter = new AuditRemindAdapter(context);
        }

        messageAdapter.setTabLayout(tabLayout);

        recyclerView.setAdapter(messageAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        footer = refreshView.getFooterLoadingView();
        // Empty-state hint shown while the list has no messages; a failed load later swaps it for
        // the pull-to-refresh hint.
        refreshView.setFooterMessage(MessageStrings.emptyMessageTip, R.drawable.empty_message_img);

        initRefresh();

        showLoadingDialog();

        // The first load uses fetch 2, so its result replaces the adapter contents.
        loadMessages(tabKey, 2, msgKey);
    }

    /**
     * 重置锚点并重新加载第一页
     */
    public void initViews() {
        tabKey = null;
        loadMessages(tabKey, 2, msgKey);
    }

    /**
     * 下拉刷新页面
     */
    private void initRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
                // While a request is in flight, loadMessages ignores this call, and that request's
                // completion ends the refresh animation.
                initViews();
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                footer.setState(LoadingFooter.State.Loading);
                // tabTitle holds the slip-up anchor from the last response, so each load-more
                // continues from the previous page.
                loadMessages(tabTitle, 1, msgKey);
            }
        });
    }

    private void loadMessages(String uri, final int fetch, final String msgKey) {
        if (!loaded) {
            loaded = true;

            HttpExecutor.fetchMessageList(context, this, msgType, msgKey, uri, fetch,
                    new HttpRequestCallBack<MessageListData>() {

                        @Override
                        public void onSuccess(MessageListData data) {
                            onDataLoaded(data);
                        }

                        // Timing starts on the callback's thread. The UI work and the end of
                        // timing run later on the UI thread, and the log line below does not wait
                        // for them.
                        public void onDataLoaded(final MessageListData data) {
                            PerformanceHelper.startTimingByTag(MyMessageListFragment.this);
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared first, so even a response with no body frees the
                                    // guard and stops the footer animation.
                                    loaded = false;
                                    dismissLoadingDialog();

                                    refreshView.finishLoadMore();

                                    // A missing body leaves the rows and both anchors unchanged.
                                    if (data != null && data.getData() != null) {
                                        tabTitle = data.getData().getSlipupAnchor();
                                        tabKey = data.getData().getSlipdownAnchor();

                                        // Example: a pull-down refresh sends fetch 2 and replaces
                                        // all rows; scrolling to the end then sends fetch 1 with
                                        // the new tabTitle and appends the next page.
                                        if (fetch == 1) {
                                            messageAdapter.appendMessages(data.getData()
                                                    .getMsgList());
                                        } else if (fetch == 2) {
                                            messageAdapter.replaceMessages(data.getData()
                                                    .getMsgList());
                                        }

                                        if (tabLayout != null) {
                                            tabLayout.setDotDatas(data.getData().getUnreadCount());
                                        }
                                    }

                                    PerformanceHelper.endTimingByTag(MyMessageListFragment.this);

                                }
                            });

                            Logger.logError("get message data success url");
                        }

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Freeing the guard lets the user retry by pulling down, which
                                    // the new footer hint asks for.
                                    loaded = false;

                                    dismissLoadingDialog();

                                    refreshView.finishLoadMore();
                                    refreshView.setFooterMessage(MessageStrings.pullRefreshTip,
                                            R.drawable.empty_load_error_img);

                                    ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                                    messageAdapter.notifyDataSetChanged();
                                }
                            });

                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the bindTag call in onActivityCreated and runs before the superclass
        // teardown.
        PerformanceHelper.unbindTag(this);

        super.onDestroy();
    }

}
