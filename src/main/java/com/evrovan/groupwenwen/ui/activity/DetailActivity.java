/*
 * Shows one detail page for a question, article, PK or vote, chosen by the type ordinal carried in
 * the launch intent: a header view sits above a paged list of answers, comments or viewpoints.
 * onCreate builds the header and adapter for that type, and onResume runs that type's detail load
 * through HttpExecutor every time the page resumes. Pull-to-refresh either reloads everything or,
 * while a located entry is open, fetches the page above it; load-more appends below. The callbacks
 * share the paging anchors, adapterMode, the follow flag and the loadingMore guard, so only one
 * list request runs at a time. Article, PK and vote pages also send comments or viewpoints from a
 * bottom input box.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.AnswerListResult;
import com.ralrorex.model.distinct.ArticleCommentList;
import com.ralrorex.model.distinct.ArticleInfo;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Comment;
import com.ralrorex.model.distinct.CommentAnswerResponse;
import com.ralrorex.model.distinct.CommentPkResponse;
import com.ralrorex.model.distinct.DeleteDetailResponse;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NormalQuestionResult;
import com.ralrorex.model.distinct.PKResult;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.model.distinct.StatisticData;
import com.ralrorex.model.distinct.VoteResult;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.deeplink.StatisticCache;
import com.evrovan.groupwenwen.state.PageState;
import com.evrovan.groupwenwen.ui.adapter.AnswerListAdapter2;
import com.evrovan.groupwenwen.ui.adapter.CommentAdapter;
import com.evrovan.groupwenwen.ui.adapter.ViewpointAdapter;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.KeyboardHelper;
import com.evrovan.groupwenwen.view.PKView;
import com.evrovan.groupwenwen.view.detailpage.DetailHeaderFactory;
import com.evrovan.groupwenwen.view.detailpage.DetailHeaderView;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyLinearLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated()
public class DetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the ordinal is used. The intent carries it as an int and every branch compares
     * detailType with ordinal(), so reordering these constants changes which page a given type
     * opens. The statistics keys add 1 to it, so TYPE_QUESTION is reported as type 1 and TYPE_VOTE
     * as type 5.
     */
    public enum DetailType {
        TYPE_QUESTION,
        TYPE_ANSWER,
        TYPE_ARTICLE,
        TYPE_PK,
        TYPE_VOTE
    }

    private DetailIntentData intentData;
    /**
     * Always overwritten from the intent in onCreate; the default only matters before that runs.
     */
    private int detailType = DetailType.TYPE_QUESTION.ordinal();
    private String detailId;
    /**
     * Holds the follow state for question, PK and vote pages and the collect state for articles.
     * Each successful detail load sets it from the server, the toggles flip it before their
     * request returns, and its negation goes back to the caller on exit as the cancel flag.
     */
    private boolean isFollowed = false;
    /**
     * Passed to every detail load. When it is non-null, onCreate removes the header and
     * pull-to-refresh switches to fetching the entries above it, until an upward page comes back
     * empty.
     */
    private String locateId;
    /**
     * 0 means more items may follow below, and 1 means the bottom has been reached. While it is 1,
     * load-more only shows the end footer, and new comments are added to the list locally.
     */
    private int adapterMode = 0;

    private PullToRefreshRecyclerView pullToRefreshList;
    private XRecyclerView recyclerView;
    private DetailHeaderView headerView;


    private View topBar;
    private ImageView followIcon;
    private ImageView shareIcon;
    private ImageView deleteIcon;
    private TextView replyButton;

    private ViewGroup inputContainer;
    private EditText inputBox;
    private TextView sendButton;
    private ViewGroup pkCommentLayer;

    // question
    private AnswerListAdapter2 questionAdapter;
    private NewQuestion question;
    private ShareData shareData;
    private View listTitleLayout;

    //Article
    private TextView articleListTitle;
    private CommentAdapter articleAdapter;
    private NewArticle article;
    /**
     * The comment the next article or vote send replies to; null sends a top-level comment. A tap
     * on another user's comment sets it. A hidden keyboard, a finished send or a failed send
     * clears it, so a dropped reply never attaches to the next comment.
     */
    private String replyToCommentId;

    //PK
    private ViewpointAdapter pkAdapter;
    private NewQuestion pkQuestion;
    /**
     * Taken from the PK header after each visible PK load; the support listener and sendPkComment
     * read its buttons, titles and support counts, so neither may run before a load has succeeded.
     */
    public PKView pkView;


    //Vote
    private CommentAdapter voteAdapter;
    private NewQuestion voteQuestion;

    private KeyboardHelper keyboardHelper;
    /**
     * Tracked from KeyboardHelper callbacks so showKeyboard is not called twice, and so a tap on
     * the list only resets the reply state while the keyboard is actually up.
     */
    private boolean keyboardShown = false;

    /**
     * Read from the intent. Article and vote loads open the keyboard when it is set and the item's
     * status is not 3.
     */
    private boolean showKeyboard = false;

    /**
     * Starts true when locateId is given. Refresh in located mode sets it back to false once the
     * header is restored, and from then on a pull does a full reload.
     */
    private boolean hasLocateId = false;
    /**
     * Cursor for the hot-comment request on article pages. It starts null and takes the slip-up
     * anchor of each hot page received.
     */
    private String commentAnchor;
    /**
     * Paging cursors of the list: slipUpAnchor is sent with direction 1 for the next page below,
     * slipDownAnchor with direction 2 for the items above a located entry. A full reload drops
     * slipUpAnchor first.
     */
    private String slipUpAnchor;
    private String slipDownAnchor;
    /**
     * Same 0/1 meaning as adapterMode, but for the upward direction used by refresh in located
     * mode.
     */
    private int nextFooterState = 0;
    /**
     * Set once the item is found hidden and never cleared. The refresh callbacks then drop their
     * results instead of prepending rows under the empty page.
     */
    private boolean contentHidden = false;

    private int pendingCount = 0;

    /**
     * This flag and fromFavorite pick which result intent goes back on exit; each is cleared once
     * used, so the result is set only once.
     */
    private boolean fromFollowQuestion = false;
    private final String followQuestionSourceTag = "FormFollowQuestion";

    private boolean deeplinkFlag = false;
    private boolean fromFavorite = false;
    private final String favoriteSourceTag = "FromFavorite";
    /**
     * Set when a collection is removed while the page was opened from the favorites list.
     */
    private boolean favoriteRemoved = false;
    private boolean questionsLoaded = false;
    /**
     * Always 1 in this class; it is reported as the isGood value of the statistic written in
     * onStop.
     */
    private int goodFlag = 1;
    private boolean fromUidMessage = false;
    /**
     * Forwarded unchanged to each detail load.
     */
    private String source = null;

    private String questionTag = "question";
    private String articleTag = "article";
    private String pkTag = "pk";
    private String voteTag = "vote";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // The page needs the "detail_data" parcelable extra: every field below is read from it
        // with no fallback.
        intentData = getIntent().getParcelableExtra("detail_data");
        detailType = intentData.getDetail_type();
        detailId = intentData.getDetail_id();
        Logger.logError("detail id=" + detailId);
        locateId = intentData.getLocate_id();
        showKeyboard = intentData.is_show_keyboard();
        fromFavorite = intentData.isFromFavorite();
        fromFollowQuestion = intentData.isFromFollowQuestion();
        source = intentData.get_src();

        // The loading view stays up until the first detail callback calls hideLoading, on success
        // or on error.
        showLoading();

        topBar = findViewById(R.id.detail_top_bar);
        followIcon = (ImageView) findViewById(R.id.detail_topbar_follow);
        shareIcon = (ImageView) findViewById(R.id.detail_topbar_share);
        deleteIcon = (ImageView) findViewById(R.id.detail_topbar_delete);
        replyButton = (TextView) findViewById(R.id.btn_reply_question);
        inputContainer = (ViewGroup) findViewById(R.id.input_container);

        pullToRefreshList = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_detail_page);
        // Keeps the pull header's text hidden, so only its loading indicator shows while pulling.
        pullToRefreshList.getHeaderLoadingView().getHeaderText().setVisibility(View.INVISIBLE);

        recyclerView = pullToRefreshList.getRefreshableView();
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        listTitleLayout = findViewById(R.id.lay_detail_list_items_title);
        // Each type gets its own header and adapter. Questions answer through the reply button and
        // need no input box. Articles show the input at once and hide the reply button. PK pages
        // find the input but leave it hidden until a side is chosen. Vote pages show the input at
        // once. Only the adapter of the current type is created; the others stay null.
        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
            headerView = DetailHeaderFactory.createQuestionHeader(context);
            questionAdapter = new AnswerListAdapter2(context, detailType);
            questionAdapter.setHeaderView((TextView) findViewById(R.id.detail_list_items_title));
            recyclerView.setAdapter(questionAdapter);
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            headerView = DetailHeaderFactory.createArticleHeader(context);
            articleAdapter = new CommentAdapter(context, detailType);
            articleListTitle = (TextView) findViewById(R.id.detail_list_items_title);
            articleAdapter.setCountView(articleListTitle);
            recyclerView.setAdapter(articleAdapter);
            inputContainer.setVisibility(View.VISIBLE);
            inputBox = (EditText) findViewById(R.id.input_box);
            sendButton = (TextView) findViewById(R.id.btn_send);
            replyButton.setVisibility(View.GONE);

            // Pulling down is turned off for articles, so on this page new comments come from
            // load-more and the hot-comment event.
            pullToRefreshList.setPullToRefreshEnabled(false);
        } else if (detailType == DetailType.TYPE_PK.ordinal()) {
            headerView = DetailHeaderFactory.createPkHeader(context);
            // PK and vote headers pass their clicks to this activity's onClick.
            headerView.setClickListener(this);
            pkAdapter = new ViewpointAdapter(context, detailType);
            pkAdapter.setCountView((TextView) findViewById(R.id.detail_list_items_title));

            recyclerView.setAdapter(pkAdapter);
            inputBox = (EditText) findViewById(R.id.input_box);
            sendButton = (TextView) findViewById(R.id.btn_send);
            // The PK layer above the input quotes the chosen side; tapping it hides the whole
            // panel.
            pkCommentLayer = (ViewGroup) findViewById(R.id.pk_comment_layer);
        } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            headerView = DetailHeaderFactory.createVoteHeader(context);
            headerView.setClickListener(this);

            voteAdapter = new CommentAdapter(context, detailType);
            voteAdapter.setCountView((TextView) findViewById(R.id.detail_list_items_title));
            recyclerView.setAdapter(voteAdapter);

            inputBox = (EditText) findViewById(R.id.input_box);
            sendButton = (TextView) findViewById(R.id.btn_send);
            inputContainer.setVisibility(View.VISIBLE);
        }

        // The header is added for every type here; for located pages it is removed again a few
        // lines below, so the list starts without it.
        recyclerView.addHeaderView(headerView);
        recyclerView.setBackgroundColor(0xffffffff);
        setListeners();

        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The helper watches the root layout. Its callbacks keep keyboardShown current, and
        // release() in onStop detaches it.
        keyboardHelper = new KeyboardHelper(((ViewGroup) findViewById(R.id.root)), inputMgr);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            // For article and vote pages, hiding the keyboard puts back the same default hint that
            // onResume gives logged-in users and drops the reply target.
            public void onKeyboardHidden() {
                keyboardShown = false;
                if (detailType == DetailType.TYPE_ARTICLE.ordinal() || detailType == DetailType.TYPE_VOTE.ordinal()) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            inputBox.setHint("\u6211\u6765\u8bc4\u8bba...");
                            replyToCommentId = null;
                        }
                    });
                }
            }

            public void onKeyboardShown() {
                keyboardShown = true;
            }
        });

        if (locateId != null) {
            hasLocateId = true;
        }
        // Located pages start with no header. The refresh callbacks insert it again once the top
        // of the list is reached.
        if (hasLocateId) {
            recyclerView.removeHeaderView(headerView);
        }

        // The tag bound here names the timing that each load callback starts and ends; onDestroy
        // unbinds it.
        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
            PerformanceHelper.bindTag(this, "LDQuestionDetail");
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            PerformanceHelper.bindTag(this, "LDArticleDetail");
        } else if (detailType == DetailType.TYPE_PK.ordinal()) {
            PerformanceHelper.bindTag(this, "LDPKDetail");
        } else if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            PerformanceHelper.bindTag(this, "LDVoteDetail");
        }

        // Needed for the two @Subscribe methods, and matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Coming back from publishing, login or another
        // screen therefore reloads the whole detail and the first page of the list.
        loadByType();

        // Rechecked on each resume, so a guest who logs in through the dialog gets a working send
        // button on return. Guests get the login hint and a disabled send button.
        if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            if (UserManager.getInstance().isGuest()) {
                inputBox.setHint(" \u8bf7\u767b\u5f55\u540e\u518d\u8bc4\u8bba");
                sendButton.setEnabled(false);
            } else {
                inputBox.setHint("\u6211\u6765\u8bc4\u8bba...");
                sendButton.setEnabled(true);
            }
        }

        if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            if (UserManager.getInstance().isGuest()) {
                inputBox.setHint(" \u8bf7\u767b\u5f55\u540e\u518d\u8bc4\u8bba");
                sendButton.setEnabled(false);
            } else {
                inputBox.setHint("\u6211\u6765\u8bc4\u8bba...");
                sendButton.setEnabled(true);
            }
        }

        // 友盟统计埋点
        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
            MobclickAgent.onEvent(context, "ques_pv");
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            MobclickAgent.onEvent(context, "tiezi_pv");
        } else {
            MobclickAgent.onEvent(context, "pk_pv");
        }
        // The key joins the class's simple name with the type plus 1; an article page, ordinal 2,
        // uses "DetailActivity3". onStop files its statistic under the same key.
        StatisticCache.recordStartTime(this.getClass().getSimpleName() + (detailType + 1));
    }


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
        // Detaches the keyboard helper each time the page stops.
        keyboardHelper.release();
        // The statistic carries the same type number as the key and the fixed goodFlag.
        StatisticData data = new StatisticData();
        data.setType(detailType + 1);
        data.setIsGood(goodFlag);
        StatisticCache.addStatistic(this.getClass().getSimpleName() + (detailType + 1), data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleItemClicked(Event.DetailArticleItemClickEvent event) {
        // Tapping reply on a comment turns the next send into a reply to it. Taps on the user's
        // own comments or on comments with no author uid do nothing. Replies are also blocked
        // entirely on an article whose status is 3. Only the article page that shows the comment
        // (its article loaded) takes the tap.
        Comment comment = event.mComment;
        if (detailType != DetailType.TYPE_ARTICLE.ordinal() || article == null || !isActive()
                || comment == null || TextUtils.isEmpty(comment.getAuthorInfo().getUid()))
            return;
        if (!comment.getAuthorInfo().getUid().equals(UserManager.getInstance().getUid()) && article.getStatus() != 3) {
            if (!keyboardShown) {
                keyboardHelper.showKeyboard();
            }
            inputBox.setHint("\u56de\u590d" + comment.getAuthorInfo().getNickName() + ":");
            inputBox.requestFocus();
            // sendArticleComment sends this id as the reply target. It stays set until the
            // keyboard hides or a send finishes.
            replyToCommentId = comment.getId();
        }
    }

    /**
     * Wires every click to onClick and adds the per-type touch, keyboard, scroll and refresh
     * listeners. It reads the input views and adapters that the type branch of onCreate created,
     * so it must run after that branch.
     */
    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        followIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        replyButton.setOnClickListener(this);


        if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            // A guest touching the input is sent to login. Returning false lets the touch still
            // reach the EditText.
            inputBox.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(context);
                    }
                    return false;
                }
            });
            inputBox.setOnClickListener(this);
            sendButton.setOnClickListener(this);
        }

        if (detailType == DetailType.TYPE_PK.ordinal()) {
            sendButton.setOnClickListener(this);
            pkCommentLayer.setOnClickListener(this);
            inputBox.setOnClickListener(this);
            inputBox.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(context);
                    }
                    return false;
                }
            });
        }

        if (detailType == DetailType.TYPE_VOTE.ordinal()) {
            inputBox.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(context);
                    }
                    return false;
                }
            });
            inputBox.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            voteAdapter.setOnItemClickListener(new CommentAdapter.CommentClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
        }

        if (detailType == DetailType.TYPE_ARTICLE.ordinal()
                || detailType == DetailType.TYPE_PK.ordinal()
                || detailType == DetailType.TYPE_VOTE.ordinal()) {
            // On comment-style pages, when the list reports its keyboard callback while the
            // keyboard counts as shown, the reply target is dropped, the keyboard is hidden and
            // the default hint comes back.
            recyclerView.setOnkeyBoardListener(new XRecyclerView.KeyboardListener() {
                public void onKeyboardHidden() {
                    if (keyboardShown) {
                        replyToCommentId = null;
                        keyboardHelper.hideKeyboard();

                        ThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                inputBox.setHint("\u6211\u6765\u8bc4\u8bba...");
                            }
                        });
                    }
                }
            });
        }

        // The footer mirrors whether the list is empty, so an empty list shows the empty footer
        // state instead of a loading row.
        recyclerView.setOnEmptyDataListener(new XRecyclerView.EmptyDataListener() {
            public void onEmptyDataChanged(boolean isEmpty) {
                if (isEmpty) {
                    pullToRefreshList.getFooterLoadingView().setState(LoadingFooter.State.EmptyData);
                } else {
                    pullToRefreshList.getFooterLoadingView().setState(LoadingFooter.State.Normal);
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

                // Position 0 is the header. Once it scrolls out of view, the pinned list title
                // appears, and it hides again when the header comes back.
                if (detailType == DetailType.TYPE_ARTICLE.ordinal()
                        || detailType == DetailType.TYPE_PK.ordinal()
                        || detailType == DetailType.TYPE_VOTE.ordinal()) {
                    int firstVisibleItem = DetailActivity.this.recyclerView.getFirstVisibleItemPosition();
                    if (firstVisibleItem >= 1 && listTitleLayout.getVisibility() != View.VISIBLE) {
                        listTitleLayout.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem <= 0) {
                        listTitleLayout.setVisibility(View.GONE);
                    }
                } else if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
                    // A downward scroll of more than 10dp in one step slides the reply button
                    // below the screen by its height plus 20dp. An upward scroll of more than 10dp
                    // slides it back to 0. Smaller steps leave it where it is.
                    if (replyButton.getTranslationY() == 0 && dy > DisplayUtil.dpToPx(context, 10)) {
                        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(replyButton, "translationY", replyButton.getHeight() + DisplayUtil.dpToPx(context, 20));
                        showAnimator.setDuration(200).start();
                    } else if (replyButton.getTranslationY() != 0 && dy < -DisplayUtil.dpToPx(context, 10)) {
                        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(replyButton, "translationY", 0);
                        showAnimator.setDuration(200).start();
                    }
                    // The pinned title names the section under the top of the screen. With no
                    // recommended block (recomIndex -1) it shows the total count. Example: total
                    // "25" and normal count 5. First visible 3 falls in the recommended block and
                    // shows 5; first visible 7 shows the latest count, 25 - 5 = 20.
                    int firstVisibleItem = DetailActivity.this.recyclerView.getFirstVisibleItemPosition();
                    if (firstVisibleItem >= 1) {
                        listTitleLayout.setVisibility(View.VISIBLE);
                        if (questionAdapter.getRecomIndex() == -1) {
                            questionAdapter.getHeaderView().setText("\u6700\u65b0\u56de\u7b54 ( " + questionAdapter.getTotalCount() + " )");
                        } else if (firstVisibleItem <= questionAdapter.getNormalCount()) {
                            questionAdapter.getHeaderView().setText("\u63a8\u8350\u56de\u7b54 ( " + questionAdapter.getNormalCount() + " )");
                        } else if (firstVisibleItem > questionAdapter.getNormalCount()) {

                            // getTotalCount is a string here, so it is parsed before subtracting
                            // the recommended count.
                            long latestCount = Long.parseLong(questionAdapter.getTotalCount()) - questionAdapter.getNormalCount();
                            questionAdapter.getHeaderView().setText("\u6700\u65b0\u56de\u7b54 ( " + latestCount + " )");

                        }
                    } else if (firstVisibleItem <= 0) {
                        listTitleLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        pullToRefreshList.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // In located mode, a pull fetches the page above the located entry without
                // reloading. Otherwise the downward anchor is dropped and the full load for the
                // type runs again from the first page.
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
                    slipUpAnchor = null;
                    loadByType();
                }
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {
                // While more may follow below, the footer shows loading and the type's load-more
                // request runs. Each of those returns at once if another list request is still in
                // flight.
                if (adapterMode != 1) {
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
                    // At the bottom, the end footer is only shown when the adapter holds items.
                    // Example: an empty article list has count 0 and keeps the empty footer set by
                    // the empty-data listener.
                    int count = 0;
                    if (detailType == DetailType.TYPE_QUESTION.ordinal())
                        count = questionAdapter.getItemCount();
                    else if (detailType == DetailType.TYPE_ARTICLE.ordinal())
                        count = articleAdapter.getItemCount();
                    else if (detailType == DetailType.TYPE_PK.ordinal())
                        count = pkAdapter.getItemCount();
                    else if (detailType == DetailType.TYPE_VOTE.ordinal())
                        count = voteAdapter.getItemCount();

                    if (count > 0) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });
    }

    /**
     * One dispatcher for every registered click. Send and input ids are shared between the types,
     * so those cases branch again on detailType.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                keyboardHelper.hideKeyboard();
                // The caller receives the cancel flag as the negation of isFollowed. Example: a
                // question opened from the follow list and unfollowed here returns isCancelFollow
                // true.
                if (fromFollowQuestion) {
                    fromFollowQuestion = false;
                    Intent result = new Intent(this, FollowActivity.class);
                    result.putExtra("isCancelFollow", isFollowed ? false : true);
                    setResult(Activity.RESULT_OK, result);
                } else if (fromFavorite) {
                    fromFavorite = false;
                    Intent result = new Intent(this, FavoriteDetailActivity.class);
                    result.putExtra("isCancelFavorite", isFollowed ? false : true);
                    setResult(Activity.RESULT_OK, result);
                }
                // The close event is counted after finish(). Any type other than question, article
                // and vote is counted as PK.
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
            case R.id.detail_topbar_follow:
                // Guests are sent to login and nothing toggles.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    return;
                }
                // Questions, votes and PK pages follow; articles collect. Both get the inverse of
                // the current state.
                if (detailType == DetailType.TYPE_QUESTION.ordinal() || detailType == DetailType.TYPE_VOTE.ordinal() || detailType == DetailType.TYPE_PK.ordinal() ) {
                    toggleFollow(isFollowed ? false : true);
                }
                if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                    toggleCollect(isFollowed ? false : true);
                }
                break;
            case R.id.detail_topbar_share:
                // shareData exists only after a visible detail load, so a tap before that, or on a
                // hidden page, opens nothing; the tap is counted either way.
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
            case R.id.detail_topbar_delete:
                // Deletion runs only after the user confirms; the ok button's label is set on the
                // dialog returned here.
                DialogUtils.showNormalDialog(context, null, "\u786e\u5b9a\u8981\u5220\u9664\u5417\uff1f", new DialogUtils.ConfirmListener() {
                    public void onConfirm() {
                        deleteDetail();
                    }
                }, null).okButton.setText("\u786e\u5b9a");
                break;
            case R.id.btn_reply_question:
                // Guests are sent to login; others open the publish page for an answer to this
                // question. The click is counted for all users.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                } else {
                    PublishData publishData = new PublishData();
                    publishData.type = PublishData.ANSWER;
                    publishData.title = "\u56de\u7b54";
                    publishData.publish_title = question.getTitle();
                    publishData.question_id = detailId;
                    publishData.select_keyword = question.getTitle();
                    // The first tag becomes the keyword shown to the publish screen; a question
                    // without tags gives an empty one.
                    if (question.getTagList() != null && question.getTagList().size() > 0) {
                        publishData.show_keyword = question.getTagList().get(0).getTag_name();
                    } else {
                        publishData.show_keyword = "";
                    }
                    IntentNavigator.openPublish(context, publishData);
                }
                MobclickAgent.onEvent(context, "ques_answbutt_click");
                break;
            case R.id.btn_send:
                if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                    sendArticleComment();
                }
                if (detailType == DetailType.TYPE_PK.ordinal()) {
                    // The side ("1" left, "2" right) is the tag that showReplyHint stored on the
                    // send button.
                    sendPkComment((String) v.getTag());
                }
                if (detailType == DetailType.TYPE_VOTE.ordinal()) {
                    sendVoteComment();
                }
                break;
            case R.id.input_box:
                if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
                    MobclickAgent.onEvent(context, "tiezi_comment_shuru");
                }
                break;
            case R.id.pk_comment_layer:
                // Tapping the quoted-side layer hides the keyboard, the input and the layer.
                hideInputPanel(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as the back icon, so leaving by the system back key also tells the
        // follow or favorites list whether to drop this item.
        if (fromFollowQuestion) {
            fromFollowQuestion = false;
            Intent result = new Intent(this, FollowActivity.class);
            result.putExtra("isCancelFollow", isFollowed ? false : true);
            setResult(Activity.RESULT_OK, result);
        } else if (fromFavorite) {
            fromFavorite = false;
            Intent result = new Intent(this, FavoriteDetailActivity.class);
            result.putExtra("isCancelFavorite", isFollowed ? false : true);
            setResult(Activity.RESULT_OK, result);
        }
        super.onBackPressed();
    }

    /**
     * The left support button maps to side "1" and the first PK title, the right one to side "2"
     * and the second title.
     */
    private final View.OnClickListener supportListener = new View.OnClickListener() {
        public void onClick(View v) {
            boolean left = v == pkView.getLeftBtn();
            showReplyHint(left ? "1" : "2", pkView.getTitles()[left ? 0 : 1]);
        }
    };

    /**
     * Opens the PK input for one side. The side is stored on the send button and later sent as
     * the viewpoint's side; the first child of pkCommentLayer quotes that side.
     */
    private void showReplyHint(String type, String replyContent) {
        sendButton.setTag(type);
        inputContainer.setVisibility(View.VISIBLE);
        pkCommentLayer.setVisibility(View.VISIBLE);
        ((TextView) pkCommentLayer.getChildAt(0)).setText(replyContent);
        if (!keyboardShown) {
            keyboardHelper.showKeyboard();
        }
        inputBox.requestFocus();
    }

    /**
     * Callers pass pkCommentLayer. The keyboard is hidden before the views go, so no keyboard is
     * left over an empty panel.
     */
    private void hideInputPanel(View view) {
        keyboardHelper.hideKeyboard();
        inputContainer.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    /**
     * Questions and votes use the question delete request and articles use the article one. A PK
     * page sends nothing here.
     */
    private void deleteDetail() {
        if (detailType == DetailType.TYPE_QUESTION.ordinal() || detailType == DetailType.TYPE_VOTE.ordinal()) {
            HttpExecutor.deleteQuestion(context, detailId, deleteCallback);
        } else if (detailType == DetailType.TYPE_ARTICLE.ordinal()) {
            HttpExecutor.deleteArticle(context, detailId, deleteCallback);
        }
    }

    /**
     * Changes the icon, shows a toast and flips isFollowed before the request; the server's answer
     * can only undo that. Example: not followed, tap, the icon shows followed and isFollowed
     * becomes true. If the server then answers with a non-zero errno, the callback finds
     * isFollowed true, restores the follow icon and sets it back to false.
     */
    private void toggleFollow(final boolean follow) {
        if (!isFollowed) {
            followIcon.setImageResource(R.drawable.icon_question_followed);
            ToastUtil.show(context, "\u5173\u6ce8\u6210\u529f");
            MobclickAgent.onEvent(context, "ques_atten_click");
        } else {
            followIcon.setImageResource(R.drawable.icon_question_follow);
            ToastUtil.show(context, "\u53d6\u6d88\u5173\u6ce8");
            MobclickAgent.onEvent(context, "ques_cancel_atten_click");
        }
        isFollowed = !isFollowed;
        // The follow argument, not the flipped field, is what goes to the server.
        HttpExecutor.setQuestionFollow(context, detailId, follow, new HttpRequestCallBack<BaseData>() {
            public void onSuccess(final BaseData data) {
                // Any undo waits 1000 ms before it runs and then shows the server's message.
                ThreadUtil.runOnUiThreadDelayed(new Runnable() {
                    public void run() {
                        if (data.getResult().getErrno() != 0) {
                            if (!isFollowed) {
                                followIcon.setImageResource(R.drawable.icon_question_followed);
                            } else {
                                followIcon.setImageResource(R.drawable.icon_question_follow);
                            }
                            isFollowed = !isFollowed;
                            ToastUtil.show(context, data.getResult().getErrmsg());
                        }
                    }
                }, 1000);

            }

            public void onError(IOException e) {
                // A failed request always undoes the change after the same delay and shows the
                // busy tip.
                ThreadUtil.runOnUiThreadDelayed(new Runnable() {
                    public void run() {
                        if (!isFollowed) {
                            followIcon.setImageResource(R.drawable.icon_question_followed);
                        } else {
                            followIcon.setImageResource(R.drawable.icon_question_follow);
                        }
                        isFollowed = !isFollowed;
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                }, 1000);

            }
        });
    }


    private void loadQuestion() {
        // The located id and source go with the request, so the server decides which answers come
        // first.
        HttpExecutor.getQuestionDetail(context, this, detailId, locateId, 10, source, new HttpRequestCallBack<NormalQuestionResult>() {
            @Override
            public void onSuccess(final NormalQuestionResult response) {
                PerformanceHelper.startTimingByTag(DetailActivity.this);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshList.finishRefresh();
                        if (response != null && response.getData() != null) {
                            // An empty first page marks the bottom as reached right away, and
                            // load-more then only shows the end footer.
                            adapterMode = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            slipDownAnchor = response.getData().getSlipdownAnchor();

                            final NewQuestion questionInfo = response.getData().getQuestionInfo();
                            question = questionInfo;
                            boolean statusDeleted = false;
                            // The page is hidden when the status is 4, when the author or the
                            // author's uid is missing, or when the status is 3 and the viewer is
                            // not the author. Example: a status-3 question seen by its own author
                            // stays visible.
                            if (questionInfo.getStatus() == 4 || (questionInfo != null && ((questionInfo.getAuthorInfo() == null ||
                                    TextUtils.isEmpty(questionInfo.getAuthorInfo().getUid())) || (!String.valueOf(questionInfo.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid())
                                    && questionInfo.getStatus() == 3)))) {
                                statusDeleted = true;
                            }
                            // contentHidden stays true for the rest of this page's life, so the
                            // refresh callbacks drop any rows they receive.
                            if (statusDeleted) {
                                contentHidden = statusDeleted;
                            }
                            // The hidden page keeps no header, no rows and no top-bar actions,
                            // only the page-gone tip.
                            if (statusDeleted) {
                                headerView.setVisibility(View.GONE);
                                recyclerView.removeHeaderView(headerView);
                                pullToRefreshList.showEmptyTip(MessageStrings.pageGoneTip, R.drawable.empty_no_page);
                                questionAdapter.clear();
                                questionAdapter.notifyDataSetChanged();
                                followIcon.setVisibility(View.GONE);
                                shareIcon.setVisibility(View.GONE);
                                deleteIcon.setVisibility(View.GONE);
                                // Returning here skips the timing end for a hidden page.
                                return;
                            } else {
                                if(response.getData().getIsAnswerDeleted() ==  1){
                                    ToastUtil.show(context,"该回答已被删除");
                                }
                                headerView.setVisibility(View.VISIBLE);

                                headerView.setData(questionInfo);
                                headerView.render();

                                shareData = new ShareData();
                                shareData.setDetail_id(detailId);
                                shareData.setShareUrl(questionInfo.getShareUrl());
                                shareData.setImageUri(questionInfo.getSharePic());
                                shareData.setFrom(NetworkUtils.getShareFrom(context));
                                shareData.setTitle(questionInfo.getTitle());
                                shareData.setContent(MessageStrings.questionPromptTip);

                                // Status 3 hides both the follow icon and the reply button.
                                // Otherwise the reply button is hidden only when the current user
                                // has already answered.
                                if (questionInfo.getStatus() == 3) {
                                    followIcon.setVisibility(View.GONE);
                                    replyButton.setVisibility(View.GONE);
                                } else {
                                    followIcon.setVisibility(View.VISIBLE);
                                    replyButton.setVisibility(View.VISIBLE);
                                    if (questionInfo.getIsCurUserAnswer() == 1) {
                                        replyButton.setVisibility(View.GONE);
                                    } else {
                                        replyButton.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Hidden non-author status-3 pages have already returned above, so
                                // a logged-in viewer reaching this branch is the author; the
                                // delete icon takes the share icon's place.
                                if (questionInfo.getStatus() == 3 && !UserManager.getInstance().isGuest()) {
                                    shareIcon.setVisibility(View.GONE);
                                    deleteIcon.setVisibility(View.VISIBLE);
                                } else {
                                    deleteIcon.setVisibility(View.GONE);
                                    shareIcon.setVisibility(View.VISIBLE);
                                }

                                // The server's follow flag resets isFollowed and the icon on every
                                // load, undoing any local toggle whose request had not finished.
                                if (questionInfo.getIsCurUserFollow() == 1) {
                                    followIcon.setImageResource(R.drawable.icon_question_followed);
                                    isFollowed = true;
                                } else {
                                    followIcon.setImageResource(R.drawable.icon_question_follow);
                                    isFollowed = false;
                                }

                                // The answer count goes to the adapter before its data, so the
                                // list title shows the total.
                                if (response.getData().getAnswerList() != null && response.getData().getAnswerList().size() > 0) {
                                    questionAdapter.setAnswerCount("" + response.getData().getQuestionInfo().getAllAnswerNum());
                                    questionAdapter.setData(response.getData().getAnswerList());
                                    questionAdapter.setQuestionTitle(questionInfo.getTitle());
                                } else {
                                    pullToRefreshList.showEmptyTip(MessageStrings.noAnswerTip, R.drawable.empty_no_commentlist);
                                    questionAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Pairs with the start at the top of onSuccess; a hidden page returns
                        // earlier and never reaches it.
                        PerformanceHelper.endTimingByTag(DetailActivity.this);
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                // On failure the loading view and pull indicator still close, so the page does not
                // stay stuck loading.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshList.finishRefresh();
                        questionAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Direction 2 with slipDownAnchor asks for the answers above the ones shown. The loadingMore
     * guard also blocks load-more until this returns.
     */
    private void refreshQuestionAnswers() {
        if (loadingMore) return;
        loadingMore = true;
        HttpExecutor.getAnswerList(context, detailId, slipDownAnchor, 2, new HttpRequestCallBack<AnswerListResult>() {
            @Override
            public void onSuccess(final AnswerListResult response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishRefresh();
                        if (!contentHidden) {
                            // An empty upward page, or a list already marked as ended below, puts
                            // the header back and ends located mode, so the next pull reloads
                            // everything. Otherwise the anchor moves up for the next pull.
                            nextFooterState = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                            if (nextFooterState == 1 || adapterMode == 1) {
                                recyclerView.insertHeaderView(headerView);
                                hasLocateId = false;
                            } else {
                                slipDownAnchor = response.getData().getSlipdownAnchor();
                            }
                            questionAdapter.addDataToTop(response.getData().getAnswerList());
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishRefresh();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Direction 1 with slipUpAnchor asks for the next answers below.
     */
    private void loadMoreQuestionAnswers() {
        if (loadingMore) return;
        loadingMore = true;
        HttpExecutor.getAnswerList(context, detailId, slipUpAnchor, 1, new HttpRequestCallBack<AnswerListResult>() {
            @Override
            public void onSuccess(final AnswerListResult response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        questionAdapter.addData(response.getData().getAnswerList());
                        // The anchor only advances on a non-empty page. An empty page switches
                        // adapterMode to 1 and shows the end footer, after which load-more stops
                        // calling the server.
                        adapterMode = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                        if (adapterMode == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            pullToRefreshList.finishLoadMore();
                        } else {
                            pullToRefreshList.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        // The failed load-more only resets the footer; adapterMode and the anchor
                        // stay, so the next scroll retries the same page.
                        pullToRefreshList.finishLoadMore();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    private void loadPk() {
        // Same request shape as the question load, with the PK detail call.
        HttpExecutor.getPkDetail(context, this, detailId, locateId, 10, source, new HttpRequestCallBack<PKResult>() {
            @Override
            public void onSuccess(final PKResult response) {
                PerformanceHelper.startTimingByTag(DetailActivity.this);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshList.finishRefresh();
                        if (response != null && response.getData() != null) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                            adapterMode = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                            pkQuestion = response.getData().getPkInfo();
                            boolean questionDeleted = false;
                            // The same hiding rule as for questions: status 4, a missing author or
                            // uid, or status 3 seen by someone else.
                            if (pkQuestion.getStatus() == 4 || (pkQuestion.getAuthorInfo() == null ||
                                    TextUtils.isEmpty(pkQuestion.getAuthorInfo().getUid())) ||
                                    ((!String.valueOf(pkQuestion.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid())) &&
                                            pkQuestion.getStatus() == 3)) {
                                questionDeleted = true;
                            }

                            // Unlike the question and article loads, this branch leaves
                            // contentHidden false and the delete icon as it was.
                            if (questionDeleted) {
                                headerView.setVisibility(View.GONE);
                                recyclerView.removeHeaderView(headerView);
                                pullToRefreshList.showEmptyTip(MessageStrings.pageGoneTip, R.drawable.empty_no_page);
                                pkAdapter.notifyDataSetChanged();
                                followIcon.setVisibility(View.GONE);
                                shareIcon.setVisibility(View.GONE);
                                return;
                            } else {
                                // The header is inserted on every visible PK load, including
                                // located ones, before it is filled below.
                                recyclerView.insertHeaderView(headerView);
                                if(response.getData().getIsAnswerDeleted() ==  1){
                                    ToastUtil.show(context,"该观点已被删除");
                                }
                                headerView.setVisibility(View.VISIBLE);

                                // An author viewing their own status-3 PK loses both follow and
                                // share.
                                if ((pkQuestion.getAuthorInfo().getUid() + "").equals(UserManager.getInstance().getUid()) && (pkQuestion.getStatus() == 3)) {
                                    followIcon.setVisibility(View.GONE);
                                    shareIcon.setVisibility(View.GONE);
                                } else {
                                    followIcon.setVisibility(View.VISIBLE);
                                    shareIcon.setVisibility(View.VISIBLE);
                                }

                                headerView.setData(pkQuestion);
                                headerView.render();
                                // The support bar the header draws is the one a sent viewpoint
                                // counts on.
                                pkView = headerView.getPkView();
                                // Until the user has a viewpoint, a side's support button opens
                                // the input for that side.
                                pkView.setSupportButtonsVisible(pkQuestion.getIsCurUserAnswer() == 0);
                                pkView.getLeftBtn().setOnClickListener(supportListener);
                                pkView.getRightBtn().setOnClickListener(supportListener);

                                shareData = new ShareData();
                                shareData.setDetail_id(detailId);
                                shareData.setShareUrl(pkQuestion.getShareUrl());
                                shareData.setImageUri(pkQuestion.getSharePic());
                                shareData.setFrom(NetworkUtils.getShareFrom(context));
                                shareData.setTitle(pkQuestion.getTitle());
                                shareData.setContent(MessageStrings.redBluePromptTip);
                                // Resets isFollowed and the icon from the server on each load.
                                if (pkQuestion.getIsCurUserFollow() == 1) {
                                    followIcon.setImageResource(R.drawable.icon_question_followed);
                                    isFollowed = true;
                                } else {
                                    followIcon.setImageResource(R.drawable.icon_question_follow);
                                    isFollowed = false;
                                }

                                // The viewpoint count goes to the adapter before its rows.
                                if (response.getData().getAnswerList() != null && response.getData().getAnswerList().size() > 0) {
                                    pkAdapter.setAnswerCount("" + response.getData().getPkInfo().getAllAnswerNum());
                                    pkAdapter.setData(response.getData().getAnswerList());
                                } else {
                                    pullToRefreshList.showEmptyTip(MessageStrings.noViewpointTip, R.drawable.empty_no_commentlist);
                                    pkAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        PerformanceHelper.endTimingByTag(DetailActivity.this);
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshList.finishRefresh();
                        pkAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Upward page for PK viewpoints, guarded by loadingMore like the other list requests.
     */
    private void refreshPkAnswers() {
        if (loadingMore) return;
        loadingMore = true;
        HttpExecutor.getPkAnswerList(context, detailId, slipDownAnchor, 2, new HttpRequestCallBack<PKResult>() {
            @Override
            public void onSuccess(final PKResult response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishRefresh();
                        // An empty upward page, or an ended list below, restores the header and
                        // leaves located mode; otherwise the upward anchor advances.
                        nextFooterState = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                        if (nextFooterState == 1 || adapterMode == 1) {
                            recyclerView.insertHeaderView(headerView);
                            hasLocateId = false;
                        } else {
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                        }
                        pkAdapter.addDataToTop(response.getData().getAnswerList());
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishRefresh();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Next PK viewpoints below slipUpAnchor.
     */
    private void loadMorePkAnswers() {
        if (loadingMore) return;
        loadingMore = true;
        HttpExecutor.getPkAnswerList(context, detailId, slipUpAnchor, 1, new HttpRequestCallBack<PKResult>() {
            @Override
            public void onSuccess(final PKResult response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        // Rows are appended first: appending resets the footer. An empty page
                        // shows the end footer.
                        pkAdapter.addData(response.getData().getAnswerList());
                        adapterMode = response.getData().getAnswerList().size() > 0 ? 0 : 1;
                        if (adapterMode == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            pullToRefreshList.finishLoadMore();
                        } else {
                            pullToRefreshList.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishLoadMore();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Sends the trimmed text as a viewpoint for the given side. Empty text and text under two
     * characters only show a toast. Example: "a " trims to "a", length 1, and is rejected.
     */
    private void sendPkComment(final String supportSide) {
        String commontentText = inputBox.getText().toString().trim();
        if (TextUtils.isEmpty(commontentText)) {
            ToastUtil.show(context, "\u8bf7\u8f93\u5165\u89c2\u70b9\u5185\u5bb9\uff01");
        } else if (commontentText.length() < 2) {
            ToastUtil.show(context, " \u89c2\u70b9\u6700\u5c11\u4e24\u4e2a\u5b57\u54e6\uff01");
        } else {
            // A user who already has a viewpoint sends nothing and sees no message.
            if (pkQuestion.getIsCurUserAnswer() == 1) {
                return;
            }
            // The send button stays disabled until a callback answers, so a double tap cannot send
            // twice. The panel closes before the request.
            sendButton.setEnabled(false);
            hideInputPanel(pkCommentLayer);
            HttpExecutor.publishAnswer(context, detailId, commontentText, supportSide, new HttpRequestCallBack<CommentPkResponse>() {
                public void onSuccess(CommentPkResponse data) {
                    handleCommentPkResponse(data);
                }

                public void onResponse(final BaseData data) {
                    // Only this errno shows the server's message from the base response.
                    if (data.getResult().getErrno() == 1001000) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtil.show(context, data.getResult().getErrmsg());
                            }
                        });

                    }
                }

                public void handleCommentPkResponse(final CommentPkResponse response) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            sendButton.setEnabled(true);
                            inputBox.setText("");
                            if (response.getResult().getErrno() == 0) {
                                // Only the first success is counted. It marks the user as
                                // answered, which blocks later sends, and adds one vote to the
                                // chosen side. Example: counts [12, 8] and side "2" become [12,
                                // 9].
                                if (pkQuestion.getIsCurUserAnswer() == 0) {
                                    pkQuestion.setIsCurUserAnswer(1);
                                    ToastUtil.show(context, "\u89c2\u70b9\u53d1\u8868\u6210\u529f");

                                    int[] supportNums = pkView.getSupportNums();
                                    if (supportSide.equals("1")) {
                                        supportNums[0]++;
                                    } else {
                                        supportNums[1]++;
                                    }
                                    pkView.setSupportNums(supportNums);
                                    // The returned viewpoint is added to the list at once, without
                                    // a reload.
                                    pkAdapter.addViewpoint(response.getData());
                                }
                            } else {
                                ToastUtil.show(context, response.getResult().getErrmsg());
                            }
                        }
                    });
                }

                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            sendButton.setEnabled(true);
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        }
    }

    /**
     * The collect counterpart of toggleFollow: flips the icon and isFollowed first, then undoes
     * both 1000 ms after a failure. Example: collected, tap, the icon shows uncollected and
     * isFollowed is false; an error restores the collected icon and true.
     */
    private void toggleCollect(final boolean collect) {
        if (!isFollowed) {
            followIcon.setImageResource(R.drawable.selector_icon_detail_collected);
            ToastUtil.show(context, "\u6536\u85cf\u6210\u529f");
            MobclickAgent.onEvent(context, "tiezi_collect_click");
        } else {
            // favoriteRemoved is only recorded for pages opened from the favorites list.
            if (fromFavorite) {
                favoriteRemoved = true;
            }
            followIcon.setImageResource(R.drawable.selector_icon_detail_collect);
            ToastUtil.show(context, "\u53d6\u6d88\u6536\u85cf");
            MobclickAgent.onEvent(context, "tiezi_cancel_collect_click");
        }
        isFollowed = isFollowed ? false : true;
        HttpExecutor.setArticleCollect(context, detailId, collect, new HttpRequestCallBack<BaseData>() {
            public void onSuccess(final BaseData data) {
                ThreadUtil.runOnUiThreadDelayed(new Runnable() {
                    public void run() {
                        if (data.getResult().getErrno() != 0) {
                            if (!isFollowed) {
                                followIcon.setImageResource(R.drawable.selector_icon_detail_collected);
                            } else {
                                followIcon.setImageResource(R.drawable.selector_icon_detail_collect);
                            }
                            isFollowed = !isFollowed;
                            ToastUtil.show(context, data.getResult().getErrmsg());
                        }
                    }
                }, 1000);

            }

            public void onError(IOException e) {
                ThreadUtil.runOnUiThreadDelayed(new Runnable() {
                    public void run() {
                        if (!isFollowed) {
                            followIcon.setImageResource(R.drawable.selector_icon_detail_collected);
                        } else {
                            followIcon.setImageResource(R.drawable.selector_icon_detail_collect);
                        }
                        isFollowed = !isFollowed;
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                }, 1000);

            }
        });
    }

    private void loadArticle() {
        // The article load carries the located id, so the server picks the comments around it.
        HttpExecutor.getArticleDetail(context, detailId, locateId, 10, source, new HttpRequestCallBack<ArticleInfo>() {
            @Override
            public void onSuccess(final ArticleInfo response) {
                PerformanceHelper.startTimingByTag(DetailActivity.this);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshList.finishRefresh();
                        if (response != null && response.getData() != null) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                            // As for questions, an empty first page marks the bottom as reached.
                            adapterMode = response.getData().getCommentList().size() > 0 ? 0 : 1;
                            article = response.getData().getArticleInfo();
                            boolean questionDeleted = false;
                            // The same hiding rule: status 4, a missing author or uid, or status 3
                            // seen by someone else.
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
                                headerView.setVisibility(View.GONE);
                                // INVISIBLE rather than GONE removes the input from sight while
                                // keeping its space in the layout.
                                inputContainer.setVisibility(View.INVISIBLE);
                                recyclerView.removeHeaderView(headerView);
                                pullToRefreshList.showEmptyTip(MessageStrings.pageGoneTip, R.drawable.empty_no_page);
                                articleAdapter.clear();
                                articleAdapter.notifyDataSetChanged();
                                followIcon.setVisibility(View.GONE);
                                shareIcon.setVisibility(View.GONE);
                                deleteIcon.setVisibility(View.GONE);
                                return;
                            } else {
                                if (response.getData().getIsCommentDeleted() == 1){
                                    ToastUtil.show(context,"该评论已被删除");
                                }
                                headerView.setVisibility(View.VISIBLE);
                                inputContainer.setVisibility(View.VISIBLE);

                                headerView.setData(article);
                                headerView.render();

                                shareData = new ShareData();
                                shareData.setDetail_id(detailId);
                                shareData.setShareUrl(article.getShareUrl());
                                shareData.setImageUri(article.getSharePic());
                                shareData.setFrom(NetworkUtils.getShareFrom(context));
                                shareData.setTitle(article.getTitle());
                                shareData.setContent(MessageStrings.articlePromptTip);

                                // Articles use the collect flag and collect icons instead of the
                                // follow ones.
                                if (article.getIsCurUserCollect() == 1) {
                                    followIcon.setImageResource(R.drawable.selector_icon_detail_collected);
                                    isFollowed = true;
                                } else {
                                    followIcon.setImageResource(R.drawable.selector_icon_detail_collect);
                                    isFollowed = false;
                                }

                                if (response.getData().getCommentList() != null && response.getData().getCommentList().size() > 0) {
                                    articleAdapter.setCommentCount("" + response.getData().getArticleInfo().getCommentNum());
                                    articleAdapter.setData(response.getData().getCommentList());
                                } else {
                                    pullToRefreshList.showEmptyTip(MessageStrings.noCommentTip, R.drawable.empty_no_commentlist);
                                    articleAdapter.notifyDataSetChanged();
                                }

                                // Status 3 hides the input and the collect icon. Otherwise the
                                // keyboard opens only when the intent asked for it.
                                if (article.getStatus() == 3) {
                                    inputContainer.setVisibility(View.INVISIBLE);
                                    followIcon.setVisibility(View.GONE);
                                } else {
                                    followIcon.setVisibility(View.VISIBLE);
                                    if (showKeyboard)
                                        keyboardHelper.showKeyboard();
                                }
                                // As for questions, a logged-in viewer here with status 3 is the
                                // author, so delete replaces share.
                                if (article.getStatus() == 3 && !UserManager.getInstance().isGuest()) {
                                    shareIcon.setVisibility(View.GONE);
                                    deleteIcon.setVisibility(View.VISIBLE);
                                } else {
                                    deleteIcon.setVisibility(View.GONE);
                                    shareIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        PerformanceHelper.endTimingByTag(DetailActivity.this);
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshList.finishRefresh();
                        articleAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Upward page of article comments for located mode.
     */
    private void refreshArticleComments() {
        if (loadingMore) return;
        loadingMore = true;
        HttpExecutor.getArticleCommentList(context, detailId, slipDownAnchor, 2, new HttpRequestCallBack<ArticleCommentList>() {
            @Override
            public void onSuccess(final ArticleCommentList response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishRefresh();
                        // A hidden page ignores the rows, though the guard and pull indicator are
                        // still reset.
                        if (!contentHidden) {
                            nextFooterState = response.getData().getCommentList().size() > 0 ? 0 : 1;
                            if (nextFooterState == 1 || adapterMode == 1) {
                                recyclerView.insertHeaderView(headerView);
                                hasLocateId = false;
                            } else {
                                slipDownAnchor = response.getData().getSlipdownAnchor();
                            }
                            // An empty upward page, or an ended list below, restores the header
                            // and leaves located mode.
                            articleAdapter.prependComments(response.getData().getCommentList());
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishRefresh();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Next article comments below slipUpAnchor.
     */
    private void loadMoreArticleComments() {
        if (loadingMore) return;
        loadingMore = true;
        HttpExecutor.getArticleCommentList(context, detailId, slipUpAnchor, 1, new HttpRequestCallBack<ArticleCommentList>() {
            @Override
            public void onSuccess(final ArticleCommentList response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        // Rows are appended before adapterMode changes. An empty page appends
                        // nothing and shows the end footer.
                        articleAdapter.addData(response.getData().getCommentList());
                        adapterMode = response.getData().getCommentList().size() > 0 ? 0 : 1;
                        if (adapterMode == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            pullToRefreshList.finishLoadMore();
                        } else {
                            pullToRefreshList.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishLoadMore();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Shared by every refresh, load-more and hot-comment request. Each request returns at once
     * while it is set, and each callback clears it, on success and on error.
     */
    private boolean loadingMore = false;


    /**
     * Fetches the next block of hot comments for an article when the list posts its event. Other
     * page types ignore it, and it is skipped while any list request is in flight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMoreArticleHotComment(Event.DetailArticleMoreHotCommentEvent event) {
        if (detailType != DetailType.TYPE_ARTICLE.ordinal()) return;
        if (!loadingMore) {
            loadingMore = true;
            HttpExecutor.fetchHotArticleComments(context, "5", detailId, commentAnchor, 1, new HttpRequestCallBack<ArticleCommentList>() {
                public void onSuccess(ArticleCommentList data) {
                    handleArticleCommentList(data);
                }

                public void handleArticleCommentList(final ArticleCommentList response) {
                    loadingMore = false;
                    ThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            // The hot-comment cursor advances from this reply, and the adapter
                            // gets the rows together with the server's final flag.
                            commentAnchor = response.getData().getSlipupAnchor();
                            articleAdapter.insertComments(response.getData().getCommentList(), response.getData().getIsCommentListFinal());
                        }
                    });
                }

                public void onError(IOException e) {
                    // A failed hot request only frees the guard; the cursor stays, so the next
                    // event asks for the same block.
                    loadingMore = false;
                }
            });
        }
    }

    /**
     * Sends the trimmed comment, as a reply when replyToCommentId is set. Text that is empty or
     * shorter than two characters is rejected with a toast before the send button is disabled.
     */
    private void sendArticleComment() {
        String commentContent = inputBox.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtil.show(context, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9\uff01");
        } else if (commentContent.length() < 2) {
            ToastUtil.show(context, " \u8bc4\u8bba\u5b57\u6570\u4e0d\u80fd\u5c11\u4e8e\u4e24\u4e2a\u5b57\uff01");
        } else {
            sendButton.setEnabled(false);
            HttpExecutor.addArticleComment(context, detailId, replyToCommentId, commentContent, new HttpRequestCallBack<CommentAnswerResponse>() {
                public void onSuccess(CommentAnswerResponse data) {
                    handleCommentAnswerResponse(data);
                }

                public void onResponse(final BaseData data) {
                    if (data.getResult().getErrno() == 1001000) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtil.show(context, data.getResult().getErrmsg());
                            }
                        });

                    }
                }

                // Success or server error, the input, hint, reply target and keyboard are reset,
                // and the button is enabled again.
                public void handleCommentAnswerResponse(final CommentAnswerResponse response) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            sendButton.setEnabled(true);
                            replyToCommentId = null;
                            inputBox.setHint("\u6211\u6765\u8bc4\u8bba...");
                            inputBox.setText("");
                            keyboardHelper.hideKeyboard();

                            if (response.getResult().getErrno() == 0) {
                                ToastUtil.show(context, "\u8bc4\u8bba\u6210\u529f");
                                // The new comment is added locally only when the bottom has been
                                // reached; otherwise it is left for later pages below.
                                if (adapterMode == 1) {
                                    articleAdapter.insertComment(response.getData());
                                }
                                // Tells other subscribers about the change, with the position this
                                // page was opened from.
                                EventBus.getDefault().post(new PageState(2, intentData.getPos(), false, true));
                            } else {
                                ToastUtil.show(context, response.getResult().getErrmsg());
                            }
                        }
                    });
                }

                // A network failure keeps the typed text, so the user can send it again.
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            sendButton.setEnabled(true);
                            replyToCommentId = null;
                            inputBox.setHint("");
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        }
    }

    /**
     * 加载投票详情
     */
    private void loadVote() {
        // The vote request is the only detail load here that passes 20 instead of 10.
        HttpExecutor.getVoteDetail(context, this, detailId, locateId, 20, source, new HttpRequestCallBack<VoteResult>() {
            @Override
            public void onSuccess(final VoteResult response) {
                PerformanceHelper.startTimingByTag(DetailActivity.this);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshList.finishRefresh();
                        if (response != null && response.getData() != null) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                            // adapterMode is taken directly from the server's final-list flag here
                            // and compared to 1 like the size-derived value. Load-more still
                            // derives it from page size.
                            adapterMode = response.getData().getIsCommentListFinal();
                            voteQuestion = response.getData().getVoteInfo();
                            boolean questionDeleted = false;
                            // The same hiding rule as the other types. Like the PK branch, it
                            // leaves contentHidden false.
                            if (voteQuestion.getStatus() == 4 ||
                                    (voteQuestion.getAuthorInfo() == null || TextUtils.isEmpty(voteQuestion.getAuthorInfo().getUid())) ||
                                    ((!String.valueOf(voteQuestion.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid()))
                                            && voteQuestion.getStatus() == 3)) {
                                questionDeleted = true;
                            }
                            if (questionDeleted) {
                                headerView.setVisibility(View.GONE);
                                inputContainer.setVisibility(View.INVISIBLE);
                                recyclerView.removeHeaderView(headerView);
                                pullToRefreshList.showEmptyTip(MessageStrings.pageGoneTip, R.drawable.empty_no_page);
                                voteAdapter.notifyDataSetChanged();
                                followIcon.setVisibility(View.GONE);
                                shareIcon.setVisibility(View.GONE);
                                return;
                            } else {
                                if (response.getData().getIsCommentDeleted() == 1){
                                    ToastUtil.show(context,"该评论已被删除");
                                }
                                headerView.setVisibility(View.VISIBLE);
                                inputContainer.setVisibility(View.VISIBLE);

                                headerView.setData(voteQuestion);
                                headerView.render();

                                shareData = new ShareData();
                                shareData.setDetail_id(detailId);
                                shareData.setShareUrl(voteQuestion.getShareUrl());
                                shareData.setImageUri(voteQuestion.getSharePic());
                                shareData.setFrom(NetworkUtils.getShareFrom(context));
                                shareData.setTitle(voteQuestion.getTitle());
                                shareData.setContent(MessageStrings.votePromptTip);
                                // Status 3 hides the input and follow icon. Otherwise the keyboard
                                // opens if the intent asked for it.
                                if (voteQuestion.getStatus() == 3) {
                                    inputContainer.setVisibility(View.INVISIBLE);
                                    followIcon.setVisibility(View.GONE);
                                } else {
                                    followIcon.setVisibility(View.VISIBLE);
                                    if (showKeyboard)
                                        keyboardHelper.showKeyboard();
                                }
                                if (voteQuestion.getStatus() == 3 && !UserManager.getInstance().isGuest()) {
                                    shareIcon.setVisibility(View.GONE);
                                    deleteIcon.setVisibility(View.VISIBLE);
                                } else {
                                    deleteIcon.setVisibility(View.GONE);
                                    shareIcon.setVisibility(View.VISIBLE);
                                }

                                // The followed icon is set first and replaced only when the user
                                // does not follow.
                                followIcon.setImageResource(R.drawable.icon_question_followed);
                                if (voteQuestion.getIsCurUserFollow() == 1) {
                                    isFollowed = true;
                                } else {
                                    followIcon.setImageResource(R.drawable.icon_question_follow);
                                    isFollowed = false;
                                }

                                // The comment count goes to the adapter before the rows.
                                if (response.getData().getCommentList() != null && response.getData().getCommentList().size() > 0) {
                                    voteAdapter.setCommentCount("" + response.getData().getVoteInfo().getCommentNum());
                                    voteAdapter.setData(response.getData().getCommentList());
                                } else {
                                    pullToRefreshList.showEmptyTip(MessageStrings.noCommentTip, R.drawable.empty_no_commentlist);
                                    voteAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        PerformanceHelper.endTimingByTag(DetailActivity.this);
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshList.finishRefresh();
                        voteAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * 刷新投票的评论列表
     */
    private void refreshVoteComments() {
        // Upward page of vote comments for located mode.
        if (loadingMore) return;
        loadingMore = true;
        HttpExecutor.getVoteCommentList(context, detailId, slipDownAnchor, 2, new HttpRequestCallBack<VoteResult>() {
            @Override
            public void onSuccess(final VoteResult response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishRefresh();
                        if (!contentHidden) {
                            // Here the server's final-list flag decides the end of upward paging,
                            // rather than the page size.
                            nextFooterState = response.getData().getIsCommentListFinal();
                            if (nextFooterState == 1 || adapterMode == 1) {
                                recyclerView.insertHeaderView(headerView);
                                hasLocateId = false;
                            } else {
                                slipDownAnchor = response.getData().getSlipdownAnchor();
                            }
                            // The earlier page goes above the rows shown, the located comment
                            // among them, as for the other types.
                            voteAdapter.prependComments(response.getData().getCommentList());
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishRefresh();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * 加载更多投票的评论列表
     */
    private void loadMoreVoteComments() {
        // Next vote comments below slipUpAnchor; the end is found from an empty page, as for the
        // other types.
        if (loadingMore) return;
        loadingMore = true;
        HttpExecutor.getVoteCommentList(context, detailId, slipUpAnchor, 1, new HttpRequestCallBack<VoteResult>() {
            @Override
            public void onSuccess(final VoteResult response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        voteAdapter.addData(response.getData().getCommentList());
                        adapterMode = response.getData().getCommentList().size() > 0 ? 0 : 1;
                        if (adapterMode == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                            pullToRefreshList.finishLoadMore();
                        } else {
                            pullToRefreshList.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        pullToRefreshList.finishLoadMore();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Sends the trimmed text as a vote comment, as a reply when a target is set. Empty or
     * one-character text only shows a toast.
     */
    private void sendVoteComment() {
        String commontentText = inputBox.getText().toString().trim();
        if (TextUtils.isEmpty(commontentText)) {
            ToastUtil.show(context, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9\uff01");
        } else if (commontentText.length() < 2) {
            ToastUtil.show(context, " \u8bc4\u8bba\u5b57\u6570\u4e0d\u80fd\u5c11\u4e8e\u4e24\u4e2a\u5b57\uff01");
        } else {
            // A user the vote marks as already having answered is stopped here with a toast.
            if (voteQuestion.getIsCurUserAnswer() == 1) {
                ToastUtil.show(context, "\u5df2\u7ecf\u8bc4\u8bba\u8fc7\u4e86");
                return;
            }
            HttpExecutor.voteComment(context, detailId, commontentText, replyToCommentId, new HttpRequestCallBack<CommentAnswerResponse>() {
                public void onSuccess(CommentAnswerResponse data) {
                    handleCommentAnswerResponse(data);
                }

                public void onResponse(final BaseData data) {
                    if (data.getResult().getErrno() == 1001000) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtil.show(context, data.getResult().getErrmsg());
                            }
                        });

                    }

                }

                public void handleCommentAnswerResponse(final CommentAnswerResponse response) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            sendButton.setEnabled(true);
                            replyToCommentId = null;
                            inputBox.setHint("\u6211\u6765\u8bc4\u8bba...");
                            inputBox.setText("");
                            keyboardHelper.hideKeyboard();

                            if (response.getResult().getErrno() == 0) {
                                ToastUtil.show(context, "\u8bc4\u8bba\u6210\u529f");
                                // As for articles, the new comment is added locally only when the
                                // list is already at its end.
                                if (adapterMode == 1) {
                                    voteAdapter.addComment(response.getData());
                                }

                            } else {
                                ToastUtil.show(context, response.getResult().getErrmsg());
                            }
                        }
                    });
                }

                public void onError(IOException e) {

                    ThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            sendButton.setEnabled(true);
                            replyToCommentId = null;
                            inputBox.setHint("");
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        }
    }


    /**
     * Shared by both delete requests. A zero errno shows a toast and closes the page; any other
     * errno or a network failure shows the busy tip and keeps the page open. The toasts use the
     * application context because the activity may already be finishing.
     */
    HttpRequestCallBack deleteCallback = new HttpRequestCallBack<DeleteDetailResponse>() {
        public void onSuccess(DeleteDetailResponse data) {
            handleDeleteResponse(data);
        }

        public void handleDeleteResponse(final DeleteDetailResponse response) {
            ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    if (response.getResult().getErrno() == 0) {
                        ToastUtil.show(context.getApplicationContext(), "\u5220\u9664\u6210\u529f");
                        finish();
                    } else {
                        ToastUtil.show(context.getApplicationContext(), MessageStrings.serverBusyTip);
                    }
                }
            });
        }

        public void onError(IOException e) {
            ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.show(context.getApplicationContext(), MessageStrings.serverBusyTip);
                }
            });
        }
    };


    @Override
    protected void onDestroy() {
        // A question the current user has answered posts a PageState with the launch position
        // before the page goes away.
        if (detailType == DetailType.TYPE_QUESTION.ordinal()) {
            if (question != null && question.getIsCurUserAnswer() == 1) {
                EventBus.getDefault().post(new PageState(0, intentData.getPos(), false, true));
            }
        }
        PerformanceHelper.unbindTag(this);
        // Unregisters before super.onDestroy, matching the register in onCreate, so no bus event
        // reaches the destroyed page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
