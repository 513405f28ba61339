package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.adapter.MessageAdapter2;
import com.evrovan.groupwenwen.app.MainThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.Message;
import com.evrovan.groupwenwen.model.MessageListData;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Normal-message list. isLoading, isRefresh, slipupAnchor, loadingFooter and recyclerView are
 * inherited from MyDetailItemFragment.
 */
public class MyMessageNormalFragment extends MyDetailItemFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private MessageAdapter2 messageAdapter;
    private ArrayList<Message> messages = new ArrayList<Message>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageAdapter = new MessageAdapter2(hostContext);
        recyclerView.setAdapter(messageAdapter);
        loadMessages("", 10);
    }

    private void loadMessages(String s, int id) {
        // Drops a request while another is pending. isLoading is reset only in the main-thread
        // block of onMessagesLoaded, so neither a failure nor a null result resets it.
        if (isLoading) {
            return;
        }
        isLoading = true;
        ApiClient.getNormalMessages(hostContext, s, id,
                new ResponseCallback<MessageListData>() {
                    @Override
                    public void onSuccess(MessageListData result) {
                        onMessagesLoaded(result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                    }
                });
    }

    /**
     * On refresh the list is cleared before the UI post. The adapter is then handed the same
     * messages list and told to redraw.
     */
    private void onMessagesLoaded(MessageListData messageListData) {
        if (messageListData != null) {
            if (isRefresh) {
                //将item清空，重新设置
                messages.clear();
            }
            // The anchor is stored off the main thread, before the UI update runs.
            slipupAnchor = messageListData.getData().getSlipupAnchor();
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    loadingFooter.setState(LoadingFooter.State.Normal);
                    messageAdapter.setList(messages);
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public void onRefresh() {
        // Marks the load as a refresh so that onMessagesLoaded clears the current items.
        isRefresh = true;
        loadMessages("", 10);
    }
}
