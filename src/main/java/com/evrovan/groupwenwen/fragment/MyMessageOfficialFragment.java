/*
 * Shows official messages through an AuditRemindAdapter inside the inherited recycler. A load
 * starts when the activity is created and again on each swipe refresh. The success callback adds
 * the result to messages off the main thread, then posts the adapter update and footer reset to
 * the main thread.
 */
package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.ui.adapter.AuditRemindAdapter;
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
 * Official-message list; same load and refresh flow as the normal-message list, backed by
 * the official (classify 3) message list.
 */
public class MyMessageOfficialFragment extends MyDetailItemFragment implements SwipeRefreshLayout.OnRefreshListener {
	private AuditRemindAdapter messageAdapter;
	/**
	 * Filled by every successful load and passed as a whole to the adapter's replaceMessages.
	 */
	private ArrayList<Message> messages = new ArrayList<Message>();
	private boolean isLoading, isRefresh;
	private String slipupAnchor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		messageAdapter = new AuditRemindAdapter(activityContext);
		recyclerView.setAdapter(messageAdapter);
		loadMessages("", 10);
	}

	private void loadMessages(String s, int id) {
		// Only one request at a time. The flag is cleared after a non-null result or an error
		// reaches the main thread.
		if (isLoading) {
			return;
		}
		isLoading = true;
		HttpExecutor.fetchMessageList(activityContext, this, 3, "", s, 2, new HttpRequestCallBack<MessageListData>() {
			@Override
			public void onSuccess(MessageListData result) {
				// Runs on the callback's thread; only the UI update inside onMessagesLoaded is
				// posted to the main thread.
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
			// Once onRefresh has run, this flag stays true, so every later load replaces the list
			// instead of adding to it.
			if (isRefresh) {
				//将item清空，重新设置
				messages.clear();
			}
			if (messageListData.getData().getMsgList() != null)
				messages.addAll(messageListData.getData().getMsgList());
			// Stored from each result, including one with a null message list; this class never
			// reads it.
			slipupAnchor = messageListData.getData().getSlipupAnchor();
			ThreadUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					isLoading = false;
					// Resets the footer loading view to Normal before the list is replaced.
					refreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
					messageAdapter.replaceMessages(messages);
					messageAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// Flags the next result as a full replacement. The reload is dropped if one is already in
		// flight.
		isRefresh = true;
		loadMessages("", 10);
	}
}
