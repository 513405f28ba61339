/*
 * Shows one article with its hot and newest comments in a RecyclerView, plus a bottom bar for
 * commenting, praising and collecting. loadArticle fetches the article together with the first
 * page of each comment list and rebuilds items in this order: the article row, then the hot
 * comment rows ending at hotEndPosition, then the newest comment rows. loadMoreHotComments inserts
 * rows just after hotEndPosition and loadMoreNewComments appends rows at the end; each resumes
 * from the anchor the server returned last time. The loadingMore flag is set by every list load
 * and is checked before pull-to-refresh and the bottom load-more start. Successful comment, praise
 * and collect requests update the cached article and post a BottomBarStatusChangeEvent, while
 * incoming bottom-bar and praise events for the same article reload it only when this screen is
 * not resumed.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommentArticleResponse;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.domain.ReferArticle;
import com.ralrorex.model.domain.ReferArticleCommentListResult;
import com.ralrorex.model.domain.ReferArticleInfoResult;
import com.ralrorex.model.domain.ReferComment;
import com.ralrorex.model.domain.ReferCommentListData;
import com.ralrorex.model.domain.ReferDetailData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.BaseObserver;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.DetailAdapter;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.BadgeView;
import com.evrovan.groupwenwen.view.KeyboardHelper;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.evrovan.groupwenwen.view.StickyHeaderDecoration;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.network.ApiClient;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Article detail screen; the article field must have been set by a successful loadArticle before
 * the praise, collect or comment-count code runs.
 */
public class ImageDetailActivity extends BaseActivity {
    private ImageView backView;
    private ImageView shareView;

    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DetailAdapter commentAdapter;

    private ViewGroup bottomCommentView;
    private TextView bottomInputHint;
    private EditText bottomInput;
    private BadgeView commentBadge;
    private BadgeView praiseBadge;
    private ImageView collectView;

    //  发送按钮
    private TextView sendView;
    private ViewGroup commentAndPraiseLayout;

    //  键盘焦点控制
    private boolean keyboardVisible;
    private KeyboardHelper keyboardHelper;

    /**
     * Page sizes sent both with the first getArticleInfo call and with every later load-more call
     * for the matching list.
     */
    private int hotPageSize = 5;
    private int newPageSize = 10;

    private String articleId;

    /**
     * Id of a comment to scroll to on first load; it stays null when createIntent was given an
     * empty id, and it is also passed to getArticleInfo.
     */
    private String commentId;

    /**
     * When true, the first successful load scrolls past the article row to position 1 instead of
     * searching for commentId.
     */
    private boolean middlePage;

    /**
     * When true, leaving through back or the back icon first starts MainTabActivity.
     */
    private boolean pushMessage;

    /**
     * Cursors from the last response of each list, passed back to the server to fetch the page
     * that follows.
     */
    private String hotAnchor;
    private String newAnchor;

    /**
     * Server end-of-list flags: the newest list stops loading more once its flag is 1, and the hot
     * list only requests more while its flag is 0.
     */
    private int hotIsFinal;
    private int newIsFinal;

    /**
     * Target of the reply being typed; null means a plain comment. It is set by onClickReply and
     * cleared after a successful send or when the input is collapsed while empty.
     */
    private String replyCommentId;

    /**
     * Rows handed to commentAdapter; loadArticle clears and rebuilds this list, while the
     * load-more and comment paths read it by index through hotEndPosition.
     */
    private List<ListData> items = new ArrayList<>();

    //  热门评论最后一条在列表中的下标
    private int hotEndPosition = -1;

    /**
     * Null until a load returns a share URL; clicks on the share icon do nothing while it is null.
     */
    private ShareData shareData;

    /**
     * The comment id extra is added only when non-empty, so readIntentExtras reads null for an
     * absent or empty id.
     */
    public static Intent createIntent(Context context, String articleId, boolean middlePage, String commentId, boolean pushMessage) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("key_article_id", articleId);
        intent.putExtra("key_middle_page", middlePage);
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra("key_comment_id", commentId);
        }
        intent.putExtra("key_push_message", pushMessage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_common);
        Log.i("PageLog", "多图详情页");

        // Extras are read first so that initData's loadArticle has articleId. Views are found
        // before bindListeners attaches click handlers to them.
        readIntentExtras();

        initViews();
        bindListeners();

        initData();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration made in bindListeners and releases the keyboard helper
        // if one was created.
        EventBus.getDefault().unregister(this);
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the back icon in bindListeners: MainTabActivity is started before this
        // screen finishes.
        if (pushMessage){
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a finger-down while an EditText has focus, a touch outside that field collapses the
        // comment input and moves focus to the content root. Touches on any EditText or on the
        // visible send button are left alone, so tapping send still reaches its click listener
        // before the input collapses.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                // Search starts at the content root; a null result means no leaf view lies under
                // the finger.
                View touchView = findTouchedView((ViewGroup) (this.findViewById(android.R.id.content)), event);
                if (touchView != null && touchView instanceof EditText) {
                    return super.dispatchTouchEvent(event);
                }
                // The send button is checked separately because it sits outside the EditText's
                // rect; without this check, tapping it would collapse the input first.
                if (sendView != null && sendView.getVisibility() == View.VISIBLE) {
                    Rect btnRect = new Rect();
                    sendView.getGlobalVisibleRect(btnRect);
                    if (btnRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        return super.dispatchTouchEvent(event);
                    }
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    // Only touches outside the focused field's own visible rect collapse it, so
                    // taps inside the field keep the keyboard.
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        setCommentInputVisible(false);
                        this.findViewById(android.R.id.content).requestFocus();
                        view.clearFocus();
                    }
                } else {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        setCommentInputVisible(false);
                        this.findViewById(android.R.id.content).requestFocus();
                        view.clearFocus();
                    }
                }
            }
        }
        // The event is always passed on; collapsing the input never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Depth-first search by raw screen coordinates: it takes the first child, in index order,
     * whose global visible rect holds the point and descends into it if it is a group. If that
     * descent finds nothing, null is returned without trying later siblings.
     */
    private View findTouchedView(ViewGroup viewGroup, MotionEvent event) {
        View touchView;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            touchView = viewGroup.getChildAt(i);
            Rect rect = new Rect();
            touchView.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                continue;
            }
            if (touchView instanceof ViewGroup) {
                // A group's result is replaced by whatever its children yield, so a non-null
                // return is always a non-group view.
                touchView = findTouchedView((ViewGroup) touchView, event);
            }
            return touchView;
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicStatusChanged(Event.TopicStatusChangedEvent event) {
        // The follow state reaches the adapter only while this screen is not resumed.
        if (!isResumed()) {
            String topicId = event.mTopicId;
            int followed = event.mTopicStatus;
            commentAdapter.setFollowed(topicId, followed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickLoadMore(Event.CommentLoadMoreEvent event) {
        // Only the resumed detail screen reacts, so other screens listening on the bus do not also
        // load hot comments from the same click.
        if (isResumed()) {
            loadingMore = true;
            loadMoreHotComments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickReply(Event.CommentReplyEvent event) {
        if (!isCreated()) {
            return;
        }
        ReferComment comment = event.comment;
        // A reply needs an author uid to compare against the current user below.
        if (comment == null || comment.getAuthor().getUid() == null) {
            return;
        }
        final NewUser user = UserManager.getInstance().getUser();
        if (user == null || UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(context);
            return;
        }
        // Checks run in order: guests are sent to login, unbound phones get the verify dialog
        // unless it is already showing, and replies to one's own comment are refused with a toast.
        if (user.getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
            VerifyMobileFragment fragment = VerifyMobileFragment.newInstance();
            fragment.show(getSupportFragmentManager(), "verify_mobile");
        } else if (user.getUid().equals(comment.getAuthor().getUid())) {
            ToastUtil.show(context, "不能回复自己的评论哦");
        } else {
            setCommentInputVisible(true);
            bottomInput.setHint("回复" + comment.getAuthor().getNickName() + ":");
            bottomInput.requestFocus();
            // Stored so that submitComment sends the text as a reply to this comment.
            replyCommentId = comment.getId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(Event.LoginEvent event) {
        if (!isCreated()) {
            return;
        }
        // Chooses between the tappable hint and the editable input with the same phone-binding
        // rule initViews uses; the getUser result is dereferenced without a null check here.
        if (UserManager.getInstance().getUser().getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
            bottomInputHint.setVisibility(View.VISIBLE);
            bottomInput.setVisibility(View.GONE);
            bottomInputHint.setHint("我来评论...");
        } else {
            bottomInput.setVisibility(View.VISIBLE);
            bottomInputHint.setVisibility(View.GONE);
            bottomInput.setHint("我来评论...");
        }
        // Reloads so that per-user fields such as praised and collected reflect the new login.
        loadArticle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccess(Event.UserInfoChangeEvent event) {
        // changeType 4 switches the bar to the editable input; every other change type is handled
        // by onModifyUserInfoSuccess instead.
        if (isCreated() && event.changeType == 4) {
            bottomInput.setVisibility(View.VISIBLE);
            bottomInputHint.setVisibility(View.GONE);
            bottomInput.setHint("我来评论...");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserInfoSuccess(Event.UserInfoChangeEvent event) {
        // Any user-info change other than type 4 reloads the article and its comments.
        if (isCreated() && event.changeType != 4) {
            loadArticle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomBarStatusChanged(Event.BottomBarStatusChangeEvent event) {
        // This screen posts the same event after its own comment, praise or collect, so while
        // resumed it ignores it; otherwise an event for this articleId triggers a reload.
        if (!isResumed()) {
            if (!TextUtils.isEmpty(articleId) && articleId.equals(event.id)) {
                loadArticle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPraised(Event.ItemPraiseEvent event) {
        if (!isResumed()) {
            if (!TextUtils.isEmpty(articleId) && articleId.equals(event.id)) {
                loadArticle();
            }
        }
    }

    /**
     * Missing extras leave articleId and commentId null and both flags false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("key_article_id");
            commentId = intent.getStringExtra("key_comment_id");
            middlePage = intent.getBooleanExtra("key_middle_page", false);
            pushMessage = intent.getBooleanExtra("key_push_message", false);
        }
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        shareView = (ImageView) findViewById(R.id.iv_share);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.layout_refresh);
        SogoRefreshHeaderFooter viewHolder = new SogoRefreshHeaderFooter(context, true);
        refreshLayout.setRefreshViewHolder(viewHolder);

        recyclerView = (RecyclerView) findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new DetailAdapter(context);
        // The sticky-header decoration is built from the same adapter the RecyclerView displays.
        StickyHeaderDecoration itemDecoration = new StickyHeaderDecoration(commentAdapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(commentAdapter);

        bottomCommentView = (ViewGroup) findViewById(R.id.include_bottom_comment);
        bottomInputHint = (TextView) findViewById(R.id.tv_bottom_input);
        bottomInput = (EditText) findViewById(R.id.et_bottom_input);

        // Three states: a logged-in user with a bound phone (or with the verify dialog already
        // showing) gets the editable input, a logged-in user without one gets the tappable hint,
        // and guests get the hint asking them to log in.
        if (!UserManager.getInstance().isGuest() && UserManager.getInstance().getUser() != null) {
            if (UserManager.getInstance().getUser().getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
                bottomInputHint.setVisibility(View.VISIBLE);
                bottomInput.setVisibility(View.GONE);
                bottomInputHint.setHint("我来评论...");
            } else {
                bottomInput.setVisibility(View.VISIBLE);
                bottomInputHint.setVisibility(View.GONE);
                bottomInput.setHint("我来评论...");
            }
        } else {
            bottomInputHint.setVisibility(View.VISIBLE);
            bottomInput.setVisibility(View.GONE);
            bottomInputHint.setHint("请登录后再评论");
        }

        commentAndPraiseLayout = (ViewGroup) findViewById(R.id.rlyt_comment_and_praise);
        commentBadge = (BadgeView) findViewById(R.id.bbv_bottom_comment);
        praiseBadge = (BadgeView) findViewById(R.id.bbv_bottom_praise);

        sendView = (TextView) findViewById(R.id.tv_bottom_send);
        collectView = (ImageView) findViewById(R.id.iv_bottom_collect);

        //  初始状态不显示评论区
        bottomCommentView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        // Uses the same exit path as onBackPressed.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushMessage){
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share type 2 is passed together with the data built in loadArticle.
                if (shareData != null) {
                    ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
                    shareDialog.setShareData(2, shareData);
                    shareDialog.show();
                }
            }
        });

        // The hint view stands in for the input while typing is not allowed; tapping it routes to
        // login or phone verification by the same rules as onClickReply.
        bottomInputHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NewUser user = UserManager.getInstance().getUser();
                if (user == null || UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    return;
                }
                if (user.getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
                    VerifyMobileFragment fragment = VerifyMobileFragment.newInstance();
                    fragment.show(getSupportFragmentManager(), "verify_mobile");
                }
            }
        });

        commentBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position 1 is the first row after the article row, which is where the comments
                // begin.
                layoutManager.scrollToPositionWithOffset(1, 0);
            }
        });

        praiseBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests go to login; otherwise praiseArticle runs, and it refuses a second
                // praise.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                } else {
                    praiseArticle();
                }
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before submitting to block double sends; each exit of submitComment,
                // including the network callbacks, enables it again.
                sendView.setEnabled(false);
                submitComment();
            }
        });

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeated toggles; it is enabled again on the guest path here
                // and in every exit of toggleCollect.
                collectView.setEnabled(false);
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    collectView.setEnabled(true);
                } else {
                    toggleCollect();
                }
            }
        });

        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull-down while any list load is running is ignored.
                if (!loadingMore) {
                    ImageDetailActivity.this.loadingMore = true;
                    loadArticle();
                }
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returns true when a newest-comment page was started or a load is already
                // running, and false once newIsFinal is 1, so nothing more is loaded at the
                // bottom.
                if (!loadingMore) {
                    if (newIsFinal != 1) {
                        loadingMore = true;
                        loadMoreNewComments();
                    } else if (commentAdapter.getItemCount() <= 1) {
                        return false;
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });

        // Watches the root layout for the soft keyboard; its shown and hidden callbacks below
        // drive the switch between the send button and the comment/praise badges.
        keyboardHelper = new KeyboardHelper((ViewGroup) findViewById(R.id.rlyt_root),
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                keyboardVisible = false;

                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty input collapses back to the badges and drops any reply target,
                        // while typed text keeps the send button showing so it can still be sent.
                        if (TextUtils.isEmpty(bottomInput.getText().toString())) {
                            bottomInput.setHint("我来评论...");
                            replyCommentId = null;
                            setInputActive(false);
                        } else {
                            setInputActive(true);
                        }
                    }
                });
            }

            @Override
            public void onKeyboardShown() {
                // Recorded so setCommentInputVisible knows whether to ask the helper to show or
                // hide the keyboard.
                keyboardVisible = true;

                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setInputActive(true);
                    }
                });
            }
        });

        // Registration happens here, after the views exist, and is removed in onDestroy.
        EventBus.getDefault().register(this);

        StatisticReporter.reportPage("LDYsArticleSimpleDetail", null);
    }

    /**
     * Set when any list load starts and cleared in every completion path; refresh and bottom
     * load-more check it so they do not start while another load is running.
     */
    private boolean loadingMore;
    /**
     * Stays true until a successful, non-deleted load has shown the bottom bar and done the
     * initial scroll, so later refreshes do not scroll again.
     */
    private boolean firstLoad = true;

    private void initData() {
        // The share icon stays hidden until a load supplies a share URL.
        shareView.setVisibility(View.GONE);
        showLoading();
        loadArticle();
    }

    private void loadArticle() {
        // Offline the request is skipped: refresh state is ended, a toast is always shown, and the
        // error row is added only when the adapter is empty, so content that is already loaded
        // stays on screen.
        if (!NetworkUtils.isNetworkConnected(context)) {
            loadingMore = false;
            loadOlderFeed();
            refreshLayout.endRefreshing();

            // Showing only the error row also sets newIsFinal to 1 and hides the load-more view,
            // so the bottom load-more does not fire on an empty page.
            if (commentAdapter.getItemCount() == 0) {
                //  当前页面没有数据加载内容出错
                items.clear();
                ListData wrapper = new ListData();
                wrapper.setType(11);
                items.add(wrapper);
                commentAdapter.setItems(items);

                newIsFinal = 1;
                refreshLayout.setIsShowLoadingMoreView(false);
            }

            ToastUtil.show(context, MessageStrings.serverBusyTip);
            return;
        }

        // The request runs on the io scheduler, is delivered on the main thread, and is dropped
        // once the activity reaches DESTROY.
        ApiClient.getInstance().getApiService().getArticleInfo(articleId, commentId, hotPageSize, newPageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReferArticleInfoResult>(context) {
                    @Override
                    public void onSuccess(ReferArticleInfoResult result) {
                        // Load state is cleared before the result is inspected, so even an empty
                        // or deleted response ends the spinner.
                        loadingMore = false;
                        loadOlderFeed();
                        refreshLayout.endRefreshing();

                        ReferDetailData detailData = result.getData();
                        // Without an article nothing changes, and firstLoad stays true for the
                        // next attempt.
                        if (detailData.getArticle() == null) {
                            return;
                        }
                        article = detailData.getArticle();
                        ReferCommentListData hotData = detailData.getHotCommentListData();
                        ReferCommentListData newData = detailData.getNewCommentListData();

                        // Status 3 or 4 replaces every row with the single deleted row, disables
                        // refresh and load-more, and hides the share icon and the bottom bar.
                        boolean isDeleted = article.getStatus() == 3 || article.getStatus() == 4;
                        if (isDeleted) {
                            items.clear();
                            ListData wrapper = new ListData();
                            wrapper.setType(12);
                            items.add(wrapper);
                            commentAdapter.setItems(items);

                            refreshLayout.setIsShowLoadingMoreView(false);
                            refreshLayout.setPullDownRefreshEnable(false);

                            newIsFinal = 1;
                            shareView.setVisibility(View.GONE);
                            bottomCommentView.setVisibility(View.GONE);
                            return;
                        }

                        // Either list section may be absent; a missing section counts as zero
                        // comments and leaves its previous anchor and flag unchanged.
                        List<ReferComment> hotComments = hotData == null ? null : hotData.getCommentList();
                        List<ReferComment> newComments = newData == null ? null : newData.getCommentList();

                        int hotCount = hotComments == null ? 0 : hotComments.size();
                        int newCount = newComments == null ? 0 : newComments.size();

                        // hotIsFinal is assigned before addHotComments runs below, because that
                        // method reads it to type the last hot row.
                        if (hotData != null) {
                            hotAnchor = hotData.getAnchor();
                            hotIsFinal = hotData.getIsFinal();
                        }
                        if (newData != null) {
                            newAnchor = newData.getAnchor();
                            newIsFinal = newData.getIsFinal();
                        }

                        //  拼装分享数据
                        if (detailData.getArticle() != null && !TextUtils.isEmpty(detailData.getArticle().getShareUrl())) {
                            // Share data is rebuilt on each load that has a URL; without a title,
                            // the simple content becomes the title and a fixed line becomes the
                            // content.
                            shareData = new ShareData();
                            shareData.setDetail_id(articleId);
                            shareData.setShareUrl(article.getShareUrl());
                            shareData.setImageUri(article.getShareImage());

                            shareData.setFrom(NetworkUtils.getShareFrom(context));

                            if (!TextUtils.isEmpty(article.getTitle())) {
                                shareData.setTitle(article.getTitle());
                                shareData.setContent(article.getSimpleContent());
                            } else {
                                shareData.setTitle(article.getSimpleContent());
                                shareData.setContent("来自略懂的一篇文章，让我们都略懂一点");
                            }
                            shareView.setVisibility(View.VISIBLE);
                        } else {
                            shareView.setVisibility(View.GONE);
                        }

                        // The list is rebuilt from scratch, so rows added earlier by load-more or
                        // by a new comment are replaced by the server's first pages.
                        items.clear();

                        //  内容
                        ListData wrapper = new ListData();
                        wrapper.setType(8);
                        wrapper.setData(article);
                        items.add(wrapper);

                        // The article sits at index 0 and hot comments at 1..hotCount, so hotCount
                        // is the index of the last hot row. For example, 3 hot and 10 newest gives
                        // hotEndPosition 3, with newest rows starting at 4. With no hot comments
                        // it is 0, the article row itself.
                        hotEndPosition = hotCount;
                        // With both lists empty, a single placeholder row follows the article;
                        // submitComment later removes it when the first comment is posted.
                        if (hotCount == 0 && newCount == 0) {
                            //  暂无评论
                            wrapper = new ListData();
                            wrapper.setType(10);
                            items.add(wrapper);
                        } else if (hotCount > 0 && newCount == 0) {
                            //  有热门评论，无最新评论
                            addHotComments(hotComments, hotCount);
                        } else if (hotCount == 0 && newCount > 0) {
                            //  无热门评论，有最新评论
                            addNewComments(newComments, newCount);
                        } else {
                            // Hot rows always come before newest rows, which matches the
                            // hotEndPosition index set above.
                            addHotComments(hotComments, hotCount);
                            addNewComments(newComments, newCount);
                        }

                        // The adapter gets the server's total counts rather than the number of
                        // rows loaded; the comment badge shows their sum.
                        commentAdapter.setFeaturedCount(article.getHotCommentCount());
                        commentAdapter.setLatestCount(article.getNewCommentCount());
                        commentAdapter.setItems(items);

                        //  按钮状态
                        if (article.getPraised() == 1){
                            praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
                        }else {
                            praiseBadge.setImageResource(R.drawable.icon_bottom_praise);
                        }
                        praiseBadge.setNumber(article.getPraiseCount());
                        // For example, 4 hot and 12 newest show 16 on the comment badge, even if
                        // only the first pages are listed.
                        commentBadge.setNumber(article.getHotCommentCount() + article.getNewCommentCount());
                        if (article.getCollected() == 1) {
                            collectView.setImageResource(R.drawable.icon_bottom_collect);
                        } else {
                            collectView.setImageResource(R.drawable.icon_bottom_not_collect);
                        }

                        if (firstLoad) {
                            //  第一次载入时，显示评论控件
                            bottomCommentView.setVisibility(View.VISIBLE);
                            //  按middlePage或commentId定位
                            if (middlePage) {
                                // The middle-page entry lands on the first comment row, as tapping
                                // the comment badge does.
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(1, 0);
                            } else {
                                // The target comment is found by scanning rows for a matching id,
                                // so it is only reached when it is in the first pages; otherwise
                                // no scroll happens. A non-zero commentDeleted flag shows a toast
                                // instead.
                                if (commentId != null) {
                                    if (detailData.getCommentDeleted() == 0) {
                                        int pos = -1;
                                        for (int i = 0; i < items.size(); i++) {
                                            ListData listData = items.get(i);
                                            Object object = listData.getData();
                                            if (object instanceof ReferComment && ((ReferComment) object).getId().equals(commentId)) {
                                                pos = i;
                                                break;
                                            }
                                        }
                                        if (pos != -1) {
                                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                            // The 43dp offset, converted to pixels, keeps the
                                            // target row below the top edge instead of flush with
                                            // it.
                                            int offset = DensityUtil.dp2px(context, 43.0F);
                                            layoutManager.scrollToPositionWithOffset(pos, offset);
                                        }
                                    } else {
                                        ToastUtil.show(context, "评论已删除");
                                    }
                                }
                            }
                            // Cleared only after a full successful load, so refreshes keep the
                            // user's scroll position.
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingMore = false;
                        loadOlderFeed();
                        refreshLayout.endRefreshing();

                        // The error row replaces content only when nothing is shown yet; otherwise
                        // the existing rows stay and a toast reports the failure.
                        if (commentAdapter.getItemCount() == 0) {
                            //  当前页面没有数据加载内容出错
                            items.clear();
                            ListData wrapper = new ListData();
                            wrapper.setType(11);
                            items.add(wrapper);
                            commentAdapter.setItems(items);

                            newIsFinal = 1;
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            // This toast is shown only when content is already on screen, since
                            // the error row already covers the empty case.
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        // Same cleanup as onError, except the server's own message is shown when
                        // content already exists.
                        loadingMore = false;
                        loadOlderFeed();
                        refreshLayout.endRefreshing();

                        //  当前页面没有数据加载内容出错
                        if (commentAdapter != null && commentAdapter.getItemCount() == 0) {
                            items.clear();
                            ListData wrapper = new ListData();
                            wrapper.setType(11);
                            items.add(wrapper);
                            commentAdapter.setItems(items);

                            newIsFinal = 1;
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            ToastUtil.show(context, errmsg);
                        }
                    }
                });
    }

    /**
     * Started by the adapter's load-more event. Offline or at the end of the list it only resets
     * loadingMore and shows a toast, so the event can fire again later.
     */
    private void loadMoreHotComments() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            loadingMore = false;
            loadOlderFeed();
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            return;
        }
        // Unlike the newest list, the hot list only loads while its flag is exactly 0.
        if (hotIsFinal == 0) {
            showLoading();
            ApiClient.getInstance().getApiService().getHotCommentsMore(hotAnchor, hotPageSize)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ReferArticleCommentListResult>(context) {
                        @Override
                        public void onSuccess(ReferArticleCommentListResult result) {
                            loadingMore = false;
                            loadOlderFeed();

                            ReferCommentListData referCommentListData = result.getData();
                            // Anchor and flag are updated before the rows are built, so the last
                            // new row gets type 4 or 5 from the fresh flag.
                            hotAnchor = referCommentListData.getAnchor();
                            hotIsFinal = referCommentListData.getIsFinal();

                            int count = referCommentListData.getCommentList() == null ? 0 :
                                    referCommentListData.getCommentList().size();
                            List<ReferComment> comments = referCommentListData.getCommentList();
                            List<ListData> wrappers = new ArrayList<>();
                            // Same typing as addHotComments: 3 for middle rows, and 4 or 5 for the
                            // last one depending on hotIsFinal.
                            for (int i = 0; i < count; i++) {
                                ListData wrapper = new ListData();
                                wrapper.setData(comments.get(i));
                                if (i == count - 1) {
                                    if (hotIsFinal == 1) {
                                        wrapper.setType(4);
                                    } else {
                                        wrapper.setType(5);
                                    }
                                } else {
                                    wrapper.setType(3);
                                }
                                wrappers.add(wrapper);
                            }
                            //  把原来热门评论的最后一条改为普通热门评论
                            items.get(hotEndPosition).setType(3);

                            // The previous last hot row was turned into a middle row just above,
                            // then the new rows go directly after it and hotEndPosition advances
                            // by their count. For example, hotEndPosition 3 plus 5 new rows
                            // inserts at 4..8 and moves hotEndPosition to 8, so the newest section
                            // still starts right after it.
                            commentAdapter.insertItems(hotEndPosition + 1, wrappers);

                            //  更新热门评论最后一条的位置
                            hotEndPosition = hotEndPosition + wrappers.size();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingMore = false;
                            loadOlderFeed();
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }

                        @Override
                        public void onApiError(int errno, String errmsg) {
                            loadingMore = false;
                            loadOlderFeed();
                            ToastUtil.show(context, errmsg);
                        }
                    });
        } else {
            // No request is made once the hot list is final.
            loadingMore = false;
            ToastUtil.show(context, "已无更多热门评论");
        }
    }

    /**
     * Fed by the bottom load-more; each path calls endLoadingMore so the refresh layout leaves its
     * loading state.
     */
    private void loadMoreNewComments() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            loadingMore = false;
            refreshLayout.endLoadingMore();
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            return;
        }

        // Uses the same io, main-thread and DESTROY binding as the article request.
        ApiClient.getInstance().getApiService().getNewCommentsMore(newAnchor, newPageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReferArticleCommentListResult>(context) {
                    @Override
                    public void onSuccess(ReferArticleCommentListResult result) {
                        loadingMore = false;
                        refreshLayout.endLoadingMore();

                        ReferCommentListData referCommentListData = result.getData();

                        // Storing the returned anchor lets the next call continue after this page.
                        newAnchor = referCommentListData.getAnchor();
                        newIsFinal = referCommentListData.getIsFinal();

                        int count = referCommentListData.getCommentList() == null ? 0 :
                                referCommentListData.getCommentList().size();

                        List<ReferComment> comments = referCommentListData.getCommentList();
                        List<ListData> wrappers = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            ListData wrapper = new ListData();
                            wrapper.setData(comments.get(i));
                            // Newest rows are plain type 6 rows appended at the end, so
                            // hotEndPosition does not change.
                            wrapper.setType(6);
                            wrappers.add(wrapper);
                        }
                        commentAdapter.addItems(wrappers);
                        // Once final, the load-more view is hidden; the delegate then returns
                        // false for further load-more attempts.
                        if (newIsFinal == 1) {
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingMore = false;
                        refreshLayout.endLoadingMore();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        loadingMore = false;
                        refreshLayout.endLoadingMore();
                        ToastUtil.show(context, errmsg);
                    }
                });
    }


    /**
     * 追加热门评论
     */
    private void addHotComments(List<ReferComment> comments, int count) {
        // Appends to items in order; hotIsFinal must already be set because it decides the last
        // row's type. For example, 3 comments with hotIsFinal 0 gives types 3, 3, 5, while with
        // hotIsFinal 1 they are 3, 3, 4.
        for (int i = 0; i < count; i++) {
            ListData wrapper = new ListData();
            wrapper.setData(comments.get(i));
            // A single hot comment is always typed 4, whatever hotIsFinal says.
            if (count == 1) {
                //  评论仅一条，最后一条
                wrapper.setType(4);
            } else if (i == count - 1) {
                // Type 5 is used while more hot comments can be fetched, and type 4 once the list
                // is final.
                if (hotIsFinal == 1) {
                    //  评论不止一条，最后一条
                    wrapper.setType(4);
                } else {
                    wrapper.setType(5);
                }
            } else {
                wrapper.setType(3);
            }
            items.add(wrapper);
        }
    }

    /**
     * 追加最新评论
     */
    private void addNewComments(List<ReferComment> comments, int count) {
        // Every newest comment gets the same row type, appended after whatever is already in
        // items.
        for (int i = 0; i < count; i++) {
            ListData wrapper = new ListData();
            wrapper.setData(comments.get(i));
            wrapper.setType(6);
            items.add(wrapper);
        }
    }

    /**
     * Each check that fails re-enables sendView before returning, since the click handler disabled
     * it. The order is network, login, phone binding, then content length.
     */
    private void submitComment() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            sendView.setEnabled(true);
            return;
        }

        final NewUser user = UserManager.getInstance().getUser();
        if (user == null || UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(context);
            sendView.setEnabled(true);
            return;
        }
        // The verify dialog is skipped if it is already showing; in that case the send continues.
        if (user.getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
            VerifyMobileFragment fragment = VerifyMobileFragment.newInstance();
            fragment.show(getSupportFragmentManager(), "verify_mobile");
            sendView.setEnabled(true);
            return;
        }
        // Length is checked after trimming and counts UTF-16 chars: a one-char text like a single
        // character is rejected, 2 to 400 are accepted, and 401 is rejected.
        String content = bottomInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(context, "请输入评论内容！");
            sendView.setEnabled(true);
            return;
        }
        if (content.length() < 2) {
            ToastUtil.show(context, "评论字数不能少于两个字！");
            sendView.setEnabled(true);
            return;
        }
        if (content.length() > 400) {
            ToastUtil.show(context, "评论字数不能多于400个字");
            sendView.setEnabled(true);
            return;
        }

        // replyCommentId may be null, which sends a plain comment; the callbacks hop to the UI
        // thread before touching views.
        HttpExecutor.addComment(context, articleId, content, replyCommentId, 4,
                new HttpRequestCallBack<CommentArticleResponse>() {
                    @Override
                    public void onSuccess(CommentArticleResponse data) {
                        onCommentSuccess(data);
                    }

                    @Override
                    public void onError(IOException e) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendView.setEnabled(true);
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }
                        });
                    }

                    public void onCommentSuccess(final CommentArticleResponse response) {
                        //  切回主线程更新界面
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendView.setEnabled(true);
                                // The button is re-enabled on both the success and the failure
                                // result; only errno 0 updates the list.
                                if (response.getResult().getErrno() == 0) {
                                    //  重置评论框，并展示最新的评论
                                    bottomInput.setHint("我来评论...");
                                    replyCommentId = null;
                                    bottomInput.setText("");
                                    setCommentInputVisible(false);

                                    ToastUtil.show(context, "评论成功");
                                    NewComment commentData = response.getData();
                                    Gson gson = new Gson();
                                    // Serialising to JSON and back copies the response fields into
                                    // a ReferComment by matching field names, so the adapter gets
                                    // the type it renders.
                                    ReferComment comment = gson.fromJson(gson.toJson(commentData), ReferComment.class);

                                    ListData wrapper = new ListData();
                                    wrapper.setType(6);
                                    wrapper.setData(comment);

                                    // Checks that a row exists right after the hot section; with
                                    // only the article and hot rows there is none, and the new
                                    // comment is simply inserted at the end.
                                    if (items.size() - 1 >= hotEndPosition + 1) {
                                        ListData nextWrapper = items.get(hotEndPosition + 1);
                                        // With no comments, items is the article plus the
                                        // placeholder and hotEndPosition is 0, so index 1 is the
                                        // placeholder; it is removed before the new comment goes
                                        // into that slot.
                                        if (nextWrapper.getType() == 10) {
                                            //  第一条评论，去掉空态选项
                                            items.remove(nextWrapper);
                                        } else {
                                            //  更新原第一条最新评论的类型
                                            nextWrapper.setType(6);
                                        }
                                    }

                                    // The newest count grows by one starting from the adapter's
                                    // count, and the article and adapter are kept equal so the
                                    // badge below sums the updated value.
                                    article.setNewCommentCount(commentAdapter.getLatestCount() + 1);
                                    commentAdapter.setLatestCount(article.getNewCommentCount());
                                    //  添加评论，更新本地数据
                                    commentAdapter.insertItem(hotEndPosition + 1, wrapper);

                                    // The badge and the event both use hot + newest, the same
                                    // total loadArticle shows.
                                    commentBadge.setNumber(article.getHotCommentCount() + article.getNewCommentCount());

                                    // Other screens learn the new totals from this event; this
                                    // screen ignores its own post while resumed.
                                    Event.BottomBarStatusChangeEvent event = new Event.BottomBarStatusChangeEvent();
                                    event.id = articleId;
                                    event.totalCommentCount = article.getHotCommentCount() + article.getNewCommentCount();
                                    event.praiseCount = article.getPraiseCount();
                                    event.praised = article.getPraised();
                                    event.collected = article.getCollected();
                                    EventBus.getDefault().post(event);
                                } else {
                                    //  展示失败理由
                                    ToastUtil.show(context, response.getResult().getErrmsg());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Set on each successful non-null load and changed in place by the comment, praise and collect
     * callbacks.
     */
    private ReferArticle article;

    /**
     * Praise only adds: an article already marked praised returns with a toast, and nothing here
     * removes a praise.
     */
    private void praiseArticle() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            return;
        }
        if (article.getPraised() == 1) {
            ToastUtil.show("已经点过赞了");
            return;
        }
        // With no articleId nothing is sent.
        if (articleId != null) {
            HttpExecutor.praiseArticle(context, articleId, new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(final CommonResponse data) {
                    onPraiseSuccess(data);
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }

                public void onPraiseSuccess(final CommonResponse response) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getResult().getErrno() == 0) {
                                // The count is raised locally by one after the server accepts the
                                // praise, instead of reloading the article.
                                article.setPraiseCount(article.getPraiseCount() + 1);
                                article.setPraised(1);

                                refreshPraiseView();

                                Event.BottomBarStatusChangeEvent event = new Event.BottomBarStatusChangeEvent();
                                event.id = articleId;
                                event.totalCommentCount = article.getHotCommentCount() + article.getNewCommentCount();
                                event.praiseCount = article.getPraiseCount();
                                event.praised = article.getPraised();
                                event.collected = article.getCollected();
                                EventBus.getDefault().post(event);
                            } else {
                                ToastUtil.show(context, response.getResult().getErrmsg());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Requests the opposite of the current collected state; collectView is re-enabled in every
     * exit path.
     */
    private void toggleCollect() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            collectView.setEnabled(true);
            return;
        }
        // Collected 0 maps to action 1 and any other value to action 2; on success, action 1 sets
        // collected to 1 and action 2 sets it to 0.
        final int action = article.getCollected() == 0 ? 1 : 2;
        HttpExecutor.collectTarget(context, articleId, 2, action, new HttpRequestCallBack<CommonResponse>() {
            @Override
            public void onSuccess(final CommonResponse data) {
                onCollectSuccess(data);
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                        collectView.setEnabled(true);
                    }
                });
            }

            public void onCollectSuccess(final CommonResponse response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The local flag changes only when the server accepts; otherwise the icon
                        // keeps its old state and the server message is shown.
                        if (response.getResult().getErrno() == 0) {
                            if (action == 1) {
                                article.setCollected(1);
                            } else {
                                article.setCollected(0);
                            }
                            refreshCollectView();

                            Event.BottomBarStatusChangeEvent event = new Event.BottomBarStatusChangeEvent();
                            event.id = articleId;
                            event.totalCommentCount = article.getHotCommentCount() + article.getNewCommentCount();
                            event.praiseCount = article.getPraiseCount();
                            event.praised = article.getPraised();
                            event.collected = article.getCollected();
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtil.show(context, response.getResult().getErrmsg());
                        }
                        // Re-enabled after both accept and reject so the user can try again.
                        collectView.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * The keyboard callbacks do the switching whenever the keyboard moves. This method only asks
     * the helper to show or hide it, and when hiding with no keyboard up it applies the same reset
     * directly, since no callback would fire.
     */
    private void setCommentInputVisible(boolean visible) {
        if (visible) {
            // The shown callback then swaps the badges for the send button.
            if (!keyboardVisible) {
                keyboardHelper.showKeyboard();
            }
        } else {
            // The hidden callback performs the empty-input reset, so it is not repeated here.
            if (keyboardVisible) {
                keyboardHelper.hideKeyboard();
            } else {
                // Same rule as onKeyboardHidden: empty input drops the reply target and hint, and
                // typed text keeps the send button.
                if (TextUtils.isEmpty(bottomInput.getText().toString())) {
                    bottomInput.setHint("我来评论...");
                    replyCommentId = null;
                    setInputActive(false);
                } else {
                    setInputActive(true);
                }
            }
        }
    }

    /**
     * The send button and the comment/praise badges share one spot: active shows send only,
     * inactive shows the badges only.
     */
    private void setInputActive(boolean active) {
        if (active) {
            commentAndPraiseLayout.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
        } else {
            commentAndPraiseLayout.setVisibility(View.VISIBLE);
            sendView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新点赞信息
     */
    private void refreshPraiseView() {
        // Reads the cached article, so it shows the locally raised count right after a praise.
        praiseBadge.setNumber(article.getPraiseCount());
        if (article.getPraised() == 1){
            praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
        }else {
            praiseBadge.setImageResource(R.drawable.icon_bottom_praise);
        }
    }

    /**
     * 更新收藏信息
     */
    private void refreshCollectView() {
        // Uses the same icon choice as loadArticle, read from the article flag that toggleCollect
        // just updated.
        if (article.getCollected() == 1) {
            collectView.setImageResource(R.drawable.icon_bottom_collect);
        } else {
            collectView.setImageResource(R.drawable.icon_bottom_not_collect);
        }
    }
}
