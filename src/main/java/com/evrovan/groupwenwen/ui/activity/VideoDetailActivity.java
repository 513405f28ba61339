/*
 * Shows one video article: a player at the top, sized 16:9 to the screen width, and below it a
 * RecyclerView with the article, its videos, hot comments and newest comments, plus a bottom bar
 * for commenting, praising and collecting. onCreate builds the player helpers, reads the intent,
 * finds the views, wires the listeners and calls loadArticle. The response rebuilds itemList and
 * records hotEndPosition and newEndPosition, the list indexes that paging, comment insertion and
 * the comment-badge scroll all depend on. Both comment lists page through server anchors, and the
 * shared loadingMore flag keeps these loads from overlapping. Praise, collect and new comments
 * update the article locally and post a BottomBarStatusChangeEvent over EventBus; several EventBus
 * handlers reload the article when matching events arrive.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.ralrorex.exoplayer.PlayerHelper;
import com.ralrorex.exoplayer.FullScreenCallback;
import com.ralrorex.exoplayer.PlayerEventCallback;
import com.ralrorex.exoplayer.PlayerController;
import com.ralrorex.exoplayer.PlayerManager;
import com.ralrorex.exoplayer.TransitionHelper;
import com.ralrorex.exoplayer.DeviceUtils;
import com.ralrorex.exoplayer.VideoUrlCache;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.network.ApiClient;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommentArticleResponse;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.domain.ReferArticle;
import com.ralrorex.model.domain.ReferArticleCommentListResult;
import com.ralrorex.model.domain.ReferArticleInfoResult;
import com.ralrorex.model.domain.ReferComment;
import com.ralrorex.model.domain.ReferCommentListData;
import com.ralrorex.model.domain.ReferDetailData;
import com.ralrorex.model.domain.Video;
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
import com.evrovan.groupwenwen.view.BadgeView;
import com.evrovan.groupwenwen.view.StickyHeaderDecoration;
import com.evrovan.groupwenwen.view.SogoRefreshHeaderFooter;
import com.evrovan.groupwenwen.view.VideoLandShareLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps all list, paging and bottom-bar state in fields. The network callbacks that change this
 * state switch to the main thread first, through observeOn, ThreadUtil.runOnMainThread or
 * ThreadMode.MAIN, before they touch views or itemList.
 */
public class VideoDetailActivity extends BaseActivity implements FullScreenCallback, PlayerEventCallback {

    /**
     * Must hold a decimal integer string. parseIntent and initVideoPlayer pass it to
     * Integer.parseInt, which throws on null or non-numeric text.
     */
    private String articleId;
    /**
     * Stays null unless the launching intent carried a non-empty id. loadArticle sends it to
     * getArticleInfo, and the first successful load scrolls to the matching comment.
     */
    private String commentId;
    /**
     * When set, the first successful load scrolls the list to the first item after the videos
     * instead of looking for commentId.
     */
    private boolean fromMiddlePage;
    /**
     * When set, leaving through the back button or onBackPressed starts MainTabActivity before
     * this screen finishes.
     */
    private boolean fromPushMessage;
    private ImageView backButton;
    private ImageView shareButton;
    private VideoLandShareLayout shareLayout;
    private RecyclerView recyclerView;
    private View playerContainer;
    private View playerLayout;
    private BGARefreshLayout refreshLayout;
    private DetailAdapter adapter;
    private ViewGroup bottomCommentContainer;
    private TextView fakeInputView;
    private EditText inputEditText;
    private ViewGroup commentPraiseContainer;
    private BadgeView commentBadge;
    private BadgeView praiseBadge;
    private TextView sendButton;
    private ImageView collectButton;
    private View rootLayout;
    /**
     * The full display height in pixels. Only the bottom-bar layout listener reads it. initViews
     * declares a local variable with the same name for the player height, and that local is a
     * different value.
     */
    private int screenHeight;

    private ReferArticle article;

    /**
     * Paging cursors from the last hot and new comment responses. Each is passed back to
     * getHotCommentsMore or getNewCommentsMore to fetch the page that follows it.
     */
    private String hotAnchor;
    private String newAnchor;
    /**
     * A value of 1 marks a list as exhausted. More hot comments load only when hotIsFinal is 0,
     * and more new comments load only when newIsFinal is not 1. Offline and error paths force
     * newIsFinal to 1 to stop load-more.
     */
    private int hotIsFinal;
    private int newIsFinal;
    /**
     * The id of the comment being replied to, passed to addComment. It is null for a top-level
     * comment and is reset after a successful send, and also when the bar hides with an empty
     * input.
     */
    private String replyCommentId;

    /**
     * Page sizes sent with the first article request and with every later page request for that
     * list.
     */
    private int hotPageSize = 5;
    private int newPageSize = 10;

    /**
     * Null until a successful load returns an article with a share URL. While it is null, the
     * share button does nothing.
     */
    private ShareData shareData;

    /**
     * True until the first successful, non-deleted load has shown the bottom bar and done the
     * initial scroll. Error loads and deleted articles leave it true, so a later successful load
     * still does that work.
     */
    private boolean firstLoad = true;
    /**
     * Shared guard for the pull-down refresh, new-comment paging and hot-comment paging. Each load
     * sets it before it starts, and every one of its completion paths clears it.
     */
    private boolean loadingMore;
    /**
     * The list handed to the adapter. Index 0 is the article; the videos, hot comments and new
     * comments follow in that order.
     */
    private List<ListData> itemList = new ArrayList<>();

    /**
     * After a load, hotEndPosition is the index of the last video (0 when there are none), and
     * newEndPosition is the index of the last hot comment. Both stay -1 until the first successful
     * load.
     */
    private int hotEndPosition = -1;
    private int newEndPosition = -1;

    /**
     * Passed to the player as its position. It stays -1, so the player is never tied to a list
     * row.
     */
    private int listPosition = -1;
    private PlayerController videoPlayerView = null;

    private String videoUrl;
    private String coverUrl;
    private int videoDuration;
    /**
     * Set by onPause, so onResume rebinds the player only on returns that follow at least one
     * pause, never on the first resume after onCreate.
     */
    private boolean resumedOnce = false;
    /**
     * Latches for the keyboard-driven bottom bar. showBottomBar sets loadingBottomBar true and
     * bottomBarShown false, and hideBottomBar does the reverse. Each layout change therefore runs
     * only the first show or hide, until the opposite change resets the latch.
     */
    private boolean loadingBottomBar = false;
    private boolean bottomBarShown = false;
    /**
     * Created in initPlayerViews, given the launching intent in parseIntent, and released at the
     * end of loadData. This is why initPlayerViews must run first.
     */
    TransitionHelper playerController;

    /**
     * Adds the comment id only when it is non-empty, so an empty id reaches the activity as null
     * and no comment scroll is attempted.
     */
    public static Intent newIntent(Context context, String articleId, boolean fromMiddlePage, String commentId,
                                   boolean fromPushMessage) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("key_article_id", articleId);
        intent.putExtra("key_middle_page", fromMiddlePage);
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra("key_comment_id", commentId);
        }
        intent.putExtra("key_push_message", fromPushMessage);
        return intent;
    }

    @Override
    protected boolean isStatusBarTinted() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and newer, clears the translucent bar flags and lays the content out under a
        // transparent status bar and the navigation bar, so the player can reach the top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_video_detail);
        Log.d("VideoDetail.Player", "onCreate: ..." + this);
        // Gives the player helper the content root before initPlayerViews and initViews create the
        // player objects.
        PlayerHelper.init(findViewById(android.R.id.content));
        Log.i("ZINK", "视频详情页");
        // The order matters. parseIntent calls playerController.initData, which needs
        // initPlayerViews. bindListeners and loadData use the views, adapter and videoPlayerView
        // that initViews creates.
        initPlayerViews();
        parseIntent();
        initViews();
        bindListeners();
        loadData();
    }

    private void initPlayerViews() {
        playerContainer = findViewById(R.id.player_view_container);
        rootLayout = findViewById(R.id.rlyt_root);
        if (DeviceUtils.isMarshmallowOrAbove()) {
        }
        playerController = new TransitionHelper(this, playerContainer, rootLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // videoPlayerView is created in initViews during onCreate, so it exists here. The player
        // is reattached on every resume, but rebound and restarted only after an earlier pause and
        // on Wi-Fi.
        videoPlayerView.onViewAttachedToWindow(listPosition);
        if (resumedOnce && DeviceUtils.isWifiConnected(context)) {
            initVideoPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        // Saves the playback position before the screen leaves the foreground, so a later
        // initVideoPlayer can resume from it. It also records that a pause happened, for onResume.
        videoPlayerView.savePlayPosition();
        resumedOnce = true;
    }


    @Override
    protected void onDestroy() {
        // Unregisters from the EventBus registration made in bindListeners, then hides the player
        // layout and detaches the player with position -1 after the base destroy.
        EventBus.getDefault().unregister(this);
        playerLayout.setVisibility(View.GONE);
        super.onDestroy();
        videoPlayerView.onViewDetachedFromWindow(-1);
    }

    @Override
    public void onBackPressed() {
        Log.d("VideoDetail.Player", "onBackPressed: ...this:" + this);
        // Acts only when PlayerManager reports the holder is not playing; otherwise the press is
        // consumed here with no effect. The base onBackPressed is never called, and leaving always
        // goes through finishActivity.
        if (!PlayerManager.getInstance().isHolderPlaying()) {
            if (fromPushMessage) {
                startActivity(new Intent(context, MainTabActivity.class));
            }
            finishActivity();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch-down while an EditText holds focus, the keyboard is hidden and focus moved
        // away, unless the touch lands on an EditText or on the visible send button. Every path
        // still passes the event on to the base dispatcher.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // A touch on any EditText leaf, not only the focused one, keeps the keyboard open.
                View touchView = findTouchedView((ViewGroup)findViewById(android.R.id.content), event);
                if (touchView != null && touchView instanceof EditText) {
                    return super.dispatchTouchEvent(event);
                }
                // A tap on the visible send button keeps focus and the keyboard, so the button's
                // click still reaches sendComment while the input is active.
                if (sendButton != null && sendButton.getVisibility() == View.VISIBLE) {
                    Rect sendButtonRect = new Rect();
                    sendButton.getGlobalVisibleRect(sendButtonRect);
                    if (sendButtonRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                        return super.dispatchTouchEvent(event);
                    } else {
                        Rect editTextRect = new Rect();
                        v.getGlobalVisibleRect(editTextRect);
                        // Focus moves to the content root before the EditText's focus is cleared.
                        // Both branches repeat this same outside-the-input check.
                        if (!editTextRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                            toggleSoftKeyboard(false);
                            findViewById(android.R.id.content).requestFocus();
                            v.clearFocus();
                        }
                    }
                } else {
                    Rect editTextRect = new Rect();
                    v.getGlobalVisibleRect(editTextRect);
                    if (!editTextRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                        toggleSoftKeyboard(false);
                        findViewById(android.R.id.content).requestFocus();
                        v.clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Depth-first hit test on raw screen coordinates. It takes the first child in index order
     * whose visible rect contains the point, and descends only into that child. If that group has
     * no matching child, the result is null; sibling groups are not tried.
     */
    private View findTouchedView(ViewGroup content, MotionEvent event) {
        int childCount = content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = content.getChildAt(i);
            Rect childRect = new Rect();
            childView.getGlobalVisibleRect(childRect);
            if (childRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (childView instanceof ViewGroup) {
                    return findTouchedView((ViewGroup) childView, event);
                } else {
                    return childView;
                }
            }
        }
        return null;
    }

    /**
     * Finishes with no exit animation, because overridePendingTransition(0, 0) runs right after
     * finish.
     */
    public void finishActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicStatusChanged(Event.TopicStatusChangedEvent event) {
        // Returns when isResumed() is true, so the followed state reaches the adapter only when
        // this check fails.
        if (isResumed()) {
            return;
        }

        String mTopicId = event.mTopicId;
        int mTopicStatus = event.mTopicStatus;
        adapter.setFollowed(mTopicId,mTopicStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickLoadMore(Event.CommentLoadMoreEvent event) {
        // Hot-comment paging comes from an adapter item through EventBus, and it is taken only
        // while resumed. loadingMore is set here because loadMoreHotComments does not set it
        // itself.
        if (isResumed()) {
            loadingMore = true;
            loadMoreHotComments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCommentReply(Event.CommentReplyEvent event) {
        // A reply needs a comment whose author has a uid, then a logged-in non-guest user, then a
        // bound phone or a showing verify dialog. Replying to one's own comment is refused with a
        // toast.
        if (isResumed()) {
            ReferComment comment = event.comment;
            if (comment == null) {
                return;
            }
            if (comment.getAuthor().getUid() == null) {
                return;
            }

            NewUser userEntity = UserManager.getInstance().getUser();
            if (userEntity == null || UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
                return;
            }

            if (userEntity.getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing) {
                if (userEntity.getUid().equals(comment.getAuthor().getUid())) {
                    ToastUtil.show(context, "不能回复自己的评论哦");
                    return;
                }

                // Opens the keyboard on the real input, puts the author's nickname in the hint and
                // stores the comment id, so the next sendComment posts a reply to that comment.
                toggleSoftKeyboard(true);
                inputEditText.setHint("回复" + comment.getAuthor().getNickName() + ":");
                inputEditText.requestFocus();
                replyCommentId = comment.getId();
            } else {
                // Users without a bound phone get the mobile verification dialog instead of the
                // keyboard.
                VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "lixiaoming");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(Event.LoginEvent event) {
        // After login, the same phone-binding rule as initViews decides between the real input and
        // the tappable placeholder. The article is then reloaded, so per-user fields such as
        // praised and collected refresh.
        if (isCreated()) {
            if (UserManager.getInstance().getUser().getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing) {
                inputEditText.setVisibility(View.VISIBLE);
                fakeInputView.setVisibility(View.GONE);
                inputEditText.setHint("我来评论...");
            } else {
                fakeInputView.setVisibility(View.VISIBLE);
                inputEditText.setVisibility(View.GONE);
                fakeInputView.setHint("我来评论...");
            }
            loadArticle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccess(Event.UserInfoChangeEvent event) {
        if (isCreated()) {
            // This handler and onModifyUserInfoSuccess both receive UserInfoChangeEvent and split
            // on changeType. Only changeType 4 switches to the real input here, and every other
            // change type triggers a reload there.
            if (event.changeType == 4) {
                inputEditText.setVisibility(View.VISIBLE);
                fakeInputView.setVisibility(View.GONE);
                inputEditText.setHint("我来评论...");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserInfoSuccess(Event.UserInfoChangeEvent event) {
        if (isCreated()) {
            if (event.changeType != 4) {
                loadArticle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomBarStatusChanged(Event.BottomBarStatusChangeEvent event) {
        // Returns when isResumed() is true. Otherwise the event must name this article before
        // loadArticle refreshes the counts and icons. sendComment, praiseArticle and toggleCollect
        // post this same event type from this screen.
        if (isResumed()) {
            return;
        }

        if (TextUtils.isEmpty(articleId)) {
            return;
        }

        // Events for other articles are ignored, and so is every event when articleId is empty.
        if (!articleId.equals(event.id)) {
            return;
        }

        loadArticle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPraised(Event.ItemPraiseEvent event) {
        // Follows the same rules as onBottomBarStatusChanged: skipped while isResumed() is true,
        // and applied only to this article's id.
        if (isResumed()) {
            return;
        }

        if (TextUtils.isEmpty(articleId)) {
            return;
        }

        if (!articleId.equals(event.id)) {
            return;
        }

        loadArticle();
    }

    /**
     * Reads the extras and looks up a cached video and cover URL for the article id. When a URL is
     * cached, loadData can start playback without waiting for the network.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("key_article_id");
            videoUrl = VideoUrlCache.getVideoUrl(Integer.parseInt(articleId));
            coverUrl = VideoUrlCache.getSrcUrlById(Integer.parseInt(articleId));
            commentId = intent.getStringExtra("key_comment_id");
            fromMiddlePage = intent.getBooleanExtra("key_middle_page", false);
            fromPushMessage = intent.getBooleanExtra("key_push_message", false);
            // playerController must already exist; initPlayerViews creates it before this method
            // runs.
            playerController.initData(getIntent());
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_video_back);
        shareButton = (ImageView) findViewById(R.id.iv_video_share);
        shareLayout = (VideoLandShareLayout) findViewById(R.id.share_dialog_root);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.layout_refresh);
        // The refresh layout gets a custom header and footer holder, and its delegate is set later
        // in bindListeners.
        SogoRefreshHeaderFooter refreshHolder = new SogoRefreshHeaderFooter(context, true);

        refreshLayout.setRefreshViewHolder(refreshHolder);
        recyclerView = (RecyclerView) findViewById(R.id.view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DetailAdapter(context);
        // The sticky header decoration takes the adapter, so headers come from the same items that
        // loadArticle fills.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        bottomCommentContainer = (ViewGroup) findViewById(R.id.include_bottom_comment);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The bottom bar rising above 3/4 of the screen means the soft keyboard is up
        bottomCommentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Example: with a 1920-pixel display the threshold is 1440, so a bar top
                        // at y=900 runs showBottomBar, and one at y=1800 runs hideBottomBar. The
                        // flags let each side run once per transition.
                        int[] location = new int[2];
                        bottomCommentContainer.getLocationOnScreen(location);
                        if (location[1] < screenHeight * 3 / 4) {
                            if (!loadingBottomBar) {
                                loadingBottomBar = true;
                                showBottomBar();
                            }
                        } else {
                            if (!bottomBarShown) {
                                bottomBarShown = true;
                                hideBottomBar();
                            }
                        }
                    }
                });
        fakeInputView = (TextView) findViewById(R.id.tv_bottom_input);
        inputEditText = (EditText) findViewById(R.id.et_bottom_input);
        // Guests and missing users get the placeholder with a login hint. Users without a bound
        // phone, and no verify dialog showing, get the placeholder with a comment hint. All others
        // get the real EditText.
        if (UserManager.getInstance().isGuest() || UserManager.getInstance().getUser() == null) {
            fakeInputView.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.GONE);
            fakeInputView.setHint("请登录后再评论");
        } else {
            if (UserManager.getInstance().getUser().getIsBindPhone() > 0
                    || VerifyMobileFragment.isVerifyShowing) {
                inputEditText.setVisibility(View.VISIBLE);
                fakeInputView.setVisibility(View.GONE);
                inputEditText.setHint("我来评论...");
            } else {
                fakeInputView.setVisibility(View.VISIBLE);
                inputEditText.setVisibility(View.GONE);
                fakeInputView.setHint("我来评论...");
            }
        }

        commentPraiseContainer = (ViewGroup) findViewById(R.id.rlyt_comment_and_praise);
        commentBadge = (BadgeView) findViewById(R.id.bbv_bottom_comment);
        praiseBadge = (BadgeView) findViewById(R.id.bbv_bottom_praise);
        sendButton = (TextView) findViewById(R.id.tv_bottom_send);
        collectButton = (ImageView) findViewById(R.id.iv_bottom_collect);

        // The bottom bar stays hidden until the first successful non-deleted load makes it
        // visible.
        bottomCommentContainer.setVisibility(View.GONE);

        playerContainer = findViewById(R.id.player_view_container);
        playerLayout = findViewById(R.id.player_view_layout);

        // The player is sized to a 16:9 box of the screen width. For example, a 1080-pixel width
        // gives 1080 / 16 * 9 = 607.5, which becomes 607 pixels high. That height, not the display
        // height, is passed to PlayerController.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = (int)(screenWidth / 16.f * 9);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerLayout.getLayoutParams();;
        params.width = screenWidth;
        params.height = screenHeight;
        playerLayout.setLayoutParams(params);

        videoPlayerView = new PlayerController(playerContainer, screenHeight, false);
    }

    /**
     * The flags are set before posting, so the layout listener does not run showBottomBar again
     * while the posted change is pending. Visible here means the send button shows in place of the
     * comment and praise icons.
     */
    private void showBottomBar() {
        loadingBottomBar = true;
        bottomBarShown = false;
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setBottomBarVisible(true);
            }
        });
    }

    /**
     * Runs on the main thread. An empty input restores the comment hint, drops any pending reply
     * target and brings back the comment and praise icons. Typed text keeps the send button so the
     * draft can still be sent.
     */
    private void hideBottomBar() {
        loadingBottomBar = false;
        bottomBarShown = true;
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(inputEditText.getText().toString()))  {
                    inputEditText.setHint("我来评论...");
                    replyCommentId = null;

                    setBottomBarVisible(false);
                } else {
                    setBottomBarVisible(true);
                }
            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the button is faded or hidden with the controls, a tap only brings the
                // player controls back. A push launch also starts MainTabActivity before
                // finishing.
                if (backButton.getAlpha() < 1f || backButton.getVisibility() != View.VISIBLE) {
                    videoPlayerView.showControls();
                    return;
                }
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
                Log.d("VideoDetail.Player", "onClick: ...mShareData:" + shareData);
                // The same faded-or-hidden rule as the back button applies. With share data
                // present, full-screen playback uses the in-layout share panel and normal mode
                // opens a ShareDialog; both get type 2 and shareData.
                if (shareButton.getAlpha() < 1f || shareButton.getVisibility() != View.VISIBLE) {
                    videoPlayerView.showControls();
                    return;
                }
                if (shareData != null) {
                    if (videoPlayerView.isFullScreen()) {
                        Log.d("VideoDetail.Player", "isFullMode onClick: ...");
                        shareLayout.showShareDialog();
                        shareLayout.shareContent(2, shareData);
                    } else {
                        ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
                        shareDialog.setShareData(2, shareData);
                        shareDialog.show();
                    }
                }
            }
        });

        fakeInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder shows only for guests or users without a bound phone, so a tap
                // leads to login or phone verification and never to the keyboard.
                NewUser userEntity = UserManager.getInstance().getUser();
                if (userEntity == null || UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    return;
                }
                if (!(userEntity.getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing)) {
                    VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "lixiaoming");
                }
            }
        });
        commentBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hotEndPosition + 1 is the first item after the videos. For example, with 2
                // videos that is index 3: the first hot comment, or the placeholder of type 10
                // when there are no comments.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(hotEndPosition + 1, 0);
            }
        });
        praiseBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login. Everyone else praises, and praiseArticle itself
                // refuses a second praise.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                } else {
                    praiseArticle();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first blocks double sends. Every exit path of sendComment,
                // including both network callbacks, enables it again.
                sendButton.setEnabled(false);
                sendComment();
            }
        });
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the duration of the request, like send. The guest path re-enables
                // it here, and toggleCollect re-enables it on each of its own paths.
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
                // A pull-down refresh reloads the whole article unless another load is running.
                // loadingMore is cleared in every loadArticle callback.
                if (loadingMore) {
                    return;
                }
                loadingMore = true;

                loadArticle();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                if (loadingMore) {
                    return true;
                }
                // Returning false tells the layout not to start loading more once the new-comment
                // list is final. Returning true while a load is already running avoids starting a
                // second one.
                if (newIsFinal != 1) {
                    loadingMore = true;
                    loadMoreNewComments();
                } else {
                    return false;
                }
                return true;
            }
        });
        // Registered once per onCreate and unregistered in onDestroy. The page report is sent at
        // the same point.
        EventBus.getDefault().register(this);
        StatisticReporter.reportPage("LDYsArticleVideoDetail", null);
    }

    private void loadData() {
        Log.d("VideoDetail.Player", "init: ....");
        // The share button stays hidden until loadArticle finds a share URL. When a cached video
        // URL exists, the player starts alongside the request instead of after it.
        shareButton.setVisibility(View.GONE);
        showLoading();
        loadArticle();
        if (!TextUtils.isEmpty(videoUrl)) {
            initVideoPlayer();
        }
        playerController.release();
    }

    /**
     * Binds the current URL, cover and duration to the player and reattaches it. If PlayerManager
     * is already playing this URL, the player takes over that playback through transformIn.
     * Otherwise it autostarts only on Wi-Fi.
     */
    private void initVideoPlayer() {
        Log.d("VideoDetail.Player", "initVideoPlayer: ...");
        int id = Integer.parseInt(articleId);
        Log.d("VideoDetail.Player", "initVideoPlayer: ...id:" + id + ", mVideoUrl:" + videoUrl);
        videoPlayerView.bindData(context, id, articleId, listPosition, videoUrl, coverUrl, videoDuration);
        videoPlayerView.onViewAttachedToWindow(listPosition);
        videoPlayerView.setStatsInfo(0, "" + id, "0", "LDTopicViewVideo");
        if (PlayerManager.getInstance().isPlayingUrl(videoUrl)) {
            videoPlayerView.transformIn(videoUrl);
        } else {
            if (DeviceUtils.isWifiConnected(context)) {
                videoPlayerView.start2(true, true);
            }
        }
    }

    /**
     * Gives the article to the player and uses only the first video. A video URL taken from the
     * response starts the player only when none was cached, so a playing video is not restarted by
     * a refresh.
     */
    private void bindArticle(ReferArticle article) {
        if (article != null) {
            List<Video> videos = article.getVideoList();
            videoPlayerView.setReferArticle(article);
            if (videos != null && videos.size() > 0) {
                Video video = videos.get(0);
                Thumbnail thumbnail = video.getThumbnail();
                int id = Integer.parseInt(article.getId());
                String url = video.getUrl();
                String coverUrl = thumbnail.getThumbnailUrl();
                videoDuration = video.getDuration();
                if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(url)) {
                    videoUrl = url;
                    this.coverUrl = coverUrl;
                    initVideoPlayer();
                    // Caches the URL and cover under the numeric id, so parseIntent finds them the
                    // next time this article opens.
                    VideoUrlCache.putVideoInfo(id, url, coverUrl);
                }
                // Whenever a URL is known, maps it to the article's origin URL, when the article
                // has one.
                if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(article.getOriginUrl())) {
                    VideoUrlCache.putSrcUrl(videoUrl, article.getOriginUrl());
                }
            }
        }
    }

    private void loadArticle() {
        // Offline: the refresh stops and a toast shows. If the list is still empty, it becomes a
        // single item of type 11, and load-more is switched off by forcing newIsFinal to 1 and
        // hiding the footer.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadingMore = false;
            loadOlderFeed();
            if (adapter.getItemCount() == 0) {
                refreshLayout.endRefreshing();
                itemList.clear();
                ListData item = new ListData<>();
                item.setType(11);
                itemList.add(item);
                adapter.setItems(itemList);
                newIsFinal = 1;
                refreshLayout.setIsShowLoadingMoreView(false);
            } else {
                refreshLayout.endRefreshing();
            }
            ToastUtil.show(context, MessageStrings.serverBusyTip);
        } else {
            // Fetches the article with the first page of hot and new comments on an IO thread and
            // delivers the result on the main thread. bindUntilEvent disposes the subscription at
            // DESTROY, so no callback runs after onDestroy.
            ApiClient.getInstance()
                    .getApiService()
                    .getArticleInfo(articleId, commentId, hotPageSize, newPageSize)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(this.<ReferArticleInfoResult>bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ReferArticleInfoResult>(context) {
                        @Override
                        public void onError(Throwable e) {
                            loadingMore = false;
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                            if (adapter.getItemCount() == 0) {
                                itemList.clear();
                                ListData item = new ListData<>();
                                item.setType(11);
                                itemList.add(item);
                                adapter.setItems(itemList);
                                newIsFinal = 1;
                                refreshLayout.setIsShowLoadingMoreView(false);
                            } else {
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }
                        }

                        @Override
                        public void onSuccess(ReferArticleInfoResult data) {
                            // Every outcome first clears loadingMore and ends the refresh. A
                            // missing article stops before any other state changes.
                            loadingMore = false;
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                            ReferDetailData detailData = data.getData();
                            // A missing article stops before the list is touched. The article,
                            // cursors and buttons keep their previous state.
                            if(detailData.getArticle() == null)
                                return;
                            article = detailData.getArticle();
                            ReferCommentListData hotListData = detailData.getHotCommentListData();
                            ReferCommentListData newListData = detailData.getNewCommentListData();
                            List<Video> videos = detailData.getVideoList();

                            // Status 3 or 4 replaces the whole list with one item of type 12,
                            // turns off pull-down and load-more, and hides the share button and
                            // bottom bar. firstLoad stays true on this path.
                            boolean delete = article.getStatus() == 3 || article.getStatus() == 4;
                            if (delete) {
                                itemList.clear();
                                ListData item = new ListData<>();
                                item.setType(12);
                                itemList.add(item);
                                adapter.setItems(itemList);
                                refreshLayout.setIsShowLoadingMoreView(false);
                                refreshLayout.setPullDownRefreshEnable(false);
                                newIsFinal = 1;
                                shareButton.setVisibility(View.GONE);
                                bottomCommentContainer.setVisibility(View.GONE);
                            } else {
                                List<ReferComment> hotComments = hotListData == null ? null
                                        : hotListData.getCommentList();
                                List<ReferComment> newComments = newListData == null ? null
                                        : newListData.getCommentList();
                                int videoCount = videos == null ? 0 : videos.size();
                                int hotCommentCount = hotComments == null ? 0 : hotComments.size();
                                int newCommentCount = newComments == null ? 0 : newComments.size();

                                // Cursors and final flags change only for lists that are present
                                // in the response. An absent list keeps its values from the
                                // previous load.
                                if (hotListData != null) {
                                    hotAnchor = hotListData.getAnchor();
                                    hotIsFinal = hotListData.getIsFinal();
                                }

                                if (newListData != null) {
                                    newAnchor = newListData.getAnchor();
                                    newIsFinal = newListData.getIsFinal();
                                }

                                if (detailData.getArticle() != null
                                        && !TextUtils.isEmpty(detailData.getArticle().getShareUrl())) {
                                    // The share image is the first video's cover, or the article's
                                    // share image when it has no videos. An article without a
                                    // title uses its simple content as the title, with a fixed
                                    // text as the content.
                                    shareData = new ShareData();
                                    shareData.setDetail_id(articleId);
                                    shareData.setShareUrl(article.getShareUrl());
                                    if ((article.getVideoList() != null)
                                            && (article.getVideoList().size() > 0)) {
                                        Video video = article.getVideoList().get(0);
                                        shareData.setImageUri(video.getCover());
                                    } else {
                                        shareData.setImageUri(article.getShareImage());
                                    }
                                    shareData.setFrom(NetworkUtils.getShareFrom(context));
                                    if (!TextUtils.isEmpty(article.getTitle())) {
                                        shareData.setTitle(article.getTitle());
                                        shareData.setContent(article.getSimpleContent());
                                    } else {
                                        shareData.setTitle(article.getSimpleContent());
                                        shareData.setContent("来自琥珀的一篇文章，让我们都琥珀一点");
                                    }
                                    shareButton.setVisibility(View.VISIBLE);
                                } else {
                                    shareButton.setVisibility(View.GONE);
                                }
                                bindArticle(article);

                                // The list is rebuilt from scratch on every successful load, so a
                                // refresh drops any comments paged in earlier.
                                itemList.clear();
                                ListData<ReferArticle> articleItem = new ListData<>();
                                articleItem.setType(9);
                                articleItem.setData(article);
                                itemList.add(articleItem);

                                // Example: 2 videos and 3 hot comments give indexes 0 for the
                                // article, 1–2 for the videos and 3–5 for the hot comments. So
                                // hotEndPosition is 2 and newEndPosition is 5.
                                hotEndPosition = videoCount;
                                newEndPosition = videoCount + hotCommentCount;

                                // Each of the eight branches adds the non-empty groups in video,
                                // hot, new order. An item of type 10 is appended after the videos
                                // only when both comment lists are empty, at index newEndPosition
                                // + 1.
                                if (videoCount == 0 && hotCommentCount == 0 && newCommentCount == 0) {
                                    ListData noNewCommentItem = new ListData<>();
                                    noNewCommentItem.setType(10);
                                    itemList.add(noNewCommentItem);
                                } else if (videoCount > 0 && hotCommentCount == 0 && newCommentCount == 0) {
                                    addVideoItems(videos, videoCount);
                                    ListData noNewCommentItem = new ListData<>();
                                    noNewCommentItem.setType(10);
                                    itemList.add(noNewCommentItem);
                                } else if (videoCount == 0 && hotCommentCount > 0 && newCommentCount == 0) {
                                    addHotComments(hotComments, hotCommentCount);
                                } else if (videoCount == 0 && hotCommentCount == 0 && newCommentCount > 0) {
                                    addNewComments(newComments, newCommentCount);
                                } else if (videoCount > 0 && hotCommentCount > 0 && newCommentCount == 0) {
                                    addVideoItems(videos, videoCount);
                                    addHotComments(hotComments, hotCommentCount);
                                } else if (videoCount == 0 && hotCommentCount > 0 && newCommentCount > 0) {
                                    addHotComments(hotComments, hotCommentCount);
                                    addNewComments(newComments, newCommentCount);
                                } else if (videoCount > 0 && hotCommentCount == 0 && newCommentCount > 0) {
                                    addVideoItems(videos, videoCount);
                                    addNewComments(newComments, newCommentCount);
                                } else {
                                    addVideoItems(videos, videoCount);
                                    addHotComments(hotComments, hotCommentCount);
                                    addNewComments(newComments, newCommentCount);
                                }
                                // The adapter gets the server totals for both comment lists;
                                // sendComment later adds to the newest-comment total. The badge
                                // shows the two totals added together.
                                adapter.setFeaturedCount(article.getHotCommentCount());
                                adapter.setLatestCount(article.getNewCommentCount());
                                adapter.setItems(itemList);

                                if (article.getPraised() == 1) {
                                    praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
                                } else {
                                    praiseBadge.setImageResource(R.drawable.icon_bottom_praise);
                                }
                                praiseBadge.setNumber(article.getPraiseCount());
                                commentBadge.setNumber(article.getHotCommentCount() + article.getNewCommentCount());
                                if (article.getCollected() == 1) {
                                    collectButton.setImageResource(R.drawable.icon_bottom_collect);
                                } else {
                                    collectButton.setImageResource(R.drawable.icon_bottom_not_collect);
                                }
                                // First-load work: show the bottom bar, then scroll. A middle-page
                                // launch goes to the first item after the videos. A comment launch
                                // scrolls to that comment when the server says it still exists,
                                // and shows a toast when it was deleted.
                                if (firstLoad) {
                                    bottomCommentContainer.setVisibility(View.VISIBLE);
                                    if (fromMiddlePage) {
                                        LinearLayoutManager layoutManager = (LinearLayoutManager)
                                                recyclerView.getLayoutManager();
                                        layoutManager.scrollToPositionWithOffset(hotEndPosition + 1, 0);
                                    } else {
                                        if (commentId != null) {
                                            if (detailData.getCommentDeleted() == 0) {
                                                // Scans itemList for the first comment whose id
                                                // equals commentId. The list is only scrolled when
                                                // one is found, so a comment outside the first pages
                                                // leaves the list at the top.
                                                int targetIndex = -1;
                                                for (int index = 0; index < itemList.size(); index++) {
                                                    Object commentObj = itemList.get(index).getData();
                                                    if (commentObj instanceof ReferComment) {
                                                        ReferComment comment = (ReferComment) commentObj;
                                                        if (comment.getId().equals(commentId)) {
                                                            targetIndex = index;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (targetIndex != -1) {
                                                    LinearLayoutManager layoutManager = (LinearLayoutManager)
                                                            recyclerView.getLayoutManager();
                                                    layoutManager.scrollToPositionWithOffset(targetIndex, 0);
                                                }
                                            } else {
                                                ToastUtil.show(context, "评论已删除");
                                            }
                                        }
                                    }
                                    firstLoad = false;
                                }
                            }
                        }

                        @Override
                        public void onApiError(int errno, String msg) {
                            loadingMore = false;
                            loadOlderFeed();
                            refreshLayout.endRefreshing();
                            if (adapter != null && adapter.getItemCount() == 0) {
                                itemList.clear();
                                ListData item = new ListData<>();
                                item.setType(11);
                                itemList.add(item);
                                adapter.setItems(itemList);
                                newIsFinal = 1;
                                refreshLayout.setIsShowLoadingMoreView(false);
                            } else {
                                ToastUtil.show(context, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the next hot page after hotAnchor and splices it in after the current last hot
     * comment. Once hotIsFinal is no longer 0, it only clears loadingMore and shows a toast. The
     * offline path does the same clean-up without a request.
     */
    private void loadMoreHotComments() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadingMore = false;
            loadOlderFeed();
            ToastUtil.show(context, MessageStrings.serverBusyTip);
        } else {
            if (hotIsFinal == 0) {
                showLoading();
                ApiClient.getInstance()
                        .getApiService()
                        .getHotCommentsMore(hotAnchor, hotPageSize)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .compose(this.<ReferArticleCommentListResult>bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<ReferArticleCommentListResult>(context) {
                            @Override
                            public void onError(Throwable e) {
                                loadingMore = false;
                                loadOlderFeed();
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }

                            @Override
                            public void onSuccess(ReferArticleCommentListResult data) {
                                loadingMore = false;
                                loadOlderFeed();
                                ReferCommentListData hotListData = data.getData();
                                hotAnchor = hotListData.getAnchor();
                                hotIsFinal = hotListData.getIsFinal();
                                int hotCommentCount = hotListData.getCommentList() == null ? 0
                                        : hotListData.getCommentList().size();
                                List<ReferComment> hotComments = hotListData.getCommentList();
                                List<ListData> tempList = new ArrayList<>();
                                // The last item of a page is type 4 when hotIsFinal is 1 and type
                                // 5 otherwise, and the earlier items are type 3, the same tail
                                // rule as addHotComments.
                                for (int index = 0; index < hotCommentCount; index++) {
                                    ListData<ReferComment> item = new ListData<>();
                                    item.setData(hotComments.get(index));
                                    if (index == hotCommentCount - 1) {
                                        if (hotIsFinal == 1) {
                                            item.setType(4);
                                        } else {
                                            item.setType(5);
                                        }
                                    } else {
                                        item.setType(3);
                                    }
                                    tempList.add(item);
                                }
                                // The old last hot comment becomes a middle item, and the page
                                // goes right after it. Example: with newEndPosition 5, a page of 5
                                // fills indexes 6–10 and newEndPosition becomes 10. An empty page
                                // still turns the old tail into type 3.
                                itemList.get(newEndPosition).setType(3);
                                adapter.insertItems(newEndPosition + 1, tempList);
                                newEndPosition = newEndPosition + tempList.size();
                            }

                            @Override
                            public void onApiError(int errno, String msg) {
                                loadingMore = false;
                                loadOlderFeed();
                                ToastUtil.show(context, msg);
                            }
                        });
            } else {
                loadingMore = false;
                ToastUtil.show(context, "已无更多热门评论");
            }
        }
    }

    /**
     * Fetches the next new-comment page after newAnchor and appends it to the end of the list.
     * Each path clears loadingMore and ends the footer's loading state.
     */
    private void loadMoreNewComments() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadingMore = false;
            refreshLayout.endLoadingMore();
            ToastUtil.show(context, MessageStrings.serverBusyTip);
        } else {
            ApiClient.getInstance()
                    .getApiService()
                    .getNewCommentsMore(newAnchor, newPageSize)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(this.<ReferArticleCommentListResult>bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ReferArticleCommentListResult>(context) {
                        @Override
                        public void onError(Throwable e) {
                            loadingMore = false;
                            refreshLayout.endLoadingMore();
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }

                        @Override
                        public void onSuccess(ReferArticleCommentListResult data) {
                            loadingMore = false;
                            refreshLayout.endLoadingMore();
                            ReferCommentListData newListData = data.getData();
                            newAnchor = newListData.getAnchor();
                            newIsFinal = newListData.getIsFinal();
                            int newCommentCount = newListData.getCommentList() == null ? 0
                                    : newListData.getCommentList().size();
                            List<ReferComment> newComments = newListData.getCommentList();
                            List<ListData> tempList = new ArrayList<>();
                            for (int index = 0; index < newCommentCount; index++) {
                                ListData<ReferComment> item = new ListData<>();
                                item.setData(newComments.get(index));
                                item.setType(6);
                                tempList.add(item);
                            }
                            // New comments are always the last group, so appending needs no index
                            // bookkeeping. Once the page is final, the load-more footer is hidden.
                            adapter.addItems(tempList);
                            if (newIsFinal == 1) {
                                refreshLayout.setIsShowLoadingMoreView(false);
                            }
                        }

                        @Override
                        public void onApiError(int errno, String msg) {
                            loadingMore = false;
                            refreshLayout.endLoadingMore();
                            ToastUtil.show(context, msg);
                        }
                    });
        }
    }

    /**
     * The last video, or the only one, is type 2, and every earlier video is type 1. The
     * single-video branch gives the same result as the last-index branch.
     */
    private void addVideoItems(List<Video> videos, int videoCount) {
        for (int index = 0; index < videoCount; index++) {
            ListData<Video> item = new ListData<>();
            item.setData(videos.get(index));
            if (videoCount == 1) {
                item.setType(2);
            } else {
                if (index == videoCount - 1) {
                    item.setType(2);
                } else {
                    item.setType(1);
                }
            }
            itemList.add(item);
        }
    }

    /**
     * A single hot comment is always type 4, whatever hotIsFinal says. With more than one, the
     * last is type 4 if final and type 5 if more pages exist, and the rest are type 3.
     */
    private void addHotComments(List<ReferComment> hotComments, int hotCommentCount) {
        for (int index = 0; index < hotCommentCount; index++) {
            ListData<ReferComment> item = new ListData<>();
            item.setData(hotComments.get(index));
            if (hotCommentCount == 1) {
                item.setType(4);
            } else {
                if (index == hotCommentCount - 1) {
                    if (hotIsFinal == 1) {
                        item.setType(4);
                    } else {
                        item.setType(5);
                    }
                } else {
                    item.setType(3);
                }
            }
            itemList.add(item);
        }
    }

    /**
     * Every new comment is type 6, both here and when paged in or sent.
     */
    private void addNewComments(List<ReferComment> newComments, int newCommentCount) {
        for (int index = 0; index < newCommentCount; index++) {
            ListData<ReferComment> item = new ListData<>();
            item.setData(newComments.get(index));
            item.setType(6);
            itemList.add(item);
        }
    }

    /**
     * Checks in order: network, logged-in non-guest user, bound phone or showing verify dialog,
     * then trimmed length. Each failure shows a toast or opens login or verification, and then
     * re-enables the send button.
     */
    private void sendComment() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            sendButton.setEnabled(true);
        } else {
            NewUser userEntity = UserManager.getInstance().getUser();
            if (userEntity == null || UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
                sendButton.setEnabled(true);
                return;
            }

            if (userEntity != null && !(userEntity.getIsBindPhone() > 0 || VerifyMobileFragment.isVerifyShowing)) {
                VerifyMobileFragment.newInstance().show(getSupportFragmentManager(), "lixiaoming");
                sendButton.setEnabled(true);
            } else {
                String content = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(context, "请输入评论内容！");
                    sendButton.setEnabled(true);
                    return;
                }
                // The length counts UTF-16 units after trimming. For example, "  a " trims to "a",
                // length 1, and is rejected. Anything from 2 to 400 units is posted.
                if (content.length() < 2) {
                    ToastUtil.show(context, "评论字数不能少于两个字！");
                    sendButton.setEnabled(true);
                    return;
                }
                if (content.length() > 400) {
                    ToastUtil.show(context, "评论字数不能多于400个字");
                    sendButton.setEnabled(true);
                    return;
                }
                // replyCommentId is null for a top-level comment or holds the comment chosen in
                // onClickCommentReply. The response handling runs on the main thread because it
                // touches views.
                HttpExecutor.addComment(context, articleId, content, replyCommentId, 4,
                        new HttpRequestCallBack<CommentArticleResponse>() {
                            @Override
                            public void onSuccess(CommentArticleResponse baseData) {
                                handleCommentResponse(baseData);
                            }

                            public void handleCommentResponse(final CommentArticleResponse response) {
                                ThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendButton.setEnabled(true);
                                        // On errno 0, the input, hint, reply target and keyboard
                                        // reset before the new comment goes into the list. Any
                                        // other errno keeps the text and shows the server's
                                        // message.
                                        if (response.getResult().getErrno() == 0) {
                                            replyCommentId = null;
                                            inputEditText.setHint("我来评论...");
                                            inputEditText.setText("");
                                            toggleSoftKeyboard(false);
                                            ToastUtil.show(context, "评论成功");

                                            NewComment newCommentEntity = response.getData();
                                            // Serializes the returned NewComment to JSON and
                                            // parses it as a ReferComment, so fields carry over
                                            // wherever their JSON names match.
                                            Gson gson = new Gson();
                                            ReferComment newComment = gson.fromJson(gson.toJson(newCommentEntity),
                                                    ReferComment.class);

                                            ListData<ReferComment> item = new ListData<>();
                                            item.setType(6);
                                            item.setData(newComment);
                                            // The new comment goes to newEndPosition + 1, the top
                                            // of the newest list. Example: with newEndPosition 5,
                                            // an item of type 10 at index 6 is removed; any other
                                            // item there becomes type 6. The comment is then
                                            // inserted at 6.
                                            if (itemList.size() - 1 >= newEndPosition + 1) {
                                                ListData noMoreItem = itemList.get(newEndPosition + 1);
                                                if (noMoreItem.getType() == 10) {
                                                    itemList.remove(noMoreItem);
                                                } else {
                                                    noMoreItem.setType(6);
                                                }
                                            }

                                            // The new-comment total grows from the adapter's count
                                            // by 1 and feeds the adapter, the article and the
                                            // badge, so all three stay in step without a reload.
                                            article.setNewCommentCount(adapter.getLatestCount() + 1);
                                            adapter.setLatestCount(article.getNewCommentCount());
                                            adapter.insertItem(newEndPosition + 1, item);
                                            commentBadge.setNumber(article.getHotCommentCount() + article.getNewCommentCount());

                                            // Posts the current totals and flags for this article.
                                            // onBottomBarStatusChanged and onItemPraised ignore
                                            // these events while isResumed() is true.
                                            Event.BottomBarStatusChangeEvent event = new Event.BottomBarStatusChangeEvent();
                                            event.id = articleId;
                                            event.totalCommentCount = article.getHotCommentCount()
                                                    + article.getNewCommentCount();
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

                            @Override
                            public void onError(IOException e) {
                                ThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendButton.setEnabled(true);
                                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Praise only goes one way: an article already praised gets a toast and no request. A request
     * needs articleId, and article must already be loaded, since the first check reads it.
     */
    private void praiseArticle() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
        } else {
            if (article.getPraised() == 1) {
                ToastUtil.show("已经点过赞了");
            } else {
                if (articleId != null) {
                    HttpExecutor.praiseArticle(context, articleId, new HttpRequestCallBack<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse baseData) {
                            handlePraiseResponse(baseData);
                        }

                        public void handlePraiseResponse(final CommonResponse response) {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.getResult().getErrno() == 0) {
                                        // On success, the count is bumped by 1 locally and the
                                        // article marked praised, instead of reloading.
                                        // updatePraiseView then redraws the badge from these
                                        // values.
                                        article.setPraiseCount(article.getPraiseCount() + 1);
                                        article.setPraised(1);

                                        updatePraiseView();

                                        Event.BottomBarStatusChangeEvent event = new Event.BottomBarStatusChangeEvent();
                                        event.id = articleId;
                                        event.totalCommentCount = article.getHotCommentCount()
                                                + article.getNewCommentCount();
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

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(context, MessageStrings.serverBusyTip);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Decides the operation from the current collected flag before the request. savedCollectOp is
     * final, so the callback knows which way the toggle went even if the article changes
     * meanwhile.
     */
    private void toggleCollect() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            collectButton.setEnabled(true);
        } else {
            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
                collectButton.setEnabled(true);
                return;
            }
            // 1 adds the article to the collection, 2 removes it
            final int savedCollectOp = article.getCollected() == 0 ? 1 : 2;
            HttpExecutor.collectTarget(context, articleId, 2, savedCollectOp,
                    new HttpRequestCallBack<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse baseData) {
                            handleCollectResponse(baseData);
                        }

                        public void handleCollectResponse(final CommonResponse response) {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only errno 0 changes the collected flag, redraws the icon
                                    // and posts the status event. Both results, and the IO error
                                    // path, re-enable the collect button.
                                    if (response.getResult().getErrno() == 0) {
                                        if (savedCollectOp == 1) {
                                            article.setCollected(1);
                                        } else {
                                            article.setCollected(0);
                                        }

                                        updateCollectView();

                                        Event.BottomBarStatusChangeEvent event = new Event.BottomBarStatusChangeEvent();
                                        event.id = articleId;
                                        event.totalCommentCount = article.getHotCommentCount()
                                                + article.getNewCommentCount();
                                        event.praiseCount = article.getPraiseCount();
                                        event.praised = article.getPraised();
                                        event.collected = article.getCollected();
                                        EventBus.getDefault().post(event);
                                    } else {
                                        ToastUtil.show(context, response.getResult().getErrmsg());
                                    }
                                    collectButton.setEnabled(true);
                                }
                            });
                        }

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnMainThread(new Runnable() {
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
     * Focuses the real input first, so showing the keyboard targets it. Hiding the keyboard also
     * runs hideBottomBar again when bottomBarShown is set.
     */
    private void toggleSoftKeyboard(boolean show) {
        Log.d("VideoDetail.Player", "showSoftKeyboard: show:" + show);
        inputEditText.requestFocus();
        if (show) {
            DeviceUtils.showSoftInput2(this, inputEditText);
        } else {
            DeviceUtils.hideSoftInput(this);
            if (bottomBarShown) {
                hideBottomBar();
            }
        }
    }

    /**
     * True swaps the comment and praise icons for the send button, and false swaps them back. The
     * two views are never shown together.
     */
    private void setBottomBarVisible(boolean visible) {
        if (visible) {
            commentPraiseContainer.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            commentPraiseContainer.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }


    /**
     * Redraws the praise badge from the article's current count and praised flag.
     */
    private void updatePraiseView() {
        praiseBadge.setNumber(article.getPraiseCount());
        if (article.getPraised() == 1) {
            praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
        } else {
            praiseBadge.setImageResource(R.drawable.icon_bottom_praise);
        }
    }

    /**
     * Picks the collected or not-collected icon from the article's flag.
     */
    private void updateCollectView() {
        if (article.getCollected() == 1) {
            collectButton.setImageResource(R.drawable.icon_bottom_collect);
        } else {
            collectButton.setImageResource(R.drawable.icon_bottom_not_collect);
        }
    }

    @Override
    public boolean isSoftKeyboardShown() {
        return DeviceUtils.isWifiConnected(this);
    }
}
