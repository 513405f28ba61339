/*
 * Shows the user's collected answers in a pull-to-refresh list that pages forward by a cursor the
 * server returns. onActivityCreated wires the adapter and refresh listener and starts the first
 * load. Each load goes through loadList, whose callback moves to the main thread and passes the
 * response to showAnswers, which replaces or extends the answers list and updates the paging
 * state. The inherited loaded flag blocks overlapping requests until success or error clears it.
 * visible marks a refresh, so the list is replaced rather than appended, and tabTitle carries the
 * cursor into the next load-more call.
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
import com.ralrorex.model.distinct.FavoriteAnswerInfo;
import com.ralrorex.model.distinct.FavoriteAnswerInfoListData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.activity.FavoriteDetailActivity;
import com.evrovan.groupwenwen.ui.adapter.FavoriteQuestionAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class MyFavoriteAnswerFragment extends MyDetailItemFragment implements FavoriteDetailActivity.FavoriteCallback {

	// pageIndex is 0 while more pages remain and 1 once the end is reached
	private final int startPage = 0;
	private FavoriteQuestionAdapter adapter;
	/**
	 * Rows accumulated across pages; the same list is handed to the adapter after every change, so
	 * any edit here must be followed by setAnswers and notifyDataSetChanged.
	 */
	private ArrayList<FavoriteAnswerInfo> answers = new ArrayList<FavoriteAnswerInfo>();

	/**
	 * Row index remembered when an item is chosen, later used by onActivityResult to drop that
	 * row; it stays -1 until a row is selected.
	 */
	private int selectedPosition = -1;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binds this fragment to a timing tag so the startTimingByTag and endTimingByTag calls in
		// showResult can find it.
		PerformanceHelper.bindTag(this, "LDCollection");
		showLoadingDialog();
		adapter = new FavoriteQuestionAdapter(context);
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
				// Refresh starts over like the first load: empty cursor, page size 10, type 2.
				loadList(null, "", 10, 2);
			}

			@Override
			public void onLoadMore(LoadingFooter loadingFooter) {
				// While a request is in flight the footer is left unchanged and nothing is sent.
				if (!loaded) {
					// pageIndex becomes 1 only after a response with no rows, so at the end the
					// footer is shown again without another request.
					if (pageIndex == 1) {
						loadingFooter.setState(LoadingFooter.State.TheEnd);
					} else {
						loadingFooter.setState(LoadingFooter.State.Loading);
						// Load-more sends the cursor saved from the last non-empty page with type
						// 1; for example, after a first page of 10 rows the stored anchor asks for
						// the next 10.
						loadList(null, tabTitle, 10,
								1);
					}
				}
			}
		});
		// The first load runs behind the loading dialog opened above.
		loadList(null, "", 10, 2);
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	private void loadList(String categoryId, String slipupAnchor, int size, int type) {
        if (!loaded) {
            // Set before the request, so a second pull or scroll during the call returns early;
            // both callbacks clear it again.
            loaded = true;
            HttpExecutor.fetchCollectedAnswers(context, this, categoryId, slipupAnchor, size, type,
					new HttpRequestCallBack<FavoriteAnswerInfoListData>() {

				@Override
				public void onSuccess(final FavoriteAnswerInfoListData result) {
					// The network callback may arrive off the UI thread, so view work is moved
					// onto it.
					ThreadUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showResult(result);
						}
					});
				}

				private void showResult(FavoriteAnswerInfoListData result) {
					PerformanceHelper.startTimingByTag(MyFavoriteAnswerFragment.this);
					MyFavoriteAnswerFragment.this.dismissLoadingDialog();
					// The no-collection hint is set before the list is filled, so an empty result
					// shows it instead of an error hint left by an earlier failure.
					MyFavoriteAnswerFragment.this.setEmptyHint(MessageStrings.noCollectTip,
							R.drawable.empty_no_collect);
					showAnswers(result);
					PerformanceHelper.endTimingByTag(MyFavoriteAnswerFragment.this);
				}

				@Override
				public void onError(IOException exception) {
					ThreadUtil.postToMainThread(new Runnable() {

						@Override
						public void run() {
							MyFavoriteAnswerFragment.this.dismissLoadingDialog();
							refreshView.finishLoadMore();
							// The error path resets both flags so the next pull or scroll can
							// retry, then swaps the empty hint to the error image.
							loaded = false;
							visible = false;
							ToastUtil.showToast(context, MessageStrings.serverBusyTip);
							MyFavoriteAnswerFragment.this.setEmptyHint(MessageStrings.pullRefreshTip,
										R.drawable.empty_load_error_img);
							adapter.notifyDataSetChanged();
						}
					});

				}
			});
        }

    }
	
	private void showAnswers(final FavoriteAnswerInfoListData result) {
		if (result != null) {
			ThreadUtil.postToMainThread(new Runnable() {

				@Override
				public void run() {
					// After a refresh the old rows are dropped so the new first page replaces
					// them; a load-more appends to them instead.
					if(visible){
						answers.clear();
					}
					answers.addAll(result.getData().getAnswerList());
					MyFavoriteAnswerFragment.this.dismissLoadingDialog();
					// With 10 rows returned, pageIndex is 0 and the new anchor is stored; with 0
					// rows, pageIndex is 1, the previous anchor stays and the end footer is shown.
					MyFavoriteAnswerFragment.this.pageIndex = (result.getData().getAnswerList().size() > 0 ? startPage
							: 1);
					if (pageIndex == startPage) {
						tabTitle = result.getData().getSlipupAnchor();
					}else{
						refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);	
					}
					// Clearing loaded here reopens both the refresh and load-more listeners.
					loaded = false;
					visible = false;
					refreshView.finishLoadMore();
					adapter.setAnswers(answers);
					adapter.notifyDataSetChanged();
				}

			});
		}
	}

	@Override
	public void onTopBarClick() {
		// The cast requires the list to use a LinearLayoutManager; offset 0 puts the first row
		// flush with the top.
		if (recyclerView != null) {
			((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
		}
	}
	
	@Override
	public void onCollectItemSelected(String detailId, String question_title,
			int position) {
		// Only the position is kept; it indexes the current answers list, so a refresh before the
		// detail screen returns changes which row it points to.
		selectedPosition = position;
		DetailIntentData data = new DetailIntentData();
		data.setDetail_id(detailId);
		data.setQuestion_title(question_title);
		 data.setFromFavorite(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK and an isCancelFavorite extra of true removes a row;
		// any other result leaves the list as it is.
		if (requestCode == 0) {
			if (resultCode != getActivity().RESULT_OK) {
				return;
			}
			boolean canCelFavorite = data.getBooleanExtra("isCancelFavorite", false);
			if(!canCelFavorite){
				return;
			}
			// remove(int) removes by index and shifts the later rows up one place.
			answers.remove(selectedPosition);
			adapter.setAnswers(answers);
			adapter.notifyDataSetChanged();
		}

	}
}
