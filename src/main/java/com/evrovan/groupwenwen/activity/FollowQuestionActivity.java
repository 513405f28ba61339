/*
 * Lists the questions the user follows, with pull-to-refresh and load-more paging driven by an
 * anchor string. The first load asks for 20 items in mode 2 with an empty anchor, a refresh asks
 * for 10 the same way, and load-more asks for 10 in mode 1 with the saved anchor. Each success
 * goes through onQuestionsLoaded, which clears the list on refresh, appends the page, updates
 * listState and anchor, and then rebuilds the adapter rows through toRows on the UI thread. The
 * isLoading and isRefreshing flags coordinate these steps. Tapping the top bar scrolls to the
 * first item, and onActivityResult removes an entry when the result reports isCancelFollow.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.adapter.QuestionAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.FollowQuestionInfoListData;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注问题
 */
public class FollowQuestionActivity extends BaseActivity {
    private PullToRefreshRecyclerView refreshView;
    private XRecyclerView recyclerView;
    private QuestionAdapter adapter;
    private View backButton;
    private boolean loadingFlag = false;
    /**
     * All questions loaded so far; the adapter always gets a fresh row list built from this whole
     * list.
     */
    private ArrayList<NewQuestion> questions = new ArrayList<>();
    private boolean isRefreshing = false;
    private boolean isLoading = false;
    /**
     * Paging cursor taken from the last non-empty page's getSlipupAnchor and cleared when a
     * refresh result arrives.
     */
    private String anchor;
    private RelativeLayout topBar;
    /**
     * listState is compared with this value, so 0 here is the more-pages state.
     */
    private final int defaultPage = 0;
    // 0: more pages may follow, 1: list reached its end
    private int listState;
    /**
     * The index in questions that onActivityResult removes when an unfollow is reported.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_question);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "follow_problem_pv");
    }

    private void initView() {
        showLoading();
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        TextView topBarText = (TextView) findViewById(R.id.tv_title);
        topBarText.setText("关注问题");
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_my_base_list);
        recyclerView = refreshView.getRefreshableView();
        adapter = new QuestionAdapter(this);
        recyclerView.setAdapter(adapter);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                MobclickAgent.onEvent(FollowQuestionActivity.this, "follow_problem_back");
            }
        });

        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first item with no offset; the cast requires the list's layout
                // manager to be a LinearLayoutManager.
                if (recyclerView != null) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Tells onQuestionsLoaded to drop the old items before adding this response.
                isRefreshing = true;
                loadQuestions(null, "", 10, 2);
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {
                // Ignored while a response is being applied. Once listState is 1, the footer shows
                // TheEnd and no request is sent.
                if (!isLoading) {
                    if (listState != 1) {
                        loadingFooter.setState(LoadingFooter.State.Loading);
                        loadQuestions(null, anchor, 10, 1);
                    } else {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });
        // The first screen asks for 20 items, whereas a refresh asks for 10; both start with an
        // empty anchor.
        loadQuestions(null, "", 20, 2);
    }

    private void loadQuestions(String groupId, String anchor, int count, int mode) {
        if (!isLoading) {
            HttpExecutor.fetchFollowedQuestions(this, this, groupId, anchor, count, mode, new HttpRequestCallBack<FollowQuestionInfoListData>() {
                @Override
                public void onSuccess(FollowQuestionInfoListData response) {
                    // isLoading is raised only once a response has arrived and is cleared by the
                    // UI update in onQuestionsLoaded, so loadQuestions calls in between are
                    // skipped.
                    isLoading = true;
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Successful loads set the footer to the no-question tip with its
                            // image, while errors set it to the pull-to-refresh tip.
                            refreshView.setFooterMessage(MessageStrings.noQuestionTip, R.drawable.empty_no_collect);
                            hideLoading();
                        }
                    });
                    // Runs on the callback's own thread: the questions list is changed there, and
                    // only the view updates are posted to the UI thread.
                    onQuestionsLoaded(response);
                }

                @Override
                public void onError(IOException ioe) {
                    // A failure leaves questions and anchor as they were but clears isRefreshing,
                    // so the next success appends instead of replacing.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            isRefreshing = false;
                            refreshView.finishLoadMore();
                            refreshView.setFooterMessage(MessageStrings.pullRefreshTip, R.drawable.empty_load_error_img);
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    private void onQuestionsLoaded(final FollowQuestionInfoListData questionInfoListData) {
        if (questionInfoListData != null) {
            // For a refresh, the old items and anchor are dropped before the new first page is
            // added.
            if (isRefreshing) {
                anchor = null;
                questions.clear();
            }
            questions.addAll(questionInfoListData.getData().getQuestionList());
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: a page of 10 gives listState 0 and saves that page's anchor for the
                    // next load-more, while a page of 0 gives listState 1 and sets the footer to
                    // TheEnd, which stops further load-more requests.
                    listState = questionInfoListData.getData().getQuestionList().size() > 0 ? 0 : 1;
                    if (listState == defaultPage) {
                        anchor = questionInfoListData.getData().getSlipupAnchor();
                    } else {
                        refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                    }
                    isLoading = false;
                    isRefreshing = false;
                    refreshView.finishLoadMore();
                    // Rows are rebuilt from the full list every time, not only from the new page.
                    adapter.setItems(toRows(questions));
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A response that arrives after pausing is appended to the current list rather than
        // replacing it.
        isRefreshing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled. When isCancelFollow is true, the entry at
        // selectedPosition is removed and the rows are rebuilt.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            boolean isCancelFollow = data.getBooleanExtra("isCancelFollow", false);
            if (isCancelFollow) {
                questions.remove(selectedPosition);
                adapter.setItems(toRows(questions));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * QuestionAdapter shows ListData rows: type 1 is a question.
     */
    private List<ListData<NewQuestion>> toRows(List<NewQuestion> questions) {
        // Builds a new row list each call and keeps the order of questions.
        List<ListData<NewQuestion>> rows = new ArrayList<>();
        for (NewQuestion question : questions) {
            ListData<NewQuestion> row = new ListData<>();
            row.setType(1);
            row.setData(question);
            rows.add(row);
        }
        return rows;
    }
}
