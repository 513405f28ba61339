/*
 * Shows the questions the user follows, loading 20 rows per request with pull-to-refresh and
 * cursor paging. onActivityCreated sets up the adapter, the refresh and load-more listeners and
 * the first load. loadList sends the request; its callback returns to the UI thread through
 * showResult, which times the update and calls showQuestions to refill or extend the shared
 * questions list. The inherited loaded flag keeps requests from overlapping, visible marks a
 * refresh, and tabTitle stores the next cursor. onActivityResult removes the row recorded in
 * onFollowItemSelected when the detail screen reports an unfollow.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.util.ThreadUtil;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.FollowQuestionInfoListData;
import com.ralrorex.model.distinct.NewQuestion;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.activity.FollowActivity;
import com.evrovan.groupwenwen.ui.adapter.FollowQuestionStatsAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class MyFollowQuestionFragment  extends MyDetailItemFragment implements FollowActivity.FollowCallback {

	// pageIndex is 0 while more pages remain and 1 once the end is reached
	private final int startPage = 0;
	private FollowQuestionStatsAdapter adapter;
	/**
	 * Rows from all pages fetched since the last refresh; this same list is passed to the adapter
	 * after each change.
	 */
	private ArrayList<NewQuestion> questions = new ArrayList<NewQuestion>();
	/**
	 * Index of the row last opened, used by onActivityResult; -1 means no row has been chosen.
	 */
	private int selectedPosition = -1;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers the timing tag used by startTimingByTag and endTimingByTag in showResult.
		PerformanceHelper.bindTag(this, "LDAttention");
		showLoadingDialog();
		adapter = new FollowQuestionStatsAdapter(context);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);

		refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
			@Override
			public void onRefresh() {
				// A request already in flight stops the refresh animation when it completes.
				if (loaded) {
					return;
				}
				visible = true;
				// A refresh reloads the first page: empty cursor, 20 rows, type 2.
				loadList(null, "", 20, 2);
			}

			@Override
			public void onLoadMore(LoadingFooter loadingFooter) {
				if (!loaded) {
					// Once a response has come back with no rows, pageIndex is 1 and scrolling
					// only redraws the end footer.
					if (pageIndex == 1) {
						loadingFooter.setState(LoadingFooter.State.TheEnd);
					} else {
						loadingFooter.setState(LoadingFooter.State.Loading);
						// Fetches the next 20 rows after the stored anchor, with type 1.
						loadList(null, tabTitle, 20,
								1);
					}
				}
			}
		});
		// The first page, shown behind the loading dialog.
		loadList(null, "", 20, 2);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadList(String categoryId, String slipupAnchor, int size, int type) {
        if (!loaded) {
            // Taken before the request so concurrent refresh or load-more calls return early until
            // a callback clears it.
            loaded = true;
            HttpExecutor.fetchFollowedQuestions(context, this, categoryId, slipupAnchor, size, type,
					new HttpRequestCallBack<FollowQuestionInfoListData>() {
				@Override
				public void onSuccess(final FollowQuestionInfoListData result) {
					// The result is moved to the UI thread, because showQuestions and the hints
					// touch views.
					ThreadUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showResult(result);
						}
					});
				}

				private void showResult(FollowQuestionInfoListData result) {
					PerformanceHelper.startTimingByTag(MyFollowQuestionFragment.this);
					MyFollowQuestionFragment.this.dismissLoadingDialog();
					// The no-question hint replaces any earlier error hint before the list is
					// updated.
					MyFollowQuestionFragment.this.setEmptyHint(MessageStrings.noQuestionTip,
							R.drawable.empty_no_collect);
					showQuestions(result);
					PerformanceHelper.endTimingByTag(MyFollowQuestionFragment.this);
				}

				@Override
				public void onError(IOException exception) {
					ThreadUtil.postToMainThread(new Runnable() {

						@Override
						public void run() {
							MyFollowQuestionFragment.this.dismissLoadingDialog();
							refreshView.finishLoadMore();
							// After a failure both flags clear so the user can pull again; the
							// error image invites that.
							loaded = false;
							visible = false;
							ToastUtil.showToast(context, MessageStrings.serverBusyTip);
							MyFollowQuestionFragment.this.setEmptyHint(MessageStrings.pullRefreshTip,
										R.drawable.empty_load_error_img);
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
        }
    }

	private void showQuestions(final FollowQuestionInfoListData result) {
		if (result != null) {
			ThreadUtil.postToMainThread(new Runnable() {
				@Override
				public void run() {
					// A refresh drops the old rows and the old cursor; if the new page is empty,
					// tabTitle stays null.
					if(visible){
						tabTitle = null;
						questions.clear();
					}
					questions.addAll(result.getData().getQuestionList());
					// For example, 20 rows returned keep pageIndex 0 and store the new anchor; 0
					// rows set pageIndex 1 and show the end footer.
					MyFollowQuestionFragment.this.pageIndex = (result.getData().getQuestionList().size() > 0 ? startPage
							: 1);
					if (pageIndex == startPage) {
						tabTitle = result.getData().getSlipupAnchor();
					}else{
						refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);	
					}
					refreshView.finishLoadMore();
					adapter.setQuestions(questions);
					adapter.notifyDataSetChanged();
					// Flags are cleared after the adapter update, so the listeners reopen only
					// once the new rows are bound.
					loaded = false;
					visible = false;
				}
			});
		}
	}

	@Override
	public void onTopBarClick() {
		// The cast requires a LinearLayoutManager; this scrolls to the first row with zero offset.
		if (recyclerView != null) {
			((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
		}
	}

	@Override
	public void onFollowItemSelected(String detailId, int position) {
		// Only the position is kept; it must still index the same row when the detail screen
		// returns.
		selectedPosition = position;
		DetailIntentData data = new DetailIntentData();
		data.setDetail_id(detailId);
		 data.setFromFollowQuestion(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 0; a result other than RESULT_OK, or an isCancelFollow extra
		// that is missing or false, keeps the row.
		if (requestCode == 0) {
			if (resultCode != getActivity().RESULT_OK) {
				return;
			}
			boolean cancelFollow = data.getBooleanExtra("isCancelFollow", false);
			if (!cancelFollow) {
				return;
			}
			// remove(int) deletes by index and moves the later questions up by one.
			questions.remove(selectedPosition);
			adapter.setQuestions(questions);
			adapter.notifyDataSetChanged();
		}
	}
}
