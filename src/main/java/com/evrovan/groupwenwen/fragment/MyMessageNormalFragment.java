/*
 * Shows the user's normal messages in a list inherited from MyDetailItemFragment, backed by an
 * accumulated messages list. On activity creation, and again on each swipe refresh, it requests
 * the list through HttpExecutor. The success callback adds the result to messages, then moves to
 * the main thread to clear isLoading, reset the footer and push the list to the adapter. Once
 * isRefresh is set, each later result clears messages before adding.
 */
package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.ui.adapter.MessageAdapter2;
import com.evrovan.groupwenwen.ui.adapter.MessageAdapter3;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.fragment.MyDetailItemFragment;
import com.ralrorex.model.distinct.Message;
import com.ralrorex.model.distinct.MessageListData;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Normal-message list (classify 1). recyclerView and refreshView, which holds the footer, are
 * inherited from MyDetailItemFragment; isLoading, isRefresh and slipupAnchor are kept here.
 */
public class MyMessageNormalFragment extends MyDetailItemFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Declared as MessageAdapter2 but assigned a MessageAdapter3, so MessageAdapter3 must be a
     * MessageAdapter2.
     */
    private MessageAdapter2 messageAdapter;
    /**
     * Owned by this fragment and handed to the adapter through replaceMessages after every load.
     */
    private ArrayList<Message> messages = new ArrayList<Message>();
    private boolean isLoading, isRefresh;
    /**
     * Updated from each response. Nothing in this class reads it.
     */
    private String slipupAnchor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageAdapter = new MessageAdapter3(activityContext);
        recyclerView.setAdapter(messageAdapter);
        loadMessages("", 10);
    }

    private void loadMessages(String s, int id) {
        // Drops a request while another is pending. isLoading is reset on the main thread by
        // onMessagesLoaded or by a failure; a null result does not reset it.
        if (isLoading) {
            return;
        }
        isLoading = true;
        HttpExecutor.fetchMessageList(activityContext, this, 1, "", s, 2,
                new HttpRequestCallBack<MessageListData>() {
                    @Override
                    public void onSuccess(MessageListData result) {
                        // The success result is handled on the callback's thread. onMessagesLoaded
                        // changes messages there and posts only the UI work to the main thread.
                        onMessagesLoaded(result);
                    }

                    @Override
                    public void onError(IOException e) {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                            }
                        });
                    }
                });
    }

    private void onMessagesLoaded(MessageListData messageListData) {
        if (messageListData != null) {
            // isRefresh is set by onRefresh and never cleared here. After the first refresh, every
            // later result replaces the list instead of adding to it.
            if (isRefresh) {
                //将item清空，重新设置
                messages.clear();
            }
            if (messageListData.getData().getMsgList() != null)
                messages.addAll(messageListData.getData().getMsgList());
            // Taken from each result, even one whose message list is null.
            slipupAnchor = messageListData.getData().getSlipupAnchor();
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    // The footer is put back to Normal before the adapter is given the updated
                    // list.
                    refreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                    messageAdapter.replaceMessages(messages);
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public void onRefresh() {
        // Marks the next result as a replacement, then reloads. If a request is already pending,
        // loadMessages drops this call.
        isRefresh = true;
        loadMessages("", 10);
    }
}
