/*
 * Lists the user's favorited answers in a pull-to-refresh list built by the parent class and loads
 * them ten at a time using an anchor. loadAnswers checks the inherited isLoading flag, and its
 * success path passes the data to appendAnswers. appendAnswers clears the list on a refresh and
 * appends otherwise, then sets page to 0 while answers keep coming or to 1 once an empty page
 * arrives. Tapping an answer reaches onTabChanged through the adapter's listener, which opens the
 * detail screen and remembers the position. onActivityResult then removes that answer if the
 * detail screen reports the favorite was cancelled.
 */
package com.evrovan.groupwenwen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.FavoriteDetailActivity;
import com.evrovan.groupwenwen.adapter.FavoriteAnswerAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.FavoriteAnswerInfo;
import com.evrovan.groupwenwen.model.FavoriteAnswerInfoListData;
import com.evrovan.groupwenwen.statistics.PageStatistics;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;

import java.io.IOException;
import java.util.ArrayList;

public class MyFavoriteAnswerFragment extends MyDetailItemFragment implements FavoriteDetailActivity.TabSelectListener{

    /**
     * Constant 0, passed as the source type to Navigator.openDetail.
     */
    private final int sourceType = 0;
    private FavoriteAnswerAdapter adapter;

    /**
     * List built up across pages; after each change the adapter is given this same list.
     */
    private ArrayList<FavoriteAnswerInfo> answers = new ArrayList<>();
    /**
     * Stays -1 until an answer is opened through onTabChanged.
     */
    private int clickedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PageStatistics.beginPage(this, "LDCollection");
        // Shown before the first request and hidden again in either callback.
        showLoadingView();  // 全屏loading

        adapter = new FavoriteAnswerAdapter(context);
        adapter.setTabSelectListener(this);
        recyclerView.setAdapter(adapter);

        pullToRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                // A request already in flight stops the refresh animation when it completes.
                if (isLoading) {
                    return;
                }
                isRefreshing = true;
                // The first load and pull-down use an empty anchor with refresh type 2; later
                // pages use slipUpAnchor with type 1.
                loadAnswers(null, "", 10, 2);
            }

            @Override
            public void a(LoadingFooter footer) {
                // Load-more is ignored while a request is running. page 1 means the last response
                // was empty, so the footer shows the end instead of sending a request.
                if (!isLoading){
                    if (page != 1){
                        footer.setState(LoadingFooter.State.Loading);

                        loadAnswers(null, slipUpAnchor, 10, 1);
                    }else {
                        footer.setState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });

        // The first load starts only after the refresh listener is attached.
        loadAnswers(null, "", 10, 2);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Refuses to start while another request is running. Both callbacks clear isLoading again; the
     * success path does so through appendAnswers.
     */
    private void loadAnswers(final String queryText, final String anchor, final int perPageNum, final int refreshType) {
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        ApiClient.fetchFavoriteAnswers(context,this, queryText, anchor, perPageNum,
                refreshType, new ResponseCallback<FavoriteAnswerInfoListData>() {
                    @Override
                    public void onSuccess(final FavoriteAnswerInfoListData answersInfoListData) {
                        ThreadHelper.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                PageStatistics.beginLoad(MyFavoriteAnswerFragment.this);

                                hideLoadingView(); // 去掉全屏loading

                                loadMore(ErrorMessages.EMPTY_FAVORITE,
                                        R.drawable.empty_no_collect);               // 设置无收藏时的缺省页

                                // appendAnswers posts another main-thread task, so the list update
                                // runs after this runnable ends and endLoad is recorded before it.
                                appendAnswers(answersInfoListData);
                                PageStatistics.endLoad(MyFavoriteAnswerFragment.this);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ThreadHelper.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingView();
                                pullToRefreshView.n();  // 停止刷新动画
                                // Both flags are cleared so that the next pull-down or load-more
                                // can start.
                                isLoading = false;
                                isRefreshing = false;
                                ToastUtil.showToast(context, ErrorMessages.LOAD_FAILED);

                                // Shows the error image and message as the empty-page content.
                                loadMore(ErrorMessages.LOAD_ERROR, R.drawable.empty_load_error_img);

                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }



    /**
     * A refresh clears the accumulated list before adding; otherwise new answers are appended. The
     * list is changed on the main thread together with the UI update.
     */
    private void appendAnswers(final FavoriteAnswerInfoListData answersResultData){
        // On a null response only the flags and the pull-to-refresh view are reset; the list is
        // left unchanged.
        if (answersResultData == null){
            ThreadHelper.runOnMain(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    isRefreshing = false;
                    pullToRefreshView.n();
                }
            });
            return;
        }

        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isRefreshing) {
                    answers.clear();
                }
                answers.addAll(answersResultData.getData().getAnswerList());
                hideLoadingView();
                // Example: 10 answers gives page 0 and stores the new anchor for the next request;
                // 0 answers gives page 1, sets the footer to the end and keeps the previous
                // anchor.
                page = answersResultData.getData().getAnswerList().size() > 0 ? 0 : 1;
                if (page == 0){
                    slipUpAnchor = answersResultData.getData().getSlipupAnchor();
                }else {
                    pullToRefreshView.getFooterLoadingView()
                            .setState(LoadingFooter.State.TheEnd);
                }

                isLoading = false;
                isRefreshing = false;

                pullToRefreshView.n();

                adapter.setAnswers(answers);
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onTopBarClick(){

        if (recyclerView != null){
            // The cast requires the list to use a LinearLayoutManager; any other layout manager
            // would throw ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void onTabChanged(String detailId, String question, int position) {

        clickedPosition = position;

        DetailIntentData data = new DetailIntentData();
        data.setDetail_id(detailId);
        data.setQuestion_title(question);
        data.setFromFavorite(true);

        Navigator.openDetail(context, data, sourceType);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code 0, RESULT_OK and isCancelFavorite true, the answer at clickedPosition
        // is removed. This relies on clickedPosition still pointing at the answer that was opened.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getBooleanExtra("isCancelFavorite", false)) {
                        answers.remove(clickedPosition);
                        adapter.setAnswers(answers);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
