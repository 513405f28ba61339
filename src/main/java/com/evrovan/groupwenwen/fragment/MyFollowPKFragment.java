/*
 * Shows a paged, pull-to-refresh list of questions fetched with ApiClient.getFollowPKList,
 * anchored by a string the server returns. loadQuestions sets the shared isLoading flag and sends
 * the request; on success showQuestions merges the page into items on the UI thread, and on
 * failure the flags are reset and an error tip is shown. Pull-to-refresh, the footer callback and
 * the first load all go through loadQuestions. A tapped row opens its detail with request code 0,
 * and onActivityResult removes that row when the detail reports the follow was cancelled.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.FollowActivity;
import com.evrovan.groupwenwen.adapter.FollowPKAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.FollowQuestionInfoListData;
import com.evrovan.groupwenwen.model.NewQuestion;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

public class MyFollowPKFragment extends MyDetailItemFragment implements FollowActivity.FollowSelectListener {

	private FollowPKAdapter adapter;
	private final int defaultValue = 0;
	/**
	 * Owned by the fragment and passed to the adapter with setItems after every change.
	 */
	private ArrayList<NewQuestion> items = new ArrayList<NewQuestion>();
	/**
	 * Set in onTabChanged; it stays -1 until a row is tapped.
	 */
	private int selectedPosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		showLoading();
		adapter = new FollowPKAdapter(context);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);

		pullToRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.a() {

			@Override
			public void onRefresh() {
				// A request already in flight stops the refresh animation when it completes.
				if (isLoading) {
					return;
				}
				isRefreshing = true;
				// Refresh: 10 items, empty anchor, direction 2, with isRefreshing making
				// showQuestions discard the old items.
				loadQuestions(null, "", 10, 2);
			}

			@Override
			public void a(LoadingFooter loadingView) {
				if (isLoading) {
					return;
				}

				// Once page is 1 (the last response was empty), the footer shows TheEnd and no
				// request is made; otherwise the next 10 come after slipUpAnchor with direction 1.
				if (page != 1) {
					loadingView.setState(LoadingFooter.State.Loading);
					loadQuestions(null, slipUpAnchor, 10, 1);
				} else {
					loadingView.setState(LoadingFooter.State.TheEnd);
				}

			}
		});

		// The first load matches a refresh, except that isRefreshing is false, so the results are
		// appended to the empty list.
		loadQuestions(null, "", 10, 2);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Sends the follow_pk_pv event to Umeng analytics on every resume, not only when the
		// fragment is first created.
		MobclickAgent.onEvent(this.context, "follow_pk_pv");
	}



	private void loadQuestions(String returnType, String slipupAnchor, int limit, int direction) {

		// A call made while a request is still pending is ignored; the flag is cleared in
		// showQuestions or in onFailure.
		if (isLoading) {
			return;
		}

		isLoading = true;

		ApiClient.getFollowPKList(context, returnType, slipupAnchor, limit, direction, new ResponseCallback<FollowQuestionInfoListData>() {

			@Override
			public void onSuccess(final FollowQuestionInfoListData result) {
				ThreadHelper.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideLoading();
						loadMore(ErrorMessages.EMPTY_FOLLOW_PK_TIP, R.drawable.empty_no_collect);
						showQuestions(result);
					}
				});
			}

			@Override
			public void onFailure(IOException exception) {
				ThreadHelper.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						hideLoading();
						// The failure path must clear isLoading itself, or every later refresh and
						// load-more would return early.
						pullToRefreshView.n();
						isLoading = false;
						isRefreshing = false;
						ToastUtil.show(context, ErrorMessages.LOAD_FAILED_TOAST);
						loadMore(ErrorMessages.LOAD_FAILED_TIP, R.drawable.empty_load_error_img);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});

	}

	private void showQuestions(final FollowQuestionInfoListData result) {
		if (result != null) {
			ThreadHelper.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if( isRefreshing ) {
						// The anchor is cleared on refresh and reassigned only from a non-empty
						// page, so an empty refreshed page leaves it null.
						slipUpAnchor = null;
						items.clear();
					}
					items.addAll(result.getData().getQuestionList());

					// 1 means there are no more pages to load
					page = result.getData().getQuestionList().size() > 0 ? 0 : 1 ;
					if (page == 0) {
						slipUpAnchor = result.getData().getSlipupAnchor();
					} else {
						pullToRefreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
					}

					isLoading = false;
					isRefreshing = false;

					pullToRefreshView.n();
					adapter.setItems(items);
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			// With a null result, items and paging state stay as they were and only the flags are
			// cleared.
			isLoading = false;
			isRefreshing = false;
			pullToRefreshView.n();
		}
	}

	@Override
	public void onTopBarClick() {
		// Scrolls so item 0 sits at the top with a zero offset.
		if (recyclerView != null) {
			((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(defaultValue, defaultValue);
		}
	}

	@Override
	public void onTabChanged(String id, int pos) {
		selectedPosition = pos;
        DetailIntentData detailIntentData = new DetailIntentData();
        detailIntentData.setDetail_id(id);
        detailIntentData.setFromFollowQuestion(true);
        // Request code 0 here is the value onActivityResult checks.
        Navigator.openFollowPKDetail(context, detailIntentData, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// The row at selectedPosition is removed only for RESULT_OK with isCancelFollow true;
			// data is read only once the result code matches.
			boolean isCancel = resultCode == getActivity().RESULT_OK
					&& data.getBooleanExtra("isCancelFollow", false);
			if (isCancel) {
				items.remove(selectedPosition);
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
