/*
 * Shows one article with its hot and newest comments in a RecyclerView and drives the bottom bar
 * for commenting, praising, collecting and sharing. loadArticle fetches the article and the first
 * page of both comment lists and rebuilds the flat items list: the article row first, then hot
 * comments, then newest comments. loadHotComments inserts further hot pages in the middle of that
 * list, and loadNewComments appends newest pages at the end. Each paging call sends back the
 * anchor and isFinal values that the previous response stored. The rows are placed by the hotCount
 * index, so sendComment and hot paging depend on loadArticle setting it. EventBus events for
 * replies, login, phone binding and article edits reach this screen only while it is started or
 * active.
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

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommentArticleResponse;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.model.domain.AnswerCommentListResult;
import com.ralrorex.model.domain.ArticleData;
import com.ralrorex.model.domain.ArticleInfoResult;
import com.ralrorex.model.domain.CommentListData;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.ArticleDetailAdapter;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.view.BadgeView;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.evrovan.groupwenwen.view.KeyboardHelper;
import com.evrovan.groupwenwen.view.StickyHeaderDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Network callbacks post their UI work through ThreadUtil.runOnUiThread, so fields such as items,
 * hotCount, loading and the anchors are read and written on the UI thread after each response.
 */
public class ArticleDetailActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;

    private ImageView shareButton;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ArticleDetailAdapter adapter;
    private ViewGroup bottomCommentContainer;
    private KeyboardHelper keyboardWatcher;

    private TextView bottomInputHint;
    private EditText commentInput;
    private ViewGroup commentPraiseLayout;
    private BadgeView commentBadge;
    private BadgeView praiseBadge;
    private TextView sendButton;
    private ImageView collectButton;

    /**
     * Read from the launching intent; it stays null when the intent lacks the key_article_id
     * extra, because readIntentExtras then sets nothing.
     */
    private String articleId;
    /**
     * When true, the first successful load scrolls so that the row after the article is at the
     * top.
     */
    private boolean commentAreaRequested;
    /**
     * A comment to scroll to on the first load. It is null unless newIntent received a non-empty
     * id.
     */
    private String commentId;
    /**
     * Set when the screen was opened from a push message; back navigation then opens
     * MainTabActivity before finishing.
     */
    private boolean fromPush;
    // 热评 anchor、isFinal 和 pageSize
    private String hotAnchor;
    /**
     * 1 means the server has no more hot comments. loadHotComments only requests another page
     * while this is 0.
     */
    private int hotIsFinal;
    private int hotPageSize = 5;
    // 最新评论 anchor、isFinal 和 pageSize
    private String newAnchor;
    /**
     * 1 stops pull-up loading. It is also forced to 1 whenever the list shows only a placeholder
     * row, so an empty or failed screen never pages.
     */
    private int newIsFinal;
    private int newPageSize = 10;

    /**
     * Set only by a successful loadArticle. toggleCollect reads it, and the collect button can
     * only be pressed once the bottom bar is visible, which happens after this is assigned.
     */
    private NewArticle article;

    /**
     * Guards against overlapping article or newest-comment requests started by the refresh layout.
     * Every completion path of those requests clears it again.
     */
    private boolean loading;
    /**
     * True between onStart and onStop. The reply and load-more event handlers ignore events while
     * it is false, so a stacked copy of this screen that is not in the foreground does not react.
     */
    private boolean started;
    /**
     * Row 0 is the article. Hot comment rows follow at indexes 1 to hotCount, and newest comment
     * rows or a single type-7 row come after them.
     */
    private List<ListData> items = new ArrayList<>();

    // 回复评论的ID，为null时表示直接评论文章
    private String replyToId;

    // 标识是否需要刷新页面，用于修改等情况
    private boolean needsReload;
    /**
     * Tracks the keyboard state reported by KeyboardHelper. setCommentInputVisible uses it to
     * decide whether to show or hide the keyboard, or to update the bar directly.
     */
    private boolean inputFocused;
    /**
     * Set for the author's own article when its status is 3; reply events are then ignored.
     */
    private boolean articleHidden;
    /**
     * Index of the last hot-comment row in items, which equals the number of hot rows because the
     * article sits at index 0. It stays -1 until the first successful load.
     */
    private int hotCount = -1;
    /**
     * Cleared after the first successful load, so later refreshes do not scroll the list again.
     */
    private boolean firstLoad = true;
    /**
     * Server counts copied from the article. The comment badge shows commentCount plus
     * hotCommentCount, and sendComment increases commentCount locally.
     */
    private int commentCount = 0, hotCommentCount = 0, praiseCount = 0;
    /**
     * Stays null until a load finds a non-empty share URL. The share button does nothing while it
     * is null.
     */
    private ShareData shareData;

    /**
     * Builds the launch intent. The keys written here must match the ones readIntentExtras reads.
     */
    public static Intent newIntent(Context context, String articleId, boolean commentAreaRequested,
                                   String commentId, boolean fromPush) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("key_article_id", articleId);
        intent.putExtra("key_comment_area", commentAreaRequested);
        // The comment id is added only when non-empty. Otherwise getStringExtra returns null, and
        // the first-load scroll skips the comment search.
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra("key_comment_id", commentId);
        }
        intent.putExtra("key_push_message", fromPush);
        return intent;
    }

    /**
     * Setup order matters: the extras must be read before the views and listeners use articleId
     * and fromPush, and setupTitle starts the first network load last, after the listeners and the
     * EventBus subscription exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_common);
        Log.i("ArticleDetail","老文章详情页");
        readIntentExtras();
        initViews();
        bindListeners();
        setupTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by onModifyArticleClicked before the publish screen opens, so the article is fetched
        // again when the user comes back. The flag is cleared after the load is started.
        if (needsReload) {
            loadArticle();
            needsReload = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call made in bindListeners.
        EventBus.getDefault().unregister(this);
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the back button in the title bar.
        if (fromPush) {
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * On a touch-down while an EditText has focus, hides the comment input unless the touch landed
     * on an EditText, on the visible send button, or inside the focused view's own bounds. Every
     * path still passes the event on to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // Searches from the content root for the deepest view under the finger, so that
                // tapping any other EditText keeps focus where it belongs.
                View touchedView = findTouchedView(
                        (ViewGroup) findViewById(android.R.id.content), ev);
                if (touchedView != null && touchedView instanceof EditText) {
                    return super.dispatchTouchEvent(ev);
                }

                // If click send, then not disable the comment input.
                if (sendButton != null && sendButton.getVisibility() == View.VISIBLE) {
                    Rect sr = new Rect();
                    sendButton.getGlobalVisibleRect(sr);
                    if (sr.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        return super.dispatchTouchEvent(ev);
                    }

                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);
                    if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        // hide input
                        setCommentInputVisible(false);
                        // Moving focus to the content root and clearing it from the input stops
                        // the EditText from keeping the cursor after the keyboard closes.
                        findViewById(android.R.id.content).requestFocus();
                        v.clearFocus();
                    }
                } else {
                    // The send button is hidden, so only the bounds of the focused view decide
                    // whether to close the input.
                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);
                    if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        // hide input
                        setCommentInputVisible(false);
                        findViewById(android.R.id.content).requestFocus();
                        v.clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Depth-first search in child index order. The first child whose on-screen visible rectangle
     * contains the raw touch point wins, and the method recurses into it if it is a ViewGroup. A
     * matched group with no matching child therefore yields null, not the group itself.
     */
    private View findTouchedView(ViewGroup parent, MotionEvent ev) {
        View touchedView = null;
        for (int i = 0, count = parent.getChildCount(); i < count; ++i) {
            View child = parent.getChildAt(i);
            Rect r = new Rect();
            child.getGlobalVisibleRect(r);
            if (r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                touchedView = child;
                if (touchedView instanceof ViewGroup) {
                    touchedView = findTouchedView((ViewGroup) touchedView, ev);
                }
                return touchedView;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickLoadMore(Event.CommentLoadMoreEvent event) {
        // Another hot-comment page is loaded only while this screen is started.
        if (started) {
            loadHotComments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickReply(Event.NewCommentReplyEvent event) {
        // Replies are refused when the article is hidden. For an own comment a toast is shown
        // instead of opening the input.
        if (started && !articleHidden) {
            NewComment comment = event.comment;
            // A comment whose author has no uid cannot be compared with the current user, so the
            // event is dropped.
            if (comment == null || comment.getAuthorInfo().getUid() == null) {
                return;
            }

            NewUser currentUser = UserManager.getInstance().getUser();
            // Guests are sent to login first. A user without a bound phone gets the verification
            // dialog, unless one is already showing, in which case the flow falls through to the
            // reply branch.
            if (currentUser == null || UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
            } else if (currentUser.getIsBindPhone() <= 0
                    && !VerifyMobileFragment.isVerifyShowing) {
                VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "verify_mobile");
            }else {
                if (currentUser.getUid().equals(comment.getAuthorInfo().getUid())) {
                    ToastUtil.show(context, "不能回复自己的评论哦");
                }else {
                    setCommentInputVisible(true);
                    commentInput.setHint("回复" + comment.getAuthorInfo().getNickName()
                            + ":");
                    commentInput.requestFocus();
                    // Remembered as a string for addComment; it is cleared again when the input is
                    // dismissed empty or after a successful send.
                    replyToId = String.valueOf(comment.getId());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyArticleClicked(Event.ModifyArticleEvent event) {
        // Only reacts to edits of this article. needsReload makes onResume fetch the edited
        // version when the user returns from the publish screen.
        if (isActive() && articleId.equals(event.data.article_id)) {
            needsReload = true;
            IntentNavigator.openPublish(context, event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(Event.LoginEvent event){
        if (isActive()){
            // Same three-way choice as in initViews, minus the guest case: a bound phone, or a
            // verification dialog already showing, enables the real input; otherwise the tappable
            // hint stays.
            if((UserManager.getInstance().getUser().getIsBindPhone() > 0)
                    || VerifyMobileFragment.isVerifyShowing){
                commentInput.setVisibility(View.VISIBLE);
                bottomInputHint.setVisibility(View.GONE);
                commentInput.setHint("我来评论...");
            }else {
                bottomInputHint.setVisibility(View.VISIBLE);
                commentInput.setVisibility(View.GONE);
                bottomInputHint.setHint("我来评论...");
            }
            // Reloading after login refreshes the per-user praise and collect flags shown in the
            // bottom bar.
            loadArticle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccess(Event.UserInfoChangeEvent event){
        if (isActive()){
            // Change type 4 swaps the tappable hint for the real input. Both this method and
            // onModifyUserInfoSuccess receive every UserInfoChangeEvent, and they split the work
            // by changeType.
            if (event.changeType == 4){
                commentInput.setVisibility(View.VISIBLE);
                bottomInputHint.setVisibility(View.GONE);
                commentInput.setHint("我来评论...");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserInfoSuccess(Event.UserInfoChangeEvent event){
        if (isActive()){
            // Every change other than type 4 reloads the article instead.
            if (event.changeType != 4){
                loadArticle();
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without the article id extra, all four fields keep their defaults.
        if (intent != null && intent.hasExtra("key_article_id")) {
            articleId = intent.getStringExtra("key_article_id");
            commentAreaRequested = intent.getBooleanExtra("key_comment_area", false);
            commentId = intent.getStringExtra("key_comment_id");
            fromPush = intent.getBooleanExtra("key_push_message", false);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        shareButton = (ImageView) findViewById(R.id.iv_share);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.layout_refresh);
        // The refresh header/footer is attached before the adapter, so both pull-down refresh and
        // pull-up loading use it.
        SogoRefreshHeaderFooter normalRefreshViewHolder = new SogoRefreshHeaderFooter(context, true);
        refreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
        recyclerView = (RecyclerView) findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ArticleDetailAdapter(context);
        // The sticky-header decoration is built from the same adapter that the RecyclerView uses,
        // so its headers follow the adapter's rows.
        StickyHeaderDecoration itemDecoration = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // Bottom area
        bottomCommentContainer = (ViewGroup) findViewById(R.id.include_bottom_comment);
        bottomInputHint = (TextView) findViewById(R.id.tv_bottom_input);
        commentInput = (EditText) findViewById(R.id.et_bottom_input);
        // Guests see a login prompt on the tappable hint. Users with a bound phone, or with the
        // verification dialog already showing, get the real EditText. Everyone else sees the hint,
        // which opens verification when tapped.
        if ((UserManager.getInstance().isGuest() || UserManager.getInstance().getUser() == null)) {
            bottomInputHint.setVisibility(View.VISIBLE);
            commentInput.setVisibility(View.GONE);
            bottomInputHint.setHint("请登录后再评论");
        } else if (UserManager.getInstance().getUser().getIsBindPhone() > 0
                || VerifyMobileFragment.isVerifyShowing) {
            commentInput.setVisibility(View.VISIBLE);
            bottomInputHint.setVisibility(View.GONE);
            commentInput.setHint("我来评论...");
        } else {
            bottomInputHint.setVisibility(View.VISIBLE);
            commentInput.setVisibility(View.GONE);
            bottomInputHint.setHint("我来评论...");
        }
        commentPraiseLayout = (ViewGroup) findViewById(R.id.rlyt_comment_and_praise);
        commentBadge = (BadgeView) findViewById(R.id.bbv_bottom_comment);
        praiseBadge = (BadgeView) findViewById(R.id.bbv_bottom_praise);
        sendButton = (TextView) findViewById(R.id.tv_bottom_send);
        collectButton = (ImageView) findViewById(R.id.iv_bottom_collect);
        // The whole bottom bar stays hidden until loadArticle decides the article may be shown.
        bottomCommentContainer.setVisibility(View.GONE);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromPush) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        // 分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is only possible after a successful load has built shareData.
                if(shareData != null){
                    ShareDialog shareDialog = new ShareDialog(context,R.style.shareDialogTheme);
                    shareDialog.setShareData(2,shareData);
                    shareDialog.show();
                }

            }
        });
        bottomInputHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUser user = UserManager.getInstance().getUser();
                // The hint view only sends the user to login or phone verification; it never opens
                // the input itself.
                if (user == null || UserManager.getInstance().isGuest()){
                    LoginDialogActivity.start(context);
                }else if (user.getIsBindPhone() <= 0
                        && !VerifyMobileFragment.isVerifyShowing) {
                    VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "verify_mobile");
                }
            }
        });
        commentBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls index 1, the first row after the article, to the top of the list.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(1, 0);
            }
        });

        praiseBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is disabled before the request so repeated taps cannot send duplicate
                // praises. Every path re-enables it, including the guest branch here.
                praiseBadge.setEnabled(false);
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    praiseBadge.setEnabled(true);
                } else {
                    praiseArticle();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once; sendComment re-enables it on every validation failure and when
                // the request finishes.
                sendButton.setEnabled(false);
                sendComment();
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same double-tap guard as the praise badge; toggleCollect re-enables the button
                // on every outcome.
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
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull-down refresh is ignored while another request holds the loading flag.
                if (!loading) {
                    loading = true;
                    loadArticle();
                }
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                boolean ret = true;

                // 最新评论已全部加载，不再加载更多。
                if (!loading) {
                    // Returning false tells BGARefreshLayout there is nothing more to load. While
                    // another request runs, true is returned without starting a new one.
                    if (newIsFinal != 1) {
                        loading = true;
                        loadNewComments();
                    } else {
                        ret = false;
                    }
                }
                return ret;
            }
        });

        // The helper watches the root layout for keyboard changes, and setCommentInputVisible also
        // uses it to show or hide the keyboard.
        keyboardWatcher = new KeyboardHelper((ViewGroup) findViewById(R.id.rlyt_root),
                (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE));
        keyboardWatcher.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                inputFocused = false;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty input on close resets the hint and the reply target and brings
                        // back the comment and praise badges. A draft keeps the send button
                        // visible so it can still be sent.
                        if (TextUtils.isEmpty(commentInput.getText().toString())) {
                            commentInput.setHint("我来评论...");
                            replyToId = null;
                            setBottomBarVisible(false);
                        } else {
                            setBottomBarVisible(true);
                        }
                    }
                });
            }

            @Override
            public void onKeyboardShown() {
                inputFocused = true;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the keyboard is up, the send button replaces the comment and
                        // praise badges.
                        setBottomBarVisible(true);
                    }
                });
            }
        });

        // Registered after the listeners are set, so events are not handled before the views are
        // wired.
        EventBus.getDefault().register(this);

        // Reports a page view under this fixed page name.
        StatisticReporter.reportPage("LDArticleDetail", null);
    }

    private void setupTitle() {
        titleView.setText("文章详情");
        titleView.setVisibility(View.VISIBLE);
        // The first load shows the loading UI before fetching; loadArticle ends it on every
        // outcome by calling loadOlderFeed.
        showLoading();
        loadArticle();
    }

    private void loadArticle() {
        // Without a network, the refresh and loading state are ended as in a failed response. A
        // type-8 row replaces an empty list and paging is switched off; a toast is shown in either
        // case.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loading = false;
            loadOlderFeed();
            refreshLayout.endRefreshing();

            // Only an empty list is replaced, so content from an earlier load stays visible when a
            // refresh fails.
            if (adapter.getItemCount() == 0) {
                items.clear();
                ListData errorMsg = new ListData();
                errorMsg.setType(8);
                items.add(errorMsg);
                adapter.setItems(items);
                newIsFinal = 1;
                refreshLayout.setIsShowLoadingMoreView(false);

            }
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            return;
        }


        // A response-level error, a missing article and a closed or forbidden status each lead to
        // a placeholder row or a toast. Otherwise the article and both comment lists rebuild items
        // and refresh the bottom bar.
        HttpExecutor.fetchArticleInfo(context, articleId,commentId, 10, new HttpRequestCallBack<ArticleInfoResult>() {
            @Override
            public void onSuccess(ArticleInfoResult d) {
                handleArticleInfo(d);
            }

            public void handleArticleInfo(final ArticleInfoResult result) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every outcome first clears the loading flag and ends the refresh
                        // animation, so the next pull can start.
                        loading = false;
                        loadOlderFeed();
                        refreshLayout.endRefreshing();

                        // A non-zero errno replaces an empty list with a type-8 row, or shows the
                        // server message when content is already visible.
                        if (result.getResult().getErrno() != 0) {
                            if (adapter.getItemCount() == 0) {
                                items.clear();
                                ListData errorMsg = new ListData();
                                errorMsg.setType(8);
                                items.add(errorMsg);
                                adapter.setItems(items);
                                newIsFinal = 1;
                                refreshLayout.setIsShowLoadingMoreView(false);

                            } else {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                            }
                            return;
                        }

                        ArticleData data = result.getData();
                        // A missing article gets a type-2 row, and pull-down refresh is disabled
                        // as well, so nothing else can be loaded.
                        if (data.getArticle() == null) {
                            if (adapter.getItemCount() == 0) {
                                items.clear();
                                ListData errorMsg = new ListData();
                                errorMsg.setType(2);
                                items.add(errorMsg);
                                adapter.setItems(items);
                                newIsFinal = 1;
                                refreshLayout.setPullDownRefreshEnable(false);
                                refreshLayout.setIsShowLoadingMoreView(false);
                            } else {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                            }
                            return;
                        }
                        article = data.getArticle();

                        // The current user counts as the author only when both the user and the
                        // author info exist and their uids match.
                        boolean isSelf = (UserManager.getInstance().getUser() != null &&
                                article.getAuthorInfo() != null &&
                                article.getAuthorInfo().getUid().equals(
                                        UserManager.getInstance().getUser().getUid()));
                        // Status 4 (markedAsClose) and status 3 (markedAsForbidden) are handled
                        // differently for the author and for other readers.
                        boolean markedAsClose = article.getStatus() == 4;
                        boolean markedAsForbidden = article.getStatus() == 3;
                        boolean unavailable = markedAsClose || markedAsForbidden;
                        // The author of a status-3 article still sees it but cannot share or
                        // comment, and reply events are blocked through articleHidden. The author
                        // of a status-4 article, like any other reader of a status 3 or 4 article,
                        // gets only the type-2 row.
                        if (isSelf) {
                            if (markedAsForbidden) {
                                articleHidden = true;
                                shareButton.setVisibility(View.GONE);
                                bottomCommentContainer.setVisibility(View.GONE);
                            } else if (markedAsClose) {
                                // Clears the list, shows a single type-2 row, and switches off
                                // refresh, paging, sharing and commenting; the return skips all
                                // comment handling below.
                                items.clear();
                                ListData tipData = new ListData();
                                tipData.setType(2);
                                items.add(tipData);
                                adapter.setItems(items);
                                refreshLayout.setIsShowLoadingMoreView(false);
                                refreshLayout.setPullDownRefreshEnable(false);
                                newIsFinal = 1;
                                shareButton.setVisibility(View.GONE);
                                bottomCommentContainer.setVisibility(View.GONE);
                                return;
                            } else {
                                shareButton.setVisibility(View.VISIBLE);
                                bottomCommentContainer.setVisibility(View.VISIBLE);
                            }
                        } else if (unavailable) {
                            // Same type-2 placeholder path as for a closed own article, applied to
                            // other readers.
                            items.clear();
                            ListData tipData = new ListData();
                            tipData.setType(2);
                            items.add(tipData);
                            adapter.setItems(items);
                            refreshLayout.setIsShowLoadingMoreView(false);
                            refreshLayout.setPullDownRefreshEnable(false);
                            newIsFinal = 1;
                            shareButton.setVisibility(View.GONE);
                            bottomCommentContainer.setVisibility(View.GONE);
                            return;
                        } else {
                            shareButton.setVisibility(View.VISIBLE);
                            bottomCommentContainer.setVisibility(View.VISIBLE);
                        }

                        // Sharing is only set up when the status checks above left the share
                        // button visible, and it is hidden again when no share URL exists.
                        if(shareButton != null && shareButton.getVisibility() == View.VISIBLE){
                            if(article == null || TextUtils.isEmpty(article.getShareUrl())){
                                shareButton.setVisibility(View.GONE);
                            }else {
                                shareData =  new ShareData();
                                shareData.setDetail_id(articleId);
                                shareData.setShareUrl(article.getShareUrl());
                                shareData.setImageUri(article.getSharePic());
                                shareData.setFrom(NetworkUtils.getShareFrom(context));

                                // With a title, the share content is the simple content cut to its
                                // first 100 characters. For example, a 150-character text keeps
                                // characters 0 to 99.
                                if(!TextUtils.isEmpty(article.getTitle())){
                                    shareData.setTitle(article.getTitle());
                                    if(!TextUtils.isEmpty(article.getSimpleContent())){
                                        if(article.getSimpleContent().length() > 100){
                                            shareData.setContent(article.getSimpleContent().substring(0,100));
                                        }else {
                                            shareData.setContent(article.getSimpleContent());
                                        }
                                    }else {
                                        shareData.setContent("");
                                    }
                                }else {
                                    // Without a title, the truncated simple content becomes the
                                    // share title instead, and the content falls back to a fixed
                                    // sentence.
                                    if(!TextUtils.isEmpty(article.getSimpleContent())){
                                        if(article.getSimpleContent().length() > 100){
                                            shareData.setTitle(article.getSimpleContent().substring(0,100));
                                        }else {
                                            shareData.setTitle(article.getSimpleContent());
                                        }
                                    }else {
                                        shareData.setTitle("");
                                    }
                                    shareData.setContent("来自略懂的一篇文章，让我们都略懂一点");
                                }
                                shareButton.setVisibility(View.VISIBLE);
                            }
                        }
                        //处理最新评论和热门评论信息
                        CommentListData hotCommentData = data.getHotCommentData();
                        CommentListData newCommentData = data.getNewCommentData();
                        List<NewComment> hotComments =
                                hotCommentData == null ? null : hotCommentData.getCommentList();
                        List<NewComment> newComments =
                                newCommentData == null ? null : newCommentData.getCommentList();
                        // These local counts are the sizes of the first pages, not the server
                        // totals read from the article below.
                        int hotCount = hotComments == null ? 0 : hotComments.size();
                        int newCount = newComments == null ? 0 : newComments.size();

                        // Totals from the article drive the badges and the adapter's section
                        // counts, independent of how many comments have been paged in.
                        praiseCount = article.getPraisedNum();
                        commentCount = article.getCommentNum();
                        hotCommentCount = article.getHotCommentNum();
                        // anchor信息
                        if (hotCommentData != null) {
                            // The anchors and isFinal flags must be stored before addHotComments
                            // runs, because it reads hotIsFinal to type the last hot row.
                            hotAnchor = hotCommentData.getAnchor();
                            hotIsFinal = hotCommentData.getIsFinal();
                        }
                        if (newCommentData != null) {
                            newAnchor = newCommentData.getAnchor();
                            newIsFinal = newCommentData.getIsFinal();
                        }

                        // The list is rebuilt from scratch on each load, with the article row
                        // always at index 0.
                        items.clear();
                        ListData firstItem = new ListData();
                        firstItem.setType(1);
                        firstItem.setData(article);
                        items.add(firstItem);

                        // The local count shadows the field, so the field must be set through the
                        // outer instance. Example: 3 hot and 5 newest comments give the article at
                        // 0, hot rows at 1 to 3, newest rows at 4 to 8, and hotCount = 3.
                        ArticleDetailActivity.this.hotCount = hotCount;
                        // When there are no comments at all, a single type-7 row follows the
                        // article; sendComment removes it when the first comment arrives.
                        if (hotCount == 0 && newCount == 0) {     // 热评和最新都没有
                            ListData emptyItem = new ListData();
                            emptyItem.setType(7);
                            items.add(emptyItem);
                        } else if (hotCount > 0 && newCount == 0) { // 只有热评
                            addHotComments(hotComments, hotCount);
                        } else if (hotCount == 0 && newCount > 0) { // 只有最新评论
                            addNewComments(newComments, newCount);
                        } else {                                 // 热评和最新评论都有
                            addHotComments(hotComments, hotCount);
                            addNewComments(newComments, newCount);
                        }
                        // The adapter receives the server totals for both sections before the new
                        // rows are set.
                        adapter.setExcellentCount(hotCommentCount);
                        adapter.setLatestCount(commentCount);
                        adapter.setItems(items);

                        // 点赞数
                        if (article.getIsCurUserPraise() == 1) {
                            // The praise icon reflects whether the current user has already
                            // praised the article.
                            praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
                        } else {
                            praiseBadge.setImageResource(R.drawable.icon_bottom_praise);
                        }
                        praiseBadge.setNumber(praiseCount);
                        // The comment badge adds both totals; for example, 12 newest plus 3 hot
                        // comments shows 15.
                        commentBadge.setNumber(commentCount + hotCommentCount);

                        // 已收藏状态
                        if (article.getIsCurUserCollect() == 1) {
                            // The collect icon is set from the current user's flag, which
                            // toggleCollect later reads to choose its action.
                            collectButton.setImageResource(R.drawable.icon_bottom_collect);
                        } else {
                            collectButton.setImageResource(R.drawable.icon_bottom_not_collect);
                        }

                        // Scroll targets apply only once. Later refreshes keep the user's
                        // position.
                        if (firstLoad) {
                            // Opening at the comment area puts row 1, the first comment row or the
                            // empty row, at the top.
                            if (commentAreaRequested) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(1, 0);
                            } else if (commentId != null) {
                                // A comment flagged as deleted gets a toast instead of a scroll.
                                if(data.getCommentDeleted() == 0){

                                    // Finds the first row whose data is a NewComment with a
                                    // matching id, compared as strings. If the comment is not in
                                    // the first pages, no scroll happens.
                                    int commentIndex = -1;
                                    for (int i = 0; i < items.size(); i++) {
                                        Object obj = items.get(i).getData();
                                        if (obj instanceof NewComment && commentId.equals(String.valueOf(
                                                ((NewComment) obj).getId()))) {
                                            commentIndex = i;
                                            break;
                                        }
                                    }
                                    if (commentIndex != -1) {
                                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                        // The target row is placed 43dp, converted to pixels,
                                        // below the top of the list rather than flush with it.
                                        layoutManager.scrollToPositionWithOffset(commentIndex,  DensityUtil.dip2px(context, 43.0F));
                                    }
                                }else {
                                    ToastUtil.show(context, "评论已删除");
                                }

                            }
                            // Cleared even when nothing was scrolled, so a later refresh never
                            // scrolls.
                            firstLoad = false;
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request ends the loading state like a failed response does. A
                        // type-8 row replaces an empty list; otherwise a toast appears.
                        loading = false;
                        loadOlderFeed();
                        refreshLayout.endRefreshing();
                        if (adapter != null && adapter.getItemCount() == 0) {
                            items.clear();
                            ListData errorMsg = new ListData();
                            errorMsg.setType(8);
                            items.add(errorMsg);
                            adapter.setItems(items);
                            newIsFinal = 1;
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    }
                });
            }
        });
    }

    private void loadHotComments() {
        // Without a network, the loading UI is ended and a toast shown, with no request.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadOlderFeed();
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            return;
        }

        // Another hot page is requested only while the server has not marked the hot list final;
        // otherwise a toast says there are no more.
        if (hotIsFinal == 0) {
            // Shows the loading UI while the page loads; both the success and error handlers end
            // it with loadOlderFeed.
            showLoading();
            HttpExecutor.fetchHotComments(context, hotAnchor, hotPageSize, new HttpRequestCallBack<AnswerCommentListResult>() {
                @Override
                public void onSuccess(AnswerCommentListResult d) {
                    handleHotComments(d);
                }

                public void handleHotComments(final AnswerCommentListResult result) {

                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadOlderFeed();
                            // On a server error nothing is changed, so the same anchor is sent on
                            // the next attempt.
                            if (result.getResult().getErrno() != 0) {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                                return;
                            }

                            CommentListData data = result.getData();
                            // Stores the new anchor and isFinal before building rows, because the
                            // last new row's type depends on isFinal.
                            hotAnchor = data.getAnchor();
                            hotIsFinal = data.getIsFinal();

                            List<NewComment> comments = data.getCommentList();
                            // Inner rows get type 3. The last row gets type 4 when the list is now
                            // final and type 5 when more remain.
                            int commentCount = comments == null ? 0 : comments.size();
                            List<NewComment> commentList = data.getCommentList();
                            List<ListData> hotComments = new ArrayList<ListData>();
                            for (int i = 0; i < commentCount; i++) {
                                ListData listData = new ListData();
                                listData.setData(commentList.get(i));
                                if (i == commentCount - 1) {
                                    if (hotIsFinal == 1) {
                                        listData.setType(4);
                                    } else {
                                        listData.setType(5);
                                    }
                                } else {
                                    listData.setType(3);
                                }
                                hotComments.add(listData);
                            }

                            // The previous last hot row loses its end-of-section type and becomes
                            // an inner row. Example: with hotCount 5 and 5 new comments, row 5
                            // becomes type 3, the new rows take indexes 6 to 10, and hotCount
                            // becomes 10.
                            items.get(hotCount).setType(3);
                            // Inserted directly after the old last hot row, so the newest comments
                            // after them shift down without being touched.
                            adapter.insertItems(hotCount + 1, hotComments);
                            // Keeps hotCount pointing at the last hot row for the next page and
                            // for sendComment.
                            hotCount += hotComments.size();
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadOlderFeed();
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        } else {
            // Shown when hotIsFinal is non-zero, without any request.
            ToastUtil.show(context, "已无更多热门评论");
        }
    }

    private void loadNewComments() {
        // Without a network, the pull-up state is ended and the loading flag cleared so a later
        // pull can try again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loading = false;
            refreshLayout.endLoadingMore();
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            return;
        }

        // Sends the anchor stored by the previous response, together with the page size for newest
        // comments.
        HttpExecutor.fetchNewComments(context, newAnchor, newPageSize, new HttpRequestCallBack<AnswerCommentListResult>() {
            @Override
            public void onSuccess(AnswerCommentListResult d) {
                handleNewComments(d);
            }

            public void handleNewComments(final AnswerCommentListResult result) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every outcome clears loading and ends the load-more animation before
                        // anything else.
                        loading = false;
                        refreshLayout.endLoadingMore();
                        if (result.getResult().getErrno() != 0) {
                            ToastUtil.show(context, result.getResult().getErrmsg());
                            return;
                        }

                        CommentListData data = result.getData();
                        // The anchor and isFinal are replaced only when errno is 0, so a failed
                        // page can be requested again with the same anchor.
                        newAnchor = data.getAnchor();
                        newIsFinal = data.getIsFinal();

                        List<NewComment> comments = data.getCommentList();
                        int commentCount = comments == null ? 0 : comments.size();
                        List<NewComment> commentList = data.getCommentList();
                        List<ListData> newComments = new ArrayList<ListData>();
                        // Every newest comment becomes a type-6 row; there is no end-of-section
                        // type, unlike the hot rows.
                        for (int i = 0; i < commentCount; i++) {
                            ListData listData = new ListData();
                            listData.setData(commentList.get(i));
                            listData.setType(6);
                            newComments.add(listData);
                        }

                        // Appended at the end, after all hot and newest rows.
                        adapter.appendItems(newComments);
                        // Once the server marks the list final, the load-more footer is hidden;
                        // onBGARefreshLayoutBeginLoadingMore also refuses further loads.
                        if (newIsFinal == 1) {
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        refreshLayout.endLoadingMore();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    private void sendComment() {
        // Every early exit re-enables the send button that its click listener disabled.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            sendButton.setEnabled(true);
            return;
        }
        NewUser currentUser = UserManager.getInstance().getUser();
        // Repeats the login and phone-verification checks from the reply flow, because the input
        // can keep text across state changes.
        if (currentUser == null || UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(context);
            sendButton.setEnabled(true);
        } else if (currentUser.getIsBindPhone() <= 0
                && !VerifyMobileFragment.isVerifyShowing) {
            VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "verify_mobile");
            sendButton.setEnabled(true);
        }else {
            // Length rules apply to the trimmed text. For example, "  a " becomes "a", length 1,
            // and is rejected as too short; 2 to 400 characters are accepted.
            String content = commentInput.getText().toString().trim();

            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(context, "请输入评论内容！");
                sendButton.setEnabled(true);
                return;
            }

            if(content.length()<2){
                ToastUtil.show(context, "评论字数不能少于两个字！");
                sendButton.setEnabled(true);
                return;
            }

            if (content.length() > 400) {
                ToastUtil.show(context, "评论字数不能多于400个字");
                sendButton.setEnabled(true);
                return;
            }


            // A null replyToId sends the comment against the article itself.
            HttpExecutor.addComment(context, articleId, content, replyToId, 4, new HttpRequestCallBack<CommentArticleResponse>() {
                @Override
                public void onSuccess(CommentArticleResponse d) {
                    handleCommentSent(d);
                }

                public void handleCommentSent(final CommentArticleResponse result) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The button is re-enabled before the errno check, so a rejected
                            // comment can be edited and sent again.
                            sendButton.setEnabled(true);
                            if (result.getResult().getErrno() != 0) {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                                return;
                            }
                            // Clearing the reply target and the text before hiding means
                            // setCommentInputVisible takes its empty-input path, or
                            // onKeyboardHidden does if the keyboard is still up.
                            replyToId = null;
                            commentInput.setHint("我来评论...");
                            commentInput.setText("");
                            setCommentInputVisible(false);
                            ToastUtil.show(context, "评论成功");

                            // The server returns the stored comment, which is shown as a
                            // newest-comment row.
                            NewComment comment = result.getData();
                            ListData listData = new ListData();
                            listData.setType(6);
                            listData.setData(comment);
                            // The row right after the hot section is either the type-7 empty row,
                            // which is removed, or an existing newest row, which is set to type 6.
                            // Example: with hotCount 0 and only the empty row at index 1, that row
                            // is removed and the new comment takes index 1.
                            if (items.size() - 1 >= hotCount + 1) {
                                ListData data = items.get(hotCount + 1);
                                // If the row after the hot section is a hot-comment row, the check
                                // does not find it; only a type-7 row is removed.
                                if (data.getType() == 7) {
                                    items.remove(data);
                                } else {
                                    data.setType(6);
                                }
                            }

                            // Counts up from the adapter's current latest count rather than the
                            // field, then stores it in both places.
                            commentCount = adapter.getLatestCount() + 1;
                            adapter.setLatestCount(commentCount);

                            commentBadge.setNumber(commentCount + hotCommentCount);
                            // Placed first among the newest comments, directly after the last hot
                            // row.
                            adapter.insertItem(hotCount + 1, listData);
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure keeps the typed text and re-enables sending.
                            sendButton.setEnabled(true);
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        }
    }

    private void praiseArticle() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            praiseBadge.setEnabled(true);
            return;
        }
        // The praise badge is re-enabled on both the server-result and the failure paths.
        if (articleId != null) {
            HttpExecutor.praiseArticle(context, articleId, new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse d) {
                    handlePraiseResult(d);
                }

                public void handlePraiseResult(final CommonResponse result) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the count only goes up by one and the icon switches to
                            // praised; this path never removes a praise.
                            if (result.getResult().getErrno() == 0) {
                                praiseCount++;

                                praiseBadge.setNumber(praiseCount);
                                praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
                            } else {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                            }
                            // Re-enabled after either result so the badge can be tapped again.
                            praiseBadge.setEnabled(true);
                        }
                    });

                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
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

    private void toggleCollect() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            collectButton.setEnabled(true);
            return;
        }

        // The action follows the current flag: a non-zero flag (already collected) sends 2, zero
        // sends 1.
        final int collectAction = article.getIsCurUserCollect() != 0 ? 2 : 1;
        // The target id is this article, and the fixed 2 is passed together with the chosen
        // action.
        HttpExecutor.collectTarget(context, articleId, 2,collectAction,
                new HttpRequestCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse d) {
                        handleCollectResult(d);
                    }

                    public void handleCollectResult(final CommonResponse result) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Updating article's flag along with the icon makes the next tap
                                // send the opposite action.
                                if (result.getResult().getErrno() == 0) {
                                    if (collectAction == 1) {
                                        collectButton.setImageResource(R.drawable.icon_bottom_collect);
                                        article.setIsCurUserCollect(1);
                                    } else {
                                        collectButton.setImageResource(R.drawable.icon_bottom_not_collect);
                                        article.setIsCurUserCollect(0);
                                    }
                                } else {
                                    ToastUtil.show(context, result.getResult().getErrmsg());
                                }
                                // The button is re-enabled whatever the server answered.
                                collectButton.setEnabled(true);
                            }
                        });

                    }

                    @Override
                    public void onError(IOException e) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                                collectButton.setEnabled(true);
                            }
                        });
                    }
                });
    }

    /**
     * Showing only opens the keyboard; the bottom bar switches when onKeyboardShown fires. When
     * hiding while the keyboard is up, the keyboard is closed and onKeyboardHidden then updates
     * the bar.
     */
    private void setCommentInputVisible(boolean visible) {
        if (visible) {
            // Skipped when the input already has the keyboard, so an open keyboard is not
            // requested again.
            if (!inputFocused) {
                keyboardWatcher.showKeyboard();
            }
        } else {
            if (inputFocused) {
                keyboardWatcher.hideKeyboard();
            } else if (TextUtils.isEmpty(commentInput.getText().toString())) {
                // With the keyboard already down there is no callback, so the same reset as in
                // onKeyboardHidden is applied directly.
                commentInput.setHint("我来评论...");
                replyToId = null;
                setBottomBarVisible(false);
            } else {
                setBottomBarVisible(true);
            }
        }
    }

    /**
     * Appends hot rows to items during a full load. A single hot comment always gets type 4. With
     * more than one, inner rows get type 3 and the last gets type 4 when hotIsFinal is 1,
     * otherwise type 5.
     */
    private void addHotComments(List<NewComment> comments, int commentCount) {
        for (int i = 0; i < commentCount; i++) {
            ListData listData = new ListData();
            listData.setData(comments.get(i));
            // The single-comment case ignores hotIsFinal; in loadHotComments a single fetched
            // comment still follows the isFinal rule.
            if (commentCount == 1) {
                listData.setType(4);
            } else {
                if (i == commentCount - 1) {
                    if (hotIsFinal == 1) {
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
     * Appends newest-comment rows as type 6 in server order; commentCount must not exceed the list
     * size.
     */
    private void addNewComments(List<NewComment> comments, int commentCount) {
        for (int i = 0; i < commentCount; i++) {
            ListData listData = new ListData();
            listData.setData(comments.get(i));
            listData.setType(6);
            items.add(listData);
        }
    }

    /**
     * Switches the right side of the bottom bar: while typing, the send button replaces the
     * comment and praise badges, and the badges return when the input is closed.
     */
    private void setBottomBarVisible(boolean inputVisible) {
        if (inputVisible) {
            commentPraiseLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            commentPraiseLayout.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }
}
