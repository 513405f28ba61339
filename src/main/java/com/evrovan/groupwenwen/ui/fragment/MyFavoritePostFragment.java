/*
 * Lists the user's collected articles with pull-to-refresh and cursor paging. onActivityCreated
 * installs the adapter and listeners and issues the first request. loadList sends it, the callback
 * switches to the UI thread, and showArticles merges the rows and updates the paging state. The
 * inherited loaded flag keeps one request in flight at a time; visible makes a refresh replace the
 * list rather than append to it. tabTitle holds the cursor for the next page. When the detail
 * screen reports that a favorite was cancelled, onActivityResult drops the row recorded by
 * onCollectItemSelected.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CollectArticleResult;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewArticle;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.FavoriteDetailActivity;
import com.evrovan.groupwenwen.ui.adapter.FavoriteArticleAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class MyFavoritePostFragment extends MyDetailItemFragment implements FavoriteDetailActivity.FavoriteCallback{

	// pageIndex is 0 while more pages remain and 1 once the end is reached
	private final int startPage = 0;
	private FavoriteArticleAdapter adapter;
	/**
	 * The single list owned by this fragment and shared with the adapter; both pages and removals
	 * change it in place.
	 */
	private ArrayList<NewArticle> articles = new ArrayList<NewArticle>();

	/**
	 * Position of the last chosen row, read back by onActivityResult; -1 before any selection.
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
		showLoadingDialog();
		adapter = new FavoriteArticleAdapter(context);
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
				// Same arguments as the first load: no category, empty cursor, 10 rows, type 2.
				loadList(null, "", 10, 2);
			}

			@Override
			public void onLoadMore(LoadingFooter loadingFooter) {
				if (!loaded) {
					// pageIndex is 1 once an empty page came back, so scrolling further only shows
					// the end footer.
					if (pageIndex == 1) {
						loadingFooter.setState(LoadingFooter.State.TheEnd);
					} else {
						loadingFooter.setState(LoadingFooter.State.Loading);
						// Continues from the stored anchor with type 1, 10 rows at a time.
						loadList(null, tabTitle, 10,
								1);
					}
				}
			}
		});
		loadList(null, "", 10, 2);
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	private void loadList(String categoryId, String slipupAnchor, int size, int type) {
        if (!loaded) {
            // Marked busy before the call; success clears it in showArticles and failure clears it
            // in onError.
            loaded = true;
            HttpExecutor.fetchCollectedArticles(context, categoryId, slipupAnchor, size, type,
					new HttpRequestCallBack<CollectArticleResult>() {

				@Override
				public void onSuccess(final CollectArticleResult result) {
					// Moves the result onto the UI thread before any view is touched.
					ThreadUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showResult(result);
						}
					});
				}

				private void showResult(CollectArticleResult result) {
					MyFavoritePostFragment.this.dismissLoadingDialog();
					// Replaces any error hint from a previous failure with the no-articles hint
					// before the rows are shown.
					MyFavoritePostFragment.this.setEmptyHint(MessageStrings.noCollectArticleTip,
							R.drawable.empty_no_collect);
					showArticles(result);
				}

				@Override
				public void onError(IOException exception) {
					ThreadUtil.postToMainThread(new Runnable() {

						@Override
						public void run() {
							MyFavoritePostFragment.this.dismissLoadingDialog();
							refreshView.finishLoadMore();
							// Both flags are reset so a later pull can retry; the error image and
							// the pull-to-refresh hint show while the list is empty.
							loaded = false;
							visible = false;
							ToastUtil.showToast(context, MessageStrings.serverBusyTip);
							MyFavoritePostFragment.this.setEmptyHint(MessageStrings.pullRefreshTip,
										R.drawable.empty_load_error_img);
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
        }
    }
	
	private void showArticles(final CollectArticleResult result) {
		if (result != null) {
			ThreadUtil.postToMainThread(new Runnable() {

				@Override
				public void run() {
					// Only a refresh clears the list; a load-more keeps the earlier pages and adds
					// to them.
					if(visible){
						articles.clear();
					}
					articles.addAll(result.getData().getArticleList());
					// A non-empty page keeps paging open (pageIndex 0) and stores its anchor; an
					// empty page sets 1 and marks the footer as the end, keeping the old anchor.
					MyFavoritePostFragment.this.pageIndex = (result.getData().getArticleList().size() > 0 ? startPage
							: 1);
					if (pageIndex == startPage) {
						tabTitle = result.getData().getSlipupAnchor();
					}else{
						refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);	
					}
					loaded = false;
					visible = false;
					// Stops the footer or pull animation once the new rows are in place.
					refreshView.finishLoadMore();
					adapter.setArticles(articles);
					adapter.notifyDataSetChanged();
				}

			});
		}
	}

	@Override
	public void onTopBarClick() {
		if (recyclerView != null) {
			((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
		}
	}
	
	@Override
	public void onCollectItemSelected(String detailId, String question_title,
			int position) {
		// Writes the selection to the error log stream.
		Logger.logError("MyFavoritePostFragment id=" + detailId);
		Logger.logError("MyFavoritePostFragment title=" + question_title);
		Logger.logError("MyFavoritePostFragment pos=" + position);
		// Only the index survives this call; it must still match the articles list when the detail
		// screen returns.
		selectedPosition = position;
		DetailIntentData data = new DetailIntentData();
		data.setDetail_id(detailId);
		 data.setFromFavorite(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled; a cancelled result, or an isCancelFavorite extra that is
		// missing or false, leaves the list unchanged.
		if (requestCode == 0) {
			if (resultCode != getActivity().RESULT_OK) {
				return;
			}
			boolean canCelFavorite = data.getBooleanExtra("isCancelFavorite", false);
			if(!canCelFavorite){
				return;
			}
			// Removing by index shifts the following rows up before the adapter is refreshed.
			articles.remove(selectedPosition);
			adapter.setArticles(articles);
			adapter.notifyDataSetChanged();
		}

	}
}
