package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.adapter.OfficialMessageAdapter;
import com.evrovan.groupwenwen.app.MainThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.Message;
import com.evrovan.groupwenwen.model.MessageListData;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Official-message list; same load and refresh flow as the normal-message list, backed by
 * getOfficialMessages.
 */
public class MyMessageOfficialFragment extends MyDetailItemFragment implements SwipeRefreshLayout.OnRefreshListener {
	private OfficialMessageAdapter messageAdapter;
	private ArrayList<Message> messages = new ArrayList<Message>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		messageAdapter = new OfficialMessageAdapter(hostContext);
		recyclerView.setAdapter(messageAdapter);
		loadMessages("", 10);
	}

	private void loadMessages(String s, int id) {
		// Only one request at a time. The flag is cleared only after a non-null result reaches the
		// main thread.
		if (isLoading) {
			return;
		}
		isLoading = true;
		ApiClient.getOfficialMessages(hostContext, s, id, new ResponseCallback<MessageListData>() {
			@Override
			public void onSuccess(MessageListData result) {
				onMessagesLoaded(result);
			}
			@Override
			public void onFailure(IOException e) {
			}
		});
	}

	private void onMessagesLoaded(MessageListData messageListData) {
		if (messageListData != null) {
			if (isRefresh) {
				//将item清空，重新设置
				messages.clear();
			}
			// The anchor is saved from the response before the UI post.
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
		// A refresh clears existing items once the next result arrives.
		isRefresh = true;
		loadMessages("", 10);
	}
}
