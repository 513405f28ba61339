/*
 * Shows one interest group's page, whose id comes from the "cid" intent extra. It is a
 * pull-to-refresh list with a header for the group's icon, name, counts, join or sign-in button,
 * modules, sign-in ranking and top list. loadTopics fetches the first page on every onStart and
 * fills the header. loadMore then pages on with the slipupAnchor cursor the server returns. The
 * two share listEnded, slipupAnchor, dataCount and loadingMore, and callers of isNotLoggedIn() are
 * capped at 50 items. A floating publish button fans out a menu whose open state lives in the
 * button's Boolean tag, which onClick and onBackPressed read.
 */
package com.evrovan.groupwenwen.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.InterestRelatedListAdapter;
import com.evrovan.groupwenwen.adapter.TopListAdapter;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.dialog.ShareDialog;
import com.evrovan.groupwenwen.dialog.SignDialog;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.BaseData;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.NewUser;
import com.evrovan.groupwenwen.model.ProfileModel;
import com.evrovan.groupwenwen.model.PublishData;
import com.evrovan.groupwenwen.model.ShareData;
import com.evrovan.groupwenwen.model.SiginCategoryResponse;
import com.evrovan.groupwenwen.model.TopicResult;
import com.evrovan.groupwenwen.statistics.PageStatistics;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.UserManager;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.NumberFormatUtils;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.util.StorageUtil;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.interest.InterestExpertView;
import com.evrovan.groupwenwen.view.interest.InterestModulesView;
import com.evrovan.groupwenwen.view.interest.InterestSignRankView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

public class InterestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private LinearLayout articleLayout;
    private LinearLayout questionLayout;
    private LinearLayout voteLayout;
    private LinearLayout voteTextLayout;
    private LinearLayout votePhotoLayout;
    private InterestRelatedListAdapter relatedAdapter;
    private TopListAdapter topAdapter;

    /**
     * Starts at 10 as the size of the first request, then holds the number of items loaded:
     * loadTopics resets it to the first page's size and loadMore adds each page's size. It is also
     * the count passed on refresh, so after 10 + 20 items a pull refresh asks for 30.
     */
    private int dataCount = 10; // 初始加载的数据
    /**
     * Set to 85dp in initViews; the scroll listener slides the publish button down by this much to
     * hide it and back to 0 to show it.
     */
    private int publishOffset = 0; //发帖按钮偏移量：出现时的偏移量为0
    /**
     * Rebuilt by applyTagInfo on each successful load and handed to ShareDialog; it is null until
     * the first load succeeds.
     */
    private ShareData shareData;

    /**
     * Tag info from the latest successful load; null before that, which is why the click and
     * refresh handlers check it before use.
     */
    private NewTagInfo tagInfo;
    private InterestModulesView modulesView;
    private InterestExpertView expertView;
    private InterestSignRankView signRankView;
    /**
     * Its height is set by applyTagInfo to 126.5dp for level-1 interests and 106.5dp otherwise.
     */
    private View upView; //header 上部分的布局


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // categoryId and orangeColor must be set before initViews, because initViews builds both
        // adapters with categoryId and applyTopColor reads orangeColor.
        setContentView(R.layout.activity_interest);
        headerHeight = DensityUtil.dip2px(context, 145);
        categoryId = getIntent().getStringExtra("cid");
        orangeColor = ColorUtil.getColor(context, R.color.color_orange);
        initViews();

        PageStatistics.onPageCreate(InterestActivity.this,"LDInterestDetail");
    }

    @Override
    protected void onStart() {
        // Runs each time the page becomes visible again, for example after returning from the
        // publish screen, so quotas and the list are reloaded each time.
        super.onStart();
        // Only a logged-in user has quotas to fetch; otherwise the defaults of 5 questions, 10
        // articles and 10 votes stay in place.
        if (!AccountManager2.isNotLoggedIn()) { //登入了，需要请求用户信息
            loadUserProfile();
        }
        // Passes the current dataCount, so a return to this page reloads as many items as the last
        // first-page load produced.
        loadTopics(categoryId, dataCount); //加载 interest 主页内容
        MobclickAgent.onEvent(context, categoryId + "_like_pv");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private XRecyclerView recyclerView;
    private ListView topListView;
    private PullToRefreshRecyclerView refreshView;
    private ImageView headerBg;
    private RelativeLayout publishLayer;
    private ImageView publishButton;
    private View headerView;
    private View topBar;

    private SogouDraweeView headImage;

    private TextView nameView; // 兴趣的名称
    private TextView followNumView; //兴趣的关注人数
    private TextView contentNumView; //兴趣的帖子数
    private TextView addButton;
    private ImageView signIcon;
    private View infoLayout;

    /**
     * Finds every view and inflates the list header without a parent. The header is attached to
     * the list only when loadTopics succeeds and removed again when it fails.
     */
    private void initViews() {
        // The full-page loading state stays until a loadTopics callback calls hideLoading.
        showLoading();
        headerBg = (ImageView) findViewById(R.id.interest_header_bg);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_interest);
        refreshView.a(ErrorMessages.LOAD_ERROR, R.drawable.empty_load_error_img);
        refreshView.getHeaderLoadingView().getHeaderText().setVisibility(View.GONE);
        topBar = findViewById(R.id.rl_top_bar);
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_interest_header, null, false);
        headImage = (SogouDraweeView)headerView.findViewById(R.id.interest_head);
        followNumView = (TextView) headerView.findViewById(R.id.interest_follow_num);
        contentNumView = (TextView) headerView.findViewById(R.id.interest_datalist_num);
        nameView = (TextView) headerView.findViewById(R.id.interest_name);
        addButton = (TextView) headerView.findViewById(R.id.btn_add_interest);
        signIcon = (ImageView) headerView.findViewById(R.id.icon_interest_sign);
        infoLayout = headerView.findViewById(R.id.ll_interest_info);
        modulesView = (InterestModulesView) headerView.findViewById(R.id.lay_interest_modules);
        expertView = (InterestExpertView) headerView.findViewById(R.id.interest_expert_view);
        signRankView = (InterestSignRankView) headerView.findViewById(R.id.sign_rank_view);
        topListView = (ListView) headerView.findViewById(R.id.lv_rec_list);
        upView = headerView.findViewById(R.id.lay_up);
        publishButton = (ImageView) findViewById(R.id.btn_publish);
        // The publish menu starts closed. The tag must be a Boolean before any click arrives,
        // because onClick and onBackPressed cast it to boolean.
        publishButton.setTag(false);
        publishLayer = (RelativeLayout) findViewById(R.id.rl_publish);
        articleLayout = (LinearLayout) findViewById(R.id.ll_publish_article);
        questionLayout = (LinearLayout) findViewById(R.id.ll_publish_question);
        voteLayout = (LinearLayout) findViewById(R.id.ll_publish_vote);
        voteTextLayout = (LinearLayout) findViewById(R.id.ll_publish_vote_text);
        votePhotoLayout = (LinearLayout) findViewById(R.id.ll_publish_vote_photo);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        relatedAdapter = new InterestRelatedListAdapter(context, categoryId);
        recyclerView.setAdapter(relatedAdapter);
        topAdapter = new TopListAdapter(context, categoryId);
        topListView.setAdapter(topAdapter);
        applyTopColor();
        setListeners();
        // Computed after the listeners are set, but before any scroll can happen, since the
        // publish button only becomes visible after data loads.
        publishOffset = DensityUtil.dip2px(context, 85);
    }

    /**
     * 获取用户信息
     */
    private void loadUserProfile() {
        // Copies the first user's remaining daily quotas into todayQuestionNum, todayArticleNum
        // and todayVoteNum, which openPublish and the vote click check. It also stores the profile
        // in UserManager. A null profile, an empty data list or a failure leaves the quotas
        // unchanged.
        ApiClient.getUserProfile(context, new ResponseCallback<ProfileModel>() {
            @Override
            public void onSuccess(final ProfileModel profile) {
                if (profile != null) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (profile != null && profile.getData()!=null&&profile.getData().size()>0) {
                                NewUser user = profile.getData().get(0);
                                todayQuestionNum = user.getTodayQuestionNum();
                                todayArticleNum = user.getTodayArticleNum();
                                todayVoteNum = user.getTodayVoteNum();
                                UserManager.getInstance().setProfile(profile);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(IOException error) {

            }
        });
    }

    private int orangeColor;
    private int headerHeight;
    /**
     * Gives the publish overlay its dimmed backdrop colour; called after each successful load.
     */
    private void setPublishBackground() {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                publishLayer.setBackgroundResource(R.color.color_publish_bg);
            }
        });
    }

    /**
     * The top list highlights items in the orange read in onCreate.
     */
    private void applyTopColor() {
        topAdapter.setHighlightColor(orangeColor);
    }

    /**
     * Fetches the first page for category cid. On success it shows the header and list and fills
     * the header from tagInfo. It also decides whether paging may continue. Example: a logged-out
     * user whose first page has 50 items gets listEnded = 1 and the login footer. An empty page
     * gets TheEnd and the empty state.
     */
    private void loadTopics(String cid, int cnt) {
        ApiClient.getInterestTopics(context, InterestActivity.this, cid, cnt, new ResponseCallback<TopicResult>() {
            @Override
            public void onSuccess(final TopicResult result) {
                PageStatistics.onDataLoaded(InterestActivity.this);
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshView.n();
                        // Attaches the header only once data exists, so a failed load shows no
                        // empty header.
                        recyclerView.addHeaderView(headerView);
                        refreshView.setBackgroundColor(ColorUtil.getColor(context, R.color.transparent));
                        headerBg.setVisibility(View.GONE);

                        // listEnded is 0 while pages may follow and 1 once a page comes back
                        // empty.
                        listEnded = result.getData().getDataList().size() > 0 ? 0 : 1;

                        if (listEnded == 0) { //如果还有数据,更新mark值
                            // The anchor is kept only from non-empty pages, so the next loadMore
                            // continues from the last item actually received.
                            slipupAnchor = result.getData().getSlipupAnchor();
                        } else {
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd); //"没有更多了"提示
                        }

                        if (result != null) {
                            // This discards counts added by earlier loadMore calls; the list
                            // restarts from this page.
                            dataCount = result.getData().getDataList().size(); //更新加载到的数据数

                            NewTagInfo tagInfo = result.getData().getTagInfo();
                            // applyTagInfo must run first: it sets the tagInfo field that the
                            // sign-in ranking call reads.
                            applyTagInfo(tagInfo);  //兴趣群信息
                            modulesView.setData(tagInfo, result.getData().getButtonList()); //导航板块
                            signRankView.setData(InterestActivity.this.tagInfo, result.getData().getSigninList()); //连续签到排行
                            if (result.getData().getTopList() != null && result.getData().getTopList().size() > 0) {
                                topAdapter.setData(result.getData().getTopList()); //热门话题
                            }

                            relatedAdapter.setLevel(tagInfo.getLevel()); //兴趣等级
                            setPublishBackground();
                            // Same 50-item cap that loadMore enforces, applied here in case the
                            // first page alone reaches it.
                            if (AccountManager2.isNotLoggedIn() && dataCount >= 50) { //未登录且已加载 50 条以上，提示登录
                                listEnded = 1;
                                refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEndForLogin);
                            }
                            // An empty page leaves relatedAdapter's data as it was and switches
                            // refreshView to its empty state instead.
                            if (dataCount <= 0) { //没有数据时显示空状态
                                refreshView.a("", R.color.transparent);
                                topAdapter.notifyDataSetChanged();
                            } else { //有数据，更新 adapter
                                relatedAdapter.setData(result.getData().getDataList());
                            }
                            PageStatistics.onDataShown(InterestActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException error) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading(); // 隐藏整页显示的 loading
                        recyclerView.removeHeaderView(headerView); //隐藏 header
                        refreshView.n();
                        refreshView.setBackgroundColor(Color.WHITE); //设置刷新页的背景色
                        headerBg.setVisibility(View.GONE); //隐藏顶部背景图
                        relatedAdapter.notifyDataSetChanged();
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * Shapes the join button from tagInfo and does nothing while tagInfo is null. Example: a
     * followed and signed-in group with 7 consecutive days shows "7天", right-aligned with 10dp
     * right padding next to the visible sign icon. An unfollowed group shows "+兴趣" centred with no
     * padding and no icon. Called after loads, sign-in and join.
     */
    private void refreshFollowState() { //加载签到按钮
        if (tagInfo != null) {
            if (tagInfo.getIsCurUserFollow() == 1) { //已加入兴趣
                signIcon.setVisibility(View.VISIBLE);
                if (tagInfo.getIsSign() == 1) { //如果已经签到，显示几天
                    addButton.setText(tagInfo.getContinuous_sign_days()+"天");
                } else {
                    addButton.setText("签到");
                }
                addButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                addButton.setPadding(0, 0, DensityUtil.dip2px(context, 10), 0);
            } else {
                signIcon.setVisibility(View.GONE);
                addButton.setText("+兴趣");
                addButton.setGravity(Gravity.CENTER);
                addButton.setPadding(0, 0, 0, 0);
            }
        }
    }

    private String categoryId;

    /**
     * Stores tagInfo and lays out the header by level. Level 1 shows the expert view with a
     * 126.5dp upper area, an 80dp icon and 18.5dp button margins. Other levels hide it and use
     * 106.5dp, 70dp and 23.5dp. The layout params are changed in place on the existing header
     * views.
     */
    private void applyTagInfo(NewTagInfo tagInfo) { //兴趣信息，header 上显示的信息
        this.tagInfo = tagInfo;
        if (tagInfo.getLevel() == 1) { //一级兴趣显示达人信息
            expertView.setVisibility(View.VISIBLE);
            expertView.setData(this.tagInfo);
            upView.getLayoutParams().height = DensityUtil.dip2px(context, 126.5f);
            headImage.getLayoutParams().width = DensityUtil.dip2px(context, 80);
            headImage.getLayoutParams().height = DensityUtil.dip2px(context, 80);
            ((RelativeLayout.LayoutParams)addButton.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 18.5f);
            ((RelativeLayout.LayoutParams)signIcon.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 18.5f);
        } else {
            upView.getLayoutParams().height = DensityUtil.dip2px(context, 106.5f);
            headImage.getLayoutParams().width = DensityUtil.dip2px(context, 70);
            headImage.getLayoutParams().height = DensityUtil.dip2px(context, 70);
            ((RelativeLayout.LayoutParams)addButton.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 23.5f);
            ((RelativeLayout.LayoutParams)signIcon.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 23.5f);
            expertView.setVisibility(View.GONE);
        }
        infoLayout.setVisibility(View.VISIBLE);
        headImage.setVisibility(View.VISIBLE);
        headImage.setUri(Uri.parse(tagInfo.getIcon()));
        nameView.setText(tagInfo.getTag_name());

        // The share title is the app name, a dash and the tag name. The content falls back to the
        // default share text when the description is empty.
        shareData = new ShareData();
        shareData.setDetail_id(categoryId);
        shareData.setShareUrl(this.tagInfo.getShareUrl());
        shareData.setImageUri(this.tagInfo.getSharePic());
        shareData.setFrom(StorageUtil.getAppName(context));
        shareData.setTitle(StorageUtil.getAppName(context) + "-" + this.tagInfo.getTag_name());
        if (TextUtils.isEmpty(this.tagInfo.getDesc())) {
            shareData.setContent(ErrorMessages.SHARE_DEFAULT_CONTENT);
        } else {
            shareData.setContent(this.tagInfo.getDesc());
        }

        // The span starts at "成员 ".length(), which is 3, so only the formatted count after the
        // label is drawn in yellow; the topic count below works the same way.
        String member = "成员 " + NumberFormatUtils.formatCount(tagInfo.getFollowedNum());
        SpannableString spStyle = new SpannableString(member);
        spStyle.setSpan(new ForegroundColorSpan(ColorUtil.getColor(context, R.color.color_yellow2)), "成员 ".length(), member.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        followNumView.setText(spStyle);

        String topicNum = "主题 " + NumberFormatUtils.formatCount(tagInfo.getContentNum());
        SpannableString spStyle2 = new SpannableString(topicNum);
        spStyle2.setSpan(new ForegroundColorSpan(ColorUtil.getColor(context, R.color.color_yellow2)), "主题 ".length(), topicNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentNumView.setText(spStyle2);
        refreshFollowState();
        addButton.setVisibility(View.VISIBLE);
        headImage.setVisibility(View.VISIBLE);
        // The publish button first appears here, and the scroll listener only animates it while it
        // is visible.
        publishButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by loadTopics, loadMore, the footer listener and login: 1 stops further loadMore
     * requests until a reload or login resets it.
     */
    private int listEnded = 0;
    /**
     * Paging cursor from the server, passed to getMoreInterestTopics.
     */
    private String slipupAnchor;
    /**
     * Appends the next page after slipupAnchor. A caller with isNotLoggedIn() true is stopped once
     * 50 items are loaded, and the footer's login button is wired to onClick. loadingMore blocks
     * overlapping requests and is cleared in the UI-thread step of both outcomes. Example: 30
     * items loaded plus a page of 20 makes dataCount 50, so the next attempt hits the cap.
     */
    private void loadMore(String categoryId, int cnt) {
        if (AccountManager2.isNotLoggedIn() && dataCount >= 50) {
            listEnded = 1;
            refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEndForLogin);
            // The footer's login button only exists in the TheEndForLogin state, so its listener
            // is attached right after setting that state.
            refreshView.getFooterLoadingView().findViewById(R.id.btn_goto_login).setOnClickListener(InterestActivity.this);
        } else if (!loadingMore) {
            loadingMore = true;
            ApiClient.getMoreInterestTopics(context, categoryId, slipupAnchor, cnt, new ResponseCallback<TopicResult>() {
                @Override
                public void onSuccess(final TopicResult result) {
                    if (result != null) {
                        int more = result.getData().getDataList().size();
                        dataCount += more;
                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingMore = false;
                                // An empty page ends paging and keeps the old anchor; a non-empty
                                // one advances the anchor.
                                listEnded = result.getData().getDataList().size() > 0 ? 0 : 1;
                                if (listEnded == 0) { //保存 mark 值，为后续加载更多使用
                                    slipupAnchor = result.getData().getSlipupAnchor();
                                } else {
                                    refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                                }

                                relatedAdapter.addData(result.getData().getDataList()); //加载更多之后的数据
                            }
                        });
                    }
                }

                @Override
                public void onFailure(IOException error) {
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
    }

    /**
     * Remembers whether the scroll listener has slid the button away, so each scroll event does
     * not restart the same animation.
     */
    private boolean publishHidden = false;

    private boolean loadingMore = false;

    /**
     * Routes every menu, header and toolbar click to onClick. It also installs the scroll
     * behaviour of the publish button and the pull and footer handlers of refreshView.
     */
    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        publishButton.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        voteLayout.setOnClickListener(this);
        voteTextLayout.setOnClickListener(this);
        votePhotoLayout.setOnClickListener(this);
        publishLayer.setOnClickListener(this);
        addButton.setOnClickListener(this);
        findViewById(R.id.interest_info).setOnClickListener(this);
        findViewById(R.id.interest_search).setOnClickListener(this);
        findViewById(R.id.interest_share).setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) { //dy > 0 表示列表在向上滚动,小于 0 表示列表在下拉
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 moves the button down by publishOffset over 250ms. A later dy < 0 returns
                // it to 0. Nothing runs before the button is first shown by applyTagInfo.
                if (publishButton.getVisibility() == View.VISIBLE) {
                    if (!publishHidden && dy > 0) { //当前可见并且上滑
                        publishHidden = true;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(publishButton, "translationY", new float[]{publishOffset}).setDuration(250);
                        animator.start();
                    } else if (publishHidden && dy < 0) { //下拉一次，出现
                        publishHidden = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(publishButton, "translationY", new float[]{0}).setDuration(250);
                        animator.start();
                    }
                }
            }
        });

        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the top bar jumps the list back to its first item.
                recyclerView.scrollToPosition(0);
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads with the current dataCount, which resets paging state in
                // loadTopics.
                if (tagInfo != null) {
                    nameView.setVisibility(View.VISIBLE);
                }
                loadTopics(categoryId, dataCount);
            }

            @Override
            public void a(LoadingFooter viewFooter) { //加载更多
                if (listEnded != 1) {
                    viewFooter.setState(LoadingFooter.State.Loading);
                    loadMore(categoryId, 20); //加载更多
                } else {
                    if (AccountManager2.isNotLoggedIn()) {
                        viewFooter.setState(LoadingFooter.State.TheEndForLogin);
                    } else {
                        viewFooter.setState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });
    }

    /**
     * 切换发帖菜单
     *
     * @param open 为 true 时收起菜单，否则展开菜单
     */
    private void togglePublishMenu(boolean open) {
        // The expanded menu puts article 175dp above the button, question 115dp up and left, and
        // vote 115dp up and right. As the doc says, true collapses: the button turns from 45° back
        // to 0° and the overlay fades out. false shows the overlay, fades it in and turns the
        // button to 45°.
        float xArticle, yArticle, xQuestion, yQuestion, xVote, yVote;
        ObjectAnimator animator;
        xArticle = DensityUtil.dip2px(context, 0);
        yArticle = -DensityUtil.dip2px(context, 175);
        xQuestion = -DensityUtil.dip2px(context, 115);
        yQuestion = -DensityUtil.dip2px(context, 115);
        xVote = DensityUtil.dip2px(context, 115);
        yVote = -DensityUtil.dip2px(context, 115);
        PropertyValuesHolder articlePvhX, articlePvhY, questionPvhX, questionPvhY, votePvhX, votePvhY;
        if (open) {
            // The tag is updated at once, before the animation, so a second tap during the
            // animation already sees the new state.
            publishButton.setTag(false);
            publishLayer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.out_alpha));
            articlePvhX = PropertyValuesHolder.ofFloat("translationX", xArticle, 0);
            articlePvhY = PropertyValuesHolder.ofFloat("translationY", yArticle, 0);
            questionPvhX = PropertyValuesHolder.ofFloat("translationX", xQuestion, 0);
            questionPvhY = PropertyValuesHolder.ofFloat("translationY", yQuestion, 0);
            votePvhX = PropertyValuesHolder.ofFloat("translationX", xVote, 0);
            votePvhY = PropertyValuesHolder.ofFloat("translationY", yVote, 0);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(publishButton, "rotation", new float[]{45, 0}).setDuration(300);
            animator2.start();
            // When the vote submenu is showing, the three main items are hidden, so only the vote
            // items are animated back. animateVoteMenu then resets the layout and closes the
            // overlay.
            if (voteTextLayout.getVisibility() == View.VISIBLE) { //如果是投票，投票的布局恢复到初始状态
                animateVoteMenu(open);
                return;
            }
        } else {
            publishLayer.setVisibility(View.VISIBLE);
            publishLayer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.enter_alpha));
            publishButton.setTag(true);
            articlePvhX = PropertyValuesHolder.ofFloat("translationX", 0, xArticle);
            articlePvhY = PropertyValuesHolder.ofFloat("translationY", 0, yArticle);
            questionPvhX = PropertyValuesHolder.ofFloat("translationX", 0, xQuestion);
            questionPvhY = PropertyValuesHolder.ofFloat("translationY", 0, yQuestion);
            votePvhX = PropertyValuesHolder.ofFloat("translationX", 0, xVote);
            votePvhY = PropertyValuesHolder.ofFloat("translationY", 0, yVote);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(publishButton, "rotation", new float[]{0, 45}).setDuration(300);
            animator2.start();
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(questionLayout, questionPvhX, questionPvhY).setDuration(300);
        animator.start();
        animator = ObjectAnimator.ofPropertyValuesHolder(voteLayout, votePvhX, votePvhY).setDuration(300);
        animator.start();
        // Only the Y move is animated for the article item, because its X offset is 0. The end
        // listener is attached to this last animator.
        animator = ObjectAnimator.ofPropertyValuesHolder(articleLayout, articlePvhY).setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) { //动画结束后
                // After a collapse finishes, the overlay is hidden so it no longer catches taps.
                publishButton.setTag(!open);
                if (open) {
                    publishLayer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * false hides the three main items and fans the text and photo vote items out to 75dp left and
     * right, 115dp up. true brings them back to 0. When the collapse ends it hides the overlay,
     * restores the three main items and hides the vote pair. Either way the menu tag ends as
     * !close.
     */
    private void animateVoteMenu(boolean close) {
        float xVoteText, yVoteText, xVotePhoto, yVotePhoto;
        ObjectAnimator animator;
        xVoteText = -DensityUtil.dip2px(context, 75);
        yVoteText = -DensityUtil.dip2px(context, 115);
        xVotePhoto = DensityUtil.dip2px(context, 75);
        yVotePhoto = -DensityUtil.dip2px(context, 115);
        PropertyValuesHolder voteTextPvhX, voteTextPvhY, votePhotoPvhX, votePhotoPvhY;
        if (close) { //关闭时
            voteTextPvhX = PropertyValuesHolder.ofFloat("translationX", xVoteText, 0);
            voteTextPvhY = PropertyValuesHolder.ofFloat("translationY", yVoteText, 0);
            votePhotoPvhX = PropertyValuesHolder.ofFloat("translationX", xVotePhoto, 0);
            votePhotoPvhY = PropertyValuesHolder.ofFloat("translationY", yVotePhoto, 0);
        } else {
            articleLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            voteLayout.setVisibility(View.GONE);
            voteTextLayout.setVisibility(View.VISIBLE);
            votePhotoLayout.setVisibility(View.VISIBLE);
            voteTextPvhX = PropertyValuesHolder.ofFloat("translationX", 0, xVoteText);
            voteTextPvhY = PropertyValuesHolder.ofFloat("translationY", 0, yVoteText);
            votePhotoPvhX = PropertyValuesHolder.ofFloat("translationX", 0, xVotePhoto);
            votePhotoPvhY = PropertyValuesHolder.ofFloat("translationY", 0, yVotePhoto);
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(voteTextLayout, voteTextPvhX, voteTextPvhY).setDuration(300);
        animator.start();
        animator = ObjectAnimator.ofPropertyValuesHolder(votePhotoLayout, votePhotoPvhX, votePhotoPvhY).setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) { //动画结束后
                publishButton.setTag(!close);
                if (close) {
                    publishLayer.setVisibility(View.GONE);
                    articleLayout.setVisibility(View.VISIBLE);
                    questionLayout.setVisibility(View.VISIBLE);
                    voteLayout.setVisibility(View.VISIBLE);
                    voteTextLayout.setVisibility(View.GONE);
                    votePhotoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Does nothing; pull refresh is handled by the listener set on refreshView in setListeners.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Remaining daily quotas used by openPublish and the vote click; loadUserProfile overwrites
     * these defaults when a profile loads.
     */
    private int todayQuestionNum = 5;

    private int todayArticleNum = 10;
    private int todayVoteNum = 10;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                MobclickAgent.onEvent(context, categoryId + "_like_stan_back_click");
                break;
            case R.id.interest_info: //兴趣资料
                if (tagInfo != null) {
                    Intent intent = new Intent(context, InterestInfoActivity.class);
                    intent.putExtra("cid", tagInfo.getTag_id());
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, categoryId + "_like_data_btn_click");
                }
                break;
            case R.id.interest_share: //分享
                ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
                shareDialog.setShareData(6, shareData);
                shareDialog.show();
                MobclickAgent.onEvent(context, categoryId + "_ike_share_btn_click");
                break;
            case R.id.interest_search: //搜索
                Navigator.startSearch(context);
                MobclickAgent.onEvent(context, categoryId + "_like_search_btn_click");
                break;
            case R.id.rl_publish:
                // Tapping the dimmed backdrop closes the menu only while it is open.
                if ((boolean) publishButton.getTag()) {
                    togglePublishMenu(true);
                }
                break;
            case R.id.ll_publish_question:
            case R.id.ll_publish_article:
            case R.id.ll_publish_vote_text:
            case R.id.ll_publish_vote_photo:
                openPublish(view.getId());
                break;
            case R.id.ll_publish_vote:
                // The vote quota is checked here, before the vote submenu opens. The text and
                // photo vote items then go to openPublish, which checks only the article and
                // question quotas.
                if (todayVoteNum <= 0) {
                    ToastUtil.show(context, "您今天的投票次数已经用完了哦");
                } else {
                    animateVoteMenu(false);
                }

                break;
            case R.id.btn_publish:
                // A logged-out tap opens the login dialog and returns before the menu toggles or
                // the click is logged.
                if (AccountManager2.isNotLoggedIn()) {
                    LoginDialog.start(context);
                    return;
                }
                // The tag doubles as the argument: true (open) collapses the menu and false
                // expands it.
                togglePublishMenu((boolean) publishButton.getTag());
                MobclickAgent.onEvent(context, categoryId + "_like_stan_release_click");
                break;
            case R.id.btn_goto_login:
                login();
                break;
            case R.id.btn_add_interest: //加入按钮
                // Logged-out users are sent to login. Followed groups sign in, and any other case,
                // including tagInfo still null, joins.
                if (AccountManager2.isNotLoggedIn()) {
                    login();
                    return;
                }
                if (tagInfo != null && tagInfo.getIsCurUserFollow() == 1) { //签到
                    signIn();
                } else {
                    joinInterest(); //加入
                }

                MobclickAgent.onEvent(context, categoryId + "_like_join_click");
                break;
        }
    }

    /**
     * Opens the publish screen for the chosen item once quota and membership pass. A group the
     * user has not joined closes the menu and asks them to join instead. Example: a level-2 tag
     * whose root has 3 children gives tag = [root, this], isShowAddTag = true and rootCid = the
     * root's id.
     */
    private void openPublish(int id) {
        if (tagInfo == null) {
            return;
        }

        if (id == R.id.ll_publish_article) {
            if (todayArticleNum <= 0) {
                ToastUtil.show(context, "您今天的写文章次数已经用完了哦");
                return;
            }
        } else if (id == R.id.ll_publish_question) {
            if (todayQuestionNum <= 0) {
                ToastUtil.show(context, "您今天的提问次数已经用完了哦");
                return;
            }
        }

        if (tagInfo.getIsCurUserFollow() == 0) { //未加入，提示加入
            togglePublishMenu(true);

            // Confirm joins the interest. The cancel button's listener is replaced so a cancel
            // both dismisses the dialog and logs its own event.
            final DialogUtil.ConfirmDialog dialog = DialogUtil.showConfirmDialog(context, null, "加入兴趣才能发布哦！", new DialogUtil.ConfirmListener() {
                @Override
                public void onConfirm() {
                    joinInterest();
                    MobclickAgent.onEvent(context, "addinter_add_click");
                }
            }, null);
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.alertDialog.dismiss();
                    MobclickAgent.onEvent(context, "addinter_cancel_click");
                }
            });
            dialog.confirmButton.setText("加入");
            MobclickAgent.onEvent(context, "addinter_pv");

        } else { //打开发帖页面
            PublishData publishData = new PublishData();
            if (id == R.id.ll_publish_article) { //写文章，需要传递的内容多一点
                publishData.type = 0;
                publishData.title = "写文章";
                publishData.select_keyword = tagInfo.getTag_name();
                publishData.show_keyword = tagInfo.getTag_name();
            } else if (id == R.id.ll_publish_question) {
                publishData.type = 1;
                publishData.title = "提问";
            } else if (id == R.id.ll_publish_vote_text) {
                publishData.type = 6;
                publishData.title = "文字投票";
            } else if (id == R.id.ll_publish_vote_photo) {
                publishData.type = 5;
                publishData.title = "图片投票";
            }
            publishData.category_id = categoryId;

            ArrayList<NewTagInfo> tagList = new ArrayList<>();
            // The root tag goes first and only when it has a name; the current tag is always added
            // after it.
            if (tagInfo.getRootTagInfo() != null && !TextUtils.isEmpty(tagInfo.getRootTagInfo().getTag_name())) {
                tagList.add(tagInfo.getRootTagInfo());
            }
            tagList.add(tagInfo);
            publishData.tag = tagList;
            publishData.tags = new ArrayList<>();

            Logger.debug("tag size=" + publishData.tag.size());
            Logger.debug("tags size=" + publishData.tags.size());

            // Extra tags can be added only when the level-1 interest involved has child interests:
            // this tag itself at level 1, otherwise its root.
            if (tagInfo.getLevel() == 1) { //一级兴趣，增加二级兴趣标签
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

            if (tagInfo.getLevel() == 1) {
                publishData.rootCid = categoryId;
            } else {
                NewTagInfo newTagInfo = tagInfo.getRootTagInfo();
                // A root without an id leaves rootCid at whatever PublishData starts with.
                if (newTagInfo.getTag_id() != null) {
                    publishData.rootCid = newTagInfo.getTag_id();
                }
            }

            Logger.debug("isShowAddTag=" + publishData.isShowAddTag);
            Logger.debug("rootCid=" + publishData.rootCid);
            Logger.debug("tags size=" + publishData.tags.size());

            Navigator.startPublish(context, publishData);

            // Closes the menu only if it is still open after the publish screen is started.
            if ((boolean) publishButton.getTag()) { //关闭发帖菜单
                togglePublishMenu(true);
            }
        }

    }

    /**
     * Sends the sign-in for categoryId. Errno 0 with data marks tagInfo as signed, stores the
     * streak, refreshes the button and shows SignDialog. Any other result shows the server's
     * message. onError and onFailure only show a toast. The click is logged right away, before any
     * result arrives.
     */
    private void signIn() {
        ApiClient.signInInterest(context, categoryId, new ResponseCallback<SiginCategoryResponse>() {
            @Override
            public void onSuccess(final SiginCategoryResponse result) {

                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (result != null && result.getResult() != null ) {
                            if (result.getResult().getErrno() == 0 && result.getData() != null) {
                                tagInfo.setIsSign(1);
                                tagInfo.setContinuous_sign_days(result.getData().getContinuous_sign_days());
                                refreshFollowState();
                                showSignDialog();
                            } else {
                                ToastUtil.show(context, result.getResult().getErrmsg());
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final BaseData result) {
                super.onError(result);
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, result.getResult().getErrmsg());
                    }
                });

            }

            @Override
            public void onFailure(IOException ioexception) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
        MobclickAgent.onEvent(context, categoryId + "_qiandao_btn_click");
    }

    private void showSignDialog() {
        final SignDialog dialog = new SignDialog(context, R.style.shareDialogTheme);

        dialog.show();
        // The dialog receives tagInfo after show() has been called.
        dialog.setTagInfo(tagInfo);
    }

    /**
     * After a successful login, listEnded returns to 0 and the footer to Normal, so the next
     * footer trigger pages again. The 50-item cap in loadMore no longer applies once logged in.
     */
    private void login() {
        LoginDialog.startWithCallback(context, new BaseLoginActivity.LoginListener() {
            @Override
            public void onLoginResult(boolean result) {
                if (result) {
                    listEnded = 0;
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                        }
                    });

                }
            }
        });
        MobclickAgent.onEvent(context, "loginbar_but_click");
    }

    /***
     * 加入兴趣
     */
    private void joinInterest() {
        // Follows categoryId. Errno 0 sets the follow flag on tagInfo when present and redraws the
        // button as sign-in; otherwise the server's message is shown.
        ApiClient.followInterest(context, categoryId, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(final BaseData result) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getResult().getErrno() == 0) {
                            ToastUtil.show(context, "加入成功");
                            if (tagInfo != null) {
                                tagInfo.setIsCurUserFollow(1);
                            }
                            refreshFollowState(); //处理加入按钮
                        } else {
                            ToastUtil.show(context, result.getResult().getErrmsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException ioexception) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });

    }

    @Override
    public void onBackPressed() {
        // An open publish menu is closed first, so back only leaves the page once the menu is
        // shut.
        if ((boolean) publishButton.getTag()) { //如果发布菜单展开了，先关闭
            togglePublishMenu(true);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // The page-destroy statistic is recorded before the base class tears the activity down.
        PageStatistics.onPageDestroy(InterestActivity.this);
        super.onDestroy();
    }
}
