/*
 * Shows one question and its answers in a pull-to-refresh list, with follow, answer and share
 * actions. The question id, the optional answer id and two flags arrive as intent extras. onCreate
 * reads them, builds the views and listeners, then calls loadQuestion for the first page.
 * Pull-down runs loadQuestion again, and pull-up runs loadMoreAnswers, which pages with the anchor
 * returned by the last response. The isLoading, anchor and isFinal fields link these calls:
 * isFinal == 1 stops further paging, and needRefreshOnResume makes onResume reload after the
 * answer editor is opened.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.domain.QuestionDetailData;
import com.ralrorex.model.domain.QuestionInfoResult;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.AnswerListAdapter;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.evrovan.groupwenwen.view.StickyHeaderDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情页
 */
public class QuestionDetailActivity extends BaseActivity {

    /**
     * When true on the first successful load, the list scrolls so the first row after the question
     * row is at the top.
     */
    private boolean answerArea;
    /**
     * Set when the page was opened with the push flag; both back paths then start MainTabActivity
     * before finishing.
     */
    private boolean fromPush;
    /**
     * Paging cursor taken from the latest response (first page or load-more) and sent with the
     * next load-more request.
     */
    private String anchor;
    /**
     * 1 means no further answer pages; it is also forced to 1 whenever the list is replaced by a
     * single placeholder row, so pull-up loading stops.
     */
    private int isFinal;
    /**
     * Last question returned by the server; null until a load succeeds with a question, and
     * answerQuestion reads its title and tags.
     */
    private NewQuestion question;
    private String questionId;
    private String answerId;
    /**
     * Built only after a successful load that reaches the list-building step; until then the share
     * button click does nothing.
     */
    private ShareData shareData;
    /**
     * Guards the refresh delegate so pull-down and pull-up never overlap; every completion path
     * (success, error, offline) resets it to false.
     */
    private boolean isLoading;

    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnswerListAdapter adapter;
    private ViewGroup bottomCommentLayout;
    private ViewGroup followLayout;
    private CheckedTextView followCheckBox;
    private ViewGroup answerLayout;
    private CheckedTextView answerCheckBox;
    /**
     * Set just before opening the answer editor so that onResume reloads the question once,
     * picking up the new answer state.
     */
    private boolean needRefreshOnResume;

    /**
     * Row model handed to the adapter: index 0 is the question row (type 1), followed by answer
     * rows or one placeholder row.
     */
    private List<ListData> items = new ArrayList<>();
    /**
     * Makes the scroll to the answer area or to a target answer happen only on the first
     * successful load, not on later refreshes.
     */
    private boolean firstLoad = true;

    /**
     * Page size sent with both the first-page and the load-more requests.
     */
    private int pageSize = 10;

    /**
     * Builds the launch intent for this screen; every extra written here is read back in
     * parseIntent.
     */
    public static Intent newIntent(Context context, String questionId, boolean isAnswer, String answerId, boolean fromPush) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("key_question_id", questionId);
        intent.putExtra("key_answer_area", isAnswer);
        // An empty answer id is not stored, so getStringExtra later returns null and the
        // scroll-to-answer branch in loadQuestion is skipped.
        if (!TextUtils.isEmpty(answerId)) {
            intent.putExtra("key_answer_id", answerId);
        }
        intent.putExtra("key_push_message", fromPush);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_question);
        Log.i("ZINK", "问题详情页");
        // Order matters: parseIntent must fill questionId before initData starts the request, and
        // initViews must create the views that initListeners and initData use.
        parseIntent();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the reload starts, so a later resume without a new
        // editor visit does not request again.
        if (needRefreshOnResume) {
            loadQuestion();
            needRefreshOnResume = false;
        }
    }

    @Override
    public void onBackPressed() {
        // A page opened with the push flag has no app screen behind it to return to, so the main
        // tab screen is started first; the back button listener repeats this logic.
        if (fromPush) {
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Without the question id extra, every intent field keeps its default (null ids, false
        // flags), and the request is made with a null questionId.
        if (intent != null && intent.hasExtra("key_question_id")) {
            questionId = intent.getStringExtra("key_question_id");
            answerArea = intent.getBooleanExtra("key_answer_area", false);
            answerId = intent.getStringExtra("key_answer_id");
            fromPush = intent.getBooleanExtra("key_push_message", false);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        shareButton = findViewById(R.id.iv_share);
        refreshLayout = findViewById(R.id.layout_refresh);
        // The custom header/footer is passed true and serves as the refresh view holder for both
        // pull-down and pull-up.
        SogoRefreshHeaderFooter header = new SogoRefreshHeaderFooter(context, true);
        refreshLayout.setRefreshViewHolder(header);
        recyclerView = findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AnswerListAdapter(context);
        // Stable ids are requested, and the same adapter serves as the source for the sticky
        // header decoration added below.
        adapter.setHasStableIds(true);
        adapter.setActivity(this);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        bottomCommentLayout = findViewById(R.id.include_bottom_comment);
        followLayout = findViewById(R.id.rlyt_follow_question);
        followCheckBox = findViewById(R.id.ctv_follow_question);
        answerLayout = findViewById(R.id.rlyt_answer_question);
        answerCheckBox = findViewById(R.id.ctv_answer_question);

        // Hidden until a load shows the question; loadQuestion makes it visible only when the
        // question is neither stopped nor deleted, or is deleted but owned by the current user.
        bottomCommentLayout.setVisibility(View.GONE);
    }

    private void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start a second activity or call finish
                // twice while this one is closing.
                backButton.setEnabled(false);
                if (fromPush) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while shareData is null, which covers a first load that has not
                // finished and any load that ended on a placeholder row.
                if (shareData != null) {
                    ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
                    shareDialog.setShareData(0, shareData);
                    shareDialog.show();
                }
            }
        });

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is disabled until toggleFollow finishes; every branch there
                // re-enables it, including guest, offline and request error.
                followLayout.setEnabled(false);
                toggleFollow();
            }
        });

        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answerQuestion re-enables the layout on its last line, whatever branch it took.
                answerLayout.setEnabled(false);
                answerQuestion();
            }
        });

        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull-down while a request is running is ignored; the layout's refreshing state
                // is still ended by the callback of the request already under way.
                if (!isLoading) {
                    isLoading = true;
                    loadQuestion();
                }
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                if (!isLoading) {
                    // With isFinal == 1 it returns false so the layout does not show a load in
                    // progress; otherwise a request starts and true is returned.
                    if (isFinal != 1) {
                        isLoading = true;
                        loadMoreAnswers();
                        return true;
                    } else {
                        return false;
                    }
                }
                // A load is already running, so true is reported and that request's callback ends
                // the load-more state.
                return true;
            }
        });

        // Reports a page view under a fixed page name once per creation, after the listeners are
        // set.
        StatisticReporter.reportPage("LDQuestionDetail", null);
    }

    /**
     * Fixed title, then the first load; isLoading is not set here, so a pull-down during this
     * first request can start a second one.
     */
    private void initData() {
        titleView.setText("问题详情");
        titleView.setVisibility(View.VISIBLE);

        showLoading();
        loadQuestion();
    }

    /**
     * Fetches the question and the first page of answers and rebuilds the whole list. The offline
     * path and request errors share one fallback: if the adapter is empty, a single type-7 row
     * replaces the list and paging stops; otherwise only a toast is shown.
     */
    private void loadQuestion() {
        // Offline check runs before any request; in this branch the busy toast is shown even when
        // the list was replaced by the placeholder, unlike onError, which only toasts over an
        // existing list.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            isLoading = false;
            loadOlderFeed();
            refreshLayout.endRefreshing();
            // Existing content is kept when a refresh fails; the placeholder only appears when
            // nothing has been shown yet.
            if (adapter.getItemCount() == 0) {
                items.clear();
                ListData item = new ListData();
                item.setType(7);
                items.add(item);
                adapter.setItems(items);
                isFinal = 1;
                refreshLayout.setIsShowLoadingMoreView(false);
            }
            ToastUtil.show(context, MessageStrings.serverBusyTip);
        } else {
            // Sends the question id, the optional answer id (null when none was given) and the
            // page size; the callbacks below switch to the UI thread before touching views or
            // fields.
            HttpExecutor.fetchQuestionInfo(context, questionId, answerId, pageSize, new HttpRequestCallBack<QuestionInfoResult>() {
                @Override
                public void onSuccess(QuestionInfoResult data) {
                    QuestionInfoResult result = data;
                    handleQuestionInfo(result);
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                            if (adapter.getItemCount() == 0) {
                                items.clear();
                                ListData item = new ListData();
                                item.setType(7);
                                items.add(item);
                                adapter.setItems(items);
                                isFinal = 1;
                                refreshLayout.setIsShowLoadingMoreView(false);
                            } else {
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }
                        }
                    });
                }

                // Applies a response on the UI thread. The errno is checked first, then whether a
                // question came back. Stopped or deleted questions may replace the list with one
                // type-6 row and return early; otherwise the list, counts, buttons and first-load
                // scroll are set from the data.
                void handleQuestionInfo(final QuestionInfoResult result) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isLoading = false;
                                    loadOlderFeed();
                                    refreshLayout.endRefreshing();
                                    // Loading state is cleared and refreshing ended before the
                                    // errno is checked, so they are reset for both success and
                                    // error responses.
                                    if (result.getResult().getErrno() == 0) {
                                        QuestionDetailData questionDetailData = result.getData();
                                        NewQuestion loadedQuestion = questionDetailData.getQuestion();
                                        anchor = questionDetailData.getAnchor();
                                        // anchor and isFinal are taken from the response before
                                        // the question checks, so an early return below still
                                        // leaves them set; isFinal is then forced to 1 in those
                                        // branches.
                                        isFinal = questionDetailData.getIsFinal();
                                        List<NewAnswer> answerList = questionDetailData.getAnswerList();

                                        if (loadedQuestion != null) {
                                            question = loadedQuestion;
                                            // isLocal becomes true only when a user is logged in,
                                            // the question has author info, and the author uid
                                            // equals that user's uid; any missing part makes it
                                            // false.
                                            boolean isLocal = true;
                                            if (UserManager.getInstance().getUser() == null
                                                    || question.getAuthorInfo() == null
                                                    || !question.getAuthorInfo().getUid().equals(UserManager.getInstance().getUser().getUid())) {
                                                isLocal = false;
                                            }
                                            // Status 4 is held as stopAppeal and status 3 as
                                            // delete; forceStop covers either one and decides the
                                            // non-owner branch below.
                                            boolean stopAppeal = question.getStatus() == 4;
                                            boolean delete = question.getStatus() == 3;
                                            boolean forceStop = stopAppeal || delete;
                                            // The owner of a deleted question still sees the
                                            // question and answers with the bottom bar and share
                                            // button hidden, while a stopped question becomes a
                                            // type-6 row for everyone; a non-owner gets the type-6
                                            // row for both statuses.
                                            if (isLocal) {
                                                if (delete) {
                                                    bottomCommentLayout.setVisibility(View.GONE);
                                                    shareButton.setVisibility(View.GONE);
                                                } else if (stopAppeal) {
                                                    ListData item = new ListData();
                                                    item.setType(6);
                                                    // This local list shadows the items field, so the
                                                    // field keeps its previous rows while the adapter
                                                    // shows only the type-6 row.
                                                    List<ListData> items = new ArrayList<>(1);
                                                    items.add(item);
                                                    adapter.setItems(items);
                                                    refreshLayout.setPullDownRefreshEnable(false);
                                                    refreshLayout.setIsShowLoadingMoreView(false);
                                                    isFinal = 1;
                                                    bottomCommentLayout.setVisibility(View.GONE);
                                                    shareButton.setVisibility(View.GONE);
                                                    return;
                                                } else {
                                                    bottomCommentLayout.setVisibility(View.VISIBLE);
                                                    shareButton.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // For another user, either status 3 or 4 clears the
                                                // list to one type-6 row, turns off pull-down and
                                                // pull-up, and returns before shareData is built.
                                                if (forceStop) {
                                                    ListData item = new ListData();
                                                    item.setType(6);
                                                    List<ListData> items = new ArrayList<>(1);
                                                    items.add(item);
                                                    adapter.setItems(items);
                                                    refreshLayout.setPullDownRefreshEnable(false);
                                                    refreshLayout.setIsShowLoadingMoreView(false);
                                                    isFinal = 1;
                                                    bottomCommentLayout.setVisibility(View.GONE);
                                                    shareButton.setVisibility(View.GONE);
                                                    return;
                                                } else {
                                                    bottomCommentLayout.setVisibility(View.VISIBLE);
                                                    shareButton.setVisibility(View.VISIBLE);
                                                }

                                            }

                                            // shareData is filled from the loaded question each
                                            // time this point is reached, so a refresh replaces
                                            // the earlier share content.
                                            shareData = new ShareData();
                                            shareData.setDetail_id(questionId);
                                            shareData.setShareUrl(question.getShareUrl());
                                            shareData.setImageUri(question.getSharePic());
                                            shareData.setFrom(NetworkUtils.getShareFrom(context));
                                            shareData.setTitle(question.getTitle());
                                            shareData.setContent(MessageStrings.questionPromptTip);

                                            // The field list is cleared and rebuilt, so a
                                            // pull-down refresh drops any answers appended by
                                            // earlier load-more calls.
                                            items.clear();

                                            ListData questionItem = new ListData();
                                            questionItem.setType(1);
                                            questionItem.setData(question);
                                            items.add(questionItem);

                                            // Answers with status 6 start as type 2 and all others
                                            // become type 4. A type-2 row directly before a non-6
                                            // answer is changed to type 3. For example, statuses
                                            // [6, 6, 0, 0] give rows [1, 2, 3, 4, 4].
                                            if (answerList != null && answerList.size() > 0) {
                                                for (int i = 0; i < answerList.size(); i++) {
                                                    NewAnswer answer = answerList.get(i);
                                                    ListData item = new ListData();
                                                    item.setData(answer);
                                                    if (answer.getStatus() == 6) {
                                                        item.setType(2);
                                                    } else {
                                                        // items always holds the question row at this point,
                                                        // so the size check always passes; the relabel only
                                                        // affects a type-2 row, never the question row.
                                                        if (items.size() > 0) {
                                                            ListData preItem = items.get(items.size() - 1);
                                                            if (preItem.getType() == 2) {
                                                                preItem.setType(3);
                                                            }
                                                        }
                                                        item.setType(4);
                                                    }
                                                    items.add(item);
                                                }
                                            } else {
                                                // no answers yet
                                                ListData item = new ListData();
                                                // With no answers the list is the question row plus
                                                // one type-5 row.
                                                item.setType(5);
                                                items.add(item);
                                            }

                                            // Both counts come from the question, not from
                                            // answerList, so they can differ from the number of
                                            // answer rows loaded so far.
                                            adapter.setRecommendNum(question.getRecAnswerNum());
                                            adapter.setLatestNum(question.getNormalAnswerNum());
                                            adapter.setItems(items);

                                            // Share visibility is decided again here, overriding
                                            // the value set above: it is hidden only for status 3
                                            // when the user is not a guest.
                                            if (question.getStatus() == 3 && !UserManager.getInstance().isGuest()) {
                                                shareButton.setVisibility(View.GONE);
                                            } else {
                                                shareButton.setVisibility(View.VISIBLE);
                                            }

                                            // Both buttons reflect server flags, where only the
                                            // value 1 counts as set; toggleFollow later reads
                                            // followCheckBox.isChecked() to choose the request it
                                            // sends.
                                            if (question.getIsCurUserFollow() == 1) {
                                                followCheckBox.setChecked(true);
                                                followCheckBox.setText("已关注");
                                            } else {
                                                followCheckBox.setChecked(false);
                                                followCheckBox.setText("关注问题");
                                            }

                                            if (question.getIsCurUserAnswer() == 1) {
                                                answerCheckBox.setChecked(true);
                                                answerCheckBox.setText("已回答");
                                            } else {
                                                answerCheckBox.setChecked(false);
                                                answerCheckBox.setText("我来回答");
                                            }

                                            // Runs once: answerArea takes priority over answerId,
                                            // and firstLoad is cleared even when neither applies
                                            // or the target answer is not found.
                                            if (firstLoad) {
                                                if (answerArea) {
                                                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                                                    // Position 1 is the first row after the question
                                                    // row, so the answers start at the top of the
                                                    // screen.
                                                    layoutManager.scrollToPositionWithOffset(1,  0);
                                                } else if (answerId != null) {
                                                    // A nonzero answerDeleted value shows a toast
                                                    // instead of scrolling. Otherwise the first row
                                                    // whose NewAnswer id, as a string, equals answerId
                                                    // is chosen.
                                                    if (questionDetailData.getAnswerDeleted() == 0) {
                                                        int position = -1;
                                                        for (int i = 0; i < items.size(); i++) {
                                                            ListData data = items.get(i);
                                                            Object obj = data.getData();
                                                            if (obj instanceof NewAnswer && answerId.equals(String.valueOf(((NewAnswer) obj).getId()))) {
                                                                position = i;
                                                                break;
                                                            }
                                                        }
                                                        if (position != -1) {
                                                            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                                                            // The 43dp offset leaves that much space above the
                                                            // target answer. If no row matches, position stays
                                                            // -1 and no scroll happens.
                                                            layoutManager.scrollToPositionWithOffset(position, DensityUtil.dp2px(context, 43.0F));
                                                        }
                                                    } else {
                                                        ToastUtil.show(context, "回答已删除");
                                                    }
                                                }
                                                firstLoad = false;
                                            }
                                        } else {
                                            // errno 0 without a question: an empty screen gets the
                                            // type-6 row with refresh turned off, and a screen
                                            // that already has rows only shows the server message.
                                            if (adapter.getItemCount() == 0) {
                                                items.clear();
                                                ListData item = new ListData();
                                                item.setType(6);
                                                items.add(item);
                                                adapter.setItems(items);
                                                isFinal = 1;
                                                refreshLayout.setPullDownRefreshEnable(false);
                                                refreshLayout.setIsShowLoadingMoreView(false);
                                            } else {
                                                ToastUtil.show(context, result.getResult().getErrmsg());
                                            }
                                        }
                                    } else {
                                        // Nonzero errno: an empty screen gets the type-7 row but,
                                        // unlike the type-6 cases, pull-down refresh stays
                                        // enabled.
                                        if (adapter.getItemCount() == 0) {
                                            items.clear();
                                            ListData item = new ListData();
                                            item.setType(7);
                                            items.add(item);
                                            adapter.setItems(items);
                                            isFinal = 1;
                                            refreshLayout.setIsShowLoadingMoreView(false);
                                        } else {
                                            ToastUtil.show(context, result.getResult().getErrmsg());
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the next page with the stored anchor and appends it. It needs loadQuestion to have
     * set anchor first, and on failure it leaves the list unchanged.
     */
    private void loadMoreAnswers() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            isLoading = false;
            loadOlderFeed();
            refreshLayout.endLoadingMore();
            ToastUtil.show(context, MessageStrings.serverBusyTip);
        } else {
            // The anchor is sent as the cursor; when it is still null because no page has loaded,
            // it is sent as null.
            HttpExecutor.fetchAnswerMore(context, anchor, pageSize, new HttpRequestCallBack<QuestionInfoResult>() {
                @Override
                public void onSuccess(QuestionInfoResult data) {
                    QuestionInfoResult result = data;
                    handleMoreAnswers(result);
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            loadOlderFeed();
                            refreshLayout.endLoadingMore();
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }

                // Applies a load-more response on the UI thread. The state is reset first, then
                // anchor and isFinal are updated, and the new rows are appended only when the page
                // is not empty.
                void handleMoreAnswers(final QuestionInfoResult result) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            loadOlderFeed();
                            refreshLayout.endLoadingMore();
                            if (result.getResult().getErrno() == 0) {
                                QuestionDetailData questionDetailData = result.getData();
                                // Moves the cursor forward even when the page has no answers, so
                                // the next pull-up asks for the page after it.
                                anchor = questionDetailData.getAnchor();
                                isFinal = questionDetailData.getIsFinal();

                                List<NewAnswer> answerList = questionDetailData.getAnswerList();
                                if (answerList != null && answerList.size() > 0) {
                                    List<ListData> tmpList = new ArrayList<>();
                                    for (int i = 0; i < answerList.size(); i++) {
                                        NewAnswer answer = answerList.get(i);
                                        ListData item = new ListData();
                                        item.setData(answer);
                                        // Appended rows get only types 2 and 4; the 2-to-3 change
                                        // made in loadQuestion is not applied to them or across
                                        // the page boundary.
                                        if (answer.getStatus() == 6) {
                                            item.setType(2);
                                        } else {
                                            item.setType(4);
                                        }
                                        tmpList.add(item);
                                    }
                                    adapter.appendItems(tmpList);
                                }
                            } else {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                            }

                            // Checked after both success and error responses; an error response
                            // leaves isFinal unchanged, so the footer is only hidden if it was
                            // already 1.
                            if (isFinal == 1) {
                                refreshLayout.setIsShowLoadingMoreView(false);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Switches the follow state for the current user. Guests are sent to login, offline shows a
     * toast, and otherwise a request is sent. The checkbox changes only after the server returns
     * errno 0.
     */
    private void toggleFollow() {
        // The click handler disabled followLayout, so each branch here must enable it again or the
        // button stays dead.
        if (UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(context);
            followLayout.setEnabled(true);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            followLayout.setEnabled(true);
        } else {
            // The state at tap time is captured as final, so the request code and the result
            // handler agree even if the checkbox changes meanwhile.
            final boolean isFollowed = followCheckBox.isChecked();
            // Sends action code 6 when the question is already followed and 5 when it is not.
            HttpExecutor.followQuestion(context, questionId, isFollowed ? 6 : 5, new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse data) {
                    CommonResponse response = data;
                    handleFollowResult(response);
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            followLayout.setEnabled(true);
                            ToastUtil.show(MessageStrings.serverBusyTip);
                        }
                    });
                }

                // On errno 0 the checkbox text and checked state are flipped from the captured
                // state. On any other errno the toast names the failed action, and the checkbox is
                // left as it was.
                void handleFollowResult(final CommonResponse response) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            followLayout.setEnabled(true);
                            if (response.getResult().getErrno() == 0) {
                                followCheckBox.setText(isFollowed ? "关注问题" : "已关注");
                                followCheckBox.setChecked(!isFollowed);
                            } else {
                                String info = isFollowed ? "取消关注失败" : "关注失败";
                                ToastUtil.show(context, info);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the answer editor for a logged-in user who has not answered yet and has a bound phone.
     * A guest gets the login screen, and a user without a bound phone gets the phone verification
     * dialog.
     */
    private void answerQuestion() {
        if (UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(context);
        } else if (answerCheckBox.isChecked()) {
            ToastUtil.show(context, "已经回答该问题");
        } else {
            NewUser user = UserManager.getInstance().getUser();
            // A null user or an isBindPhone value of 0 or less both lead to the verification
            // dialog rather than the editor.
            if (user != null && user.getIsBindPhone() > 0) {
                PublishData data = new PublishData();
                data.type = PublishData.ANSWER;
                data.title = "回答";
                data.publish_title = question.getTitle();
                data.question_id = questionId;
                if (question.getTagList() != null && question.getTagList().size() > 0) {
                    data.show_keyword = question.getTagList().get(0).getTag_name();
                }
                // Set before navigating so that the reload runs in onResume when the user comes
                // back from the editor.
                needRefreshOnResume = true;
                IntentNavigator.openPublish(context, data);
            } else {
                VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "VerifyMobileFragment");
            }
        }
        // Runs after every branch, so the answer layout is enabled again as soon as the call
        // returns, even while the editor or a dialog opens.
        answerLayout.setEnabled(true);
    }

}
