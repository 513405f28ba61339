/*
 * Lists followed questions fetched with ApiClient.getFollowQuestionList in pages of 20, with
 * pull-to-refresh and footer-driven paging by an anchor string. loadQuestions holds the shared
 * isLoading flag for the whole request, and the success callback renders the page through
 * showQuestions between PageStatistics.beforeRender and afterRender. showQuestions replaces or
 * extends items, records whether more pages exist in page, and saves the anchor for the next
 * request. Tapping a row opens its detail with request code 0, and onActivityResult drops that row
 * if the follow was cancelled there.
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
import com.evrovan.groupwenwen.adapter.FollowQuestionAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.FollowQuestionInfoListData;
import com.evrovan.groupwenwen.model.NewQuestion;
import com.evrovan.groupwenwen.statistics.PageStatistics;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我关注的问题列表fragment
 */
public class MyFollowQuestionFragment extends MyDetailItemFragment implements FollowActivity.FollowSelectListener {

	private FollowQuestionAdapter adapter;
	private final int defaultValue = 0;
	/**
	 * Owned by the fragment and re-sent to the adapter with setItems after each change.
	 */
	private ArrayList<NewQuestion> items = new ArrayList<NewQuestion>();
	/**
	 * Recorded by onTabChanged for onActivityResult; it stays -1 until a row is tapped.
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
		// Registers the page with PageStatistics before the first request, so the render calls in
		// the success callback refer to a page that has already been created.
		PageStatistics.onPageCreated(this, "LDAttention");
		showLoading();
		adapter = new FollowQuestionAdapter(context);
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
				// Refresh: 20 items, empty anchor, direction 2; isRefreshing tells showQuestions
				// to clear items and the anchor first.
				loadQuestions(null, "", 20, 2);
			}

			@Override
			public void a(LoadingFooter loadingView) {
				if (isLoading) {
					return;
				}

				// page is 1 after an empty response, so the footer shows TheEnd; otherwise the
				// next 20 are requested after slipUpAnchor with direction 1.
				if (page != 1) {
					loadingView.setState(LoadingFooter.State.Loading);
					loadQuestions(null, slipUpAnchor, 20, 1);
				} else {
					loadingView.setState(LoadingFooter.State.TheEnd);
				}

			}
		});

		// The first load uses refresh parameters with isRefreshing false, appending to the empty
		// list.
		loadQuestions(null, "", 20, 2);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadQuestions(String returnType, String slipupAnchor, int limit, int direction) {

		// Requests never overlap: isLoading stays true until showQuestions or onFailure clears it.
		if (isLoading) {
			return;
		}

		isLoading = true;

		ApiClient.getFollowQuestionList(context, MyFollowQuestionFragment.this, returnType, slipupAnchor, limit, direction, new ResponseCallback<FollowQuestionInfoListData>() {

			@Override
			public void onSuccess(final FollowQuestionInfoListData result) {
				ThreadHelper.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// beforeRender and afterRender wrap the whole UI update, including
						// hideLoading, loadMore and showQuestions.
						PageStatistics.beforeRender(MyFollowQuestionFragment.this);
						hideLoading();
						loadMore(ErrorMessages.EMPTY_FOLLOW_QUESTION_TIP, R.drawable.empty_no_collect);
						showQuestions(result);
						PageStatistics.afterRender(MyFollowQuestionFragment.this);
					}
				});
			}

			@Override
			public void onFailure(IOException exception) {
				ThreadHelper.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						hideLoading();
						// On failure the flags are cleared here, items are kept, and loadMore gets
						// the failed-load tip and image.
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
						// Clearing the anchor on refresh means it stays null if the refreshed page
						// is empty.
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

					pullToRefreshView.n();
					adapter.setItems(items);
					adapter.notifyDataSetChanged();

					// Here the flags are cleared only after the adapter is notified, so isLoading
					// stays true until the list update is done.
					isLoading = false;
					isRefreshing = false;
				}
			});
		} else {
			// A null result leaves items and paging untouched and only resets the flags.
			isLoading = false;
			isRefreshing = false;
			pullToRefreshView.n();
		}
	}

	@Override
	public void onTopBarClick() {
		// Moves item 0 to the top with zero offset.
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
		// Request code 0 must match the check in onActivityResult.
		Navigator.openFollowQuestionDetail(context, detailIntentData, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// Only RESULT_OK with isCancelFollow true removes the stored row; data is not read for
			// other result codes.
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
