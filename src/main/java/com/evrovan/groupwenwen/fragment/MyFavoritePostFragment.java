/*
 * Shows the user's favorited articles in a paged, pull-to-refresh list, paging with an anchor
 * string returned by the server. loadArticles guards on the shared isLoading flag, requests a page
 * through ApiClient and passes the result to showArticles on the UI thread. showArticles merges
 * the page into items, sets page and slipUpAnchor, and hands the list to the adapter. Tapping a
 * row opens the favorite detail screen with request code 0, and onActivityResult removes that row
 * when the detail reports the favorite was cancelled.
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
import com.evrovan.groupwenwen.activity.FavoriteDetailActivity;
import com.evrovan.groupwenwen.adapter.FavoriteAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.CollectArticleResult;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.NewArticle;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;

import java.io.IOException;
import java.util.ArrayList;

public class MyFavoritePostFragment extends MyDetailItemFragment implements FavoriteDetailActivity.TabSelectListener {

	/**
	 * Created in onActivityCreated, so it is null before that point.
	 */
	private FavoriteAdapter adapter;
	private final int defaultValue = 0;
	/**
	 * The fragment owns this list; each update passes it to the adapter with setItems before
	 * notifying.
	 */
	private ArrayList<NewArticle> items = new ArrayList<NewArticle>();
	/**
	 * Written by onTabChanged and read by onActivityResult; it stays -1 until a row is tapped.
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

		// Loading view and adapter are set up before the first request, because both callbacks
		// call hideLoading and adapter.notifyDataSetChanged.
		showLoading();
		adapter = new FavoriteAdapter(context);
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
				// A refresh asks for 10 items with an empty anchor and direction 2; isRefreshing
				// makes showArticles replace items instead of appending to them.
				loadArticles(null, "", 10, 2);
			}

			@Override
			public void a(LoadingFooter loadingView) {
				if (isLoading) {
					return;
				}

				// page becomes 1 once a response comes back empty, so the footer shows TheEnd
				// without a request; otherwise the next 10 are asked for after the saved anchor,
				// with direction 1.
				if (page != 1) {
					loadingView.setState(LoadingFooter.State.Loading);
					loadArticles(null, slipUpAnchor, 10, 1);
				} else {
					loadingView.setState(LoadingFooter.State.TheEnd);
				}

			}
		});

		// The first load uses the same parameters as a refresh, but isRefreshing stays false, so
		// the results are appended to the still-empty list.
		loadArticles(null, "", 10, 2);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadArticles(String returnType, String slipupAnchor, int limit, int direction) {

		// Only one request runs at a time: isLoading is set here and cleared by showArticles or by
		// the failure branch, so any call made in between is dropped.
		if (isLoading) {
			return;
		}

		isLoading = true;

		ApiClient.getCollectArticles(context, returnType, slipupAnchor, limit, direction, new ResponseCallback<CollectArticleResult>() {

			@Override
			public void onSuccess(final CollectArticleResult result) {
				// View work from the network callback is posted through
				// ThreadHelper.runOnUiThread.
				ThreadHelper.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideLoading();
						loadMore(ErrorMessages.EMPTY_FAVORITE_TIP, R.drawable.empty_no_collect);
						showArticles(result);
					}
				});
			}

			@Override
			public void onFailure(IOException exception) {
				ThreadHelper.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideLoading();
						// showArticles is never reached on failure, so the flags are reset here;
						// items keep their old contents and loadMore gets the failed-load tip and
						// image.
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

	private void showArticles(final CollectArticleResult result) {
		// A null result only clears the flags, leaving items, page and the anchor unchanged.
		if (result != null) {
			ThreadHelper.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if( isRefreshing ) {
						items.clear();
					}
					items.addAll(result.getData().getArticleList());

					// 1 means there are no more pages to load
					page = result.getData().getArticleList().size() > 0 ? 0 : 1 ;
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
			isLoading = false;
			isRefreshing = false;
			pullToRefreshView.n();
		}
	}

	@Override
	public void onTopBarClick() {
		// Puts item 0 at the top of the list with a zero offset.
		if (recyclerView != null) {
			((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(defaultValue, defaultValue);
		}
	}

	@Override
	public void onTabChanged(String id, String title,int pos) {
		Logger.log("MyFavoritePostFragment id="+id);
		Logger.log("MyFavoritePostFragment title="+title);
		Logger.log("MyFavoritePostFragment pos="+pos);
		// The position is kept for onActivityResult; the 0 passed as the request code is the value
		// onActivityResult checks.
		selectedPosition = pos;

		DetailIntentData detailIntentData = new DetailIntentData();
		detailIntentData.setDetail_id(id);
		detailIntentData.setFromFavorite(true);
		Navigator.openFavoriteDetail(context, detailIntentData, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0) {
			// Only a RESULT_OK reply with isCancelFavorite set removes the row; because of the &&,
			// data is read only when the result is OK.
			boolean isCancel = resultCode == getActivity().RESULT_OK
					&& data.getBooleanExtra("isCancelFavorite", false);
			if (isCancel) {
				items.remove(selectedPosition);
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
