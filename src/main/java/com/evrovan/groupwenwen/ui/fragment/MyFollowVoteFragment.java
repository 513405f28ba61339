/*
 * Shows the user's followed votes as a paged list and drops an entry when a detail screen reports
 * it was unfollowed. All loading runs through loadQuestions, which uses the inherited loaded flag
 * as a one-request-at-a-time guard. Its success callback moves to the UI thread and hands off to
 * showQuestions, which merges the page into questions and pushes it to the adapter. The inherited
 * visible flag marks a refresh, so the next result replaces the list instead of appending to it.
 * pageIndex and tabTitle hold the paging state: tabTitle is the anchor for the next load-more, and
 * pageIndex 1 means the last page came back empty.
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
import com.evrovan.groupwenwen.ui.adapter.QuestionAdapter2;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class MyFollowVoteFragment extends MyDetailItemFragment implements FollowActivity.FollowCallback {
    private QuestionAdapter2 voteAdapter;
    /**
     * Rows from every page loaded so far; this same instance is handed to the adapter after each
     * change.
     */
    private ArrayList<NewQuestion> questions = new ArrayList<>();
    /**
     * Written by onFollowItemSelected and read by onActivityResult; it stays -1 until an item has
     * been selected.
     */
    private int selectedPosition = -1;
    private final int initialOffset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showLoadingDialog();
        voteAdapter = new QuestionAdapter2(context);
        // Registers this fragment, which implements FollowActivity.FollowCallback, as the
        // adapter's listener.
        voteAdapter.setOnVoteListener(this);

        recyclerView.setAdapter(voteAdapter);

        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
                // A request already in flight stops the refresh animation when it completes.
                if (loaded) {
                    return;
                }
                // Marks this load as a refresh, so showQuestions clears the list before adding the
                // new page.
                visible = true;
                // Refresh and the first load both pass an empty time with fetch 2, while load-more
                // passes the stored anchor with fetch 1.
                loadQuestions(null, "", 20, 2);
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                if (!loaded) {
                    // pageIndex is 1 only after a page came back empty, so the footer shows the
                    // end state without sending another request.
                    if (pageIndex == 1) {
                        footer.setState(LoadingFooter.State.TheEnd);
                    } else {
                        footer.setState(LoadingFooter.State.Loading);
                        loadQuestions(null, tabTitle, 20, 1);
                    }
                }
            }
        });

        loadQuestions(null, "", 20, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page-view event to the analytics service on every resume.
        MobclickAgent.onEvent(context, "follow_vote_pv");
    }

    /**
     * 直接调用接口加载问题,分页
     */
    private void loadQuestions(String info, String time, int num, int fetch) {
        // A call made while loaded is true is dropped; showQuestions and the error callback clear
        // the flag again.
        if (!loaded) {
            loaded = true;

            HttpExecutor.fetchFollowedVotes(context, info, time, num, fetch,
                    new HttpRequestCallBack<FollowQuestionInfoListData>() {
                        @Override
                        public void onSuccess(final FollowQuestionInfoListData data) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onDataLoaded(data);
                                }
                            });
                        }

                        public void onDataLoaded(FollowQuestionInfoListData data) {
                            dismissLoadingDialog();
                            // Set before the data is shown, so an empty result shows the no-vote
                            // hint and replaces any error hint left by an earlier failure.
                            setEmptyHint(MessageStrings.noVoteTip, R.drawable.empty_no_collect);
                            showQuestions(data);
                        }

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    refreshView.finishLoadMore();
                                    // Clearing both flags lets the next refresh or load-more send
                                    // a request, and a later success appends unless a refresh sets
                                    // visible again.
                                    loaded = false;
                                    visible = false;
                                    ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                                    setEmptyHint(MessageStrings.pullRefreshTip,
                                            R.drawable.empty_load_error_img);
                                    voteAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
        }
    }

    private void showQuestions(final FollowQuestionInfoListData data) {
        if (data == null) {
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a refresh, the old anchor and rows are discarded before the new page is
                // added.
                if (visible) {
                    tabTitle = null;
                    questions.clear();
                }

                questions.addAll(data.getData().getQuestionList());

                // Example: a page of 20 questions gives pageIndex 0 and stores its slip-up anchor
                // for the next load-more. An empty page gives 1, shows the end footer and leaves
                // tabTitle as it was.
                pageIndex = data.getData().getQuestionList().size() > 0 ? 0 : 1;
                if (pageIndex == 0) {
                    tabTitle = data.getData().getSlipupAnchor();
                } else {
                    refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                }

                // Both flags are cleared here on the UI thread, after the list is updated, so a
                // new request can start.
                loaded = false;
                visible = false;
                refreshView.finishLoadMore();
                voteAdapter.setQuestions(questions);
                voteAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onTopBarClick() {
        if (recyclerView != null) {
            LinearLayoutManager manager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            // Scrolls back to the first row with no offset; the cast assumes the list uses a
            // LinearLayoutManager.
            manager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void onFollowItemSelected(String detailId, int position) {
        selectedPosition = position;
        DetailIntentData data = new DetailIntentData();
        data.setDetail_id(detailId);
        data.setFromFollowQuestion(true);
    }

    /**
     * 收藏页面取消收藏时,这个页面对应的数据也被删掉
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled. The row removed is the one recorded in
        // selectedPosition, which must still be a valid index into questions.
        if (requestCode == 0 && resultCode == getActivity().RESULT_OK) {
            boolean cancelCollect = data.getBooleanExtra("isCancelFollow", false);
            if (cancelCollect) {
                questions.remove(selectedPosition);
                voteAdapter.setQuestions(questions);
                voteAdapter.notifyDataSetChanged();
            }
        }
    }

}
