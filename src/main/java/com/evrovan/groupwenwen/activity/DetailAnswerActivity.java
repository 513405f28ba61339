/*
 * Shows one answer's detail page: the answer's head view, its paged comment list and a bottom
 * input bar for commenting or replying, plus top-bar actions to collect, share or delete. onCreate
 * reads a DetailIntentData extra, builds the views and wires every listener through
 * setupListeners. Each onResume calls loadAnswerDetail, whose response fills the shared state:
 * answer, paging anchors, collected, shareData, goodFlag and the comment list. loadMoreComments
 * pages forward with slipUpAnchor, and refreshComments serves locate mode; the two share the
 * loadingComments guard. Network callbacks do their view work through ThreadUtil.post or
 * postDelayed, and onBackPressed hands the collect, praise and comment outcomes back to the
 * caller.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.deeplink.StatisticCache;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.model.AnswerCommentList;
import com.evrovan.groupwenwen.model.AnswerInfo;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.FavoriteDetailActivity;
import com.evrovan.groupwenwen.ui.adapter.CommentAdapter;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.KeyboardHelper;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.detailpage.DetailAnswerHeadView;
import com.evrovan.groupwenwen.view.detailpage.DetailHeadView;
import com.evrovan.groupwenwen.view.detailpage.DetailHeadViewFactory;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyLinearLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Comment;
import com.ralrorex.model.distinct.CommentAnswerResponse;
import com.ralrorex.model.distinct.DeleteDetailResponse;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.model.distinct.StatisticData;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, so one onClick switch on the view id handles the back, delete,
 * share, collect, send and input-box clicks.
 */
public class DetailAnswerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only by a successful loadAnswerDetail and null before that; the comment click listener
     * reads its status to decide whether replying is allowed.
     */
    private NewAnswer answer;
    private ImageView collectIcon;
    private ImageView shareIcon;
    private ImageView deleteIcon;

    private CommentAdapter commentAdapter;
    /**
     * Stays null until a detail load passes the availability checks; until then a share click only
     * logs its analytics event.
     */
    private ShareData shareData;
    /**
     * Taken from the "detail_data" extra in onCreate and dereferenced by nearly every method,
     * including every request that needs the answer id.
     */
    private DetailIntentData intentData;

    private DetailHeadView headView;
    private ViewGroup inputContainer;
    private EditText inputBox;
    private TextView sendButton;
    private KeyboardHelper keyboardHelper;
    private FullyLinearLayoutManager layoutManager;
    private PullToRefreshRecyclerView pullRefreshRecyclerView;

    private SogouDraweeView inputHeadView;
    /**
     * Id of the comment being replied to, sent with commentAnswer; null means a plain comment on
     * the answer. It is set by tapping a comment and cleared when the keyboard hides or a send
     * finishes.
     */
    private String replyCommentId;
    private View topBar;
    private XRecyclerView recyclerView;
    /**
     * Forward paging cursor passed to loadMoreComments. It is taken from the detail response and
     * from each non-empty page, and reset to null before a pull refresh reloads the detail.
     */
    private String slipUpAnchor;
    /**
     * Stored from the detail response and from refreshComments when that list has not reached its
     * end.
     */
    private String slipDownAnchor;
    /**
     * Mirrors the collect icon; toggleCollect flips it before the server answers and flips it back
     * if the request fails.
     */
    private boolean collected = false;
    /**
     * Set from getIsCommentListFinal on a detail load, or to 1 when a load-more page comes back
     * empty; onLoadMore stops requesting once it is 1.
     */
    private int commentListEnded = 0; // 0回答评论列表没有拉到最底，1已拉到最底.
    private boolean keyboardShown = false;
    private final String fromFavoriteKey = "FromFavorite";
    /**
     * True when the intent carries a locate id: the head view is taken off the list and pull
     * refresh calls refreshComments until one of the lists reports its end.
     */
    private boolean locateMode = false;
    /**
     * Last end flag from refreshComments; with commentListEnded it decides when locate mode ends.
     */
    private int refreshCommentListEnded = 0;
    /**
     * Becomes true after a comment is accepted and is returned to the caller as "isCommented" in
     * onBackPressed.
     */
    private boolean commentPosted = false;
    private View listTitleLayout;
    /**
     * Shared by loadMoreComments and refreshComments so only one comment request runs at a time;
     * both callbacks of each request clear it.
     */
    private boolean loadingComments = false;
    /**
     * Sent as isGood in the statistic written by onStop; it starts at 1 and each successful
     * available load sets it to 1 only when the answer status is 6.
     */
    private int goodFlag = 1;
    /**
     * Only ever set to true, so once a load finds the answer unavailable, later refreshComments
     * results are discarded.
     */
    private boolean answerUnavailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_answer);
        PerformanceHelper.bindTag(this, "LDAnswerDetail");

        Intent intent = getIntent();
        if (intent != null) {
            // The logging just records whether the extra was present; the code below dereferences
            // intentData in both cases.
            intentData = intent.getParcelableExtra("detail_data");
            if (intentData != null) {
                Logger.logDebug("mDetailIntentData != null");
            } else {
                Logger.logDebug("mDetailIntentData == null");
            }
        }

        // The loading state stays up until loadAnswerDetail's success or error callback calls
        // hideLoading.
        showLoading();
        {// 初始化 view
            listTitleLayout = findViewById(R.id.lay_detail_answer_list_items_title);
            topBar = this.findViewById(R.id.detail_top_bar);
            inputContainer = (ViewGroup) findViewById(R.id.input_container);
            collectIcon = (ImageView) findViewById(R.id.detail_answer_follow);
            shareIcon = (ImageView) findViewById(R.id.detail_topbar_share);
            deleteIcon = (ImageView) findViewById(R.id.detail_topbar_delete);

            inputContainer.setVisibility(View.VISIBLE);
            inputBox = (EditText) findViewById(R.id.input_box);
            inputHeadView = (SogouDraweeView) findViewById(R.id.input_head);
            sendButton = (TextView) findViewById(R.id.btn_send);

            pullRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview);
            // The pull gesture is turned off and the header text hidden, but the refresh listener
            // set in setupListeners stays registered.
            pullRefreshRecyclerView.setPullToRefreshEnabled(false);
            pullRefreshRecyclerView.getHeaderLoadingView().getHeaderText().setVisibility(View.INVISIBLE);
            recyclerView = pullRefreshRecyclerView.getRefreshableView();

            layoutManager = new FullyLinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the detail type, and the count view lets it write the comment total
            // into the list title.
            commentAdapter = new CommentAdapter(context, intentData.getDetail_type());
            commentAdapter.setCountView((TextView) findViewById(R.id.detail_list_items_title));
            recyclerView.setAdapter(commentAdapter);

            // Other methods cast this head view to DetailAnswerHeadView, so the factory must
            // return that type for this page.
            headView = DetailHeadViewFactory.create(context);
            // Opened from a question page, the head view hides its entries back to all answers.
            if (intentData.is_from_question_detail_page()) {
                headView.hideAllAnswerEntry(this);
            }
            recyclerView.addHeaderView((View) headView);
            recyclerView.setBackgroundColor(Color.WHITE);
            // Must run after the adapter, recyclerView and pullRefreshRecyclerView exist, since it
            // registers listeners on all of them and builds keyboardHelper.
            setupListeners();
            // In locate mode the head view is added and then removed at once; refreshComments adds
            // it back when a list reaches its end.
            if (intentData.getLocate_id() != null) {
                locateMode = true;
            }
            if (locateMode) {
                recyclerView.removeHeaderView((View) headView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the whole detail on every resume, so collect state, visibility and comments are
        // rebuilt after returning from login or another screen.
        loadAnswerDetail();
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(context, "answ_pv");
        StatisticCache.startTiming(this);

        // Checked on every resume so the hint and send button follow a login made through
        // LoginDialog while the page was in the background.
        if (UserManager.getInstance().isGuest()) {
            inputBox.setHint(" 请登录后再评论");
            sendButton.setEnabled(false);
        } else {
            inputBox.setHint("我来评论...");
            sendButton.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the helper created in setupListeners; onStop assumes setupListeners has already
        // run.
        this.keyboardHelper.release();

        // Each stop queues a type-2 statistic carrying the current goodFlag.
        StatisticData statisticData = new StatisticData();
        statisticData.setType(2);
        statisticData.setIsGood(goodFlag);
        StatisticCache.addStatistic(this, statisticData);
    }

    private void setupListeners() {
        // 标题栏
        findViewById(R.id.btn_back).setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

        // 输入栏
        this.inputBox.setOnClickListener(this);
        // Returns false so the touch still reaches the EditText for focus and the keyboard; guests
        // are also shown the login dialog.
        this.inputBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (UserManager.getInstance().isGuest()) {
                    LoginDialog.start(context);
                }
                return false;
            }
        });

        this.inputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only changes how the send button looks: orange with white text when there is
                // input, gray with the disabled colour when empty. It does not enable or disable
                // the button.
                if (!TextUtils.isEmpty(charSequence)) {
                    sendButton.setBackgroundResource(R.drawable.shape_btn_send_orange);
                    sendButton.setTextColor(ColorUtil.getColor(context, R.color.white));
                } else {
                    sendButton.setBackgroundResource(R.drawable.shape_btn_send_gray);
                    sendButton.setTextColor(ColorUtil.getColor(context, R.color.color_btn_send_disable));
                    sendButton.setTextColor(ColorUtil.getColor(context, R.color.color_btn_send_disable));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        this.sendButton.setOnClickListener(this);
        this.commentAdapter.setOnItemClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onItemClick(View parent, int position) {
                // The position indexes the adapter's comment list; a null entry is ignored.
                Comment comment = commentAdapter.getComments().get(position);
                if (comment == null) {
                    return;
                }
                // A reply is started only when the comment's author uid is non-empty, differs from
                // the current user's uid and the answer status is not 3; tapping your own comment
                // does nothing.
                if (!TextUtils.isEmpty(comment.getAuthorInfo().getUid())
                &&!comment.getAuthorInfo().getUid().equals(UserManager.getInstance().getUid())
                        && answer.getStatus()!=3)
                {
                    // Opens the keyboard only if it is not already up, then sets the hint to
                    // "reply <nickname>:" and stores the id so the next send goes out as a reply.
                    if (!keyboardShown) {
                        keyboardHelper.showKeyboard();
                        inputBox.requestFocus();
                    }
                    inputBox.setHint("回复" + comment.getAuthorInfo().getNickName() + ":");
                    replyCommentId = comment.getId();
                }
            }
        });
        // Wraps the input container and the system input method service; its listener keeps
        // keyboardShown in step with the real keyboard.
        keyboardHelper = new KeyboardHelper((ViewGroup) findViewById(R.id.input_container),
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                // When the keyboard hides, the hint reset and the clearing of the reply target are
                // posted to run afterwards, so the next send is a plain comment again.
                keyboardShown = false;
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        inputBox.setHint("我来评论...");
                        replyCommentId = null;
                    }
                });
            }

            @Override
            public void onKeyboardShown() {
                keyboardShown = true;
                Logger.logInfo("onSoftKeyboardShow");
            }
        });

        // 评论列表
        recyclerView.setOnkeyBoardListener(new XRecyclerView.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                // The list's keyboard-hidden hook acts only while keyboardShown is true; it clears
                // the reply target and hides the keyboard through keyboardHelper.
                if (!keyboardShown) {
                    return;
                }

                replyCommentId = null;
                keyboardHelper.hideKeyboard();
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        inputBox.setHint("我来评论...");
                    }
                });
            }
        });

        recyclerView.setOnEmptyDataListener(new XRecyclerView.EmptyDataListener() {
            @Override
            public void onEmptyDataChanged(boolean empty) {
                // Switches the footer between its empty-data state and its normal state as the
                // list becomes empty or not.
                if (empty) {
                    pullRefreshRecyclerView.getFooterLoadingView().setState(LoadingFooter.State.EmptyData);
                } else {
                    pullRefreshRecyclerView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                }
            }
        });

        pullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {

                // In locate mode a refresh reloads only the comments; otherwise the forward cursor
                // is cleared and the full detail is fetched again.
                if (locateMode) {
                    refreshComments();
                    return;
                }

                slipUpAnchor = null;
                loadAnswerDetail();
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {
                // Requests another page only while commentListEnded is not 1; once it is 1, the
                // footer shows its end state, but only if the adapter has items.
                if (commentListEnded != 1) {
                    pullRefreshRecyclerView.getFooterLoadingView().setState(LoadingFooter.State.Loading);
                    loadMoreComments();
                } else if (commentAdapter.getItemCount() > 0) {
                    pullRefreshRecyclerView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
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
                // Shows the floating list title once the first visible position is 1 or more and
                // hides it at 0 or below, so a first position of -1 also hides it.
                int fp = DetailAnswerActivity.this.recyclerView.getFirstVisibleItemPosition();
                if (fp >= 1) {
                    if (listTitleLayout.getVisibility() != View.VISIBLE) {
                        listTitleLayout.setVisibility(View.VISIBLE);
                    }
                } else if (fp <= 0) {
                    listTitleLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_back:
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                keyboardHelper.hideKeyboard();
                this.onBackPressed();
                if (intentData.isFromFavorite()) {
                    intentData.setFromFavorite(false); // 重置
                    Intent intent = new Intent(this, FavoriteDetailActivity.class);
                    intent.putExtra("isCancelFavorite", !collected);
                    setResult(RESULT_OK, intent);
                }
                MobclickAgent.onEvent(context, "answ_back_click");
                break;
            case R.id.detail_topbar_delete:
                // Shows a confirm dialog and renames its OK button; deleteAnswer runs only on
                // confirm, and the null arguments pass no title and no cancel listener.
                DialogUtils.showNormalDialog(context, null,
                        "确定要删除吗？", new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                deleteAnswer();
                            }
                        }, null).okButton.setText("确定");
                break;
            case R.id.detail_topbar_share:
                ShareDialog shareDialog = null;
                // Sharing needs shareData built by a successful, available detail load; the
                // analytics event is logged either way.
                if (shareData != null) {
                    shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
                    shareDialog.setShareData(intentData.getDetail_type(), shareData);
                    shareDialog.show();
                }
                MobclickAgent.onEvent(context, "answ_share_click");
                break;
            case R.id.detail_answer_follow:
                // Guests are sent to login; otherwise toggleCollect gets the opposite of the
                // current collected state.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialog.start(context);
                } else {
                    toggleCollect(!collected);
                }
                break;
            case R.id.btn_send:
                sendComment();
                break;

            case R.id.input_box:
                MobclickAgent.onEvent(context, "answ_comment_shuru_click");
                break;
        }
    }

    /**
     * Posted so the input container is visible before the keyboard opens and the box takes focus;
     * loadAnswerDetail uses it when the intent asks for the keyboard.
     */
    private void showKeyboard() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                inputContainer.setVisibility(View.VISIBLE);
                keyboardHelper.showKeyboard();
                inputBox.requestFocus();
            }
        });
    }

    /**
     * Deletes the answer by detail id. Errno 0 shows a success toast and finishes the page; any
     * other errno or a network error shows the server-busy tip and the page stays.
     */
    private void deleteAnswer() {
        HttpExecutor.deleteAnswer(context, intentData.getDetail_id(), new HttpRequestCallBack<DeleteDetailResponse>() {
            @Override
            public void onSuccess(final DeleteDetailResponse response) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        DeleteDetailResponse deleteDetailResponse = response;
                        if (deleteDetailResponse.getResult().getErrno() == 0) {
                            ToastUtil.show(context.getApplicationContext(), "删除成功");
                            finish();
                        } else {
                            ToastUtil.show(context.getApplicationContext(), MessageStrings.serverBusyTip);
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context.getApplicationContext(), MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Optimistic update: the icon, toast, event and collected are switched first, based on the
     * current collected value rather than addCollect, and the request follows. Example: collected
     * false gives the collected icon and collected true; if the server then answers with a
     * non-zero errno, after 1000 ms collected goes back to false with the uncollected icon and the
     * server's errmsg is shown.
     */
    private void toggleCollect(final boolean addCollect) {
        if (!collected) {
            collectIcon.setImageResource(R.drawable.selector_icon_detail_collected);
            ToastUtil.show(context, "收藏成功");
            MobclickAgent.onEvent(context, "answ_collect_click");
        } else {
            collectIcon.setImageResource(R.drawable.selector_icon_detail_collect);
            ToastUtil.show(context, "取消收藏");
            MobclickAgent.onEvent(context, "answ_cancel_collect_click");
        }
        collected = !collected;

        HttpExecutor.setAnswerCollect(context, intentData.getDetail_id(), addCollect, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(final BaseData response) {
                // Both rollbacks wait 1000 ms before reverting, so the icon change and toast shown
                // first are not at once replaced by the revert.
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getResult().getErrno() != 0) {
                            if (!collected) {
                                collectIcon.setImageResource(R.drawable.selector_icon_detail_collected);
                            } else {
                                collectIcon.setImageResource(R.drawable.selector_icon_detail_collect);
                            }
                            collected = !collected;
                            ToastUtil.show(context, response.getResult().getErrmsg());
                        }
                    }
                }, 1000);
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On a network error the flag is flipped back first and the icon follows
                        // the restored value, with the server-busy tip.
                        collected = !collected;
                        if (!collected) {
                            collectIcon.setImageResource(R.drawable.selector_icon_detail_collect);
                        } else {
                            collectIcon.setImageResource(R.drawable.selector_icon_detail_collected);
                        }
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns true if the first comment of the new page already has an id in the current list. It
     * reads only that first element, so comments1 must not be empty; the caller checks its size
     * first. Example: the list holds ids a, b, c and a page starting with c is treated as already
     * loaded.
     */
    private boolean containsComment(List<Comment> comments, List<Comment> comments1) {
        String commentId = comments1.get(0).getId();
        boolean contails = false;
        for (Comment comment : comments) {
            if (comment.getId().equals(commentId)) {
                contails = true;
                break;
            }
        }
        return contails;
    }

    private void loadMoreComments() {
        // Returns early while another comment request is running; the flag is cleared in both
        // callbacks.
        if (loadingComments) {
            return;
        }
        loadingComments = true;
        // Sends the answer id, the current slipUpAnchor and the value 1.
        HttpExecutor.getAnswerComments(context, intentData.getDetail_id(), slipUpAnchor, 1, new HttpRequestCallBack<AnswerCommentList>() {
            @Override
            public void onSuccess(final AnswerCommentList response) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingComments = false;
                        // An empty page marks the list as ended. A non-empty page is appended
                        // unless its first id is already shown, in which case the adapter is only
                        // refreshed.
                        commentListEnded = (response.getData().getCommentList().size() <= 0) ? 1 : 0;
                        if (response.getData().getCommentList().size() > 0) {
                            if (!containsComment(commentAdapter.getComments(), response.getData().getCommentList())) {
                                commentAdapter.addData(response.getData().getCommentList());
                            } else {
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            commentAdapter.addData(response.getData().getCommentList());
                        }
                        // The cursor moves forward only while the list has not ended; an empty
                        // page sets the footer to its end state instead.
                        if (commentListEnded == 0) {
                            slipUpAnchor = response.getData().getSlipupAnchor();
                        } else {
                            pullRefreshRecyclerView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingComments = false;
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });

            }
        });
    }

    private void loadAnswerDetail() {
        // Requests the detail with the answer id, the optional locate id, the number 10 and the
        // source taken from the intent.
        HttpExecutor.getAnswerDetail(context, this, intentData.getDetail_id(), intentData.getLocate_id(),
                10, intentData.get_src(), new HttpRequestCallBack<AnswerInfo>() {
                    @Override
                    public void onSuccess(final AnswerInfo response) {

                        // 页面统计
                        PerformanceHelper.startTimingByTag(DetailAnswerActivity.this);

                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The loading state and any running refresh are finished whether
                                // or not the response has data.
                                pullRefreshRecyclerView.finishRefresh();
                                if (response != null && response.getData() != null) {
                                    // Paging state is copied before the availability checks, so it
                                    // is updated even when the page turns out to be unavailable.
                                    commentListEnded = response.getData().getIsCommentListFinal();
                                    slipUpAnchor = response.getData().getSlipupAnchor();
                                    slipDownAnchor = response.getData().getSlipdownAnchor();

                                    boolean unavailable = false;

                                    /******加入提问状态的判断****/
                                    answer = response.getData().getAnswerInfo();
                                    // The page counts as closed when either the question or the
                                    // answer has status 4.
                                    boolean questionClosed = false;
                                    if (response.getData().getQuestionInfo().getStatus() == 4
                                            || answer.getStatus() == 4) {
                                        questionClosed = true;
                                    }

                                    // notDraft is true when the answer has an author uid that
                                    // differs from the current user and the answer status is 3, or
                                    // when the author info or uid is missing. Example: another
                                    // user's answer with status 3 sets it; your own answer with
                                    // status 3 does not.
                                    boolean notDraft = false;
                                    if (null != answer) {
                                        if (null != answer.getAuthorInfo() && !TextUtils.isEmpty(answer.getAuthorInfo().getUid())) {
                                            notDraft = !(answer.getAuthorInfo().getUid() + "").equals(UserManager.getInstance().getUid())
                                                    && answer.getStatus() == 3;
                                        } else {
                                            notDraft = true;
                                        }
                                    }
                                    // A question with status 3 whose author is not the current
                                    // user makes the page both closed and notDraft.
                                    if (response.getData().getQuestionInfo().getStatus() == 3
                                            && !(response.getData().getQuestionInfo().getAuthorInfo().getUid()
                                            + "").equals(UserManager.getInstance().getUid())) {
                                        notDraft = true;
                                        questionClosed = true;
                                    }


                                    if (questionClosed || notDraft) {
                                        unavailable = true;
                                    }
                                    // Only ever raises answerUnavailable, so an available reload
                                    // later does not clear it.
                                    if (unavailable) {
                                        answerUnavailable = unavailable;
                                    }

                                    // The unavailable path hides the head view, input bar and all
                                    // three top icons, shows the page-gone tip, empties the
                                    // comment list and returns before shareData or the collect
                                    // state is set.
                                    if (unavailable) {
                                        ((DetailAnswerHeadView)headView).setVisibility(View.GONE);
                                        inputContainer.setVisibility(View.INVISIBLE);
                                        pullRefreshRecyclerView.showEmptyTip(MessageStrings.pageGoneTip, R.drawable.empty_no_page);
                                        commentAdapter.clear();
                                        commentAdapter.notifyDataSetChanged();
                                        collectIcon.setVisibility(View.GONE);
                                        shareIcon.setVisibility(View.GONE);
                                        deleteIcon.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        // An available answer can still report isDeleted 1, which
                                        // only shows a toast; the page renders normally.
                                        if (response.getData().getIsDeleted()==1) {
                                            ToastUtil.show(context, "该评论已被删除");
                                        }
                                    }

                                    collectIcon.setVisibility(View.VISIBLE);
                                    ((DetailAnswerHeadView)headView).setVisibility(View.VISIBLE);
                                    inputContainer.setVisibility(View.VISIBLE);
                                    // isCurUserCollect 1 sets both the icon and collected, which
                                    // toggleCollect and onBackPressed read later.
                                    if (answer.getIsCurUserCollect() == 1) {
                                        collectIcon.setImageResource(R.drawable.selector_icon_detail_collected);
                                        collected = true;
                                    } else {
                                        collectIcon.setImageResource(R.drawable.selector_icon_detail_collect);
                                        collected = false;
                                    }

                                    HashMap<String, String> extra = new HashMap<>();
                                    // Falls back to the question title from the response when the
                                    // intent had none; the title and answer id go to the head view
                                    // in the extra map.
                                    if (intentData.getQuestion_title() == null) {
                                        intentData.setQuestion_title(response.getData().getQuestionInfo().getTitle());
                                    }
                                    extra.put("questionTitle", intentData.getQuestion_title());
                                    extra.put("id", intentData.getDetail_id());

                                    headView.bindData(response, extra, intentData.getPos());
                                    headView.refreshView();

                                    //********初始化分享******/
                                    shareData = new ShareData();
                                    shareData.setDetail_id(intentData.getDetail_id());
                                    shareData.setShareUrl(answer.getShareUrl());
                                    shareData.setImageUri(answer.getSharePic());
                                    shareData.setFrom(NetworkUtils.getShareFrom(context));
                                    shareData.setTitle(response.getData().getQuestionInfo().getTitle());
                                    shareData.setContent(answer.getSimpleContent());

                                    // The input avatar is set only when a user object exists, so
                                    // guests keep the default image.
                                    NewUser userEntity = UserManager.getInstance().getUser();
                                    if (null != userEntity) {
                                        inputHeadView.setUri(Uri.parse(userEntity.getPortraitUrl()));
                                    }
                                    // With comments, the count and list replace the adapter's
                                    // data; without any, the empty-comment tip is shown instead.
                                    if (response.getData().getCommentList() != null && response.getData().getCommentList().size() > 0) {
                                        commentAdapter.setCommentCount("" + response.getData().getAnswerInfo().getCommentNum());
                                        commentAdapter.setData(response.getData().getCommentList());
                                    } else {
                                        pullRefreshRecyclerView.showEmptyTip(MessageStrings.noCommentTip, R.drawable.empty_no_commentlist);
                                        commentAdapter.notifyDataSetChanged();
                                    }

                                    // Status 3 hides the input bar and the collect icon; for any
                                    // other status the keyboard opens if the intent asked for it.
                                    if (!(answer.getStatus() == 3)) {
                                        collectIcon.setVisibility(View.VISIBLE);
                                        if (intentData.is_show_keyboard()) {// 展开键盘
                                            showKeyboard();
                                        }
                                    } else {
                                        inputContainer.setVisibility(View.INVISIBLE);
                                        collectIcon.setVisibility(View.GONE);
                                    }

                                    // For status 3 a logged-in user gets the delete icon instead
                                    // of share; in all other cases share is shown and delete
                                    // hidden.
                                    if (answer.getStatus() == 3 && !UserManager.getInstance().isGuest()) {
                                        shareIcon.setVisibility(View.GONE);
                                        deleteIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        deleteIcon.setVisibility(View.GONE);
                                        shareIcon.setVisibility(View.VISIBLE);
                                    }
                                    if (answer.getStatus() == 6 ) {
                                        goodFlag = 1;
                                    } else {
                                        goodFlag = 0;
                                    }


                                }
                                PerformanceHelper.endTimingByTag(DetailAnswerActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(IOException e) {
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                // On error the loading state and refresh are finished and the
                                // adapter redrawn with whatever it already holds.
                                hideLoading();
                                pullRefreshRecyclerView.finishRefresh();
                                commentAdapter.notifyDataSetChanged();
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }
                        });

                    }
                });
    }

    private void refreshComments() {
        // Shares the loadingComments guard with loadMoreComments.
        if (loadingComments) {
            return;
        }
        loadingComments = true;
        // Sends the answer id, an empty string and the value 2.
        HttpExecutor.getAnswerComments(context, intentData.getDetail_id(), "", 2, new HttpRequestCallBack<AnswerCommentList>() {
            @Override
            public void onSuccess(final AnswerCommentList response) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingComments = false;
                        pullRefreshRecyclerView.finishRefresh();
                        // The guard flag and refresh state are cleared before the availability
                        // check so an unavailable page cannot leave them stuck.
                        if (answerUnavailable) {
                            return;
                        }
                        refreshCommentListEnded = response.getData().getIsCommentListFinal();
                        // When either list reports its end, the head view is added back and locate
                        // mode ends, so the next pull refresh reloads the full detail; otherwise
                        // slipDownAnchor is updated.
                        if (refreshCommentListEnded == 1 || commentListEnded == 1) {
                            recyclerView.addHeaderView((View) headView);
                            locateMode = false;
                        } else {
                            slipDownAnchor = response.getData().getSlipdownAnchor();
                        }
                        // The adapter's comments are cleared and replaced by this response's list.
                        commentAdapter.clear();
                        commentAdapter.prependComments(response.getData().getCommentList());
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingComments = false;
                        pullRefreshRecyclerView.finishRefresh();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    private void sendComment() {
        // The text is trimmed before checking: "a " becomes "a", length 1, and is rejected by the
        // two-character minimum.
        String content = inputBox.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(context, "请输入评论内容！");
        } else if (content.length() < 2) {
            ToastUtil.show(context, " 评论字数不能少于两个字！");
        } else {
            // Disabling send blocks a second submit; the success and error callbacks re-enable it,
            // but the onResponse path does not.
            sendButton.setEnabled(false);
            HttpExecutor.commentAnswer(context, intentData.getDetail_id(), replyCommentId, content, new HttpRequestCallBack<CommentAnswerResponse>() {
                @Override
                public void onResponse(final BaseData baseData) {
                    // Errno 1001000 only shows the server's message; the button is not re-enabled
                    // here.
                    if (baseData.getResult().getErrno() == 1001000) {
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context, baseData.getResult().getErrmsg());
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final CommentAnswerResponse response) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // The input and reply target are reset and the keyboard hidden before
                            // errno is checked; only errno 0 marks commentPosted and adds the
                            // returned comment to the list.
                            sendButton.setEnabled(true);
                            replyCommentId = null;
                            inputBox.setHint("我来评论...");
                            inputBox.setText("");
                            keyboardHelper.hideKeyboard();

                            if (response.getResult().getErrno() == 0) {
                                commentPosted = true;
                                ToastUtil.show(context, "评论成功");
                                commentAdapter.addComment(response.getData());
                            } else {
                                ToastUtil.show(context, response.getResult().getErrmsg());
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // A network error re-enables send and clears the reply target but
                            // keeps the typed text so it can be sent again.
                            sendButton.setEnabled(true);
                            replyCommentId = null;
                            inputBox.setHint("");
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from favorites, the result tells FavoriteDetailActivity whether the answer is no
        // longer collected, and the reset flag means a later call takes the other branch.
        if (intentData.isFromFavorite()) {
            intentData.setFromFavorite(false); // 重置
            Intent intent = new Intent(this, FavoriteDetailActivity.class);
            intent.putExtra("isCancelFavorite", !collected);
            setResult(RESULT_OK, intent);
        } else {
            // Otherwise the result code is the TYPE_ANSWER ordinal, with "isPraised" when the head
            // view reports a successful praise and "isCommented" after an accepted comment.
            Intent intent = new Intent();
            if (((DetailAnswerHeadView)headView).praiseSucceeded) {
                intent.putExtra("isPraised", true);
            }
            if (commentPosted) {
                intent.putExtra("isCommented", true);
            }
            setResult(DetailActivity.DetailType.TYPE_ANSWER.ordinal(), intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindTag call in onCreate for the same tag.
        PerformanceHelper.unbindTag(this);
        super.onDestroy();
    }

}
