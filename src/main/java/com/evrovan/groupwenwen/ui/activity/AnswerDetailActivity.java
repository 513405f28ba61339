/*
 * Shows one answer with its question and a paged list of comments, and lets the user comment,
 * reply, praise, collect and share it. onCreate reads the extras, builds the views and listeners,
 * registers with EventBus, then starts the first load. Every network callback hops back through
 * ThreadUtil.post before it touches views, dataList or the paging fields. dataList holds the
 * adapter rows in order: the answer row first, then comment rows, or a single placeholder row of
 * type 3, 4 or 5. Paging keeps anchor and isFinal from the latest response, and isLoading stops
 * the refresh delegate from starting a second request while one is running. EventBus events drive
 * replies, edits and reloads after login or profile changes.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommentArticleResponse;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.model.domain.AnswerCommentListResult;
import com.ralrorex.model.domain.AnswerDetailData;
import com.ralrorex.model.domain.AnswerInfoResult;
import com.ralrorex.model.domain.CommentListData;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.QuestionDetailAdapter;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.BadgeView;
import com.evrovan.groupwenwen.view.KeyboardHelper;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.evrovan.groupwenwen.view.StickyHeaderDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerDetailActivity extends BaseActivity {
    /**
     * Renders the rows built here; setItems replaces its whole list from dataList, while
     * appendItems adds a further page of comments.
     */
    private QuestionDetailAdapter adapter;

    /**
     * Rows handed to the adapter. After a good load, index 0 is the answer row (type 1), so a
     * newly posted comment is inserted at index 1, just below it.
     */
    private List<ListData> dataList = new ArrayList<>();

    /**
     * Read from the intent and sent with fetchAnswerInfo. On the first successful load it is also
     * used to scroll to the matching comment row. It stays null when the extra was absent or
     * empty.
     */
    private String commentId;

    private String answerId;

    /**
     * Set only when a response carries both a question and an answer. praiseAnswer and
     * toggleCollect read it, so both rely on an earlier load having filled it.
     */
    private NewAnswer answer;

    /**
     * Starts from answer.getCommentNum() on each full load. After a comment is posted, it is
     * re-read from the adapter and incremented.
     */
    private int commentCount = 0;

    private int praiseCount = 0;

    /**
     * Paging cursor returned by the server. Each fetchCommentMore call sends it, and each
     * successful response replaces it.
     */
    private String anchor;

    /**
     * A value of 1 stops further load-more requests. Every placeholder path forces it to 1, so an
     * empty or error screen never pages.
     */
    private int isFinal;

    /**
     * Only consulted on the first successful load; when true it wins over scrolling to commentId.
     */
    private boolean scrollToCommentArea;

    /**
     * Set by the refresh delegate before it starts a request, and cleared at the start of every
     * load callback and on the offline path.
     */
    private boolean isLoading;

    /**
     * Number of comments asked for per request, both on the full load and on each load-more.
     */
    private int pageSize = 10;

    private BGARefreshLayout refreshLayout;

    private KeyboardHelper keyboardHelper;//键盘收起&弹起辅助类

    /**
     * Kept current by the KeyboardHelper listener; switchCommentInput reads it to decide whether
     * to call the helper or to reset the bar itself.
     */
    private boolean inputKeyboardVisible;//评论区键盘是否为弹出状态

    private boolean fromPushMessage;//是否从推送消息跳转过来的

    /**
     * Set when the edit screen is opened for this answer, so onResume reloads once when the user
     * comes back, then clears it.
     */
    private boolean needRefreshOnResume;

    /**
     * Guards the first-load scroll and auto-keyboard behaviour, so later reloads (pull, login,
     * profile change) keep the user's scroll position.
     */
    private boolean firstLoad = true;

    private boolean fromAnswerList;//是否是从列表页跳过来的

    private boolean clickComment;//是否点击的评论

    /**
     * Set only when the current user's own answer has status 3, and never reset here. While true,
     * reply events are ignored.
     */
    private boolean answerUnavailable;//回答是否不可用状态

    //UI相关
    private ImageView backButton;

    private TextView titleView;

    private ImageView shareButton;

    private RecyclerView recyclerView;

    private ViewGroup bottomCommentLayout;

    private EditText commentEditText;

    private TextView sendButton;

    private ViewGroup commentAndPraiseLayout;

    private BadgeView commentBadge;//评论角标

    private BadgeView praiseBadge;//赞角标

    private ImageView collectButton;

    private TextView bottomInputHint;

    /**
     * Posts the delayed keyboard opening. onDestroy nulls it, and the load callback checks for
     * null before posting.
     */
    private Handler handler = new Handler();

    /**
     * Null until a full load succeeds, so until then the share button does nothing.
     */
    private ShareData shareData;

    /**
     * Null means a top-level comment. It is cleared after a successful send, and whenever the
     * input closes with empty text.
     */
    private String replyCommentId;//要回复的评论ID

    /**
     * Shorthand that passes false for both fromAnswerList and clickComment.
     */
    public static Intent createIntent(Context context, String answerId,
                                      boolean commentArea, String commentId,
                                      boolean fromPushMessage) {
        return createIntent(context, answerId, commentArea, commentId, fromPushMessage, false);
    }

    /**
     * Shorthand that passes false for clickComment.
     */
    public static Intent createIntent(Context context, String answerId,
                                      boolean commentArea, String commentId,
                                      boolean fromPushMessage,
                                      boolean fromAnswerList) {
        return createIntent(context, answerId, commentArea, commentId, fromPushMessage, fromAnswerList, false);
    }

    /**
     * Builds an explicit intent carrying every option as an extra, read back by readIntentExtras
     * under the same keys.
     */
    public static Intent createIntent(Context context, String answerId,
                                      boolean commentArea, String commentId,
                                      boolean fromPushMessage,
                                      boolean fromAnswerList,
                                      boolean clickComment) {

        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("key_answer_id", answerId);
        intent.putExtra("key_comment_area", commentArea);
        // The comment id extra is written only when non-empty, so readIntentExtras gets null and
        // the first load skips the search for a comment row.
        if(!TextUtils.isEmpty(commentId)){
            intent.putExtra("key_comment_id", commentId);
        }
        intent.putExtra("key_push_message", fromPushMessage);
        intent.putExtra("from_answer_list", fromAnswerList);
        intent.putExtra("key_click_comment", clickComment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters. The extras must be read before initViews, because
        // the adapter is configured with fromAnswerList there. Views must exist before listeners
        // attach to them, and the load comes last because its callbacks touch all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_common);
        Log.i("ZINK","回答详情页");
        readIntentExtras();
        initViews();
        initListeners();
        initTitleAndLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag set by onModifyAnswerClick, so the answer is reloaded once after
        // returning from the edit screen.
        if (needRefreshOnResume) {
            loadAnswerDetail();
            needRefreshOnResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call at the end of initListeners.
        EventBus.getDefault().unregister(this);
        if(keyboardHelper != null){
            keyboardHelper.release();
        }
        // Dropping pending callbacks and nulling the handler stops the delayed keyboard opening
        // from running after destruction. The load callback also checks for null before posting.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When opened from a push message, MainTabActivity is started before this screen finishes.
        // Otherwise back only finishes it.
        if(fromPushMessage) {
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * On a touch-down while an EditText has focus, decides whether to close the comment input. A
     * tap on any EditText, or inside the visible send button, leaves the input open. A tap outside
     * the focused field closes it and moves focus to the content root. The event is always passed
     * on afterwards, so the touched view still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (v instanceof EditText){
                // Finds the deepest view under the finger, searching from the content root.
                View view = findTouchedView((ViewGroup) findViewById(android.R.id.content), ev);
                if(view != null && view instanceof EditText) {
                    return super.dispatchTouchEvent(ev);
                } else if(sendButton != null && sendButton.getVisibility() == View.VISIBLE) {
                    Rect rect = new Rect();
                    sendButton.getGlobalVisibleRect(rect);
                    if(rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        return super.dispatchTouchEvent(ev);
                    } else {
                        Rect comment = new Rect();
                        v.getGlobalVisibleRect(comment);
                        if(!comment.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                            switchCommentInput(false);
                            findViewById(android.R.id.content).requestFocus();
                            v.clearFocus();
                        }
                    }
                } else {
                    Rect comment = new Rect();
                    v.getGlobalVisibleRect(comment);
                    if(!comment.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        switchCommentInput(false);
                        findViewById(android.R.id.content).requestFocus();
                        v.clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Depth-first search for the first child, in index order, whose global visible rect contains
     * the raw touch point, descending into ViewGroups. If a ViewGroup contains the point but none
     * of its children do, it returns null rather than the group; for example, a tap on a layout's
     * padding yields null.
     */
    private View findTouchedView(ViewGroup group, MotionEvent ev) {
        int count = group.getChildCount();

        View view;
        for(int i = 0; i < count; ++i) {
            view = group.getChildAt(i);
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if(rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                if(view instanceof ViewGroup) {
                    group = (ViewGroup) view;
                    // The recursive result is returned as is, even when it is null.
                    view = findTouchedView(group, ev);
                }

                return view;
            }
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickReply(Event.AnswerReplyCommentEvent event) {
        if(isResumed() && !answerUnavailable) {
            NewComment comment = event.comment;
            if(comment != null && comment.getAuthorInfo().getUid() != null) {
                NewUser user = UserManager.getInstance().getUser();
                if(user != null && !UserManager.getInstance().isGuest()){
                    if(user.getIsBindPhone() <=0 && !VerifyMobileFragment.isVerifyShowing) {
                        VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "dongyifa");
                    }else if(user.getUid().equals(comment.getAuthorInfo().getUid())) {
                        ToastUtil.show(context, "不能回复自己的评论哦");
                    } else {
                        switchCommentInput(true);
                        commentEditText.setHint("回复" + comment.getAuthorInfo().getNickName() + ":");
                        commentEditText.requestFocus();
                        // Concatenating with an empty string turns the id into the string that
                        // submitComment sends as the reply target.
                        replyCommentId = comment.getId() + "";
                    }
                } else {
                    LoginDialogActivity.start(context);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAnswerClick(Event.ModifyAnswerEvent event) {
        if(isResumed()) {
            // Opens the edit screen for the answer and marks a reload for when this screen
            // resumes.
            IntentNavigator.openPublish(context, event.data);
            needRefreshOnResume = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(Event.LoginEvent event) {
        if (isCreated()) {
            NewUser user = UserManager.getInstance().getUser();
            if (user.getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
                bottomInputHint.setVisibility(View.VISIBLE);
                commentEditText.setVisibility(View.GONE);
                bottomInputHint.setHint("我来评论...");
            }else{
                commentEditText.setVisibility(View.VISIBLE);
                bottomInputHint.setVisibility(View.GONE);
                commentEditText.setHint("我来评论...");
            }
            loadAnswerDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccess(Event.UserInfoChangeEvent event){
        if(isCreated() && event.changeType == 4){
            commentEditText.setVisibility(View.VISIBLE);
            bottomInputHint.setVisibility(View.GONE);
            commentEditText.setHint("我来评论...");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserInfoSuccess(Event.UserInfoChangeEvent event) {
        if(isCreated() && event.changeType != 4) {
            loadAnswerDetail();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Fields are read only when the answer id extra exists; otherwise every field keeps its
        // default, and answerId stays null.
        if (intent != null && intent.hasExtra("key_answer_id")) {
            answerId = intent.getStringExtra("key_answer_id");
            scrollToCommentArea = intent.getBooleanExtra("key_comment_area", false);
            commentId = intent.getStringExtra("key_comment_id");
            fromPushMessage = intent.getBooleanExtra("key_push_message", false);
            fromAnswerList = intent.getBooleanExtra("from_answer_list", false);
            clickComment = intent.getBooleanExtra("key_click_comment",false);
        }
    }

    /**
     * Looks up views and sets the starting state of the bottom input. Guests or users with no
     * account see a login hint. Users without a bound phone, while no verify dialog is showing,
     * see a tappable hint. Everyone else gets the editable field. The whole bottom bar stays
     * hidden until a load decides whether commenting is allowed.
     */
    private void initViews() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleView = (TextView)findViewById(R.id.tv_title);
        shareButton = (ImageView)findViewById(R.id.iv_share);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.layout_refresh);
        SogoRefreshHeaderFooter headerFooter = new SogoRefreshHeaderFooter(context, true);
        refreshLayout.setRefreshViewHolder(headerFooter);
        recyclerView = (RecyclerView)findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new QuestionDetailAdapter(context);
        // Set from the intent extra, which is why readIntentExtras must run first.
        adapter.setHideQuestionLink(fromAnswerList);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        bottomCommentLayout = (ViewGroup)findViewById(R.id.include_bottom_comment);
        bottomInputHint = (TextView)findViewById(R.id.tv_bottom_input);
        commentEditText = (EditText)findViewById(R.id.et_bottom_input);
        if (UserManager.getInstance().isGuest()|| UserManager.getInstance().getUser() == null) {
            bottomInputHint.setVisibility(View.VISIBLE);
            commentEditText.setVisibility(View.GONE);
            bottomInputHint.setHint("请登录后再评论");
        }else {
            if (UserManager.getInstance().getUser().getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
                bottomInputHint.setVisibility(View.VISIBLE);
                commentEditText.setVisibility(View.GONE);
                bottomInputHint.setHint("我来评论...");
            }else{
                commentEditText.setVisibility(View.VISIBLE);
                bottomInputHint.setVisibility(View.GONE);
                commentEditText.setHint("我来评论...");
            }
        }
        commentAndPraiseLayout = (ViewGroup)findViewById(R.id.rlyt_comment_and_praise);
        commentBadge = (BadgeView)findViewById(R.id.bbv_bottom_comment);
        praiseBadge = (BadgeView)findViewById(R.id.bbv_bottom_praise);
        sendButton = (TextView)findViewById(R.id.tv_bottom_send);
        collectButton = (ImageView)findViewById(R.id.iv_bottom_collect);
        bottomCommentLayout.setVisibility(View.GONE);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so a second tap before finish cannot start
                // MainTabActivity twice.
                backButton.setEnabled(false);
                if(fromPushMessage) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareData is set only by a successful full load, so earlier taps are ignored.
                if(shareData != null) {
                    ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
                    shareDialog.setShareData(1, shareData);
                    shareDialog.show();
                }
            }
        });
        bottomInputHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint only sends the user to login or phone verification; it is disabled and
                // re-enabled within the same click.
                bottomInputHint.setEnabled(false);
                NewUser user = UserManager.getInstance()
                        .getUser();
                if (user != null
                        && !UserManager.getInstance().isGuest()) {
                    if(user.getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing){
                        VerifyMobileFragment.newInstance().show(getSupportFragmentManager(),"dongyifa");
                    }
                } else {
                    LoginDialogActivity.start(context);
                }
                bottomInputHint.setEnabled(true);
            }
        });
        commentBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 1 is the first row after the answer row, so this jumps to the top of
                // the comment area.
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                layoutManager.scrollToPositionWithOffset(1, 0);
            }
        });
        praiseBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until praiseAnswer or its callback re-enables it, which blocks
                // duplicate praise requests.
                praiseBadge.setEnabled(false);
                praiseAnswer();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enabled on every exit path of submitComment, including validation failures.
                sendButton.setEnabled(false);
                submitComment();
            }
        });
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login and get the button back at once; otherwise
                // toggleCollect re-enables it when it finishes.
                collectButton.setEnabled(false);
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    collectButton.setEnabled(true);
                } else {
                    toggleCollect();
                }
            }
        });
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
                // A pull while a request is already running is ignored, so the two requests never
                // race over dataList.
                if(!isLoading) {
                    isLoading = true;
                    loadAnswerDetail();
                }
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                boolean canLoadMore = true;
                if(!isLoading) {
                    if(isFinal != 1) {
                        canLoadMore = true;
                        isLoading = true;
                        loadMoreComments();
                    } else if(adapter.getItemCount() > 1) {
                        canLoadMore = false;
                    } else {
                        canLoadMore = false;
                    }
                }

                return canLoadMore;
            }
        });
        keyboardHelper = new KeyboardHelper((ViewGroup)findViewById(R.id.rlyt_root),
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE));
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                inputKeyboardVisible = false;
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(commentEditText.getText().toString())) {
                            commentEditText.setHint("我来评论...");
                            replyCommentId = null;
                            setBottomBarVisible(false);
                        } else {
                            setBottomBarVisible(true);
                        }
                    }
                });
            }

            @Override
            public void onKeyboardShown() {
                inputKeyboardVisible = true;
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        setBottomBarVisible(true);
                    }
                });
            }
        });
        // Registered after the views and listeners exist, because subscribers touch them.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Reports a page view under a fixed page name.
        StatisticReporter.reportPage("LDAnswerDetail", null);
    }

    private void initTitleAndLoad() {
        titleView.setText("回答详情");
        titleView.setVisibility(View.VISIBLE);
        // Shows the loading state before the first request.
        showLoading();
        loadAnswerDetail();
    }

    /**
     * Fetches the answer, its question and the first page of comments, then rebuilds dataList.
     * With no network, an empty adapter gets a single type-5 row, paging is stopped, and a toast
     * is always shown. Existing rows are left in place, so a failed refresh never wipes content
     * already on screen.
     */
    private void loadAnswerDetail() {
        if(!NetworkUtils.isNetworkConnected(context)){
            isLoading = false;
            // The flag, the refresh indicator and loadOlderFeed are reset first on every outcome,
            // so the next pull or load-more is not blocked.
            loadOlderFeed();
            refreshLayout.endRefreshing();
            if(adapter.getItemCount() == 0) {
                dataList.clear();
                ListData listData = new ListData();
                listData.setType(5);
                dataList.add(listData);
                adapter.setItems(dataList);
                isFinal = 1;
                refreshLayout.setIsShowLoadingMoreView(false);
            }
            ToastUtil.show(context, MessageStrings.serverBusyTip);
        } else {
            HttpExecutor.fetchAnswerInfo(context, answerId, commentId, pageSize, new HttpRequestCallBack<AnswerInfoResult>() {
                @Override
                public void onSuccess(AnswerInfoResult data) {
                    final AnswerInfoResult result = data;
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                            // errno 0 means the server accepted the request. Even then, the answer
                            // or question may be missing, and that is handled further down.
                            if (result.getResult().getErrno()
                                    == 0) {
                                AnswerDetailData aData = result.getData();
                                NewAnswer loadedAnswer = aData.getAnswer();
                                anchor = aData.getAnchor();
                                isFinal = aData.getIsFinal();
                                NewQuestion newQuestion = aData.getQuestion();
                                List<NewComment> comments = aData.getCommentList();
                                if(newQuestion != null && loadedAnswer != null){
                                    answer = loadedAnswer;
                                    dataList.clear();
                                    ListData data = new ListData();
                                    //是否是自己的回答
                                    boolean self = UserManager.getInstance()
                                            .getUser() != null && answer.getAuthorInfo() != null && answer.getAuthorInfo().getUid().equals(UserManager.getInstance().getUser().getUid());
                                    boolean qAvailable = newQuestion.getStatus() == 3;
                                    boolean qReport = newQuestion.getStatus() == 4;
                                    //问题是否已经不可用
                                    boolean qUnavailable = qAvailable || qReport;
                                    boolean aAvailable = answer.getStatus() == 3;
                                    boolean aReport = answer.getStatus() == 4;
                                    //回答是否已经不可用
                                    boolean aUnavailable = aReport || aAvailable;
                                    // Decision order: an unavailable question always gives a
                                    // single type-3 row. The author's own answer with status 3
                                    // still shows, but sharing, commenting and replies are turned
                                    // off. The author's own answer with status 4 gives the type-3
                                    // row. For other users, either status gives the type-3 row.
                                    // Each type-3 branch returns early, skipping counts, share
                                    // data and the first-load scroll.
                                    if(qUnavailable){
                                        data.setType(3);
                                        dataList.add(data);
                                        adapter.setItems(dataList);
                                        refreshLayout.setPullDownRefreshEnable(false);
                                        refreshLayout.setIsShowLoadingMoreView(false);
                                        isFinal = 1;
                                        shareButton.setVisibility(View.GONE);
                                        bottomCommentLayout.setVisibility(View.GONE);
                                        // Exits the posted runnable only, leaving firstLoad
                                        // unchanged, so a later good load can still perform the
                                        // first-load scroll.
                                        return;
                                    } else if(self){
                                        if(aAvailable){
                                            answerUnavailable = true;
                                            shareButton.setVisibility(View.GONE);
                                            bottomCommentLayout.setVisibility(View.GONE);
                                        } else if(aReport) {
                                            data.setType(3);
                                            dataList.add(data);
                                            adapter.setItems(dataList);
                                            refreshLayout.setPullDownRefreshEnable(false);
                                            refreshLayout.setIsShowLoadingMoreView(false);
                                            isFinal = 1;
                                            shareButton.setVisibility(View.GONE);
                                            bottomCommentLayout.setVisibility(View.GONE);
                                            return;
                                        } else {
                                            shareButton.setVisibility(View.VISIBLE);
                                            bottomCommentLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if(aUnavailable){
                                        data.setType(3);
                                        dataList.add(data);
                                        adapter.setItems(dataList);
                                        refreshLayout.setPullDownRefreshEnable(false);
                                        refreshLayout.setIsShowLoadingMoreView(false);
                                        isFinal = 1;
                                        shareButton.setVisibility(View.GONE);
                                        bottomCommentLayout.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        shareButton.setVisibility(View.VISIBLE);
                                        bottomCommentLayout.setVisibility(View.VISIBLE);
                                    }

                                    commentCount = answer.getCommentNum();
                                    praiseCount = answer.getPraisedNum();
                                    //拼装分享数据
                                    shareData = new ShareData();
                                    shareData.setDetail_id(answerId);
                                    shareData.setShareUrl(answer.getShareUrl());
                                    shareData.setImageUri(answer.getSharePic());//图片
                                    shareData.setFrom(NetworkUtils.getShareFrom(context));
                                    shareData.setTitle(newQuestion.getTitle());
                                    // The share text is the plain content, cut to its first 100
                                    // characters. For example, a 250-character text keeps
                                    // characters 0 to 99, and an empty or null text becomes an
                                    // empty string.
                                    if (!TextUtils.isEmpty(answer.getSimpleContent())) {
                                        if (answer.getSimpleContent().length() > 100) {
                                            shareData.setContent(answer.getSimpleContent().substring(0, 100));
                                        } else {
                                            shareData.setContent(answer.getSimpleContent());
                                        }
                                    } else {
                                        shareData.setContent("");
                                    }
                                    // The answer row is type 1 and carries the question as its
                                    // extra; it is always added first.
                                    data = new ListData<>();
                                    data.setType(1);
                                    data.setData(answer);
                                    data.setExtra(newQuestion);
                                    dataList.add(data);
                                    // No comments gives a single type-4 row after the answer.
                                    // Otherwise one type-2 row is added per comment, and the
                                    // adapter's comment count is set before the items.
                                    if(comments == null || comments.size() <= 0){
                                        data = new ListData();
                                        data.setType(4);
                                        dataList.add(data);
                                        adapter.setItems(dataList);
                                    } else {
                                        if(comments != null && comments.size() > 0) {
                                            for(int i = 0; i < comments.size(); ++i) {
                                                data = new ListData<>();
                                                data.setType(2);
                                                data.setData(comments.get(i));
                                                dataList.add(data);
                                            }

                                            adapter.setCommentCount(commentCount);
                                            adapter.setItems(dataList);
                                        }
                                    }
                                    // Icons are set from the server's per-user flags, where 1
                                    // means praised and 1 means collected.
                                    if (answer.getIsCurUserPraise() == 1) {
                                        praiseBadge.setImageResource(
                                                R.drawable.icon_bottom_praised);
                                    } else {
                                        praiseBadge.setImageResource(
                                                R.drawable.icon_bottom_praise);
                                    }
                                    praiseBadge.setNumber(praiseCount);
                                    commentBadge.setNumber(commentCount);
                                    if (answer.getIsCurUserCollect() == 1) {
                                        collectButton.setImageResource(
                                                R.drawable.icon_bottom_collect);
                                    } else {
                                        collectButton.setImageResource(
                                                R.drawable.icon_bottom_not_collect);
                                    }
                                    if(firstLoad) {
                                        if(scrollToCommentArea) {
                                            LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                                            layoutManager.scrollToPositionWithOffset(1, 0);
                                        } else if(commentId != null) {
                                            if(aData.getIsCommentDeleted() == 0) {
                                                int index = -1;
                                                for(int i = 0; i < dataList.size(); ++i) {
                                                    Object objData = dataList.get(i).getData();
                                                    if(objData instanceof NewComment && commentId.equals(((NewComment) objData).getId() + "")) {
                                                        index = i;
                                                        break;
                                                    }
                                                }

                                                if(index != -1) {
                                                    LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                                                    layoutManager.scrollToPositionWithOffset(index, DensityUtil.dp2px(context, 43.0f));
                                                }
                                            } else {
                                                // The server flags the linked comment as deleted
                                                // through a non-zero value here.
                                                ToastUtil.show(context, "评论已删除");
                                            }
                                        }

                                        // The 500 ms delay gives the list time to lay out before
                                        // the keyboard opens. The null check skips this once
                                        // onDestroy has run.
                                        if(clickComment && handler != null) {
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    keyboardHelper.showKeyboard();
                                                    commentEditText.requestFocus();
                                                }
                                            }, 500);
                                        }
                                        firstLoad= false;
                                    }
                                } else {
                                    // A response without question or answer data shows the type-3
                                    // row only when nothing is on screen yet. Otherwise the
                                    // server's message is shown and the old rows stay.
                                    if(adapter.getItemCount() == 0){
                                        dataList.clear();
                                        ListData data = new ListData<>();
                                        data.setType(3);
                                        dataList.add(data);
                                        adapter.setItems(dataList);
                                        isFinal = 1;
                                        refreshLayout.setPullDownRefreshEnable(false);
                                        refreshLayout.setIsShowLoadingMoreView(false);
                                    } else {
                                        ToastUtil.show(context, result.getResult()
                                                .getErrmsg());
                                    }
                                }
                            } else {
                                // Unlike the type-3 paths, the type-5 paths leave pull-down
                                // refresh as it was, so the user can pull to retry.
                                if(adapter.getItemCount() == 0){
                                    dataList.clear();
                                    ListData listData = new ListData();
                                    listData.setType(5);
                                    dataList.add(listData);
                                    adapter.setItems(dataList);
                                    isFinal = 1;
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    ToastUtil.show(context, result.getResult()
                                            .getErrmsg());
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                            // A network failure shows the type-5 row only on an empty screen; with
                            // content present, only a toast is shown.
                            if(adapter.getItemCount() == 0) {
                                dataList.clear();
                                ListData listData = new ListData();
                                listData.setType(5);
                                dataList.add(listData);
                                adapter.setItems(dataList);
                                isFinal = 1;
                                refreshLayout.setIsShowLoadingMoreView(false);
                            } else {
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Requests the next page after anchor and appends type-2 rows to the adapter. anchor and
     * isFinal are updated only on an errno 0 response. Offline, error and rejected responses leave
     * both unchanged, so the next load-more asks for the same page again.
     */
    private void loadMoreComments() {
        if(!NetworkUtils
                .isNetworkConnected(context)) {
            isLoading = false;
            loadOlderFeed();
            refreshLayout.endLoadingMore();
            ToastUtil.show(context, MessageStrings.serverBusyTip);
        } else {
            HttpExecutor.fetchCommentMore(context, anchor, pageSize, new HttpRequestCallBack<AnswerCommentListResult>() {
                @Override
                public void onSuccess(AnswerCommentListResult data) {
                    final AnswerCommentListResult result = data;
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            loadOlderFeed();
                            refreshLayout.endLoadingMore();
                            if (result.getResult().getErrno()   == 0) {
                                CommentListData data = result.getData();
                                anchor = data.getAnchor();
                                isFinal = data.getIsFinal();
                                List<NewComment> newComments = data.getCommentList();
                                if (newComments != null && newComments.size() > 0) {
                                    List<ListData> dList = new ArrayList<>();
                                    ListData listData = null;
                                    for (int i = 0; i < newComments.size(); i++) {
                                        listData = new ListData<>();
                                        listData.setType(2);
                                        listData.setData(newComments.get(i));
                                        dList.add(listData);
                                    }

                                    adapter.appendItems(dList);
                                }

                                // Hides the load-more footer after the last page, so the refresh
                                // delegate's load-more stops being offered.
                                if(isFinal == 1) {
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                }
                            } else {
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            loadOlderFeed();
                            refreshLayout.endLoadingMore();
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        }
    }

    /**
     * With show true, the keyboard is opened only if it is not already up; the keyboard listener
     * then switches the bar. With show false and the keyboard up, hiding it leaves the reset to
     * the onKeyboardHidden listener. With the keyboard already down, no callback would fire, so
     * the same reset runs here directly.
     */
    private void switchCommentInput(boolean show) {
        if(show) {
            if(!inputKeyboardVisible){
                keyboardHelper.showKeyboard();
            }
        } else {
            if(inputKeyboardVisible){
                keyboardHelper.hideKeyboard();
            }else{
                if (TextUtils.isEmpty(commentEditText.getText().toString())) {
                    commentEditText.setHint("我来评论...");
                    replyCommentId = null;
                    setBottomBarVisible(false);
                }else{
                    setBottomBarVisible(true);
                }
            }
        }
    }

    /**
     * Posts the typed text as a comment on the answer, or as a reply when replyCommentId is set.
     * Every path that does not send, and both callbacks, re-enable the send button that the click
     * disabled.
     */
    private void submitComment(){
        if(!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            sendButton.setEnabled(true);
        } else {
            NewUser user = UserManager.getInstance().getUser();
            if(user != null && !UserManager.getInstance().isGuest()) {
                if(user.getIsBindPhone() <= 0 &&  !VerifyMobileFragment.isVerifyShowing){
                    VerifyMobileFragment.newInstance().show(getSupportFragmentManager(),"dongyifa");
                    sendButton.setEnabled(true);
                }else{
                    // Length checks use the trimmed text: "  a " trims to "a", which has length 1
                    // and is rejected as too short. Exactly 400 characters is accepted, and 401 is
                    // rejected.
                    String comment = commentEditText.getText().toString().trim();
                    if(TextUtils.isEmpty(comment.trim())) {
                        ToastUtil.show(context, "请输入评论内容！");
                        sendButton.setEnabled(true);
                    }else if(comment.length() < 2) {
                        ToastUtil.show(context, "评论字数不能少于两个字！");
                        sendButton.setEnabled(true);
                    }else if(comment.length() > 400) {
                        ToastUtil.show(context, "评论字数不能多于400个字");
                        sendButton.setEnabled(true);
                    }else{
                        // A null replyCommentId posts a top-level comment; the fixed argument 2 is
                        // passed unchanged with every call.
                        HttpExecutor.addComment(context, answerId, comment, replyCommentId, 2, new HttpRequestCallBack<CommentArticleResponse>() {
                            @Override
                            public void onSuccess(CommentArticleResponse baseData) {
                                final CommentArticleResponse response = baseData;
                                ThreadUtil.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(response.getResult().getErrno() == 0) {
                                            // The reply target, hint and text are reset before
                                            // switchCommentInput(false), so the empty-text branch
                                            // restores the comment/praise bar.
                                            replyCommentId = null;
                                            commentEditText.setHint("我来评论...");
                                            commentEditText.setText("");
                                            switchCommentInput(false);
                                            ToastUtil.show(context, "评论成功");
                                            NewComment comment = response.getData();
                                            ListData listData = new ListData<>();
                                            listData.setType(2);
                                            listData.setData(comment);
                                            // A trailing type-4 placeholder is removed before
                                            // inserting. For example, [answer, type 4] becomes
                                            // [answer], then [answer, new comment], and the count
                                            // goes from 0 to 1.
                                            if(dataList.size() > 0 && dataList.get(dataList.size() - 1).getType() == 4) {
                                                dataList.remove(dataList.size() - 1);
                                            }
                                            // The count is re-read from the adapter, so it builds
                                            // on the value the adapter currently holds.
                                            commentCount = adapter.getCommentCount();
                                            commentCount += 1;
                                            adapter.setCommentCount(commentCount);
                                            commentBadge.setNumber(commentCount);
                                            dataList.add(1, listData);
                                            adapter.setItems(dataList);
                                        } else {
                                            ToastUtil.show(context, response.getResult().getErrmsg());
                                        }

                                        sendButton.setEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onError(IOException e) {
                                ThreadUtil.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                                        sendButton.setEnabled(true);
                                    }
                                });
                            }
                        });
                    }
                }
            } else {
                LoginDialogActivity.start(context);
                sendButton.setEnabled(true);
            }
        }

    }

    /**
     * Checks run in order: offline, guest, the user's own answer, then a non-null answerId; each
     * failed check re-enables the badge. On success, the local count goes up by one and the
     * praised icon is shown. This method only adds a praise and never removes one.
     */
    private void praiseAnswer() {
        if(!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            praiseBadge.setEnabled(true);
        } else if(UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(this);
            praiseBadge.setEnabled(true);
        } else if(UserManager.getInstance().getUid().equals(answer.getAuthorInfo().getUid())){
            ToastUtil.show(context, "不能赞自己哦");
            praiseBadge.setEnabled(true);
        }else if(answerId != null){
            HttpExecutor.submitAnswerPraise(context, answerId, new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse data) {
                    final CommonResponse result = data;
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            if(result.getResult().getErrno() == 0) {
                                praiseCount += 1;
                                praiseBadge.setNumber(praiseCount);
                                praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
                            } else {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                            }

                            praiseBadge.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                            praiseBadge.setEnabled(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends 1 when the answer is not yet collected, and 2 otherwise. On success, the icon and the
     * local flag are updated, so the next tap sends the opposite value. For example, flag 0 sends
     * 1, the flag becomes 1, and the next tap sends 2. On failure the flag is kept, so a retry
     * sends the same value.
     */
    private void toggleCollect() {
        if(!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            collectButton.setEnabled(true);
        }else {
            final int collectState;
            if (answer.getIsCurUserCollect() == 0) {
                collectState = 1;
            } else {
                collectState = 2;
            }

            // The fixed argument 1 is passed with every collect call made from this screen.
            HttpExecutor.collectTarget(context, answerId, 1, collectState, new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse data) {
                    final CommonResponse response = data;
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            if(response.getResult().getErrno() == 0){
                                if (collectState == 1) {
                                    collectButton.setImageResource(
                                            R.drawable.icon_bottom_collect);
                                    answer.setIsCurUserCollect(1);
                                } else {
                                    collectButton.setImageResource(
                                            R.drawable.icon_bottom_not_collect);
                                    answer.setIsCurUserCollect(0);
                                }
                            } else {
                                ToastUtil.show(context, response.getResult().getErrmsg());
                            }

                            collectButton.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                            collectButton.setEnabled(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * True shows only the send button, and false shows only the comment/praise group, so exactly
     * one of the two is visible after each call.
     */
    private void setBottomBarVisible(boolean isCommentVisiable) {
        if (isCommentVisiable) {
            commentAndPraiseLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            commentAndPraiseLayout.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }
}
