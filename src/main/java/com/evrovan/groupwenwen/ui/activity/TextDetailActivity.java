/*
 * Shows one article with its hot and newest comments in a single RecyclerView, and lets the user
 * comment, reply, praise, collect and share from a bottom bar. onCreate reads the intent extras,
 * binds the views, wires listeners and registers with EventBus, then loadArticle fetches the
 * article with its first comment pages and rebuilds the items list: the article row first, then
 * hot comments, then newest comments. commentInsertPosition marks the last hot row, so later hot
 * pages and freshly posted comments are inserted right after it, while loadMoreNewComments appends
 * to the end using newAnchor. The isLoading flag keeps pull-to-refresh, load-more and "more hot
 * comments" requests from overlapping, and EventBus events trigger reloads or bottom-bar updates.
 * Every network result is moved to the main thread, by AndroidSchedulers or
 * ThreadUtil.runOnUiThread, before views or the list are changed.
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
import com.ralrorex.constant.MessageStrings;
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
import com.ralrorex.network.ApiClient;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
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
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.view.BadgeView;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.evrovan.groupwenwen.view.KeyboardHelper;
import com.evrovan.groupwenwen.view.StickyHeaderDecoration;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextDetailActivity extends BaseActivity {
    /**
     * Sent as the hot-comment page size with the first article request and with each request for
     * more hot comments; commentPageSize plays the same role for the newest comments, both on the
     * first request and in loadMoreNewComments.
     */
    private int pageSize = 5;
    private int commentPageSize = 10;
    private String articleId;
    /**
     * Also passed to getArticleInfo; on the first successful load, unless fromMiddlePage is set,
     * the list scrolls to the row whose comment id equals this value.
     */
    private String commentId;//跳转的评论ID
    private boolean fromMiddlePage;
    /**
     * Backing list handed to the adapter through setItems; loadArticle clears and rebuilds it on
     * each success, and loadMoreHotComments and submitComment read it by index around
     * commentInsertPosition.
     */
    private List<ListData> items = new ArrayList<>();
    /**
     * Index of the last hot-comment row, or 0 (the article row) when there are no hot comments,
     * because the article sits at 0 and hot rows fill 1..hotCount. Example: 3 hot comments give 3,
     * so anything new goes in at 4. It stays -1 until the first successful load and grows by the
     * size of each extra hot page.
     */
    private int commentInsertPosition = -1;
    /**
     * Paging cursors returned with each page and sent back to fetch the next one; they are null
     * until a response carrying that section arrives.
     */
    private String hotAnchor;
    private String newAnchor;
    /**
     * Defaults to 0, so more pages are assumed until a response says otherwise.
     */
    private int hotCommentFinal; //0 还有更多热门评论  1 没有更多热门评论
    /**
     * Besides the server value, the failure paths of loadArticle and the status 3 or 4 branch
     * force this to 1 so the load-more delegate stops requesting.
     */
    private int newCommentFinal; //0 还有更多评论  1 没有更多评论
    private ImageView backButton;
    private ImageView shareButton;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DetailAdapter adapter;
    private ViewGroup bottomCommentLayout;
    private TextView bottomInputHint;
    private EditText commentInput;
    private ViewGroup commentAndPraiseLayout;
    private BadgeView hotCommentBadge;
    private BadgeView praiseBadge;
    private TextView sendView;
    private ImageView collectView;
    /**
     * Id sent with addComment; it is null unless a reply was started from onClickCommentReply, and
     * it is cleared after a successful post or when the input closes empty.
     */
    private String replyCommentId;
    /**
     * Set only by a successful loadArticle whose response holds an article; the praise, collect
     * and comment handlers read it and assume it is already set.
     */
    private ReferArticle article;
    /**
     * Shared guard for the three loaders: the refresh delegate and the load-more event set it
     * before starting, and each completion path of the loaders clears it.
     */
    private boolean isLoading;
    /**
     * Lets the bottom bar reveal and the initial scroll happen only on the first successful load,
     * not on later refreshes or event-driven reloads.
     */
    private boolean firstLoad = true;
    private KeyboardHelper keyboardHelper;
    /**
     * Mirrors the soft keyboard state as reported by the KeyboardHelper listener; setInputVisible
     * reads it to decide between asking the keyboard to move and adjusting the bar itself.
     */
    private boolean inputVisible;
    /**
     * When true, leaving through the toolbar back button or the back key starts MainTabActivity
     * before this activity finishes.
     */
    private boolean fromPushMessage;
    /**
     * Built in loadArticle only when the article has a non-empty share URL; while it is null the
     * share button does nothing.
     */
    private ShareData shareData;

    /**
     * Builds the launch intent; the keys must match those read in loadIntentExtras. The comment id
     * is only added when non-empty, so an empty id arrives as a missing extra and reads back as
     * null.
     */
    public static Intent createIntent(Context context, String articleId, boolean fromMiddlePage, String commentId, boolean fromPushMessage) {
        Intent intent = new Intent(context, TextDetailActivity.class);
        intent.putExtra("key_article_id", articleId);
        intent.putExtra("key_middle_page", fromMiddlePage);
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra("key_comment_id", commentId);
        }
        intent.putExtra("key_push_message", fromPushMessage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_common);
        Log.i("ZINK", "富文本详情页");
        // Order matters: extras must be read before loadData sends articleId, and views must exist
        // before setListeners attaches handlers and before loadData hides the share button.
        loadIntentExtras();
        initViews();
        setListeners();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // setListeners registers this activity, so unregistering is limited to that case;
        // keyboardHelper is likewise null if setListeners never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same exit as the toolbar back button: a screen opened from a push message starts
        // MainTabActivity first.
        if (fromPushMessage) {
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * On each ACTION_DOWN while an EditText holds focus, a touch outside that field closes the
     * input and moves focus to the content root. Touches on any EditText, or on the visible send
     * button, are left alone. Every branch still dispatches the event normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // If the touch lands on an EditText, focus simply moves there and the input stays
                // open.
                View targetView = findTouchedView((ViewGroup) findViewById(android.R.id.content), event);
                if (targetView != null && targetView instanceof EditText) {
                    return super.dispatchTouchEvent(event);
                }
                // The send button lies outside the EditText's rectangle, so without this check
                // tapping it would hide the keyboard and clear focus before the click is handled.
                if (sendView != null && sendView.getVisibility() == View.VISIBLE) {
                    Rect sendRect = new Rect();
                    sendView.getGlobalVisibleRect(sendRect);
                    if (sendRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        return super.dispatchTouchEvent(event);
                    }
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        setInputVisible(false);
                        findViewById(android.R.id.content).requestFocus();
                        v.clearFocus();
                    }
                } else {
                    // Same outside-touch handling when the send button is hidden: closing the
                    // input and dropping focus.
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        setInputVisible(false);
                        findViewById(android.R.id.content).requestFocus();
                        v.clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Depth-first search with global visible rectangles in raw screen coordinates. At each level
     * it takes the first child, in index order, whose rectangle holds the point, returns it if it
     * is a leaf, or descends into it if it is a ViewGroup. It does not try later siblings once it
     * has descended, so an empty group at the point yields null.
     */
    private View findTouchedView(ViewGroup parent, MotionEvent event) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (!(view instanceof ViewGroup)) {
                    return view;
                } else {
                    return findTouchedView((ViewGroup) view, event);
                }
            }
        }
        return null;
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // A null intent leaves the defaults in place: null ids and both flags false.
        if (intent != null) {
            articleId = intent.getStringExtra("key_article_id");
            commentId = intent.getStringExtra("key_comment_id");
            fromMiddlePage = intent.getBooleanExtra("key_middle_page",false);
            fromPushMessage = intent.getBooleanExtra("key_push_message",false);
        }
    }

    /**
     * Besides binding views, chooses which of the two bottom inputs shows. Guests and signed-out
     * users get the tappable hint with a login prompt; signed-in users with a bound phone, or
     * while the verify dialog is showing, get the real EditText; anyone else gets the hint, whose
     * click opens phone verification. The whole bottom bar starts hidden until the first
     * successful load.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.layout_refresh);
        SogoRefreshHeaderFooter refreshViewHolder = new SogoRefreshHeaderFooter(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        recyclerView = (RecyclerView) findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DetailAdapter(context);
        StickyHeaderDecoration spaceItemDecoration = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
        //bottom view
        bottomCommentLayout = (ViewGroup) findViewById(R.id.include_bottom_comment);
        bottomInputHint = (TextView) findViewById(R.id.tv_bottom_input);
        commentInput = (EditText) findViewById(R.id.et_bottom_input);
        if (UserManager.getInstance().isGuest() || UserManager.getInstance().getUser() == null) {
            bottomInputHint.setVisibility(View.VISIBLE);
            commentInput.setVisibility(View.GONE);
            bottomInputHint.setHint("请登录后再评论");
        } else {
            // VerifyMobileFragment.isVerifyShowing is read through the class; while it is set the
            // user is treated as able to comment, exactly like a bound phone, and the same pair of
            // conditions guards the hint click, replies, login handling and submitComment.
            if (UserManager.getInstance().getUser().getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing) {
                commentInput.setVisibility(View.VISIBLE);
                bottomInputHint.setVisibility(View.GONE);
                commentInput.setHint("我来评论...");
            } else {
                bottomInputHint.setVisibility(View.VISIBLE);
                commentInput.setVisibility(View.GONE);
                bottomInputHint.setHint("我来评论...");
            }
        }
        commentAndPraiseLayout = (ViewGroup) findViewById(R.id.rlyt_comment_and_praise);
        hotCommentBadge = (BadgeView) findViewById(R.id.bbv_bottom_comment);
        praiseBadge = (BadgeView) findViewById(R.id.bbv_bottom_praise);
        sendView = (TextView) findViewById(R.id.tv_bottom_send);
        collectView = (ImageView) findViewById(R.id.iv_bottom_collect);
        bottomCommentLayout.setVisibility(View.GONE);
    }

    /**
     * Attaches every handler, the refresh delegate and the keyboard listener, then registers for
     * EventBus and reports the page view; it must run after initViews because each view field is
     * dereferenced here.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromPushMessage) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareData is null until a successful load with a share URL, so taps before then
                // do nothing.
                if (shareData != null) {
                    ShareDialog dialog = new ShareDialog(context, R.style.shareDialogTheme);
                    dialog.setShareData(2, shareData);
                    dialog.show();
                }
            }
        });
        //底部评论
        bottomInputHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable while the hint, not the EditText, is visible: signed-out users
                // and guests go to login, users without a bound phone get the verify dialog, and
                // anyone already able to comment returns without action.
                NewUser user = UserManager.getInstance().getUser();
                if (user == null || UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    return;
                } else {
                    if (user.getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing) {
                        return;
                    }
                    VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "verify_mobile");
                }
            }
        });
        //滚动到评论区
        hotCommentBadge.setOnClickListener(new View.OnClickListener() {
            // Row 1 is the first row after the article (a comment or the no-comment row), so this
            // puts the comment area at the top.
            @Override
            public void onClick(View v) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
            }
        });
        //点赞
        praiseBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only guest status is checked here; praiseArticle itself refuses a second praise
                // and checks the network.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                } else {
                    praiseArticle();
                }
            }
        });
        //提交评论
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before submitting so a second tap cannot send the same comment twice;
                // each early return in submitComment and each of its callbacks re-enables it.
                sendView.setEnabled(false);
                submitComment();
            }
        });
        //收藏
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a repeat tap cannot toggle again while a request is in flight;
                // re-enabled on the guest path here and on every path of collectArticle.
                collectView.setEnabled(false);
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    collectView.setEnabled(true);
                } else {
                    collectArticle();
                }
            }
        });
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            //下拉刷新
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull-down reloads the article and first comment pages; while another load is
                // running the request is ignored.
                if (!isLoading) {
                    isLoading = true;
                    loadArticle();
                }
            }

            //上拉加载更多最新评论
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // The return value tells the layout whether a load is underway: true starts or
                // keeps the footer loading, false means nothing to load. While another load runs
                // it returns true without starting a request; once newCommentFinal is 1 it returns
                // false.
                if (!isLoading) {
                    if (newCommentFinal != 1) {
                        isLoading = true;
                        loadMoreNewComments();
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });
        // KeyboardHelper watches the root layout; each callback updates inputVisible at once and
        // posts the bar change through ThreadUtil.runOnUiThread.
        keyboardHelper = new KeyboardHelper((ViewGroup) findViewById(R.id.rlyt_root), (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE));
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                inputVisible = false;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the keyboard closes with an empty input, the reply target and hint
                        // are reset so the next comment is not a reply; with text left, the send
                        // button stays visible so the draft can still be sent.
                        if (TextUtils.isEmpty(commentInput.getText().toString())) {
                            commentInput.setHint("我来评论...");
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
                inputVisible = true;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBottomBarVisible(true);
                    }
                });

            }
        });
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below only
        // receive events from this point on.
        EventBus.getDefault().register(this);
        StatisticReporter.reportPage("LDYsArticleRichDetail", null);
    }

    private void loadData() {
        // Share stays hidden until a successful load builds shareData; showLoading comes from the
        // base activity, and each completion path of loadArticle calls loadOlderFeed.
        shareButton.setVisibility(View.GONE);
        showLoading();
        loadArticle();
    }

    /**
     * Fetches the article with its first hot and newest comment pages and rebuilds the list from
     * scratch. Offline or on failure it only replaces the list with a single type-11 row when the
     * adapter is empty, so a failed refresh keeps the content already shown.
     */
    private void loadArticle() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Mirrors the failure callbacks: clears isLoading, ends the pull-down state and turns
            // off load-more only when nothing is on screen; unlike onError, the toast is shown in
            // both cases.
            isLoading = false;
            loadOlderFeed();
            refreshLayout.endRefreshing();
            if (adapter.getItemCount() == 0) {
                items.clear();
                ListData listData = new ListData();
                listData.setType(11);
                items.add(listData);
                adapter.setItems(items);
                newCommentFinal = 1;//关闭上拉加载
                refreshLayout.setIsShowLoadingMoreView(false);
            }
            ToastUtil.show(context, MessageStrings.ignorancePromptTip);
            return;
        }
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so
        // callbacks do not run against a destroyed screen; the request runs on the io scheduler
        // and results are observed on the main thread.
        ApiClient.getInstance().getApiService().getArticleInfo(articleId, commentId, pageSize, commentPageSize).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ReferArticleInfoResult>(context) {
            @Override
            public void onError(Throwable e) {
                isLoading = false;
                loadOlderFeed();
                refreshLayout.endRefreshing();
                // Only an empty adapter gets the type-11 row; with content already on screen the
                // error is reduced to a toast.
                if (adapter.getItemCount() == 0) {
                    items.clear();
                    ListData listData = new ListData();
                    listData.setType(11);
                    items.add(listData);
                    adapter.setItems(items);
                    newCommentFinal = 1;//关闭上拉加载
                    refreshLayout.setIsShowLoadingMoreView(false);
                } else {
                    ToastUtil.show(context, MessageStrings.ignorancePromptTip);
                }
            }

            @Override
            public void onSuccess(ReferArticleInfoResult referArticleInfoResult) {
                // The guards and the refresh state are reset before the early return below, so a
                // response without an article still frees them.
                isLoading = false;
                loadOlderFeed();
                refreshLayout.endRefreshing();
                ReferDetailData referDetailData = referArticleInfoResult.getData();
                // A missing article leaves the list, counts, badges and bottom bar as they were.
                if (referDetailData.getArticle() == null) {
                    return;
                }
                article = referDetailData.getArticle();
                ReferCommentListData hotReferCommentListData = referDetailData.getHotCommentListData();
                ReferCommentListData newReferCommentListData = referDetailData.getNewCommentListData();
                // Status 3 or 4 replaces everything with a single type-12 row and switches off
                // pull-down, load-more, share and the bottom bar.
                boolean isProcessing = (article.getStatus() == 3 || article.getStatus() == 4);
                if (isProcessing) {
                    items.clear();
                    ListData listData = new ListData();
                    listData.setType(12);
                    items.add(listData);
                    adapter.setItems(items);
                    refreshLayout.setIsShowLoadingMoreView(false);
                    refreshLayout.setPullDownRefreshEnable(false);//关闭下拉刷新
                    newCommentFinal = 1;//不用加载评论
                    shareButton.setVisibility(View.GONE);
                    bottomCommentLayout.setVisibility(View.GONE);
                    return;
                }
                int hotCount = 0;
                int newCount = 0;
                // Either section wrapper and either comment list may be null; the counts fall back
                // to 0 in those cases.
                List<ReferComment> hotCommentList = hotReferCommentListData == null ? null : hotReferCommentListData.getCommentList();
                List<ReferComment> newCommentList = newReferCommentListData == null ? null : newReferCommentListData.getCommentList();
                hotCount = hotCommentList == null ? 0 : hotCommentList.size();
                newCount = newCommentList == null ? 0 : newCommentList.size();
                // When a section is missing from the response, its previous anchor and final flag
                // are kept.
                if (hotReferCommentListData != null) {
                    hotAnchor = hotReferCommentListData.getAnchor();
                    hotCommentFinal = hotReferCommentListData.getIsFinal();
                }
                if (newReferCommentListData != null) {
                    newAnchor = newReferCommentListData.getAnchor();
                    newCommentFinal = newReferCommentListData.getIsFinal();
                }
                //分享相关。
                if (referDetailData.getArticle() != null && !TextUtils.isEmpty(referDetailData.getArticle().getShareUrl())) {
                    shareData = new ShareData();
                    shareData.setDetail_id(articleId);
                    shareData.setShareUrl(article.getShareUrl());
                    shareData.setImageUri(article.getShareImage());
                    shareData.setFrom(NetworkUtils.getShareFrom(context));

                    if (!TextUtils.isEmpty(article.getTitle())) {
                        shareData.setTitle(article.getTitle());
                        if (!TextUtils.isEmpty(article.getSimpleContent())) {
                            // substring(0, 100) counts UTF-16 units, so a 101-unit summary keeps
                            // its first 100.
                            if (article.getSimpleContent().length() > 100) {
                                shareData.setContent(article.getSimpleContent().substring(0, 100));
                            } else {
                                shareData.setContent(article.getSimpleContent());
                            }
                        } else {
                            shareData.setContent("");
                        }
                    } else {
                        if (!TextUtils.isEmpty(article.getSimpleContent())) {
                            if (article.getSimpleContent().length() > 100) {
                                shareData.setTitle(article.getSimpleContent().substring(0, 100));
                            } else {
                                shareData.setTitle(article.getSimpleContent());
                            }
                        } else {
                            shareData.setTitle("");
                        }
                        shareData.setContent("来自略懂的一篇文章，让我们都略懂一点");
                    }
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }

                // Rebuild order is the article row at 0, hot rows at 1..hotCount, then new rows,
                // so commentInsertPosition = hotCount points at the last hot row or at the article
                // when there are none. Example: 2 hot and 3 new give the article at 0, hot at 1-2,
                // new at 3-5 and a marker of 2.
                items.clear();
                ListData listData = new ListData();
                listData.setType(7);
                listData.setData(article);
                items.add(listData);
                commentInsertPosition = hotCount;

                // One type-10 row stands in when both lists are empty; submitComment removes it
                // when the first comment is posted.
                if (hotCount == 0 && newCount == 0) {
                    //没有评论
                    ListData noComment = new ListData();
                    noComment.setType(10);
                    items.add(noComment);
                } else if (hotCount > 0 && newCount == 0) {
                    //只有热门评论
                    addCommentItems(hotCommentList, hotCount);
                } else if (hotCount == 0 && newCount > 0) {
                    //只有最新评论
                    addReplyItems(newCommentList, newCount);
                } else {
                    //两者都有
                    addCommentItems(hotCommentList, hotCount);
                    addReplyItems(newCommentList, newCount);
                }
                // The adapter is given the article's total counts, not the sizes of the loaded
                // pages.
                adapter.setFeaturedCount(article.getHotCommentCount());
                adapter.setLatestCount(article.getNewCommentCount());
                adapter.setItems(items);

                if (article.getPraised() == 1) {
                    praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
                } else {
                    praiseBadge.setImageResource(R.drawable.icon_bottom_praise);
                }
                praiseBadge.setNumber(article.getPraiseCount());
                // The comment badge shows hot plus new totals; for example 4 hot and 12 new
                // display 16.
                hotCommentBadge.setNumber(article.getHotCommentCount() + article.getNewCommentCount());

                if (article.getCollected() == 1) {
                    collectView.setImageResource(R.drawable.icon_bottom_collect);
                } else {
                    collectView.setImageResource(R.drawable.icon_bottom_not_collect);
                }
                // Runs once: reveals the bottom bar and picks the initial scroll. From a middle
                // page it jumps to row 1; otherwise, unless the server flags the comment as
                // deleted, it scrolls to the row holding commentId.
                if (firstLoad) {
                    bottomCommentLayout.setVisibility(View.VISIBLE);
                    if (fromMiddlePage) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
                    } else {
                        //滚动到指定位置
                        if (referArticleInfoResult.getData().getCommentDeleted() == 0) {
                            // Linear search comparing only rows whose data is a ReferComment; with
                            // a null commentId equals is false for every row, so no scroll
                            // happens.
                            int position = -1;
                            for (int i = 0, size = items.size(); i < size; i++) {
                                ListData listData2 = items.get(i);
                                Object data = listData2.getData();
                                if (data instanceof ReferComment && ((ReferComment) data).getId().equals(commentId)) {
                                    position = i;
                                    break;
                                }
                            }
                            // Scrolls with a 43dp offset from the top, converted to pixels for the
                            // screen density, so the target row sits below that gap.
                            if (position != -1) {
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, DensityUtil.dp2px(context, 43.0F));
                            }
                        }else {
                            ToastUtil.show(context,"评论已删除");
                        }
                    }
                    firstLoad = false;
                }
            }

            // Same as onError, except the adapter is null-checked and, when content is already
            // shown, the server's message is toasted instead of the generic one.
            @Override
            public void onApiError(int code, String message) {
                isLoading = false;
                loadOlderFeed();
                refreshLayout.endRefreshing();
                if (adapter != null && adapter.getItemCount() == 0) {
                    items.clear();
                    ListData listData = new ListData();
                    listData.setType(11);
                    items.add(listData);
                    adapter.setItems(items);
                    newCommentFinal = 1;//关闭上拉加载
                    refreshLayout.setIsShowLoadingMoreView(false);
                } else {
                    ToastUtil.show(context, message);
                }
            }
        });
    }

    /**
     * Fetches the next hot page from hotAnchor and splices it in right after the current last hot
     * row. Rows are typed like addCommentItems: 3 for all but the last, and the last takes 4 or 5
     * from the fresh final flag.
     */
    private void loadMoreHotComments() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            isLoading = false;
            loadOlderFeed();
            ToastUtil.show(context, MessageStrings.ignorancePromptTip);
            return;
        }
        // When a previous response already said there are no more, no request is made; only
        // isLoading is cleared and a toast is shown.
        if (hotCommentFinal == 0) {
            showLoading();
            ApiClient.getInstance().getApiService().getHotCommentsMore(hotAnchor, pageSize).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ReferArticleCommentListResult>(context) {
                @Override
                public void onError(Throwable e) {
                    isLoading = false;
                    loadOlderFeed();
                    ToastUtil.show(context, MessageStrings.ignorancePromptTip);
                }

                @Override
                public void onSuccess(ReferArticleCommentListResult referArticleCommentListResult) {
                    isLoading = false;
                    loadOlderFeed();
                    ReferCommentListData referCommentListData = referArticleCommentListResult.getData();
                    hotAnchor = referCommentListData.getAnchor();
                    hotCommentFinal = referCommentListData.getIsFinal();
                    int size = referCommentListData.getCommentList() == null ? 0 : referCommentListData.getCommentList().size();
                    List<ReferComment> list = referCommentListData.getCommentList();
                    List<ListData> listData = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        ListData data = new ListData();
                        data.setData(list.get(i));
                        if (i == size - 1) {
                            if (hotCommentFinal == 1) {
                                data.setType(4);
                            } else {
                                data.setType(5);
                            }
                        } else {
                            data.setType(3);
                        }
                        listData.add(data);
                    }
                    // The previous last hot row becomes an ordinary type-3 row because the new
                    // page follows it; new rows go in at commentInsertPosition + 1 and the marker
                    // advances by their count. Example: marker 3 with 5 new rows inserts at 4..8
                    // and moves the marker to 8.
                    items.get(commentInsertPosition).setType(3);
                    adapter.insertItems(commentInsertPosition + 1, listData);
                    commentInsertPosition = commentInsertPosition + listData.size();
                }

                @Override
                public void onApiError(int code, String message) {
                    isLoading = false;
                    loadOlderFeed();
                    ToastUtil.show(context, message);
                }
            });
        } else {
            isLoading = false;
            ToastUtil.show(context, "已无更多热门评论");
        }
    }

    /**
     * Appends the next page of newest comments, each as a type-6 row, at the end of the adapter;
     * every path ends the footer's loading state and clears isLoading.
     */
    private void loadMoreNewComments() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            isLoading = false;
            refreshLayout.endLoadingMore();
            ToastUtil.show(context, MessageStrings.ignorancePromptTip);
            return;
        }
        ApiClient.getInstance().getApiService().getNewCommentsMore(newAnchor, commentPageSize).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ReferArticleCommentListResult>(context) {
            @Override
            public void onError(Throwable e) {
                isLoading = false;
                refreshLayout.endLoadingMore();
                ToastUtil.show(context, MessageStrings.ignorancePromptTip);
            }

            @Override
            public void onSuccess(ReferArticleCommentListResult referArticleCommentListResult) {
                isLoading = false;
                refreshLayout.endLoadingMore();
                ReferCommentListData referCommentListData = referArticleCommentListResult.getData();
                newAnchor = referCommentListData.getAnchor();
                newCommentFinal = referCommentListData.getIsFinal();
                int size = referCommentListData.getCommentList() == null ? 0 : referCommentListData.getCommentList().size();
                List<ReferComment> list = referCommentListData.getCommentList();
                List<ListData> listData = new ArrayList();
                for (int i = 0; i < size; i++) {
                    ListData data = new ListData();
                    data.setData(list.get(i));
                    data.setType(6);
                    listData.add(data);
                }
                adapter.addItems(listData);
                // Once the final page arrives the footer is hidden, and the delegate's
                // newCommentFinal check stops further requests.
                if (newCommentFinal == 1) {
                    refreshLayout.setIsShowLoadingMoreView(false);
                }
            }

            @Override
            public void onApiError(int code, String message) {
                isLoading = false;
                refreshLayout.endLoadingMore();
                ToastUtil.show(context, message);
            }
        });
    }

    /**
     * Appends hot comments to items. A single comment is type 4; otherwise all but the last are 3
     * and the last is 4 when hotCommentFinal is 1, else 5. Example: 3 comments with more on the
     * server give 3, 3, 5. loadArticle sets hotCommentFinal before calling this.
     */
    private void addCommentItems(List<ReferComment> list, int size) {
        ListData listData;
        for (int i = 0; i < size; i++) {
            listData = new ListData();
            listData.setData(list.get(i));
            if (size == 1) {
                listData.setType(4);
            } else {
                if (i == size - 1) {
                    if (hotCommentFinal == 1) {
                        listData.setType(4);
                    } else {
                        listData.setType(5);
                    }
                } else {
                    listData.setType(3);
                }
            }
            items.add(listData);
        }
    }

    /**
     * Appends every newest comment as a type-6 row, the same type used for later pages and for
     * freshly posted comments.
     */
    private void addReplyItems(List<ReferComment> list, int size) {
        ListData listData;
        for (int i = 0; i < size; i++) {
            listData = new ListData();
            listData.setData(list.get(i));
            listData.setType(6);
            items.add(listData);
        }
    }

    /**
     * 话题关注状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicStatusChanged(Event.TopicStatusChangedEvent event) {
        // Handled only while this activity is not resumed; while resumed the event is ignored.
        if (!isResumed()) {
            String topicId = event.mTopicId;
            int followed = event.mTopicStatus;
            adapter.setFollowed(topicId, followed);
        }
    }

    /**
     * 点击"查看更多"
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickLoadMore(Event.CommentLoadMoreEvent event) {
        // Events reach every registered instance, so only the resumed one loads; isLoading is set
        // first so the refresh delegate will not start a second load meanwhile.
        if (isResumed()) {
            isLoading = true;
            loadMoreHotComments();
        }
    }

    /**
     * 点击"回复"
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCommentReply(Event.CommentReplyEvent event) {
        // A reply needs the same login and phone checks as a comment, and replying to one's own
        // comment is refused. When the checks pass it opens the keyboard, shows a hint naming the
        // author and keeps the comment id for submitComment.
        if (isResumed()) {
            ReferComment referComment = event.comment;
            if (referComment != null && referComment.getAuthor().getUid() != null) {
                NewUser user = UserManager.getInstance().getUser();
                if (user == null || UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    return;
                } else {
                    if (user.getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing) {
                        if (user.getUid().equals(referComment.getAuthor().getUid())) {
                            ToastUtil.show(context, "不能回复自己的评论哦");
                        } else {
                            setInputVisible(true);
                            commentInput.setHint("回复" + referComment.getAuthor().getNickName() + ":");
                            commentInput.requestFocus();
                            replyCommentId = referComment.getId();
                        }
                        return;
                    }
                    VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "verify_mobile");
                }
            }
        }
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(Event.LoginEvent event) {
        // Switches the bottom input for the new user by the same rule as initViews, then reloads
        // the article, which also redraws the praise and collect icons from the fresh data.
        if (isCreated()) {
            if (UserManager.getInstance().getUser().getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing) {
                commentInput.setVisibility(View.VISIBLE);
                bottomInputHint.setVisibility(View.GONE);
                commentInput.setHint("我来评论...");
            } else {
                bottomInputHint.setVisibility(View.VISIBLE);
                commentInput.setVisibility(View.GONE);
                bottomInputHint.setHint("我来评论...");
            }
            loadArticle();
        }
    }

    /**
     * 绑定手机成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccess(Event.UserInfoChangeEvent event) {
        // Both this handler and onModifyUserInfoSuccess receive the same event class; changeType 4
        // is handled here by only switching to the EditText, without a reload.
        if (isCreated() && event.changeType == 4) {
            commentInput.setVisibility(View.VISIBLE);
            bottomInputHint.setVisibility(View.GONE);
            commentInput.setHint("我来评论...");
        }
    }

    /**
     * 修改用户信息成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserInfoSuccess(Event.UserInfoChangeEvent event) {
        // Every other user-info change type reloads the article.
        if (isCreated() && event.changeType != 4) {
            loadArticle();
        }
    }

    /**
     * 底部栏状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomBarStatusChanged(Event.BottomBarStatusChangeEvent event) {
        // This activity posts BottomBarStatusChangeEvent itself after a comment, praise or
        // collect; the isResumed check keeps the posting instance from reloading, while a
        // non-resumed instance showing the same article reloads.
        if (!isResumed() && !TextUtils.isEmpty(articleId) && articleId.equals(event.id)) {
            loadArticle();
        }
    }

    /**
     * 点赞状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPraised(Event.ItemPraiseEvent event) {
        // Same rule as the bottom-bar event: only a non-resumed instance showing this article
        // reloads.
        if (!isResumed() && !TextUtils.isEmpty(articleId) && articleId.equals(event.id)) {
            loadArticle();
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // Checks run in order: network, login, phone binding, then trimmed length between 2 and
        // 400 characters. Example: "  a " trims to "a" and is rejected as too short. On success
        // the new comment is inserted at the top of the newest section without a reload.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.ignorancePromptTip);
            sendView.setEnabled(true);
            return;
        }
        NewUser user = UserManager.getInstance().getUser();
        if (user == null || UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(context);
            sendView.setEnabled(true);
            return;
        } else {
            if (user.getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing) {
                String content = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(context, "请输入评论内容！");
                    sendView.setEnabled(true);
                    return;
                } else {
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
                    // The 4 is passed to addComment as is; replyCommentId is null unless a reply
                    // was started.
                    HttpExecutor.addComment(context, articleId, content, replyCommentId, 4, new HttpRequestCallBack<CommentArticleResponse>() {

                        @Override
                        public void onSuccess(CommentArticleResponse baseData) {
                            CommentArticleResponse commentArticleResponse = baseData;
                            handleCommentResponse(commentArticleResponse);
                        }

                        @Override
                        public void onError(final IOException error) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendView.setEnabled(true);
                                    ToastUtil.show(context, MessageStrings.ignorancePromptTip);
                                }
                            });
                        }

                        public void handleCommentResponse(final CommentArticleResponse response) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendView.setEnabled(true);
                                    int errNo = response.getResult().getErrno();
                                    // Only errno 0 counts as success; any other value shows the
                                    // server's errmsg and keeps the typed text for another try.
                                    if (errNo == 0) {
                                        replyCommentId = null;
                                        commentInput.setHint("我来评论...");
                                        // The text is cleared before setInputVisible(false), so
                                        // both the keyboard listener and the direct hide path see
                                        // an empty input and restore the comment and praise
                                        // cluster.
                                        commentInput.setText("");
                                        setInputVisible(false);
                                        ToastUtil.show(context, "评论成功");
                                        NewComment newComment = response.getData();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(newComment);
                                        // NewComment is turned into ReferComment by a Gson round
                                        // trip, so only fields with matching JSON names carry
                                        // over.
                                        ReferComment referComment = gson.fromJson(json, ReferComment.class);
                                        ListData listData = new ListData();
                                        listData.setType(6);
                                        listData.setData(referComment);
                                        // The row right after the last hot comment is either the
                                        // no-comment row, which is removed, or the current first
                                        // new comment, which is set to type 6 since the new row
                                        // goes above it; the bounds check skips this when no such
                                        // row exists. Example: marker 0 with only the no-comment
                                        // row at 1 removes it and inserts the new comment at 1.
                                        if ((items.size() - 1 >= commentInsertPosition + 1)) {
                                            ListData md = items.get(commentInsertPosition + 1);
                                            if (md.getType() == 10) {
                                                items.remove(md);
                                            } else {
                                                md.setType(6);
                                            }
                                        }
                                        // The new count is the adapter's latest count plus one,
                                        // written back to both the article and the adapter so the
                                        // badge and the event below use it.
                                        article.setNewCommentCount(adapter.getLatestCount() + 1);
                                        adapter.setLatestCount(article.getNewCommentCount());
                                        adapter.insertItem(commentInsertPosition + 1, listData);
                                        hotCommentBadge.setNumber(article.getHotCommentCount() + article.getNewCommentCount());

                                        // Broadcasts the updated totals for this article;
                                        // non-resumed instances showing it reload through
                                        // onBottomBarStatusChanged.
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
            } else {
                VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "verify_mobile");
                sendView.setEnabled(true);
                return;
            }
        }
    }

    /**
     * 点赞
     */
    private void praiseArticle() {
        // Only adds a praise: a second one is refused locally from article.getPraised(), and there
        // is no request to undo it. On success the count and state are raised locally without a
        // reload; for example 7 praises become 8 with the praised icon.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.ignorancePromptTip);
            return;
        }
        if (article.getPraised() == 1) {
            ToastUtil.show("已经点过赞了");
            return;
        }
        if (articleId == null) {
            return;
        }
        HttpExecutor.praiseArticle(context, articleId, new HttpRequestCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse baseData) {
                handlePraiseResponse(baseData);
            }

            @Override
            public void onError(IOException error) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, MessageStrings.ignorancePromptTip);
                    }
                });
            }

            public void handlePraiseResponse(final CommonResponse response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getResult().getErrno() == 0) {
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

    /**
     * 收藏
     */
    private void collectArticle() {
        // Toggles the collect state: collected 0 sends type 1 and any other value sends type 2,
        // and success sets the local flag to match the request before redrawing and broadcasting.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.ignorancePromptTip);
            collectView.setEnabled(true);
            return;
        }
        // 1 收藏，2 取消收藏
        final int collectType = article.getCollected() == 0 ? 1 : 2;
        // collectType is final so the callback can read it after the request returns.
        HttpExecutor.collectTarget(context, articleId, 2, collectType, new HttpRequestCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse baseData) {
                handleCollectResponse(baseData);
            }

            @Override
            public void onError(IOException error) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, MessageStrings.ignorancePromptTip);
                        collectView.setEnabled(true);
                    }
                });
            }

            public void handleCollectResponse(final CommonResponse response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getResult().getErrno() == 0) {
                            if (collectType == 1) {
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
                        // Re-enabled whether the server accepted or rejected the request.
                        collectView.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Showing only asks for the keyboard when it is not already up; the keyboard listener then
     * switches the bar. Hiding asks the keyboard to close when it is up, leaving the bar to
     * onKeyboardHidden; when it is already down, the same empty-input reset is applied here
     * directly.
     */
    private void setInputVisible(boolean isVisible) {
        if (isVisible) {
            if (!inputVisible) {
                keyboardHelper.showKeyboard();
            }
        } else {
            if (inputVisible) {
                keyboardHelper.hideKeyboard();
            } else {
                if (TextUtils.isEmpty(commentInput.getText().toString())) {
                    commentInput.setHint("我来评论...");
                    replyCommentId = null;
                    setBottomBarVisible(false);
                } else {
                    setBottomBarVisible(true);
                }
            }
        }
    }

    /**
     * true hides the comment and praise cluster and shows the send button; false does the reverse.
     * Callers pass true while the keyboard is up or a draft remains.
     */
    private void setBottomBarVisible(boolean isKeyboardShow) {
        if (isKeyboardShow) {
            commentAndPraiseLayout.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
        } else {
            commentAndPraiseLayout.setVisibility(View.VISIBLE);
            sendView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the praise badge number and icon from article, using the same icon rule as
     * loadArticle.
     */
    private void refreshPraiseView() {
        praiseBadge.setNumber(article.getPraiseCount());
        if (article.getPraised() == 1) {
            praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
        } else {
            praiseBadge.setImageResource(R.drawable.icon_bottom_praise);
        }
    }

    /**
     * Redraws the collect icon from article.getCollected(), where 1 selects the collected icon.
     */
    private void refreshCollectView() {
        if (article.getCollected() == 1) {
            collectView.setImageResource(R.drawable.icon_bottom_collect);
        } else {
            collectView.setImageResource(R.drawable.icon_bottom_not_collect);
        }
    }
}
