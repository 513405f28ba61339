/*
 * Shows one interest category's page. It reads the category id from the launching intent and, on
 * every onStart, fetches the category's info and first page of topics. The reply fills a header
 * view (icon, name, member and topic counts, modules, sign-in ranking, pinned topics) and a
 * recycler list. Later pages are requested with the anchor returned by the previous reply. A
 * floating publish button opens an animated fan of publish choices, with a second fan for the two
 * vote kinds. The button's view tag records whether the fan is open, and back handling and clicks
 * read it. Follow and sign-in requests update the shared tagInfo and redraw the header button, and
 * all network callbacks post their view work to the UI thread.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.model.distinct.SiginCategoryResponse;
import com.ralrorex.model.distinct.TopicResult;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.adapter.InterestRelatedListAdapter;
import com.evrovan.groupwenwen.ui.adapter.RelatedTopicAdapter;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.ui.dialog.SignDialog;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.interest.InterestExpertView;
import com.evrovan.groupwenwen.view.interest.InterestModulesView;
import com.evrovan.groupwenwen.view.interest.InterestSignRankView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is the click listener for the buttons wired in bindListeners and for the footer
 * login button wired in loadMoreTopics. It also implements the SwipeRefreshLayout refresh
 * interface, but pulls and load-more on the list go through the listener set on refreshLayout.
 */
@Deprecated
public class InterestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener , View.OnClickListener {

    /**
     * Hidden as soon as the first topic request answers, whether it succeeds or fails.
     */
    private ImageView headerBg;
    /**
     * Wraps recyclerView and owns the header loading view and the loading footer; the footer's
     * state is how the end of the list is shown.
     */
    private PullToRefreshRecyclerView refreshLayout;
    private View topBar;
    private ImageView publishButton;
    private RelativeLayout publishLayout;
    private LinearLayout questionLayout;
    private LinearLayout articleLayout;
    private LinearLayout voteLayout;
    private LinearLayout voteTextLayout;
    private LinearLayout votePhotoLayout;

    /**
     * Taken from refreshLayout in initViews; headerView is added to it on a successful load and
     * removed again on a failed one.
     */
    private XRecyclerView recyclerView;
    /**
     * Inflated without a parent and attached only through recyclerView.addHeaderView once data
     * arrives, so the header fields it holds are found before it is shown.
     */
    private View headerView;
    private SoGoImageView headImage;
    private TextView nameView;
    private TextView followNumView;
    private TextView contentNumView;
    private TextView addButton;
    private ImageView signIcon;
    private View infoLayout;
    private InterestModulesView modulesView;
    private InterestExpertView expertView;
    private View layUp;
    private InterestSignRankView signRankView;

    /**
     * Main topic list: the first page replaces its items and each load-more appends to them.
     */
    private InterestRelatedListAdapter relatedAdapter;
    /**
     * Pinned topics shown in the ListView inside the header; filled only when the reply carries a
     * non-empty top list.
     */
    private RelatedTopicAdapter topAdapter;

    private ListView topicListView;

    /**
     * Taken from the "cid" intent extra. It is sent with every request and prefixed to most
     * analytics event names.
     */
    private String categoryId;

    // 0: more pages can be loaded, 1: the list has reached its end
    private int footerState = 0;
    /**
     * Starts at 10 as the size asked for on the first request, then becomes a running count of
     * topics loaded. The first page sets it to that page's size, and each load-more adds its
     * count. For example, pages of 20, 20 and 20 give 20, 40, 60, and the guest cap of 50 is then
     * reached.
     */
    private int pageSize = 10;
    /**
     * Null until the first successful load; click handlers and updateFollowButton check it before
     * use.
     */
    private NewTagInfo tagInfo;
    /**
     * 85dp in pixels, computed in initViews: the distance the publish button slides down while the
     * list scrolls forward.
     */
    private int publishOffset = 0;

    /**
     * True while the publish button is slid down, so a run of scroll events in one direction
     * starts only one animation.
     */
    private boolean buttonMoved = false;
    /**
     * Remaining daily quotas: a value of zero or below blocks that publish choice with a toast
     * instead of opening it.
     */
    private int questionLimit = 5;
    private int articleLimit = 10;
    private int voteLimit = 10;
    /**
     * Set while a load-more request is in flight and cleared on the UI thread in both callbacks,
     * so repeated load-more events do not send overlapping requests.
     */
    private boolean loading = false;
    private int headerHeight;
    /**
     * Orange theme color handed to topAdapter.setSource in initViews.
     */
    private int themeColor;
    /**
     * Anchor from the last non-empty reply, sent with the next load-more; an empty reply leaves it
     * unchanged.
     */
    private String slipupAnchor;
    /**
     * Rebuilt in bindTagInfo on each successful load and handed to ShareDialog.
     */
    private ShareData shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. loadArguments must precede initViews because both adapters are built
        // with categoryId. Views must be found before bindListeners attaches to them. initPage
        // sets the publish button's Boolean tag that onBackPressed and onClick cast.
        super.onCreate(savedInstanceState);
        setContentView(com.evrovan.groupwenwen.R.layout.activity_interest);
        loadArguments();
        initViews();
        bindListeners();
        initPage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Signed-in users get onLoginPrompt, whose body is empty.
        if (!UserManager.getInstance().isGuest()) {
            onLoginPrompt();
        }
        // The first page is fetched again each time the activity becomes visible, so returning
        // from another screen redraws the header and list.
        loadTopicPage(categoryId, pageSize);
        MobclickAgent.onEvent(context, categoryId + "_like_pv");
    }

    @Override
    public void onBackPressed() {
        // The tag is set to false in initPage and flipped by the menu animations. True means the
        // publish fan is open, and back closes it instead of leaving.
        boolean isTempAdd = (Boolean) (publishButton.getTag());
        if (isTempAdd) {
            togglePublishMenu(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the performance tag bound in initPage before the activity is torn down.
        PerformanceHelper.unbindTag(this);
        super.onDestroy();
    }

    private void loadArguments() {

        headerHeight = DisplayUtil.dpToPx(context, 145);
        // A missing extra gives null, which then flows into every request and event name.
        categoryId = getIntent().getStringExtra("cid");
        themeColor = DrawableUtils.getColor2(context, com.evrovan.groupwenwen.R.color.color_orange);
    }

    private void initViews() {

        headerBg = (ImageView) findViewById(com.evrovan.groupwenwen.R.id.interest_header_bg);
        refreshLayout = (PullToRefreshRecyclerView) findViewById(com.evrovan.groupwenwen.R.id.ptr_recyclerview_interest);
        topBar = findViewById(com.evrovan.groupwenwen.R.id.rl_top_bar);

        // Passing a null root means the header's own root layout params are not applied until the
        // recycler attaches it.
        headerView = LayoutInflater.from(context).inflate(com.evrovan.groupwenwen.R.layout.layout_interest_header, null, false);
        headImage = (SoGoImageView) headerView.findViewById(com.evrovan.groupwenwen.R.id.interest_head);
        followNumView = (TextView) headerView.findViewById(com.evrovan.groupwenwen.R.id.interest_follow_num);
        contentNumView = (TextView) headerView.findViewById(com.evrovan.groupwenwen.R.id.interest_datalist_num);
        nameView = (TextView) headerView.findViewById(com.evrovan.groupwenwen.R.id.interest_name);
        addButton = (TextView) headerView.findViewById(com.evrovan.groupwenwen.R.id.btn_add_interest);
        signIcon = (ImageView) headerView.findViewById(com.evrovan.groupwenwen.R.id.icon_interest_sign);

        infoLayout = headerView.findViewById(com.evrovan.groupwenwen.R.id.ll_interest_info);
        modulesView = (InterestModulesView) headerView.findViewById(com.evrovan.groupwenwen.R.id.lay_interest_modules);

        expertView = (InterestExpertView) headerView.findViewById(com.evrovan.groupwenwen.R.id.interest_expert_view);
        signRankView = (InterestSignRankView) headerView.findViewById(com.evrovan.groupwenwen.R.id.sign_rank_view);

        topicListView = (ListView) headerView.findViewById(com.evrovan.groupwenwen.R.id.lv_rec_list);
        layUp = headerView.findViewById(com.evrovan.groupwenwen.R.id.lay_up);

        publishButton = (ImageView) findViewById(com.evrovan.groupwenwen.R.id.btn_publish);
        publishLayout = (RelativeLayout) findViewById(com.evrovan.groupwenwen.R.id.rl_publish);
        articleLayout = (LinearLayout) findViewById(com.evrovan.groupwenwen.R.id.ll_publish_article);
        questionLayout = (LinearLayout) findViewById(com.evrovan.groupwenwen.R.id.ll_publish_question);
        voteLayout = (LinearLayout) findViewById(com.evrovan.groupwenwen.R.id.ll_publish_vote);
        voteTextLayout = (LinearLayout) findViewById(com.evrovan.groupwenwen.R.id.ll_publish_vote_text);
        votePhotoLayout = (LinearLayout) findViewById(com.evrovan.groupwenwen.R.id.ll_publish_vote_photo);

        // The recycler comes from the pull-to-refresh wrapper, so the adapter is set here rather
        // than on a layout view.
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters take categoryId, which is why loadArguments must already have run.
        relatedAdapter = new InterestRelatedListAdapter(context, categoryId);
        recyclerView.setAdapter(relatedAdapter);

        topAdapter = new RelatedTopicAdapter(context, categoryId);
        topicListView.setAdapter(topAdapter);
        topAdapter.setSource(themeColor);

        // Same offset used by the scroll listener both to slide the button away and as its resting
        // distance.
        publishOffset = DisplayUtil.dpToPx(context, 85f);
    }

    private void bindListeners() {

        findViewById(com.evrovan.groupwenwen.R.id.iv_back).setOnClickListener(this);
        publishButton.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        voteLayout.setOnClickListener(this);
        voteTextLayout.setOnClickListener(this);
        votePhotoLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        findViewById(com.evrovan.groupwenwen.R.id.interest_info).setOnClickListener(this);
        findViewById(com.evrovan.groupwenwen.R.id.interest_search).setOnClickListener(this);
        findViewById(com.evrovan.groupwenwen.R.id.interest_share).setOnClickListener(this);

        // Slides the publish button out of the way while content scrolls forward and back in when
        // it scrolls back. It acts only while the button is visible, which bindTagInfo makes so
        // after data arrives.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                if (publishButton.getVisibility() == View.VISIBLE) {

                    // For example, three scroll events with dy 12, 8 and 5 start one slide down;
                    // the next negative dy starts one slide back to 0.
                    if (!buttonMoved && dy > 0) {
                        buttonMoved = true;
                        ObjectAnimator.ofFloat(publishButton, "translationY", publishOffset).setDuration(250).start();

                    } else if (buttonMoved && dy < 0) {
                        buttonMoved = false;
                        ObjectAnimator.ofFloat(publishButton, "translationY", 0).setDuration(250).start();
                    }
                }
            }
        });

        // Tapping the top bar jumps the list back to its first row, which holds the header.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
                // A pull reloads the first page from scratch; the anchor and running count are
                // replaced by the new reply.
                if (tagInfo != null) {
                    nameView.setVisibility(View.VISIBLE);
                }
                loadTopicPage(categoryId, pageSize);
            }

            @Override
            public void onLoadMore(LoadingFooter footerView) {

                // With footerState 0, the footer shows loading and 20 more topics are requested.
                // With 1, the footer shows the end, using the login variant for guests.
                if (footerState != 1) {
                    footerView.setState(LoadingFooter.State.Loading);
                    // Load-more asks for 20 at a time, while the first page uses pageSize, which
                    // is 10 at start.
                    loadMoreTopics(categoryId, 20);
                } else {
                    if (UserManager.getInstance().isGuest()) {
                        footerView.setState(LoadingFooter.State.TheEndForLogin);
                    } else {
                        footerView.setState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });
    }

    private void initPage() {

        // The loading view stays until loadTopicPage's success or error callback hides it.
        showLoadingView();
        // Sets the footer's message and image; the first successful reply with an empty list
        // clears them again.
        refreshLayout.setFooterMessage(MessageStrings.pullRefreshTip, com.evrovan.groupwenwen.R.drawable.empty_load_error_img);
        refreshLayout.getHeaderLoadingView().getHeaderText().setVisibility(View.GONE);
        // Must be set before anything casts getTag(); false means the publish fan is closed.
        publishButton.setTag(false);
        // Binds this activity to a timing tag; timing starts when a first-page reply arrives and
        // ends only on a successful, non-error reply.
        PerformanceHelper.bindTag(this, "LDInterestDetail");
    }


    private void onLoginPrompt() {
    }

    private void resetPublishBackground() {
        // Posts to the UI thread even though its caller already runs there, so the background
        // change lands after the current pass.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                publishLayout.setBackgroundResource(com.evrovan.groupwenwen.R.color.color_publish_bg);
            }
        });
    }


    /**
     * Requests category info plus the first page of topics. The callback is not assumed to run on
     * the UI thread, so each branch posts its view work through ThreadUtil.
     */
    private void loadTopicPage(String categoryId, int pageSize) {

        HttpExecutor.fetchTagInfo(context, this, categoryId, pageSize, new HttpRequestCallBack<TopicResult>() {
            @Override
            public void onSuccess(TopicResult data) {
                handleTopicResult(data);
            }

            public void handleTopicResult(final TopicResult result) {
                // Timing starts before the result is checked, but endTimingByTag is reached only
                // inside the success branch.
                PerformanceHelper.startTimingByTag(InterestActivity.this);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideLoadingView();
                        refreshLayout.finishLoadMore();
                        // On success the header is attached and the page background made
                        // transparent; the error path removes the header and falls back to a white
                        // background.
                        recyclerView.addHeaderView(headerView);
                        refreshLayout.setBackgroundColor(DrawableUtils.getColor2(context, com.evrovan.groupwenwen.R.color.transparent));
                        headerBg.setVisibility(View.GONE);

                        // Only a zero errno with data fills the page; otherwise the header is
                        // attached but stays unfilled.
                        if (result.getResult().getErrno() == 0 && result != null && result.getData() != null) {

                            // A non-empty list sets 0 and keeps its anchor for the next load-more;
                            // an empty list sets 1 and shows the end footer at once.
                            footerState = result.getData().getDataList().size() > 0 ? 0 : 1;
                            if (footerState == 0) {
                                slipupAnchor = result.getData().getSlipupAnchor();
                            } else {
                                refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                            }
                            // Replaces the running count with this page's size, so a refresh
                            // restarts the count, for example at 10.
                            InterestActivity.this.pageSize = result.getData().getDataList().size();
                            // This local shadows the field, but bindTagInfo stores it into
                            // this.tagInfo before the field is read on the next lines, so both
                            // refer to the same object.
                            NewTagInfo tagInfo = result.getData().getTagInfo();
                            bindTagInfo(tagInfo);
                            modulesView.setModules(tagInfo, result.getData().getButtonList());
                            signRankView.setSignUsers(InterestActivity.this.tagInfo, result.getData().getSigninList());

                            if (result.getData().getTopList() != null && result.getData().getTopList().size() > 0) {
                                topAdapter.setItems(result.getData().getTopList());
                            }

                            // The tag level decides the list's source type here and the header
                            // size in bindTagInfo.
                            relatedAdapter.setSourceType(tagInfo.getLevel());
                            resetPublishBackground();

                            // Guests stop paging once 50 or more topics are loaded; a first page
                            // that large ends the list with the login footer straight away.
                            if (UserManager.getInstance().isGuest() && InterestActivity.this.pageSize >= 50) {
                                footerState = 1;
                                refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEndForLogin);
                            }
                            // With an empty page the footer message is cleared and the list is not
                            // replaced, so any items already in the adapter stay.
                            if (InterestActivity.this.pageSize <= 0) {
                                refreshLayout.setFooterMessage("", com.evrovan.groupwenwen.R.color.transparent);
                                topAdapter.notifyDataSetChanged();
                            } else {
                                relatedAdapter.replaceItems(result.getData().getDataList());
                            }
                            PerformanceHelper.endTimingByTag(InterestActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On failure the header is removed and the existing list items are redrawn
                        // unchanged under a server-busy toast.
                        hideLoadingView();
                        recyclerView.removeHeaderView(headerView);
                        refreshLayout.finishLoadMore();
                        refreshLayout.setBackgroundColor(Color.WHITE);
                        headerBg.setVisibility(View.GONE);
                        relatedAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * Redraws the header button from tagInfo and does nothing while it is null. Not followed shows
     * "+兴趣" centered with the sign icon hidden. Followed but not signed shows the sign-in label.
     * Signed shows the consecutive-day count, for example 3 gives "3天", right-aligned with 10dp
     * right padding and the icon shown.
     */
    private void updateFollowButton() {

        if (tagInfo != null) {
            if (tagInfo.getIsCurUserFollow() == 1) {
                signIcon.setVisibility(View.VISIBLE);
                if (tagInfo.getIsSign() == 1) {
                    addButton.setText(tagInfo.getContinuous_sign_days() + "天");
                } else {
                    addButton.setText("签到");
                }
                addButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                addButton.setPadding(0, 0, DisplayUtil.dpToPx(context, 10), 0);
            } else {
                signIcon.setVisibility(View.GONE);
                addButton.setText("+兴趣");
                addButton.setGravity(Gravity.CENTER);
                addButton.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Stores the tag as the shared field and lays out the header by level. Level 1 gets a 126.5dp
     * top area, an 80dp icon, 18.5dp button margins and the expert view. Any other level gets
     * 106.5dp, a 70dp icon, 23.5dp margins and no expert view.
     */
    private void bindTagInfo(NewTagInfo tagInfo) {
        this.tagInfo = tagInfo;
        if (tagInfo.getLevel() == 1) {
            expertView.setVisibility(View.VISIBLE);
            expertView.setData(tagInfo);

            layUp.getLayoutParams().height = DisplayUtil.dpToPx(context, 126.5f);
            headImage.getLayoutParams().width = DisplayUtil.dpToPx(context, 80f);
            headImage.getLayoutParams().height = DisplayUtil.dpToPx(context, 80f);
            ((RelativeLayout.LayoutParams) addButton.getLayoutParams()).topMargin = DisplayUtil.dpToPx(context, 18.5f);
            ((RelativeLayout.LayoutParams) signIcon.getLayoutParams()).topMargin = DisplayUtil.dpToPx(context, 18.5f);
        } else {
            layUp.getLayoutParams().height = DisplayUtil.dpToPx(context, 106.5f);
            headImage.getLayoutParams().width = DisplayUtil.dpToPx(context, 70f);
            headImage.getLayoutParams().height = DisplayUtil.dpToPx(context, 70f);
            ((RelativeLayout.LayoutParams) addButton.getLayoutParams()).topMargin = DisplayUtil.dpToPx(context, 23.5f);
            ((RelativeLayout.LayoutParams) signIcon.getLayoutParams()).topMargin = DisplayUtil.dpToPx(context, 23.5f);
            expertView.setVisibility(View.GONE);
        }

        infoLayout.setVisibility(View.VISIBLE);
        headImage.setVisibility(View.VISIBLE);

        // Icon and name are refreshed on each successful load.
        headImage.loadString(tagInfo.getIcon());
        nameView.setText(tagInfo.getTag_name());

        // Share data is rebuilt from the new tag each time; the title is the app name, a dash and
        // the tag name.
        shareData = new ShareData();
        shareData.setDetail_id(categoryId);
        shareData.setShareUrl(this.tagInfo.getShareUrl());
        shareData.setImageUri(this.tagInfo.getSharePic());
        shareData.setFrom(NetworkUtils.getAppName(context));
        shareData.setTitle(NetworkUtils.getAppName(context) + "-" + this.tagInfo.getTag_name());

        // TextUtils.isEmpty treats null and "" alike, so a missing description falls back to the
        // fixed prompt text.
        if (TextUtils.isEmpty(this.tagInfo.getDesc())) {
            shareData.setContent(MessageStrings.ignorancePromptTip);
        } else {
            shareData.setContent(this.tagInfo.getDesc());
        }

        // Only the number is colored. The prefix is 3 characters, so for a formatted count "128"
        // the string has 6 characters and the span covers 3 to 6.
        String prefix = "成员 ";
        String followNum = prefix + FormatUtils.formatCount(tagInfo.getFollowedNum() );
        SpannableString spannableString = new SpannableString(followNum);
        ForegroundColorSpan span = new ForegroundColorSpan(DrawableUtils.getColor2(context, com.evrovan.groupwenwen.R.color.color_yellow2));
        spannableString.setSpan(span, prefix.length(), followNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        followNumView.setText(spannableString);

        // The same pattern is reused for the topic count, with a new span since one span object is
        // applied per string.
        prefix = "主题 ";
        String topicNum = prefix + FormatUtils.formatCount(tagInfo.getContentNum() );
        spannableString = new SpannableString(topicNum);
        span = new ForegroundColorSpan(DrawableUtils.getColor2(context, com.evrovan.groupwenwen.R.color.color_yellow2));
        spannableString.setSpan(span, prefix.length(), topicNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentNumView.setText(spannableString);

        // The header button, icon and publish button become visible only after data, which also
        // activates the scroll listener's button sliding.
        updateFollowButton();
        addButton.setVisibility(View.VISIBLE);
        headImage.setVisibility(View.VISIBLE);
        publishButton.setVisibility(View.VISIBLE);
    }


    /**
     * Guests at or above 50 loaded topics are stopped with the login footer, whose button is wired
     * to this activity. Otherwise a request is sent unless one is already running.
     */
    private void loadMoreTopics(String categoryId, int pageSize) {

        if (UserManager.getInstance().isGuest() && this.pageSize >= 50) {
            footerState = 1;
            refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEndForLogin);
            // The footer view holds the login button; its click reaches the btn_goto_login case,
            // which only logs an event.
            refreshLayout.getFooterLoadingView().findViewById(com.evrovan.groupwenwen.R.id.btn_goto_login).setOnClickListener(this);

        } else if (!loading) {
            loading = true;
            // The anchor from the previous reply tells the server where the next page starts.
            HttpExecutor.fetchTagDataList(context, categoryId, slipupAnchor, pageSize, new HttpRequestCallBack<TopicResult>() {

                @Override
                public void onSuccess(TopicResult data) {
                    handleMoreTopics(data);
                }

                public void handleMoreTopics(final TopicResult result) {
                    // The running count is updated on the callback's thread before posting. For
                    // example, 20 plus 20 gives 40, so a guest may load once more, reach 60, and
                    // then hit the cap.
                    if (result != null) {
                        final int newSize = result.getData().getDataList().size();
                        InterestActivity.this.pageSize = newSize + InterestActivity.this.pageSize;
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                // Same end-of-list rule as the first page: an empty reply ends
                                // paging and keeps the old anchor.
                                footerState = result.getData().getDataList().size() > 0 ? 0 : 1;
                                if (footerState == 0) {
                                    slipupAnchor = result.getData().getSlipupAnchor();
                                } else {
                                    refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                                }
                                // New topics are appended after those already shown.
                                relatedAdapter.addItems(result.getData().getDataList());
                            }
                        });
                    }
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the flag on failure lets the next load-more event retry.
                            loading = false;
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        }
    }


    /**
     * True closes the fan and false opens it. Article moves straight up 175dp, question up-left
     * 115dp by 115dp, and vote up-right by the same amounts; closing runs each path back to 0. The
     * publish button rotates to 45 degrees when opening and back to 0 when closing, all over
     * 300ms.
     */
    private void togglePublishMenu(final boolean animateAway) {

        float startX = DisplayUtil.dpToPx(context, 0f);

        float startY = -DisplayUtil.dpToPx(context, 175f);
        float startQuestionX = -DisplayUtil.dpToPx(context, 115f);
        float startQuestionY = -DisplayUtil.dpToPx(context, 115f);
        float startVoteX = DisplayUtil.dpToPx(context, 115f);
        float startVoteY = -DisplayUtil.dpToPx(context, 115f);

        final PropertyValuesHolder holderX;
        final PropertyValuesHolder holderY;
        PropertyValuesHolder holderQuestionX;
        PropertyValuesHolder holderQuestionY;
        PropertyValuesHolder holderVoteX;
        PropertyValuesHolder holderVoteY;

        if (animateAway) {

            // The tag is set to false at once so a second tap during the close animation does not
            // reopen; the end listener sets it again.
            publishButton.setTag(false);
            publishLayout.startAnimation(AnimationUtils.loadAnimation(context, com.evrovan.groupwenwen.R.anim.out_alpha));

            holderX = PropertyValuesHolder.ofFloat("translationX", startX, 0);
            holderY = PropertyValuesHolder.ofFloat("translationY", startY, 0);
            holderQuestionX = PropertyValuesHolder.ofFloat("translationX", startQuestionX, 0);
            holderQuestionY = PropertyValuesHolder.ofFloat("translationY", startQuestionY, 0);
            holderVoteX = PropertyValuesHolder.ofFloat("translationX", startVoteX, 0);
            holderVoteY = PropertyValuesHolder.ofFloat("translationY", startVoteY, 0);

            ObjectAnimator.ofFloat(publishButton, "rotation", 45, 0).setDuration(300).start();

            // If the vote sub-fan is showing, the main items are already hidden. toggleVoteMenu
            // then animates the vote items back and restores the main ones, and the return skips
            // animating hidden views.
            if (voteTextLayout.getVisibility() == View.VISIBLE) {
                toggleVoteMenu(animateAway);
                return;
            }
        } else {

            // The layout must be visible before its items animate out; closing hides it only when
            // the animation ends.
            publishLayout.setVisibility(View.VISIBLE);
            publishLayout.startAnimation(AnimationUtils.loadAnimation(context, com.evrovan.groupwenwen.R.anim.enter_alpha));
            publishButton.setTag(true);
            holderX = PropertyValuesHolder.ofFloat("translationX", 0, startX);
            holderY = PropertyValuesHolder.ofFloat("translationY", 0, startY);
            holderQuestionX = PropertyValuesHolder.ofFloat("translationX", 0, startQuestionX);
            holderQuestionY = PropertyValuesHolder.ofFloat("translationY", 0, startQuestionY);
            holderVoteX = PropertyValuesHolder.ofFloat("translationX", 0, startVoteX);
            holderVoteY = PropertyValuesHolder.ofFloat("translationY", 0, startVoteY);

            ObjectAnimator.ofFloat(publishButton, "rotation", 0, 45).setDuration(300).start();
        }

        ObjectAnimator.ofPropertyValuesHolder(questionLayout, holderQuestionX, holderQuestionY).setDuration(300).start();
        ObjectAnimator.ofPropertyValuesHolder(voteLayout, holderVoteX, holderVoteY).setDuration(300).start();

        // Only the article animation has an end listener. The three animations share the 300ms
        // duration, so it marks the end of the whole fan.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(articleLayout, holderY).setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end the tag mirrors the final state: true after opening and false after
                // closing.
                publishButton.setTag(!animateAway);
                if (animateAway) {
                    publishLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Opening hides the three main items and fans vote-text up-left and vote-photo up-right, by
     * 75dp horizontally and 115dp up. Closing animates them back and, at the end, hides the
     * publish layout and restores the main items.
     */
    private void toggleVoteMenu(final boolean animateAway) {

        float startVoteX = -DisplayUtil.dpToPx(context, 75f);
        float startVoteY = -DisplayUtil.dpToPx(context, 115f);
        float startVotePhotoX = DisplayUtil.dpToPx(context, 75f);
        float startVotePhotoY = -DisplayUtil.dpToPx(context, 115f);

        final PropertyValuesHolder holderVoteX;
        final PropertyValuesHolder holderVoteY;
        final PropertyValuesHolder holderVotePhotoX;
        final PropertyValuesHolder holderVotePhotoY;

        if (animateAway) {
            holderVoteX = PropertyValuesHolder.ofFloat("translationX", startVoteX, 0);
            holderVoteY = PropertyValuesHolder.ofFloat("translationY", startVoteY, 0);
            holderVotePhotoX = PropertyValuesHolder.ofFloat("translationX", startVotePhotoX, 0);
            holderVotePhotoY = PropertyValuesHolder.ofFloat("translationY", startVotePhotoY, 0);

        } else {

            // Main items are hidden before the vote items appear, so the two fans are not visible
            // together.
            articleLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            voteLayout.setVisibility(View.GONE);
            voteTextLayout.setVisibility(View.VISIBLE);
            votePhotoLayout.setVisibility(View.VISIBLE);

            holderVoteX = PropertyValuesHolder.ofFloat("translationX", 0, startVoteX);
            holderVoteY = PropertyValuesHolder.ofFloat("translationY", 0, startVoteY);
            holderVotePhotoX = PropertyValuesHolder.ofFloat("translationX", 0, startVotePhotoX);
            holderVotePhotoY = PropertyValuesHolder.ofFloat("translationY", 0, startVotePhotoY);
        }

        ObjectAnimator.ofPropertyValuesHolder(voteTextLayout, holderVoteX, holderVoteY).setDuration(300).start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(votePhotoLayout, holderVotePhotoX, holderVotePhotoY).setDuration(300);
        objectAnimator2.start();

        objectAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Opening from the vote button leaves the tag true, so back and the background tap
                // still close the menu.
                publishButton.setTag(!animateAway);
                // Restoring visibility only after the animation keeps the main items hidden while
                // the vote items travel back.
                if (animateAway) {
                    publishLayout.setVisibility(View.GONE);
                    articleLayout.setVisibility(View.VISIBLE);
                    questionLayout.setVisibility(View.VISIBLE);
                    voteLayout.setVisibility(View.VISIBLE);
                    voteTextLayout.setVisibility(View.GONE);
                    votePhotoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }


    /**
     * Required by SwipeRefreshLayout.OnRefreshListener; reloading is driven by the listener set on
     * refreshLayout in bindListeners.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {

        // Most cases also log an analytics event whose name is prefixed with categoryId.
        switch (v.getId()) {

            case com.evrovan.groupwenwen.R.id.iv_back:
                finish();
                MobclickAgent.onEvent(context, categoryId + "_like_stan_back_click");
                break;

            // Opens only after info is loaded, and passes the loaded tag's own id rather than
            // categoryId.
            case com.evrovan.groupwenwen.R.id.interest_info:
                if (tagInfo != null) {
                    Intent intent = new Intent(context, InterestInfoActivity.class);
                    intent.putExtra("cid", tagInfo.getTag_id());
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, categoryId + "_like_data_btn_click");
                }
                break;

            case com.evrovan.groupwenwen.R.id.interest_share:
                // Shares the shareData built by the last bindTagInfo.
                ShareDialog shareDialog = new ShareDialog(context, com.evrovan.groupwenwen.R.style.shareDialogTheme);
                shareDialog.setShareData(6, shareData);
                shareDialog.show();
                MobclickAgent.onEvent(context, categoryId + "_ike_share_btn_click");
                break;

            case com.evrovan.groupwenwen.R.id.interest_search:
                IntentNavigator.openSearch(context);
                MobclickAgent.onEvent(context, categoryId + "_like_search_btn_click");
                break;

            // A tap on the publish overlay closes the fan only when the tag says it is open.
            case com.evrovan.groupwenwen.R.id.rl_publish:

                if ((Boolean) publishButton.getTag()) {
                    togglePublishMenu(true);
                }

                break;

            // All four publish choices share one handler, which checks quotas and membership
            // before opening the editor.
            case com.evrovan.groupwenwen.R.id.ll_publish_question:
            case com.evrovan.groupwenwen.R.id.ll_publish_article:
            case com.evrovan.groupwenwen.R.id.ll_publish_vote_text:
            case com.evrovan.groupwenwen.R.id.ll_publish_vote_photo:
                onPublishItemClick(v.getId());
                break;

            case com.evrovan.groupwenwen.R.id.ll_publish_vote:
                // Voting opens the vote sub-fan unless the vote quota is zero or below, in which
                // case a toast is shown instead.
                if (voteLimit <= 0) {
                    ToastUtil.show(context, "您今天的投票次数已经用完了哦");
                } else {
                    toggleVoteMenu(false);
                }
                break;

            // Guests are sent to the login dialog; signed-in users open or close the publish menu.
            case com.evrovan.groupwenwen.R.id.btn_publish:
                // Guests are sent to the login dialog, and no release event is logged for them.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    return;
                }
                // The tag is passed straight through: true (open) closes the fan and false
                // (closed) opens it.
                togglePublishMenu((Boolean) publishButton.getTag());
                MobclickAgent.onEvent(context, categoryId + "_like_stan_release_click");
                break;

            // The footer login button only logs an event here.
            case com.evrovan.groupwenwen.R.id.btn_goto_login:
                trackLoginBar();
                break;

            case com.evrovan.groupwenwen.R.id.btn_add_interest:
                // Guests only get an event logged. Members who already follow sign in, and others
                // follow; the join event is logged in both cases.
                if (UserManager.getInstance().isGuest()) {
                    trackLoginBar();
                } else {
                    if (tagInfo != null && tagInfo.getIsCurUserFollow() == 1) {
                        signIn();
                    } else {
                        followInterest();
                    }
                    MobclickAgent.onEvent(context, categoryId + "_like_join_click");
                }
                break;
        }
    }

    /**
     * Does nothing before tagInfo loads. Article and question choices are checked against their
     * quotas first. A user who has not joined gets the menu closed and a join dialog. A member
     * gets a PublishData filled for the chosen type and is sent to the editor.
     */
    private void onPublishItemClick(int currentPublishItem) {

        if (tagInfo != null) {

            if (currentPublishItem == com.evrovan.groupwenwen.R.id.ll_publish_article) {
                if (articleLimit <= 0) {
                    ToastUtil.show(context, "您今天的写文章次数已经用完了哦");
                    return;
                }
            } else if (currentPublishItem == com.evrovan.groupwenwen.R.id.ll_publish_question) {
                if (questionLimit <= 0) {
                    ToastUtil.show(context, "您今天的提问次数已经用完了哦");
                    return;
                }
            }

            if (tagInfo.getIsCurUserFollow() == 0) {

                // The fan is closed first so the dialog is not shown over the open menu.
                togglePublishMenu(true);
                final DialogUtils.DialogViews dialogViews = DialogUtils.showNormalDialog(
                        context, null, "加入兴趣才能发布哦！",
                        new DialogUtils.ConfirmListener() {

                            @Override
                            public void onConfirm() {
                                followInterest();
                                MobclickAgent.onEvent(context, "addinter_add_click");
                            }
                        }, null);

                // Replaces the dialog's cancel handling so dismissing also logs a cancel event.
                dialogViews.cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogViews.dialog.dismiss();
                        MobclickAgent.onEvent(context, "addinter_cancel_click");
                    }
                });

                // The confirm button is relabeled to "加入" and its confirm callback runs
                // followInterest.
                dialogViews.okButton.setText("加入");
                MobclickAgent.onEvent(context, "addinter_pv");

            } else {

                PublishData publishData = new PublishData();
                // Each choice sets its own type and title. Only an article also preselects the
                // current tag name as its keyword.
                if (currentPublishItem == com.evrovan.groupwenwen.R.id.ll_publish_article) {
                    publishData.type = PublishData.POST;
                    publishData.title = "写文章";
                    publishData.select_keyword = tagInfo.getTag_name();
                    publishData.show_keyword = tagInfo.getTag_name();
                } else if (currentPublishItem == com.evrovan.groupwenwen.R.id.ll_publish_question) {
                    publishData.type = PublishData.QUESTION;
                    publishData.title = "提问";
                } else if (currentPublishItem == com.evrovan.groupwenwen.R.id.ll_publish_vote_text) {
                    publishData.type = PublishData.VOTE_TEXT;
                    publishData.title = "文字投票";
                } else if (currentPublishItem == com.evrovan.groupwenwen.R.id.ll_publish_vote_photo) {
                    publishData.type = PublishData.VOTE_PHOTO;
                    publishData.title = "图片投票";
                }

                publishData.category_id = categoryId;

                // The root tag comes first, and only when it exists and has a non-empty name; the
                // current tag is always added last.
                ArrayList<NewTagInfo> tag = new ArrayList<>();
                if (tagInfo.getRootTagInfo() != null && (!TextUtils.isEmpty(tagInfo.getRootTagInfo().getTag_name()))) {
                    tag.add(tagInfo.getRootTagInfo());
                }
                tag.add(tagInfo);

                publishData.tag = tag;

                publishData.tags = new ArrayList<>();

                // The add-tag option is offered when the relevant parent has children: the tag
                // itself at level 1, otherwise its root tag.
                if (tagInfo.getLevel() == 1) {
                    if (tagInfo.getChildNum() > 0) {
                        publishData.isShowAddTag = true;
                    } else {
                        publishData.isShowAddTag = false;
                    }
                } else {
                    if (tagInfo.getRootTagInfo().getChildNum() > 0) {
                        publishData.isShowAddTag = true;
                    } else {
                        publishData.isShowAddTag = false;
                    }
                }

                // rootCid is categoryId at level 1. At other levels it is the root tag's id, left
                // unset when that id is null.
                if (tagInfo.getLevel() == 1) {
                    publishData.rootCid = categoryId;
                } else {
                    NewTagInfo rootTag = tagInfo.getRootTagInfo();
                    if (rootTag.getTag_id() != null) {
                        publishData.rootCid = rootTag.getTag_id();
                    }
                }

                IntentNavigator.openPublish(context, publishData);
                // After opening the editor, the fan is closed if it is still open, so it is shut
                // on return.
                if ((Boolean) publishButton.getTag()) {
                    togglePublishMenu(true);
                }
            }
        }
    }

    /**
     * Sends the sign-in request. A zero errno with data marks the tag signed, stores the new
     * streak, redraws the button and shows the sign dialog; any other errno toasts the server's
     * message. onResponse is also overridden: after the base handling it toasts that response's
     * errmsg.
     */
    private void signIn() {
        HttpExecutor.signInCategory(context, categoryId, new HttpRequestCallBack<SiginCategoryResponse>() {

            @Override
            public void onSuccess(SiginCategoryResponse data) {
                handleSignResponse(data);
            }

            public void handleSignResponse(final SiginCategoryResponse result) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getResult() != null) {
                            if (result.getResult().getErrno() == 0 && result.getData() != null) {
                                // Updating the shared tagInfo first makes updateFollowButton and
                                // the sign dialog show the new day count.
                                tagInfo.setIsSign(1);
                                tagInfo.setContinuous_sign_days(result.getData().getContinuous_sign_days());
                                updateFollowButton();
                                showSignDialog();
                            } else {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                            }
                        }
                    }
                });
            }

            @Override
            public void onResponse(final BaseData data) {
                super.onResponse(data);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, data.getResult().getErrmsg());
                    }
                });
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
        });
        // Logged when the request is sent, whatever its outcome.
        MobclickAgent.onEvent(context, categoryId + "_qiandao_btn_click");
    }

    /**
     * bindSignInfo runs after show() and reads tagInfo already updated with the new streak.
     */
    private void showSignDialog() {
        SignDialog dialog = new SignDialog(context, com.evrovan.groupwenwen.R.style.shareDialogTheme);
        dialog.show();
        dialog.bindSignInfo(tagInfo);
    }

    /**
     * Only records the login-bar event; no screen is opened here.
     */
    private void trackLoginBar() {
        MobclickAgent.onEvent(context, "loginbar_but_click");
    }

    /**
     * Follows the category. On zero errno it toasts success, sets the follow flag on tagInfo when
     * loaded and redraws the button, which then switches to the sign-in state. Any other errno
     * toasts the server's message.
     */
    private void followInterest() {
        HttpExecutor.followCategory(context, categoryId, new HttpRequestCallBack<BaseData>() {

            @Override
            public void onSuccess(final BaseData data) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getResult().getErrno() == 0) {
                            ToastUtil.show(context, "加入成功");
                            if (tagInfo != null) {
                                tagInfo.setIsCurUserFollow(1);
                            }
                            updateFollowButton();
                        } else {
                            ToastUtil.show(context, data.getResult().getErrmsg());
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network failure shows the shared server-busy toast and leaves the follow
                        // state unchanged.
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }
}
