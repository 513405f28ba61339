/*
 * Shows the questions the user follows in the PK list, with pull-to-refresh and cursor-based
 * load-more. The first load and every refresh send an empty cursor with type 2; load-more sends
 * the saved tabTitle anchor with type 1, 10 rows each time. Responses return through loadList's
 * callback to the UI thread and on to showPKQuestions, which refills or extends the questions list
 * and sets pageIndex. loaded and visible, both inherited, gate overlapping requests and mark a
 * refresh. Each resume logs an analytics event through MobclickAgent. A detail screen reporting an
 * unfollow removes the row chosen earlier.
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
import com.evrovan.groupwenwen.ui.activity.FollowActivity;
import com.evrovan.groupwenwen.ui.adapter.FollowQuestionAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

public class MyFollowPKFragment extends MyDetailItemFragment implements FollowActivity.FollowCallback {

	// pageIndex is 0 while more pages remain and 1 once the end is reached
	private final int startPage = 0;
	private FollowQuestionAdapter adapter;
	/**
	 * All rows loaded so far, in display order; the adapter receives this same list after each
	 * update.
	 */
	private ArrayList<NewQuestion> questions = new ArrayList<NewQuestion>();
	/**
	 * Set by onFollowItemSelected and consumed by onActivityResult; -1 until a row is chosen.
	 */
	private int selectedPosition = -1;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showLoadingDialog();
		adapter = new FollowQuestionAdapter(context);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);

		refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
			@Override
			public void onRefresh() {
				// A request already in flight stops the refresh animation when it completes.
				if (loaded) {
					return;
				}
				// Flags the next response as a refresh, so showPKQuestions clears the old rows
				// first.
				visible = true;
				loadList(null, "", 10, 2);
			}

			@Override
			public void onLoadMore(LoadingFooter loadingFooter) {
				if (!loaded) {
					// pageIndex 1 means an earlier response had no rows, so no request is made.
					if (pageIndex == 1) {
						loadingFooter.setState(LoadingFooter.State.TheEnd);
					} else {
						loadingFooter.setState(LoadingFooter.State.Loading);
						// Asks for the 10 rows after the anchor saved from the last non-empty
						// page.
						loadList(null, tabTitle, 10, 1);
					}
				}
			}
		});
		loadList(null, "", 10, 2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recorded on every resume, so returning from another screen counts again.
		MobclickAgent.onEvent(context, "follow_pk_pv");
	}

	private void loadList(String categoryId, String slipupAnchor, int size, int type) {
        if (!loaded) {
            // One request at a time: set here, cleared by showPKQuestions on success or by
            // onError.
            loaded = true;
            HttpExecutor.fetchFollowedPkQuestions(context, categoryId, slipupAnchor, size, type, new HttpRequestCallBack<FollowQuestionInfoListData>() {
                @Override
                public void onSuccess(final FollowQuestionInfoListData result) {
                    // The callback thread is not assumed to be the UI thread, so the work is
                    // posted to it.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResult(result);
                        }
                    });
                }

                private void showResult(FollowQuestionInfoListData result) {
                    MyFollowPKFragment.this.dismissLoadingDialog();
                    // Set before the rows arrive, so an empty result shows the no-PK hint instead
                    // of a leftover error hint.
                    MyFollowPKFragment.this.setEmptyHint(MessageStrings.noPkTip, R.drawable.empty_no_collect);
                    showPKQuestions(result);
                }

                @Override
                public void onError(IOException exception) {
                    ThreadUtil.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MyFollowPKFragment.this.dismissLoadingDialog();
                            refreshView.finishLoadMore();
                            // Clearing the flags here lets the user retry by pulling; the toast
                            // and error image explain the failure.
                            loaded = false;
                            visible = false;
                            ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                            MyFollowPKFragment.this.setEmptyHint(MessageStrings.pullRefreshTip, R.drawable.empty_load_error_img);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

	private void showPKQuestions(final FollowQuestionInfoListData result) {
		if (result != null) {
			ThreadUtil.postToMainThread(new Runnable() {
				@Override
				public void run() {
					if (visible) {
						// A refresh also drops the old cursor, so if the new first page is empty
						// tabTitle stays null rather than pointing into the old list.
						tabTitle = null;
						questions.clear();
					}
					questions.addAll(result.getData().getQuestionList());
					// Example: 10 rows give pageIndex 0 and a fresh anchor; 0 rows give pageIndex
					// 1 and the end footer.
					MyFollowPKFragment.this.pageIndex = (result.getData().getQuestionList().size() > 0 ? startPage
							: 1);
					if (pageIndex == startPage) {
						tabTitle = result.getData().getSlipupAnchor();
					} else {
						refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
					}
					loaded = false;
					visible = false;
					// Ends the loading animation after paging state is final, so the next
					// load-more sees the updated pageIndex.
					refreshView.finishLoadMore();
					adapter.setQuestions(questions);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onTopBarClick() {
		// The cast requires a LinearLayoutManager; this jumps to the first row at offset 0.
		if (recyclerView != null) {
			((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
		}
	}

	@Override
	public void onFollowItemSelected(String detailId, int position) {
		// Keeps the index for onActivityResult; a refresh in between makes it refer to the new
		// list.
		selectedPosition = position;
		DetailIntentData data = new DetailIntentData();
		data.setDetail_id(detailId);
		 data.setFromFollowQuestion(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request code 0 with RESULT_OK and isCancelFollow true; anything else
		// returns without changes.
		if (requestCode == 0) {
			if (resultCode != getActivity().RESULT_OK) {
				return;
			}
			boolean cancelFollow = data.getBooleanExtra("isCancelFollow", false);
			if (!cancelFollow) {
				return;
			}
			// Removes by index; the rows below shift up one place.
			questions.remove(selectedPosition);
			adapter.setQuestions(questions);
			adapter.notifyDataSetChanged();
		}
	}
}
