/*
 * Shows one detail page, picked by the detail type in the intent's "detail_data" parcel: a
 * question with answers, an article with comments, a PK topic with opinions, or a vote with
 * comments. onCreate builds the header view and adapter for that type and wires the listeners.
 * Each onResume then reloads the whole page through loadByType, whose callback fills the header,
 * share data, top-bar buttons and first list page. Reaching the footer pages forward with
 * slipUpAnchor; pulling down pages backward with slipDownAnchor while a located item is shown, and
 * otherwise reloads. loadingMore lets only one paging request run at a time, and footerState marks
 * the end. Network callbacks post back through ThreadHelper before touching views or shared
 * fields.
 */
package com.evrovan.groupwenwen.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.greendao.entity.UserEntity2;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.CommentAdapter;
import com.evrovan.groupwenwen.adapter.PkAnswerAdapter;
import com.evrovan.groupwenwen.adapter.QuestionDetailAdapter;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.app.AppStatistics;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.dialog.ShareDialog;
import com.evrovan.groupwenwen.event.PublishEvent;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.AnswerListResult;
import com.evrovan.groupwenwen.model.ArticleCommentList;
import com.evrovan.groupwenwen.model.ArticleInfo;
import com.evrovan.groupwenwen.model.BaseData;
import com.evrovan.groupwenwen.model.Comment;
import com.evrovan.groupwenwen.model.CommentAnswerResponse;
import com.evrovan.groupwenwen.model.CommentPkResponse;
import com.evrovan.groupwenwen.model.DeleteDetailResponse;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.NewArticle;
import com.evrovan.groupwenwen.model.NewQuestion;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.NormalQuestionResult;
import com.evrovan.groupwenwen.model.PKResult;
import com.evrovan.groupwenwen.model.PublishData;
import com.evrovan.groupwenwen.model.ShareData;
import com.evrovan.groupwenwen.model.StatisticData;
import com.evrovan.groupwenwen.model.VoteResult;
import com.evrovan.groupwenwen.session.UserSession;
import com.evrovan.groupwenwen.statistics.PageStatistics;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.util.StorageUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.UserManager;
import com.evrovan.groupwenwen.view.KeyboardHelper;
import com.evrovan.groupwenwen.view.PKView;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.detailpage.DetailArticleHeadView;
import com.evrovan.groupwenwen.view.detailpage.DetailHeadView;
import com.evrovan.groupwenwen.view.detailpage.DetailHeadViewFactory;
import com.evrovan.groupwenwen.view.detailpage.DetailPkHeadView;
import com.evrovan.groupwenwen.view.detailpage.DetailQuestionHeadView;
import com.evrovan.groupwenwen.view.detailpage.DetailVoteHeaderView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XLinearLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener, so one switch in onClick serves the back, top-bar,
 * reply, input, layer and send buttons for every detail type.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshRecyclerView refreshView;
    private XRecyclerView recyclerView;
    /**
     * onCreate creates only the adapter for the current detail type and leaves the other three
     * null. Any code that touches an adapter must therefore be reached only for the matching
     * detailType.
     */
    private QuestionDetailAdapter questionAdapter;
    private CommentAdapter articleAdapter;
    private PkAnswerAdapter pkAdapter;
    private CommentAdapter voteAdapter;
    private DetailHeadView headView;
    /**
     * inputBox, sendButton and inputHead are looked up only for the article, PK and vote types. On
     * a question page they stay null, which is why every listener that uses them is guarded by a
     * type check.
     */
    private EditText inputBox;
    private TextView sendButton;
    private ViewGroup inputContainer;
    private TextView replyButton;
    private ImageView followButton;
    private ImageView shareButton;
    private ImageView deleteButton;
    /**
     * Filled with the current user's avatar by the article, PK and vote load callbacks, but only
     * when a user is in the session.
     */
    private SogouDraweeView inputHead;
    /**
     * Looked up only for the PK type. showReplyHint and hideCommentInput rely on it, and its first
     * child is the TextView that shows the chosen side's text.
     */
    private ViewGroup pkCommentLayer;
    /**
     * The parcel read in onCreate. Besides the ids and flags copied into fields there, its getPos
     * value is handed to each header's setData and to the PublishEvent objects built after a
     * comment or on destroy.
     */
    private DetailIntentData intentData;
    /**
     * Each of these four holds the item last returned by its load call and stays null until that
     * response arrives. The comment click listeners, the reply button and the send methods
     * dereference them, so those paths assume a load has already succeeded.
     */
    private NewQuestion question;
    private NewArticle article;
    private NewQuestion pkInfo;
    private NewQuestion voteInfo;
    /**
     * Stays null until a load succeeds and the item is not hidden as deleted. Until then the share
     * button only logs its analytics event and opens no dialog.
     */
    private ShareData shareData;

    /**
     * The intent carries a plain int, and every branch compares detailType against one of these
     * ordinals, numbered 0 to 4 in declaration order. Reordering the constants would change what
     * an incoming int means.
     */
    public enum DetailType {
        TYPE_QUESTION,
        TYPE_ANSWER,
        TYPE_ARTICLE,
        TYPE_PK,
        TYPE_VOTE
    }

    /**
     * The default is overwritten in onCreate by the intent's detail type before anything reads it.
     */
    private int detailType = DetailType.TYPE_QUESTION.ordinal();
    private KeyboardHelper keyboardHelper;

    private String detailId;           // id of the shown item

    private String questionTitle;      // just question

    /**
     * These are paging cursors from the server. slipUpAnchor goes with direction 1 when loading
     * more at the bottom; slipDownAnchor goes with direction 2 when pulling down over a located
     * item. Both are taken from each full load, and afterwards each advances only while its
     * direction still has data.
     */
    private String slipUpAnchor;
    private String slipDownAnchor;

    /**
     * When the intent gives an item to locate, the header is hidden at start and pull-down
     * switches from reloading to fetching entries before that item. hasLocateId records this mode.
     */
    private String locateId;
    /**
     * This is the id of the comment an article or vote reply targets, and null means a top-level
     * comment. It is set by tapping another user's comment and cleared when the keyboard closes
     * and after each send result.
     */
    private String replyTargetId;

    /**
     * For question, PK and vote pages this is the follow state; for articles it is the collect
     * state. It is flipped before the server answers and flipped back if the request fails. It
     * also decides the cancel flag sent back to the launching list.
     */
    private boolean followed = false;

    /**
     * 0 means more pages may follow; 1 means the end was reached, so the footer shows TheEnd
     * instead of loading more. Each full load and each load-more sets it. Article and vote sends
     * also read it to decide whether to append a new comment locally.
     */
    private int footerState = 0;
    /**
     * Sent as the isGood value in the onStop statistics; nothing in this class changes it from 1.
     */
    private int goodStatus = 1;

    /**
     * Kept in step by the KeyboardHelper listener. It stops showKeyboard from being called while
     * the keyboard is already up and gates the list's onHideKeyboard handler.
     */
    private boolean keyboardShown = false;
    /**
     * Taken from the intent. For articles and votes that are not status 3, the load callback opens
     * the comment input once the page is shown.
     */
    private boolean showKeyboardOnStart = false;
    private boolean hasLocateId = false;

    /**
     * Holds the end flag of the latest pull-down page. Together with footerState it decides when
     * the located mode ends.
     */
    private int nextFooterState = 0;

    private View topBar;
    private View listItemsTitle;
    /**
     * When the page is opened from the follow list or the favorites list, leaving it sets a result
     * telling that list whether the item was unfollowed or uncollected. The flag is cleared once
     * the result is set.
     */
    private boolean fromFollowQuestion = false;
    private final String followQuestionSource = "FormFollowQuestion";
    private boolean canceledFollow = false;
    private boolean fromFavorite = false;          // 是否来自收藏
    private final String favoriteSource = "FromFavorite";
    private boolean canceledFavorite = false;

    /**
     * All four refresh methods and all four load-more methods share this flag. A pull-down and a
     * footer load therefore cannot overlap, and it is reset on both success and failure.
     */
    private boolean loadingMore = false; // 防止重复请求
    /**
     * Set once a question or article is judged deleted, and never set back here. The question,
     * article and vote pull-down refreshes then skip adding rows; loadPk leaves it unchanged.
     */
    private boolean contentHidden = false;
    /**
     * This class never assigns this public field. sendPkComment reads and writes its support
     * counts after a successful first opinion, so it must be set by then.
     */
    public PKView pkView;

    /**
     * Taken from the intent and passed unchanged to each full detail request.
     */
    private String source = null;

    private String questionType = "question";
    private String articleType = "article";
    private String pkType = "pk";
    private String voteType = "vote";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The launching intent must carry a DetailIntentData under "detail_data". Without it,
        // getParcelableExtra returns null and the next line fails.
        intentData = getIntent().getParcelableExtra("detail_data");
        detailType = intentData.getDetail_type();
        detailId = intentData.getDetail_id();
        Logger.log("detail id=" + detailId);
        locateId = intentData.getLocate_id();
        showKeyboardOnStart = intentData.is_show_keyboard();
        fromFavorite = intentData.isFromFavorite();
        fromFollowQuestion = intentData.isFromFollowQuestion();
        source = intentData.get_src();

        // The loading state shown here is cleared by hideLoading in every load callback, on
        // success and on failure.
        showLoading();
        topBar = findViewById(R.id.detail_top_bar);
        followButton = (ImageView) findViewById(R.id.detail_topbar_follow);
        shareButton = (ImageView) findViewById(R.id.detail_topbar_share);
        deleteButton = (ImageView) findViewById(R.id.detail_topbar_delete);
        replyButton = (TextView) findViewById(R.id.btn_reply_question);
        inputContainer = (ViewGroup) findViewById(R.id.input_container);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_detail_page);
        refreshView.getHeaderLoadingView().getHeaderText().setVisibility(View.INVISIBLE);
        recyclerView = (XRecyclerView) refreshView.getRefreshableView();
        // XLinearLayoutManager supplies the layout used by getFirstVisibleItemPosition in the
        // scroll listener.
        recyclerView.setLayoutManager(new XLinearLayoutManager(context));

        listItemsTitle = findViewById(R.id.lay_detail_list_items_title);

        // Each branch picks the header view and adapter for the type and hands the adapter the
        // shared title TextView. The adapters must exist before bindListeners runs, because the
        // comment click listeners are registered on them there.
        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
            headView = DetailHeadViewFactory.createQuestionHeadView(context);
            questionAdapter = new QuestionDetailAdapter(context, detailType);
            questionAdapter.setTitleView((TextView) findViewById(R.id.detail_list_items_title));
            recyclerView.setAdapter(questionAdapter);
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            headView = DetailHeadViewFactory.createArticleHeadView(context);
            articleAdapter = new CommentAdapter(context,detailType);
            articleAdapter.setTitleView((TextView) findViewById(R.id.detail_list_items_title));
            recyclerView.setAdapter(articleAdapter);
            // Article pages show the input bar at once and have no answer button, since comments
            // are typed directly on the page.
            inputContainer.setVisibility(View.VISIBLE);
            inputBox = (EditText) findViewById(R.id.input_box);
            inputHead = (SogouDraweeView) findViewById(R.id.input_head);
            sendButton = (TextView) findViewById(R.id.btn_send);
            replyButton.setVisibility(View.GONE);
            refreshView.b(false);
        } else if (detailType == DetailType.TYPE_PK.ordinal()) {
            headView = DetailHeadViewFactory.createPkHeadView(context);
            // Only the PK and vote headers receive the activity; the question and article headers
            // are built without it.
            headView.setActivity(this);
            pkAdapter = new PkAnswerAdapter(context, detailType);
            pkAdapter.setTitleView((TextView) findViewById(R.id.detail_list_items_title));
            recyclerView.setAdapter(pkAdapter);
            inputBox = (EditText) findViewById(R.id.input_box);
            inputHead = (SogouDraweeView) findViewById(R.id.input_head);
            sendButton = (TextView) findViewById(R.id.btn_send);

            // The PK input container is not made visible here. showReplyHint reveals it together
            // with this layer once a side is chosen.
            pkCommentLayer = (ViewGroup) findViewById(R.id.pk_comment_layer);
        } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            headView = DetailHeadViewFactory.createVoteHeadView(context);
            headView.setActivity(this);
            voteAdapter = new CommentAdapter(context,detailType);
            voteAdapter.setTitleView((TextView) findViewById(R.id.detail_list_items_title));
            recyclerView.setAdapter(voteAdapter);
            inputBox = (EditText) findViewById(R.id.input_box);
            inputHead = (SogouDraweeView) findViewById(R.id.input_head);
            sendButton = (TextView) findViewById(R.id.btn_send);
            inputContainer.setVisibility(View.VISIBLE);
        }
        // Added for every type after the branch, so every branch must assign headView.
        recyclerView.setHeaderView((View) headView);
        recyclerView.setBackgroundColor(0xffffffff);
        // This runs after all views and adapters are looked up, because the listeners it registers
        // dereference them.
        bindListeners();

        // The helper watches the root layout and uses the system input method manager to show and
        // hide the soft keyboard.
        keyboardHelper = new KeyboardHelper((ViewGroup) findViewById(R.id.root), (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                keyboardShown = false;
                // Only article and vote pages reply to single comments. Only they reset the hint
                // and drop the reply target when the keyboard closes, so a half-started reply is
                // not sent later as a reply. PK state is left as it is.
                if (detailType == DetailType.TYPE_ARTICLE.ordinal() || detailType == DetailType.TYPE_VOTE.ordinal()) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inputBox.setHint("我来评论...");
                            replyTargetId = null;
                        }
                    });
                }
            }

            @Override
            public void onKeyboardShown() {
                keyboardShown = true;
            }
        });

        // A located item hides the header from the start. The refresh callbacks bring it back once
        // pull-down has no more earlier entries.
        if (locateId != null)
            hasLocateId = true;
        if (hasLocateId) {
            recyclerView.hideHeaderView((View) headView);
        }

        // This starts the load timer for the page. Each load callback records onDataReceived and
        // onDataShown against the same activity, and onDestroy releases it.
        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
            PageStatistics.startLoad(this, "LDQuestionDetail");
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            PageStatistics.startLoad(this, "LDArticleDetail");
        } else if (detailType == DetailType.TYPE_PK.ordinal()) {
            PageStatistics.startLoad(this, "LDPKDetail");
        } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            PageStatistics.startLoad(this, "LDVoteDetail");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page reloads on every resume, including the first one after onCreate, so it is fully
        // refreshed each time it comes back to the foreground.
        loadByType();
        // This is rechecked on each resume so the input follows the current login state. A
        // logged-out user gets the login hint and a disabled send button; otherwise the default
        // hint and an enabled button.
        if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            if (AccountManager2.isLoggedOut()) {
                inputBox.setHint(" 请登录后再评论");
                sendButton.setEnabled(false);
            } else {
                inputBox.setHint("我来评论...");
                sendButton.setEnabled(true);
            }
        }
        if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            if (AccountManager2.isLoggedOut()) {
                inputBox.setHint(" 请登录后再评论");
                sendButton.setEnabled(false);
            } else {
                inputBox.setHint("我来评论...");
                sendButton.setEnabled(true);
            }
        }

        // Any type other than question and article, the vote type included, logs the "pk_pv" event
        // here.
        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
            MobclickAgent.onEvent(context, "ques_pv");
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            MobclickAgent.onEvent(context, "tiezi_pv");
        } else {
            MobclickAgent.onEvent(context, "pk_pv");
        }

        // The page name is the class name plus detailType + 1. For example, a vote page (ordinal
        // 4) reports "DetailActivity5", matching the name passed on stop.
        AppStatistics.onPageResume(getClass().getSimpleName() + (detailType + 1));
    }

    /**
     * Dispatches the full first-page load for the current type. onResume and a pull-down without a
     * located item call it.
     */
    private void loadByType() {
        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
            loadQuestion();
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            loadArticle();
        } else if (detailType == DetailType.TYPE_PK.ordinal()) {
            loadPk();
        } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            loadVote();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the keyboard helper whenever the activity stops.
        keyboardHelper.release();
        StatisticData statisticData = new StatisticData();
        // Type and isGood travel with the stop event under the same page name built in onResume.
        statisticData.setType(detailType + 1);
        statisticData.setIsGood(goodStatus);
        AppStatistics.onPageStop(getClass().getSimpleName() + (detailType + 1), statisticData);
    }

    /**
     * The buttons shared by all types are wired first. Input, send and comment-click listeners
     * follow only for the types whose views onCreate looked up, and the scroll and refresh
     * listeners come last.
     */
    private void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        followButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);

        if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            // The touch listener returns false, so the touch still reaches the EditText and
            // focuses it. A logged-out user additionally gets the login dialog.
            inputBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (AccountManager2.isLoggedOut()) {
                        LoginDialog.showLogin(context);
                    }
                    return false;
                }
            });
            inputBox.setOnClickListener(this);
            inputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            sendButton.setOnClickListener(this);
            // Tapping a comment turns the input into a reply to its author. It is skipped for the
            // user's own comments and for a status-3 article. For example, tapping another user's
            // comment sets the hint to that nickname and stores the comment id, which
            // sendArticleComment then passes as the reply target.
            articleAdapter.setOnCommentClickListener(new CommentAdapter.CommentClickListener() {
                @Override
                public void onCommentClick(View button, int pos) {
                    Comment comment = (Comment) articleAdapter.getData().get(pos);
                    UserEntity2 user = UserSession.getInstance().getCurrentUser();
                    // There is nothing to reply to without a comment, a logged-in user or an
                    // author uid, and the uid comparison below needs all three.
                    if (comment == null || user == null || TextUtils.isEmpty(comment.getAuthorInfo().getUid()))
                        return;
                    if (!comment.getAuthorInfo().getUid().equals(user.getUid()) && article.getStatus() != 3) {
                        // Showing the keyboard only when it is hidden avoids a second show call
                        // while it is already open.
                        if (!keyboardShown) {
                            keyboardHelper.showKeyboard();
                        }
                        inputBox.setHint("回复" + comment.getAuthorInfo().getNickName() + ":");
                        inputBox.requestFocus();
                        replyTargetId = comment.getId();
                    }
                }
            });
        }
        // PK pages have no per-comment reply. The send button reads the side from its tag, and a
        // tap on the comment layer closes the input.
        if (detailType == DetailType.TYPE_PK.ordinal()) {
            sendButton.setOnClickListener(this);
            pkCommentLayer.setOnClickListener(this);
            inputBox.setOnClickListener(this);
            inputBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (AccountManager2.isLoggedOut()) {
                        LoginDialog.showLogin(context);
                    }
                    return false;
                }
            });
            inputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            inputBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (AccountManager2.isLoggedOut()) {
                        LoginDialog.showLogin(context);
                    }
                    return false;
                }
            });
            inputBox.setOnClickListener(this);
            inputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            sendButton.setOnClickListener(this);
            // The same reply flow as for articles, but it reads voteInfo's status, so a vote
            // comment tap assumes the vote has loaded.
            voteAdapter.setOnCommentClickListener(new CommentAdapter.CommentClickListener() {
                @Override
                public void onCommentClick(View button, int pos) {
                    Comment comment = (Comment) voteAdapter.getData().get(pos);
                    UserEntity2 user = UserSession.getInstance().getCurrentUser();
                    if (comment == null || user == null || TextUtils.isEmpty(comment.getAuthorInfo().getUid()))
                        return;
                    if (!comment.getAuthorInfo().getUid().equals(user.getUid()) && voteInfo.getStatus() != 3) {
                        if (!keyboardShown) {
                            keyboardHelper.showKeyboard();
                        }
                        inputBox.setHint("回复" + comment.getAuthorInfo().getNickName() + ":");
                        inputBox.requestFocus();
                        replyTargetId = comment.getId();
                    }
                }
            });
        }
        // When the list reports onHideKeyboard while the keyboard is up, the reply target is
        // dropped, the keyboard is hidden and the default hint comes back. This applies to every
        // type that has an input bar.
        if (detailType == DetailType.TYPE_ARTICLE.ordinal() || detailType == DetailType.TYPE_PK.ordinal() ||
                detailType == DetailType.TYPE_VOTE.ordinal()) {
            recyclerView.setOnkeyBoardListener(new XRecyclerView.OnKeyboardListener() {
                @Override
                public void onHideKeyboard() {
                    if (keyboardShown) {
                        replyTargetId = null;
                        keyboardHelper.hideKeyboard();

                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inputBox.setHint("我来评论...");
                            }
                        });
                    }
                }
            });
        }
        // The footer follows the list's empty state, showing EmptyData when empty and Normal
        // otherwise.
        recyclerView.setOnEmptyDataListener(new XRecyclerView.OnEmptyDataListener() {
            @Override
            public void onEmptyData(boolean empty) {
                if (empty) {
                    refreshView.getFooterLoadingView().setState(LoadingFooter.State.EmptyData);
                } else {
                    refreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For the three comment-style types, the floating list title appears once the
                // first visible position is 1 or more and hides at position 0.
                if (detailType == DetailType.TYPE_ARTICLE.ordinal() || detailType == DetailType.TYPE_PK.ordinal()
                        || detailType == DetailType.TYPE_VOTE.ordinal()) {
                    int pos = DetailActivity.this.recyclerView.getFirstVisibleItemPosition();
                    if (pos >= 1 && listItemsTitle.getVisibility() != View.VISIBLE) {
                        listItemsTitle.setVisibility(View.VISIBLE);
                    } else if (pos <= 0) {
                        listItemsTitle.setVisibility(View.GONE);
                    }
                }
                if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
                    // The answer button slides away when a scroll moves down more than 10dp while
                    // the button is at rest. It moves down by its own height plus 20dp over 200ms.
                    // An upward scroll of more than 10dp brings it back to 0, and smaller scrolls
                    // leave it where it is.
                    if (replyButton.getTranslationY() == 0 && dy > DensityUtil.dp2px(context, 10)) {
                        ObjectAnimator.ofFloat(replyButton, "translationY", replyButton.getHeight() +
                                DensityUtil.dp2px(context, 20)).setDuration(200).start();
                    } else if (replyButton.getTranslationY() != 0 && dy < -DensityUtil.dp2px(context, 10)) {
                        ObjectAnimator.ofFloat(replyButton, "translationY", 0).setDuration(200).start();
                    }
                    // The floating title names the section being read. With no divider (-1), every
                    // row is counted as latest. Otherwise, with 3 recommended answers and an
                    // answer count of "10", position 2 shows the recommended count 3 and position
                    // 5 shows latest 10 - 3 = 7.
                    int pos = DetailActivity.this.recyclerView.getFirstVisibleItemPosition();
                    if (pos >= 1) {
                        listItemsTitle.setVisibility(View.VISIBLE);
                        if (questionAdapter.getDividerPosition() == -1) {
                            questionAdapter.getTitleView().setText("最新回答 ( " + questionAdapter.getAnswerCount() + " )");
                        } else {
                            if (pos <= questionAdapter.getRecommendCount()) {
                                questionAdapter.getTitleView().setText("推荐回答 ( " + questionAdapter.getRecommendCount() + " )");
                            } else if (pos > questionAdapter.getRecommendCount()) {
                                // The answer count is kept as a string built from the question's
                                // answer number, so it is parsed back to a long before
                                // subtracting.
                                long latestNum = Long.parseLong(questionAdapter.getAnswerCount()) - questionAdapter.getRecommendCount();
                                questionAdapter.getTitleView().setText("最新回答 ( " + latestNum + " )");
                            }
                        }
                    } else if (pos <= 0) {
                        listItemsTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Pull-down has two modes. With a located item it fetches the entries before it through
        // the down anchor; without one it reloads the whole page.
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                if (hasLocateId) {
                    if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
                        refreshQuestionAnswers();
                    } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                        refreshArticleComments();
                    } else if (detailType == DetailType.TYPE_PK.ordinal()) {
                        refreshPkAnswers();
                    } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
                        refreshVoteComments();
                    }
                } else {
                    // Clears the old forward cursor; the reload's response sets a fresh one.
                    slipUpAnchor = null;
                    loadByType();
                }
            }

            @Override
            public void a(LoadingFooter loadingFooter) {
                if (footerState != 1) {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    if (detailType == DetailType.TYPE_QUESTION.ordinal())
                        loadMoreQuestionAnswers();
                    else if (detailType == DetailType.TYPE_ARTICLE.ordinal())
                        loadMoreArticleComments();
                    else if (detailType == DetailType.TYPE_PK.ordinal())
                        loadMorePkAnswers();
                    else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
                        loadMoreVoteComments();
                    }
                } else {
                    int count = 0;
                    if (detailType == DetailType.TYPE_QUESTION.ordinal())
                        count = questionAdapter.getItemCount();
                    else if (detailType == DetailType.TYPE_ARTICLE.ordinal())
                        count = articleAdapter.getItemCount();
                    else if (detailType == DetailType.TYPE_PK.ordinal())
                        count = pkAdapter.getItemCount();

                    if (count > 0) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The keyboard is hidden before finishing so it does not stay open over the screen
                // underneath.
                keyboardHelper.hideKeyboard();
                if (fromFollowQuestion) {
                    fromFollowQuestion = false;
                    Intent intent = new Intent(this, FollowActivity.class);
                    // The result carries the opposite of the current state. For example, a user
                    // who unfollowed here leaves followed false, so isCancelFollow is true. The
                    // intent is only a result carrier; its target class is never started.
                    intent.putExtra("isCancelFollow", followed ? false : true);
                    setResult(RESULT_OK, intent);
                } else if (fromFavorite) {
                    fromFavorite = false;
                    Intent intent = new Intent(this, FavoriteDetailActivity.class);
                    intent.putExtra("isCancelFavorite", followed ? false : true);
                    setResult(RESULT_OK, intent);
                }
                finish();
                if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
                    MobclickAgent.onEvent(context, "ques_back_click");
                } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                    MobclickAgent.onEvent(context, "tiezi_back_click");
                } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
                    MobclickAgent.onEvent(context, "vote_back_click");
                } else {
                    MobclickAgent.onEvent(context, "pk_back_click");
                }
                break;
            case R.id.detail_topbar_delete:
                // Nothing is deleted until the user confirms the dialog. deleteDetail only sends a
                // request for question, vote and article pages.
                DialogUtil.showConfirmDialog(context, null, "确定要删除吗？", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteDetail();
                    }
                }, null).confirmButton.setText("确定");
                break;
            case R.id.detail_topbar_share:
                // Without share data, the tap only logs the analytics event.
                if (shareData != null) {
                    ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
                    shareDialog.setShareData(detailType, shareData);
                    shareDialog.show();
                }
                if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
                    MobclickAgent.onEvent(context, "ques_share_click");
                } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                    MobclickAgent.onEvent(context, "tiezi_share_click");
                } else if (detailType == DetailType.TYPE_PK.ordinal()) {
                    MobclickAgent.onEvent(context, "pk_share_click");
                } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
                    MobclickAgent.onEvent(context, "vote_share_click");
                }
                break;
            case R.id.detail_topbar_follow:
                // Logged-out users get the login dialog and no state change. Articles are
                // collected through toggleCollect; questions, votes and PK topics are followed
                // through toggleFollow. Both receive the inverted current state.
                if (AccountManager2.isLoggedOut()) {
                    LoginDialog.showLogin(context);
                    break;
                }
                if (detailType == DetailType.TYPE_QUESTION.ordinal() || detailType == DetailType.TYPE_VOTE.ordinal() ||
                        detailType == DetailType.TYPE_PK.ordinal()) {
                    toggleFollow(!followed);
                }
                if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                    toggleCollect(followed ? false : true);
                }
                break;
            case R.id.btn_reply_question:
                if (AccountManager2.isLoggedOut()) {
                    LoginDialog.showLogin(context);
                } else {
                    // The publish screen gets the question id and title, and the keyword shown
                    // there comes from the question's first tag. This reads question, so it
                    // assumes loadQuestion has already succeeded.
                    PublishData publishData = new PublishData();
                    publishData.type = 3;
                    publishData.title = "回答";
                    publishData.publish_title = questionTitle;
                    publishData.question_id = detailId;
                    publishData.select_keyword = questionTitle;
                    // The first tag becomes the keyword shown to the publish screen; a question
                    // without tags gives an empty one.
                    if (question.getTagList() != null && question.getTagList().size() > 0) {
                        publishData.show_keyword = ((NewTagInfo) question.getTagList().get(0)).getTag_name();
                    } else {
                        publishData.show_keyword = "";
                    }
                    Navigator.startPublish(context, publishData);
                }
                // The analytics event is logged whether or not the user was logged in.
                MobclickAgent.onEvent(context, "ques_answbutt_click");
                break;
            case R.id.input_box:
                if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                    MobclickAgent.onEvent(context, "tiezi_comment_shuru");
                }
                break;
            case R.id.pk_comment_layer:
                hideCommentInput(v);
                break;
            // At most one of these three ifs matches, since detailType holds a single value. The
            // PK side comes from the tag that showReplyHint set on the send button.
            case R.id.btn_send:
                if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                    sendArticleComment();
                } if (detailType == DetailType.TYPE_PK.ordinal()) {
                    String type = (String) v.getTag();
                    sendPkComment(type);
                } if (detailType == DetailType.TYPE_VOTE.ordinal()) {
                    sendVoteComment();
                }
                break;
        }
    }

    /**
     * The system back key sets the same result as the on-screen back button before the default
     * back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (fromFollowQuestion) {
            fromFollowQuestion = false;
            Intent intent = new Intent(this, FollowActivity.class);
            intent.putExtra("isCancelFollow", followed ? false : true);
            setResult(RESULT_OK, intent);
        } else if (fromFavorite) {
            fromFavorite = false;
            Intent intent = new Intent(this, FavoriteDetailActivity.class);
            intent.putExtra("isCancelFavorite", followed ? false : true);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Closes the keyboard and hides both the input bar and the view passed in, which is the PK
     * comment layer in both callers.
     */
    private void hideCommentInput(View v) {
        keyboardHelper.hideKeyboard();
        inputContainer.setVisibility(View.GONE);
        v.setVisibility(View.GONE);
    }

    /**
     * Posted to the UI thread, then shows the input bar and keyboard and focuses the box. The
     * article and vote load callbacks use it when the intent asked for the keyboard.
     */
    private void showCommentInput() {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputContainer.setVisibility(View.VISIBLE);
                keyboardHelper.showKeyboard();
                inputBox.requestFocus();
            }
        });
    }

    /**
     * Posted to the UI thread. It stores the side in the send button's tag for sendPkComment,
     * shows the layer with the given text, and colours it orange for "1" and blue for any other
     * value. It uses pkCommentLayer, which onCreate looks up only for the PK type.
     */
    public void showReplyHint(final String type, final String replyContent) {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendButton.setTag(type);
                inputContainer.setVisibility(View.VISIBLE);
                pkCommentLayer.setVisibility(View.VISIBLE);
                TextView textView = (TextView) pkCommentLayer.getChildAt(0);
                textView.setText(replyContent);
                if (type.equals("1")) {
                    textView.setBackgroundResource(R.drawable.shape_side_circle_rect_orange);
                } else {
                    textView.setBackgroundResource(R.drawable.shape_side_circle_rect_blue);
                }
                if (!keyboardShown) {
                    keyboardHelper.showKeyboard();
                }
                inputBox.requestFocus();
            }
        });
    }

    /**
     * Questions and votes both go through deleteQuestion, and articles through deleteArticle. The
     * same callback handles all of them.
     */
    private void deleteDetail() {
        if (detailType == DetailType.TYPE_QUESTION.ordinal() || detailType == DetailType.TYPE_VOTE.ordinal()) {
            ApiClient.deleteQuestion(context, detailId, deleteCallback);
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            ApiClient.deleteArticle(context, detailId, deleteCallback);
        }
    }

    /**
     * An errno of 0 shows a success toast and closes the page. Any other errno, and any network
     * failure, shows the generic network error toast.
     */
    ResponseCallback deleteCallback = new ResponseCallback<DeleteDetailResponse>() {
        @Override
        public void onSuccess(final DeleteDetailResponse response) {
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.getResult().getErrno() == 0) {
                        ToastUtil.show(context.getApplicationContext(), "删除成功");
                        finish();
                    } else {
                        ToastUtil.show(context.getApplicationContext(), ErrorMessages.NETWORK_ERROR);
                    }
                }
            });
        }

        @Override
        public void onFailure(IOException e) {
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context.getApplicationContext(), ErrorMessages.NETWORK_ERROR);
                }
            });
        }
    };

    /**
     * The update is optimistic: the icon, toast, event and followed flag change at once, and the
     * request follows. For example, following an unfollowed question sets the followed icon and
     * followed true. If the server then returns a nonzero errno, the callback sees followed true,
     * restores the follow icon, sets followed false and shows the server message.
     */
    private void toggleFollow(boolean isFollow) {
        if (!followed) {
            followButton.setImageResource(R.drawable.icon_question_followed);
            ToastUtil.show(context, "关注成功");
            MobclickAgent.onEvent(context, "ques_atten_click");
        } else {
            followButton.setImageResource(R.drawable.icon_question_follow);
            ToastUtil.show(context, "取消关注");
            MobclickAgent.onEvent(context, "ques_cancel_atten_click");
        }
        followed = !followed;
        ApiClient.followQuestion(context, detailId, isFollow, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(final BaseData response) {
                // Both rollbacks run one second later on the UI thread, and both flip followed
                // back.
                ThreadHelper.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getResult().getErrno() != 0) {
                            if (!followed)
                                followButton.setImageResource(R.drawable.icon_question_followed);
                            else
                                followButton.setImageResource(R.drawable.icon_question_follow);
                            followed = !followed;
                            ToastUtil.show(context, response.getResult().getErrmsg());
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!followed)
                            followButton.setImageResource(R.drawable.icon_question_followed);
                        else
                            followButton.setImageResource(R.drawable.icon_question_follow);
                        followed = !followed;
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                }, 1000);
            }
        });
    }

    private void loadQuestion() {
        // Asks for the question with the located id and a page of 10 answers. The callback sets
        // paging state before deciding whether the question is shown at all.
        ApiClient.getQuestionDetail(context, this, detailId, locateId, 10, source, new ResponseCallback<NormalQuestionResult>() {
            @Override
            public void onSuccess(final NormalQuestionResult response) {
                PageStatistics.onDataReceived(DetailActivity.this);
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        if (response != null && response.getData() != null) {
                            // footerState is set before the hidden check, so an empty first page
                            // already blocks load-more.
                            footerState = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            slipDownAnchor = response.getData().getSlipdownAnchor();

                            final NewQuestion questionInfo = response.getData().getQuestionInfo();
                            question = questionInfo;
                            boolean statusDeleted = false;
                            // The question counts as deleted on status 4, on a missing author or
                            // author uid, or on status 3 when the author is not the current user.
                            // For example, a status-3 question viewed by its author is still
                            // shown, with delete offered instead of share.
                            if (questionInfo.getStatus() == 4 || (questionInfo != null && ((questionInfo.getAuthorInfo() == null ||
                                    TextUtils.isEmpty(questionInfo.getAuthorInfo().getUid())) || (!String.valueOf(questionInfo.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid())
                                    && questionInfo.getStatus() == 3)))) {
                                statusDeleted = true;
                            }
                            if (statusDeleted) {
                                contentHidden = statusDeleted;
                            }
                            if (statusDeleted) {
                                ((DetailQuestionHeadView) headView).setVisibility(View.GONE);
                                recyclerView.hideHeaderView((DetailQuestionHeadView) headView);
                                refreshView.a(ErrorMessages.PAGE_DELETED, R.drawable.empty_no_page);
                                questionAdapter.clear();
                                questionAdapter.notifyDataSetChanged();
                                followButton.setVisibility(View.GONE);
                                shareButton.setVisibility(View.GONE);
                                deleteButton.setVisibility(View.GONE);
                                return;
                            } else {
                                // A server flag of 1 here shows a toast while the question still
                                // renders.
                                if(response.getData().getIsAnswerDeleted() ==  1){
                                    ToastUtil.show(context,"该回答已被删除");
                                }
                                ((DetailQuestionHeadView) headView).setVisibility(View.VISIBLE);

                                questionTitle = questionInfo.getTitle();

                                // setData must come before render so the header draws the new
                                // question and the intent's list position.
                                headView.setData(questionInfo, null, intentData.getPos());
                                headView.render();

                                shareData = new ShareData();
                                shareData.setDetail_id(detailId);
                                shareData.setShareUrl(questionInfo.getShareUrl());
                                shareData.setImageUri(questionInfo.getSharePic());
                                shareData.setFrom(StorageUtil.getShareFrom(context));
                                shareData.setTitle(questionInfo.getTitle());
                                shareData.setContent(ErrorMessages.QUESTION_SHARE_CONTENT);

                                // Status 3 removes both follow and answer. Otherwise follow is
                                // shown, and the answer button is hidden only when the current
                                // user has already answered.
                                if (questionInfo.getStatus() == 3) {
                                    followButton.setVisibility(View.GONE);
                                    replyButton.setVisibility(View.GONE);
                                } else {
                                    followButton.setVisibility(View.VISIBLE);
                                    replyButton.setVisibility(View.VISIBLE);
                                    if (questionInfo.getIsCurUserAnswer() == 1) {
                                        replyButton.setVisibility(View.GONE);
                                    } else {
                                        replyButton.setVisibility(View.VISIBLE);
                                    }
                                }
                                // A status-3 question viewed while logged in offers delete in
                                // place of share; every other case offers share.
                                if (questionInfo.getStatus() == 3 && !AccountManager2.isLoggedOut()) {
                                    shareButton.setVisibility(View.GONE);
                                    deleteButton.setVisibility(View.VISIBLE);
                                } else {
                                    deleteButton.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.VISIBLE);
                                }

                                // The server's follow flag resets both the icon and followed on
                                // each load, replacing any earlier optimistic change.
                                if (questionInfo.getIsCurUserFollow() == 1) {
                                    followButton.setImageResource(R.drawable.icon_question_followed);
                                    followed = true;
                                } else {
                                    followButton.setImageResource(R.drawable.icon_question_follow);
                                    followed = false;
                                }

                                // The answer count is stored as a string from the question's total
                                // so the scroll title can show it. An empty list gets the
                                // no-answer empty view instead.
                                if (response.getData().getAnswerList() != null && response.getData().getAnswerList().size() > 0) {
                                    questionAdapter.setAnswerCount("" + response.getData().getQuestionInfo().getAllAnswerNum());
                                    questionAdapter.setData(response.getData().getAnswerList());
                                    questionAdapter.setQuestionTitle(questionInfo.getTitle());
                                } else {
                                    refreshView.a("暂无回答", ErrorMessages.NO_ANSWER_TIP, R.drawable.empty_no_commentlist, ColorUtil.getColor(context, R.color.color_empty_view_tip));
                                    questionAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // The deleted path returns before this line, so onDataShown is not
                        // recorded for a hidden question.
                        PageStatistics.onDataShown(DetailActivity.this);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        // On failure only the loading state ends and the list is redrawn; earlier
                        // data stays in the adapter.
                        questionAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    private void refreshQuestionAnswers() {
        if (loadingMore) return;
        loadingMore = true;
        // Fetches answers before the located one using the down anchor and direction 2. It is
        // skipped while another paging request is running.
        ApiClient.getAnswerList(context, detailId, slipDownAnchor, 2, new ResponseCallback<AnswerListResult>() {
            @Override
            public void onSuccess(final AnswerListResult response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        refreshView.n();
                        if (!contentHidden) {
                            nextFooterState = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                            // When the pulled page is empty, or footerState already marks the end,
                            // the header is restored and hasLocateId cleared, so the next pull
                            // reloads the page through loadByType. Otherwise the down anchor
                            // advances for the next pull.
                            if (nextFooterState == 1 || footerState == 1) {
                                recyclerView.setHeaderView((View) headView);
                                hasLocateId = false;
                            } else {
                                slipDownAnchor = response.getData().getSlipdownAnchor();
                            }
                            if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
                                questionAdapter.addDataToTop(response.getData().getAnswerList());
                            } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        refreshView.n();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    private void loadMoreQuestionAnswers() {
        if (loadingMore) return;
        loadingMore = true;
        // Fetches the next page after the up anchor with direction 1, appends it, and updates
        // footerState from its size.
        ApiClient.getAnswerList(context, detailId, slipUpAnchor, 1, new ResponseCallback<AnswerListResult>() {
            @Override
            public void onSuccess(final AnswerListResult response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
                            questionAdapter.addData(response.getData().getAnswerList());
                        } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
                        }
                        // An empty page marks the end and shows TheEnd in the footer. A non-empty
                        // one moves the up anchor forward.
                        footerState = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                        if (footerState == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                        } else {
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    private void loadPk() {
        // Same flow as loadQuestion, for a PK topic with a page of 10 opinions.
        ApiClient.getPkDetail(context, this, detailId, locateId, 10, source, new ResponseCallback<PKResult>() {
            @Override
            public void onSuccess(final PKResult response) {
                PageStatistics.onDataReceived(DetailActivity.this);
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        if (response != null && response.getData() != null) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                            footerState = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                            pkInfo = response.getData().getPkInfo();
                            boolean questionDeleted = false;
                            // Same deletion rule as for questions: status 4, a missing author uid,
                            // or status 3 seen by anyone but the author.
                            if (pkInfo.getStatus() == 4 || (pkInfo.getAuthorInfo() == null ||
                                    TextUtils.isEmpty(pkInfo.getAuthorInfo().getUid())) ||
                                    ((!String.valueOf(pkInfo.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid())) &&
                                            pkInfo.getStatus() == 3)) {
                                questionDeleted = true;
                            }

                            if (questionDeleted) {
                                ((DetailPkHeadView) headView).setVisibility(View.GONE);
                                recyclerView.hideHeaderView((DetailPkHeadView) headView);
                                refreshView.a(ErrorMessages.PAGE_DELETED, R.drawable.empty_no_page);
                                pkAdapter.notifyDataSetChanged();
                                followButton.setVisibility(View.GONE);
                                shareButton.setVisibility(View.GONE);
                                return;
                            } else {
                                // The PK header is set again on each successful load before it is
                                // made visible.
                                recyclerView.setHeaderView((DetailPkHeadView) headView);
                                if(response.getData().getIsAnswerDeleted() ==  1){
                                    ToastUtil.show(context,"该观点已被删除");
                                }
                                ((DetailPkHeadView) headView).setVisibility(View.VISIBLE);

                                // The author viewing their own status-3 topic gets neither follow
                                // nor share.
                                if ((pkInfo.getAuthorInfo().getUid() + "").equals(UserManager.getInstance().getUid()) && (pkInfo.getStatus() == 3)) {
                                    followButton.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.GONE);
                                } else {
                                    followButton.setVisibility(View.VISIBLE);
                                    shareButton.setVisibility(View.VISIBLE);
                                }

                                headView.setData(pkInfo, null, intentData.getPos());
                                headView.render();

                                shareData = new ShareData();
                                shareData.setDetail_id(detailId);
                                shareData.setShareUrl(pkInfo.getShareUrl());
                                shareData.setImageUri(pkInfo.getSharePic());
                                shareData.setFrom(StorageUtil.getShareFrom(context));
                                shareData.setTitle(pkInfo.getTitle());
                                shareData.setContent(ErrorMessages.PK_SHARE_CONTENT);
                                if (pkInfo.getIsCurUserFollow() == 1) {
                                    followButton.setImageResource(R.drawable.icon_question_followed);
                                    followed = true;
                                } else {
                                    followButton.setImageResource(R.drawable.icon_question_follow);
                                    followed = false;
                                }

                                UserEntity2 user = UserSession.getInstance().getCurrentUser();
                                if (user != null) {
                                    inputHead.setUri(Uri.parse(user.getAvatarUrl()));
                                }

                                if (response.getData().getAnswerList() != null && response.getData().getAnswerList().size() > 0) {
                                    pkAdapter.setAnswerCount("" + response.getData().getPkInfo().getAllAnswerNum());
                                    pkAdapter.setData(response.getData().getAnswerList());
                                } else {
                                    refreshView.a("暂无观点", ErrorMessages.NO_OPINION_TIP, R.drawable.empty_no_commentlist, ColorUtil.getColor(context, R.color.color_empty_view_tip));
                                    pkAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        PageStatistics.onDataShown(DetailActivity.this);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        pkAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * The PK version of the pull-down refresh. Unlike the question, article and vote versions, it
     * does not check contentHidden.
     */
    private void refreshPkAnswers() {
        if (loadingMore) return;
        loadingMore = true;
        ApiClient.getPkAnswerList(context, detailId, slipDownAnchor, 2, new ResponseCallback<PKResult>() {
            @Override
            public void onSuccess(final PKResult response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        refreshView.n();
                        nextFooterState = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                        if (nextFooterState == 1 || footerState == 1) {
                            recyclerView.setHeaderView((View) headView);
                            hasLocateId = false;
                        } else {
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                        }
                        pkAdapter.addDataToTop(response.getData().getAnswerList());
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        refreshView.n();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    private void loadMorePkAnswers() {
        if (loadingMore) return;
        loadingMore = true;
        // Appends the next page of opinions. footerState and the anchor are updated before the
        // rows are added.
        ApiClient.getPkAnswerList(context, detailId, slipUpAnchor, 1, new ResponseCallback<PKResult>() {
            @Override
            public void onSuccess(final PKResult response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        footerState = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                        if (footerState == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                        } else {
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                        pkAdapter.addData(response.getData().getAnswerList());
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * Requires at least two characters after trimming: "a" is rejected, while "ab " trims to "ab"
     * and passes. A user who already answered is returned silently with no toast.
     */
    private void sendPkComment(final String type) {
        String comment = inputBox.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.show(context, "请输入观点内容！");
            return;
        }
        if (comment.length() < 2) {
            ToastUtil.show(context," 观点最少两个字哦！");
            return;
        }
        if (pkInfo.getIsCurUserAnswer() == 1) {
            return;
        }

        // The send button is disabled and the input closed before the request. Both callbacks
        // enable the button again.
        sendButton.setEnabled(false);
        hideCommentInput(pkCommentLayer);
        ApiClient.sendPkOpinion(context, detailId, comment, type, new ResponseCallback<CommentPkResponse>() {
            @Override
            public void onResult(final BaseData data) {
                // Only for errno 1001000 is the server's message shown from onResult.
                if (data.getResult().getErrno() == 1001000) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, data.getResult().getErrmsg());
                        }
                    });
                }
            }
            @Override
            public void onSuccess(final CommentPkResponse response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        inputBox.setText("");
                        if (response.getResult().getErrno() == 0) {
                            // Only a user's first opinion updates the local counts. For example,
                            // with supports [12, 8] and side "1", the view gets [13, 8] and the
                            // new opinion is added to the adapter.
                            if (pkInfo.getIsCurUserAnswer() == 0) {
                                pkInfo.setIsCurUserAnswer(1);
                                ToastUtil.show(context, "观点发表成功");
                                int[] supportNums = pkView.getSupportNums();
                                if (type.equals("1")) {
                                    supportNums[0]++;
                                } else {
                                    supportNums[1]++;
                                }
                                pkView.setSupportNums(supportNums);
                                pkAdapter.addAnswer(response.getData());
                            }
                        } else {
                            ToastUtil.show(context, response.getResult().getErrmsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * Same optimistic update and one-second rollback as toggleFollow, using the collect icons.
     * Uncollecting a page opened from favorites also sets canceledFavorite.
     */
    private void toggleCollect(boolean isFollow) {
        if (!followed) {
            followButton.setImageResource(R.drawable.selector_icon_detail_collected);
            ToastUtil.show(context, "收藏成功");
            MobclickAgent.onEvent(context, "tiezi_collect_click");
        } else {
            if (fromFavorite) {
                canceledFavorite = true;
            }
            followButton.setImageResource(R.drawable.selector_icon_detail_collect);
            ToastUtil.show(context, "取消收藏");
            MobclickAgent.onEvent(context, "tiezi_cancel_collect_click");
        }
        followed = followed ? false : true;
        ApiClient.collectArticle(context, detailId, isFollow, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(final BaseData response) {
                ThreadHelper.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getResult().getErrno() != 0) {
                            if (!followed)
                                followButton.setImageResource(R.drawable.selector_icon_detail_collected);
                            else
                                followButton.setImageResource(R.drawable.selector_icon_detail_collect);
                            followed = !followed;
                            ToastUtil.show(context, response.getResult().getErrmsg());
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!followed)
                            followButton.setImageResource(R.drawable.selector_icon_detail_collected);
                        else
                            followButton.setImageResource(R.drawable.selector_icon_detail_collect);
                        followed = !followed;
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                }, 1000);
            }
        });
    }

    private void loadArticle() {
        // Loads the article with a page of 10 comments. The header gets a map holding the detail
        // id in addition to the article.
        ApiClient.getArticleDetail(context, detailId, locateId, 10, source, new ResponseCallback<ArticleInfo>() {
            @Override
            public void onSuccess(final ArticleInfo response) {
                PageStatistics.onDataReceived(DetailActivity.this);
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        if (response != null && response.getData() != null) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                            footerState = response.getData().getCommentList().size() > 0 ? 0 : 1;
                            article = response.getData().getArticleInfo();
                            boolean questionDeleted = false;
                            // Same deletion rule as for questions. A hidden article also hides the
                            // input bar, using INVISIBLE, which keeps its space.
                            if (article.getStatus() == 4 ||
                                    (article.getAuthorInfo() == null || TextUtils.isEmpty(article.getAuthorInfo().getUid())) ||
                                    ((!String.valueOf(article.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid()))
                                            && article.getStatus() == 3)) {
                                questionDeleted = true;
                            }
                            if (questionDeleted) {
                                contentHidden = questionDeleted;
                            }
                            if (questionDeleted) {
                                ((DetailArticleHeadView) headView).setVisibility(View.GONE);
                                inputContainer.setVisibility(View.INVISIBLE);
                                recyclerView.hideHeaderView((DetailArticleHeadView) headView);
                                refreshView.a(ErrorMessages.PAGE_DELETED, R.drawable.empty_no_page);
                                articleAdapter.clear();
                                articleAdapter.notifyDataSetChanged();
                                followButton.setVisibility(View.GONE);
                                shareButton.setVisibility(View.GONE);
                                deleteButton.setVisibility(View.GONE);
                                return;
                            } else {
                                if (response.getData().getIsCommentDeleted() == 1){
                                    ToastUtil.show(context,"该评论已被删除");
                                }
                                ((DetailArticleHeadView) headView).setVisibility(View.VISIBLE);
                                inputContainer.setVisibility(View.VISIBLE);

                                Map<String, String> data = new HashMap<>();
                                data.put("id", detailId);
                                headView.setData(article, data, intentData.getPos());
                                headView.render();

                                shareData = new ShareData();
                                shareData.setDetail_id(detailId);
                                shareData.setShareUrl(article.getShareUrl());
                                shareData.setImageUri(article.getSharePic());
                                shareData.setFrom(StorageUtil.getShareFrom(context));
                                shareData.setTitle(article.getTitle());
                                shareData.setContent(ErrorMessages.ARTICLE_SHARE_CONTENT);

                                // The collect state comes from the server's collect flag, not from
                                // a follow flag.
                                if (article.getIsCurUserCollect() == 1) {
                                    followButton.setImageResource(R.drawable.selector_icon_detail_collected);
                                    followed = true;
                                } else {
                                    followButton.setImageResource(R.drawable.selector_icon_detail_collect);
                                    followed = false;
                                }

                                UserEntity2 user = UserSession.getInstance().getCurrentUser();
                                if (user != null) {
                                    inputHead.setUri(Uri.parse(user.getAvatarUrl()));
                                }

                                if (response.getData().getCommentList() != null && response.getData().getCommentList().size() > 0) {
                                    articleAdapter.setCommentCount("" + response.getData().getArticleInfo().getCommentNum());
                                    articleAdapter.setData(response.getData().getCommentList());
                                } else {
                                    refreshView.a("暂无评论", ErrorMessages.NO_COMMENT_TIP, R.drawable.empty_no_commentlist, ColorUtil.getColor(context, R.color.color_empty_view_tip));
                                    articleAdapter.notifyDataSetChanged();
                                }

                                // A status-3 article takes no comments and no collect. Otherwise
                                // the input opens at start if the intent asked for the keyboard.
                                if (article.getStatus() == 3) {
                                    inputContainer.setVisibility(View.INVISIBLE);
                                    followButton.setVisibility(View.GONE);
                                } else {
                                    followButton.setVisibility(View.VISIBLE);
                                    if (showKeyboardOnStart)
                                        showCommentInput();
                                }
                                if (article.getStatus() == 3 && !AccountManager2.isLoggedOut()) {
                                    shareButton.setVisibility(View.GONE);
                                    deleteButton.setVisibility(View.VISIBLE);
                                } else {
                                    deleteButton.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        PageStatistics.onDataShown(DetailActivity.this);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        articleAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    private void refreshArticleComments() {
        if (loadingMore) return;
        loadingMore = true;
        // Article version of the pull-down refresh. It is skipped once the article is hidden as
        // deleted.
        ApiClient.getArticleCommentList(context, detailId, slipDownAnchor, 2, new ResponseCallback<ArticleCommentList>() {
            @Override
            public void onSuccess(final ArticleCommentList response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        refreshView.n();
                        if (!contentHidden) {
                            nextFooterState = response.getData().getCommentList().size() > 0 ? 0 : 1;
                            if (nextFooterState == 1 || footerState == 1) {
                                recyclerView.setHeaderView((View) headView);
                                hasLocateId = false;
                            } else {
                                slipDownAnchor = response.getData().getSlipdownAnchor();
                            }
                            articleAdapter.addDataToTop(response.getData().getCommentList());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        refreshView.n();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    private void loadMoreArticleComments() {
        if (loadingMore) return;
        loadingMore = true;
        // Appends the next page of comments, then updates footerState from the page size.
        ApiClient.getArticleCommentList(context, detailId, slipUpAnchor, 1, new ResponseCallback<ArticleCommentList>() {
            @Override
            public void onSuccess(final ArticleCommentList response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        articleAdapter.addData(response.getData().getCommentList());
                        footerState = response.getData().getCommentList().size() > 0 ? 0 : 1;
                        if (footerState == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                        } else {
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * Same length rule as PK opinions. replyTargetId goes with the text, so a null target posts a
     * top-level comment.
     */
    private void sendArticleComment() {
        String comment = inputBox.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.show(context, "请输入评论内容！");
            return;
        }
        if (comment.length() < 2) {
            ToastUtil.show(context, " 评论字数不能少于两个字！");
            return;
        }
        sendButton.setEnabled(false);

        ApiClient.sendArticleComment(context, detailId, replyTargetId, comment, new ResponseCallback<CommentAnswerResponse>() {
            @Override
            public void onResult(final BaseData data) {
                if (data.getResult().getErrno() == 1001000) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, data.getResult().getErrmsg());
                        }
                    });
                }
            }
            @Override
            public void onSuccess(final CommentAnswerResponse response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        replyTargetId = null;
                        inputBox.setHint("我来评论...");
                        inputBox.setText("");
                        keyboardHelper.hideKeyboard();
                        // The new comment is appended locally only when footerState shows the last
                        // page is loaded. While pages remain, the list is left as it is.
                        if (response.getResult().getErrno() == 0) {
                            ToastUtil.show(context, "评论成功");
                            if (footerState == 1)
                                articleAdapter.addComment(response.getData());
                            org.greenrobot.eventbus.c.a().c(new PublishEvent(2,intentData.getPos(),false,true));
                        } else {
                            ToastUtil.show(context, response.getResult().getErrmsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        replyTargetId = null;
                        inputBox.setHint("");
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * 加载投票详情
     */
    private void loadVote() {
        // Loads the vote with a page of 20 comments, twice the size the other types request.
        ApiClient.getVoteDetail(context, this, detailId, locateId, 20, source, new ResponseCallback<VoteResult>() {
            @Override
            public void onSuccess(final VoteResult response) {
                PageStatistics.onDataReceived(DetailActivity.this);
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        if (response != null && response.getData() != null) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                            // Here the server's final flag is used directly as footerState, and
                            // the code treats 1 as the end.
                            footerState = response.getData().getIsCommentListFinal();
                            voteInfo = response.getData().getVoteInfo();
                            boolean questionDeleted = false;
                            if (voteInfo.getStatus() == 4 ||
                                    (voteInfo.getAuthorInfo() == null || TextUtils.isEmpty(voteInfo.getAuthorInfo().getUid())) ||
                                    ((!String.valueOf(voteInfo.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid()))
                                            && voteInfo.getStatus() == 3)) {
                                questionDeleted = true;
                            }
                            // Same deletion rule as the other types. The hidden vote also hides
                            // the input bar.
                            if (questionDeleted) {
                                ((DetailVoteHeaderView) headView).setVisibility(View.GONE);
                                inputContainer.setVisibility(View.INVISIBLE);
                                recyclerView.hideHeaderView((DetailVoteHeaderView) headView);
                                refreshView.a(ErrorMessages.PAGE_DELETED, R.drawable.empty_no_page);
                                voteAdapter.notifyDataSetChanged();
                                followButton.setVisibility(View.GONE);
                                shareButton.setVisibility(View.GONE);
                                return;
                            } else {
                                if (response.getData().getIsCommentDeleted() == 1){
                                    ToastUtil.show(context,"该评论已被删除");
                                }
                                ((DetailVoteHeaderView) headView).setVisibility(View.VISIBLE);
                                inputContainer.setVisibility(View.VISIBLE);

                                headView.setData(voteInfo, null, intentData.getPos());
                                headView.render();

                                shareData = new ShareData();
                                shareData.setDetail_id(detailId);
                                shareData.setShareUrl(voteInfo.getShareUrl());
                                shareData.setImageUri(voteInfo.getSharePic());
                                shareData.setFrom(StorageUtil.getShareFrom(context));
                                shareData.setTitle(voteInfo.getTitle());
                                shareData.setContent(ErrorMessages.VOTE_SHARE_CONTENT);
                                if (voteInfo.getStatus() == 3) {
                                    inputContainer.setVisibility(View.INVISIBLE);
                                    followButton.setVisibility(View.GONE);
                                } else {
                                    followButton.setVisibility(View.VISIBLE);
                                    if (showKeyboardOnStart)
                                        showCommentInput();
                                }
                                if (voteInfo.getStatus() == 3 && !AccountManager2.isLoggedOut()) {
                                    shareButton.setVisibility(View.GONE);
                                    deleteButton.setVisibility(View.VISIBLE);
                                } else {
                                    deleteButton.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.VISIBLE);
                                }

                                // The followed icon is set first and replaced with the follow icon
                                // when the server says the user does not follow.
                                followButton.setImageResource(R.drawable.icon_question_followed);
                                if (voteInfo.getIsCurUserFollow() == 1) {
                                    followed = true;
                                } else {
                                    followButton.setImageResource(R.drawable.icon_question_follow);
                                    followed = false;
                                }

                                UserEntity2 user = UserSession.getInstance().getCurrentUser();
                                if (user != null) {
                                    inputHead.setUri(Uri.parse(user.getAvatarUrl()));
                                }


                                if (response.getData().getCommentList() != null && response.getData().getCommentList().size() > 0) {
                                    // The comment count is stored as a string from the vote's
                                    // comment number before the rows are set.
                                    voteAdapter.setCommentCount("" + response.getData().getVoteInfo().getCommentNum());
                                    voteAdapter.setData(response.getData().getCommentList());
                                } else {
                                    refreshView.a("暂无评论", ErrorMessages.NO_COMMENT_TIP, R.drawable.empty_no_commentlist, ColorUtil.getColor(context, R.color.color_empty_view_tip));
                                    voteAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        PageStatistics.onDataShown(DetailActivity.this);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        voteAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * 刷新投票的评论列表
     */
    private void refreshVoteComments() {
        if (loadingMore) return;
        loadingMore = true;
        // Vote version of the pull-down refresh. The end is taken from the server's final flag,
        // not from the page size.
        ApiClient.getVoteCommentList(context, detailId, slipDownAnchor, 2, new ResponseCallback<VoteResult>() {
            @Override
            public void onSuccess(final VoteResult response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        refreshView.n();
                        if (!contentHidden) {
                            nextFooterState = response.getData().getIsCommentListFinal();
                            if (nextFooterState == 1 || footerState == 1) {
                                recyclerView.setHeaderView((View) headView);
                                hasLocateId = false;
                            } else {
                                slipDownAnchor = response.getData().getSlipdownAnchor();
                            }
                            // The earlier page goes above the rows shown, the located comment
                            // among them, as for the other types.
                            voteAdapter.addDataToTop(response.getData().getCommentList());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        refreshView.n();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * 加载更多投票的评论列表
     */
    private void loadMoreVoteComments() {
        if (loadingMore) return;
        loadingMore = true;
        // Unlike the first vote load, load-more decides the end from the page size.
        ApiClient.getVoteCommentList(context, detailId, slipUpAnchor, 1, new ResponseCallback<VoteResult>() {
            @Override
            public void onSuccess(final VoteResult response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        voteAdapter.addData(response.getData().getCommentList());
                        footerState = response.getData().getCommentList().size() > 0 ? 0 : 1;
                        if (footerState == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                        } else {
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * Same two-character rule. A user who has already commented gets a toast and no request. The
     * send button is not disabled here; the callbacks still enable it.
     */
    private void sendVoteComment() {
        String comment = inputBox.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.show(context, "请输入评论内容！");
            return;
        }
        if (comment.length() < 2) {
            ToastUtil.show(context, " 评论字数不能少于两个字！");
            return;
        }
        if (voteInfo.getIsCurUserAnswer() == 1) {
            ToastUtil.show(context, "已经评论过了");
            return;
        }

        // This call takes the text before the reply target, the reverse order of
        // sendArticleComment.
        ApiClient.sendVoteComment(context, detailId, comment, replyTargetId, new ResponseCallback<CommentAnswerResponse>() {
            @Override
            public void onResult(final BaseData data) {
                if (data.getResult().getErrno() == 1001000) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, data.getResult().getErrmsg());
                        }
                    });
                }
            }
            @Override
            public void onSuccess(final CommentAnswerResponse response) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        replyTargetId = null;
                        inputBox.setHint("我来评论...");
                        inputBox.setText("");
                        keyboardHelper.hideKeyboard();
                        if (response.getResult().getErrno() == 0) {
                            ToastUtil.show(context, "评论成功");
                            // As for articles, the new comment is appended only once the last page
                            // is loaded.
                            if (footerState == 1)
                                voteAdapter.addComment(response.getData());
                        } else {
                            ToastUtil.show(context, response.getResult().getErrmsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        replyTargetId = null;
                        inputBox.setHint("");
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // When the current user has answered the question, a PublishEvent carrying type 0 and the
        // intent's list position is built before the page goes away.
        if (detailType == DetailType.TYPE_QUESTION.ordinal() && question != null) {
            if (question.getIsCurUserAnswer() == 1) {
                org.greenrobot.eventbus.c.a().c(new PublishEvent(0,intentData.getPos(),false,true));
            }
        }
        // Releases the page load timer that onCreate started.
        PageStatistics.release(this);
        super.onDestroy();
    }
}
