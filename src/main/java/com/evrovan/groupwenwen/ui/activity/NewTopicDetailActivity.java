/*
 * Shows one topic's detail page: a header with the topic's avatar, name, intro, follower count,
 * member avatars and follow and push toggles, above a pager that holds a topic feed and a
 * discussion feed. onCreate reads the topic id from the launching intent and pairs each fragment
 * with a presenter, and those presenters report back through the TopicView methods. showTopic
 * keeps the first Topic it receives, or a later one when replace is set, in mTopicInfo, which the
 * bind methods and click listeners then read. The follow and push toggles change mTopicInfo and
 * the views only from their network callbacks. Pull-to-refresh and a successful return from the
 * publish screen both go through onRefresh, which picks presenters by the pager's current page.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.previewlibrary.GPreviewBuilder;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.exoplayer.DeviceUtils;
import com.ralrorex.exoplayer.PlayerManager;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.domain.FeedListResult;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.network.ApiClient;
import com.ralrorex.util.DraftStore;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.mvp.presenter.FeedPresenter;
import com.evrovan.groupwenwen.mvp.presenter.TopicFeedPresenter;
import com.evrovan.groupwenwen.mvp.presenter.TopicForumPresenter;
import com.evrovan.groupwenwen.feed.view.TopicView;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.fragment.ListDataBaseFragment;
import com.evrovan.groupwenwen.ui.fragment.TopicDiscussionsFragment;
import com.evrovan.groupwenwen.ui.fragment.TopicsFragment;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.CountFormatter;
import com.evrovan.groupwenwen.util.FollowStateStore;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.BitmapUtil;
import com.evrovan.groupwenwen.util.PushUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.AvatarLayout;
import com.evrovan.groupwenwen.view.LdScrollView;
import com.evrovan.groupwenwen.view.PullToRefreshLdScrollView;
import com.evrovan.groupwenwen.view.tabLayout.TabLayout;
import com.evrovan.groupwenwen.view.video.VideoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewTopicDetailActivity extends BaseActivity implements TopicView, LdScrollView.OnScrollProgressListener {

    private final static String TAG = "NewTopicDetail";
    /**
     * Taken from the "topic_detail_key" extra and passed unchanged to both presenters; it stays
     * null when the extra is absent.
     */
    private String mTopicId;
    /**
     * Set in showTopic from followed > 0, and returned as-is by loadMore.
     */
    private boolean mFollowed = false;
    private Context mContext = null;
    private PullToRefreshLdScrollView mPullRefreshScrollView;
    private LdScrollView mScrollView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TopicsFragment mTopicsFragment = null;
    /**
     * Page order matters: index 0 is the topics fragment and index 1 the discussions fragment. The
     * pager adapter reads this list directly, so removing index 1 also removes that page.
     */
    private List<ListDataBaseFragment> mFragments = new ArrayList<>();
    private FeedPresenter mTopicsPresenter;
    private FeedPresenter mDiscussPresenter;
    private TopicDetailPagerAdapter mPagerAdapter;
    private ImageView mBgIv;
    private ImageView mBgShadeIv;
    private ImageView mSmallHeaderBgIv;
    private ImageView mSmallHeaderBgShadeIv;
    private TextView mSmallHeaderTitleTv;
    private ImageView mAvatarIv;
    private TextView mTopicNameTv;
    private ImageView mTopicNameArrowIv;
    private LinearLayout mTopicAreaLayout;
    private TextView mFocusTv;
    private TextView mFocusCountTv;
    private TextView mIntroTv;
    private ImageView mIntroArrowIv;
    private AvatarLayout mUserListLayout;
    private View mGrayHolder1;
    private View mGrayHolder2;
    private View mGrayHolder3;
    private View mGrayHolder4;
    private View mSmallHeaderView;
    private ImageView mBackIv;
    private ImageView mSearchIv;
    private View mSmallHeaderStatusbarPlaceHolder;
    private ImageView mPublishImage;
    private View mCompanyPart;
    private View mTabsRl;
    private boolean mEnabledFlag = true;
    private ImageView mPushIv;
    private TextView mPushTv;
    private View mPushLayout;
    /**
     * Mirrors the topic's current push status. bindPushStatus sets it from the server data, and
     * setPushEnabled sets it only after a successful request. togglePush always asks for its
     * inverse.
     */
    private boolean mIsPushEnabled = false;
    private PopupWindow mPopupWindow;
    /**
     * Uptime stamps of the last popup open attempt and the last popup dismissal; showIntroPopup
     * compares them to drop a tap that lands within 300 ms of a dismissal.
     */
    private long mClickTime;
    private long mDismissTime;
    /**
     * Stays null until showTopic receives a non-null topic. The bind methods, the click listeners
     * and refreshPushIcon all dereference it, so they run only after that point.
     */
    private Topic mTopicInfo;
    /**
     * Both values are overwritten on every showTopic call from the result's "articlePublish" and
     * "noPublishReason" entries, and startPublish checks them before it opens the editor.
     */
    private boolean mCanArticlePublish = true;
    private String mArticleNoPublishReason = null;
    private View mHomeSplitIv;
    /**
     * When true, onBackPressed opens MainTabActivity before this screen finishes.
     */
    private boolean mFromPushIntent;
    private boolean mToDiscuss;

    /**
     * Reports false to the base activity's status bar tint hook. The compact header's placeholder,
     * sized in initViews, covers the status bar area instead.
     */
    @Override
    protected boolean isStatusBarTinted() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two fragment and presenter pairs are built before initViews, because the pager
        // adapter created there reads mFragments immediately. The topics pair is added first so
        // that it is page 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_topic_detail);

        Intent intent = getIntent();

        // Reads the id only when the extra exists; the two boolean extras below default to false.
        if (intent != null && intent.hasExtra("topic_detail_key")) {
            mTopicId = getIntent().getStringExtra("topic_detail_key");
        }

        mFromPushIntent = getIntent().getBooleanExtra("key_push_message", false);
        mToDiscuss = getIntent().getBooleanExtra("to_discuss", false);

        Log.d(TAG, "onCreate: mTopicId:" + mTopicId);
        Log.d(TAG, "onCreate: mToDiscuss:" + mToDiscuss);

        mTopicsFragment = new TopicsFragment();
        // Each presenter gets this activity as its TopicView and its own fragment as the list it
        // feeds.
        mTopicsPresenter = new TopicFeedPresenter(this, mTopicId, this, mTopicsFragment);
        mFragments.add(mTopicsFragment);

        TopicDiscussionsFragment topicDiscussionsFragment = new TopicDiscussionsFragment();
        mDiscussPresenter = new TopicForumPresenter(this, mTopicId, this, topicDiscussionsFragment);
        mFragments.add(topicDiscussionsFragment);

        // Set before initViews and reportPageView run; the view listeners and network callbacks
        // use it as their Context.
        mContext = this;
        initViews();
        reportPageView();
    }

    @Override
    protected void onDestroy() {
        // Hides any loading indicator and releases the shared player before the base class tears
        // down.
        hideLoading();

        PlayerManager.getInstance().releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While PlayerManager reports that its holder is playing, the back press does nothing.
        // Otherwise a push launch first opens the main tab screen, and then this screen finishes.
        if (!PlayerManager.getInstance().isHolderPlaying()) {
            if (mFromPushIntent) {
                startActivity(new Intent(mContext, MainTabActivity.class));
            }
            finish();
        }
    }

    private void initViews() {
        mPullRefreshScrollView = (PullToRefreshLdScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Only pulling down from the top starts a refresh, and it is forwarded to the activity's
        // onRefresh.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LdScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<LdScrollView> refreshView) {
                NewTopicDetailActivity.this.onRefresh();
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // Scroll progress from the inner scroll view drives onScrollProgress, which fades the
        // compact header.
        mScrollView.setScrollListener(this);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(0);
        mPagerAdapter = new TopicDetailPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.topic_detail_tabs);
        mTabLayout.setOnTabReselectedListener(new TabLayout.OnTabReselectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs take their labels from TopicDetailPagerAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);

        mBgIv = (ImageView) findViewById(R.id.bg_iv);
        mBgShadeIv = (ImageView) findViewById(R.id.bg_shade_iv);
        mSmallHeaderBgIv = (ImageView) findViewById(R.id.small_header_bg_iv);
        mSmallHeaderBgShadeIv = (ImageView) findViewById(R.id.small_header_bg_shade_iv);
        mSmallHeaderTitleTv = (TextView) findViewById(R.id.small_header_title_tv);
        mSmallHeaderView = findViewById(R.id.topicdetail_header_small);
        mSmallHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the compact header scrolls both the current page's list and the outer
                // scroll view back to the top.
                currentFragment().scrollToTop();
                mScrollView.smoothScrollTo(0, 0);
            }
        });
        mSmallHeaderStatusbarPlaceHolder = findViewById(R.id.small_header_statusbar_placeholder);

        // With a translucent status bar the compact header grows by the status bar height, and the
        // placeholder takes exactly that height. For example, a 144 px header dimension and a 72
        // px status bar give a 216 px header.
        if (isStatusBarTranslucent()) {
            ViewGroup.LayoutParams layoutParams;

            layoutParams = mSmallHeaderView.getLayoutParams();
            int statusbarHeight = DeviceUtils.getStatusBarHeight(this);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.topicdetail_small_header_height) + statusbarHeight;
            mSmallHeaderView.setLayoutParams(layoutParams);

            layoutParams = mSmallHeaderStatusbarPlaceHolder.getLayoutParams();
            layoutParams.height = statusbarHeight;
            mSmallHeaderStatusbarPlaceHolder.setLayoutParams(layoutParams);
        }

        mAvatarIv = (ImageView) findViewById(R.id.sdv_detail_topic_avatar);
        mTopicNameTv = (TextView) findViewById(R.id.tv_detail_topic_name);
        mTopicNameArrowIv = (ImageView) findViewById(R.id.iv_topic_name_arrow);

        mTopicAreaLayout = (LinearLayout) findViewById(R.id.ll_topic_area);
        mFocusTv = (TextView) findViewById(R.id.tv_focus_topic);

        mFocusCountTv = (TextView) findViewById(R.id.tv_focus_count);

        mIntroTv = (TextView) findViewById(R.id.tv_topic_intro);
        mIntroArrowIv = (ImageView) findViewById(R.id.iv_intro_arrow);

        mUserListLayout = (AvatarLayout) findViewById(R.id.layout_detail_topic_user);
        // At most seven member avatars are drawn, whatever the length of the list given in
        // bindUserList.
        mUserListLayout.setMaxCount(7);

        // These grey placeholders are shown until the first topic arrives; hideGrayHolders removes
        // them.
        mGrayHolder1 = findViewById(R.id.gray_holder_1);
        mGrayHolder2 = findViewById(R.id.gray_holder_2);
        mGrayHolder3 = findViewById(R.id.gray_holder_3);
        mGrayHolder4 = findViewById(R.id.gray_holder_4);

        mPushIv = (ImageView) findViewById(R.id.message_push_iv);
        mPushTv = (TextView) findViewById(R.id.message_push_tv);
        mPushLayout = findViewById(R.id.message_push_layout);
        mPushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePush();
            }
        });

        mCompanyPart = findViewById(R.id.company_part);
        mTabsRl = findViewById(R.id.tabs_rl);
        mHomeSplitIv = findViewById(R.id.home_split_iv);

        mBackIv = (ImageView) findViewById(R.id.iv_back);
        // Back and search start tinted with the default picture colour. showTopicViews switches
        // them to white once the blurred background is loaded.
        mBackIv.setColorFilter(getResources().getColor(R.color.topic_pic_default_bg));
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTopicDetailActivity.this.finish();
            }
        });
        mSearchIv = (ImageView) findViewById(R.id.iv_search);
        mSearchIv.setColorFilter(getResources().getColor(R.color.topic_pic_default_bg));
        mSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openSearch(mContext);
            }
        });

        mPublishImage = (ImageView) findViewById(R.id.publishTopic);
        mPublishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ...mPublishIv");
                startPublish();
            }
        });
    }

    /**
     * Falls back to the topics fragment when the pager is missing or its current index is past the
     * list. That happens when index 1 has been removed for a topic without tabs.
     */
    private ListDataBaseFragment currentFragment() {
        if (mViewPager != null) {
            int currentPos = mViewPager.getCurrentItem();
            if (currentPos < mFragments.size()) {
                return mFragments.get(currentPos);
            }
        }
        return mTopicsFragment;
    }

    private void startPublish() {
        // Checks run in this order: a guest gets the login dialog, and a user whose bind-phone
        // value is 0 or less gets the phone verification dialog. Otherwise, when publishing is
        // disallowed, the server's reason is shown as a toast, with a fixed fallback message when
        // the reason is empty. When publishing is allowed, the editor opens with request code 101.
        // The isVerifyShowing check keeps a second verification dialog from stacking on one that
        // is already open.
        MobclickAgent.onEvent(mContext, "topicdetail_postclick_article");
        if (UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(mContext);
        } else {
            final NewUser user = UserManager.getInstance().getUser();
            if (user != null && user.getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
                VerifyMobileFragment verifyMobileFragment = VerifyMobileFragment.newInstance();
                verifyMobileFragment.show(getSupportFragmentManager(), "newtopicdetail");
            } else {
                if (!mCanArticlePublish) {
                    ToastUtil.show(TextUtils.isEmpty(mArticleNoPublishReason) ? "当前用户无法发布文章" : mArticleNoPublishReason);
                } else {
                    PublishData data = new PublishData();
                    data.type = PublishData.POST;
                    data.isUpdate = 0;
                    data.category_id = mTopicId;
                    // The editor opens only once the topic has loaded, because the tags come from
                    // the topic's interest list; before that the tap does nothing.
                    if (mTopicInfo != null) {
                        data.tags = mTopicInfo.getInterestList();

                        Intent intent = new Intent(mContext, PublishActivity.class);
                        intent.putExtra("publish_data", data);
                        startActivityForResult(intent, 101);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ...requestCode:" + requestCode + ", resultCode:" + resultCode);
        switch (requestCode) {
            // Matches the request code used by startPublish; only RESULT_OK moves the view to the
            // new article.
            case 101:
                if (resultCode == RESULT_OK) {
                    final String articleId = data.getStringExtra("articleId");
                    Log.d(TAG, "onActivityResult: ...articleId:" + articleId);
                    scrollToArticle(articleId);
                }
                break;
        }
    }

    private void scrollToArticle(String articleId) {
        // Acts only while the discussion page still exists, that is, for topics whose type is
        // positive. After switching to page 1, onRefresh sees a non-zero page, so it refreshes
        // both presenters 500 ms later.
        if (mFragments.size() > 1 && mViewPager != null) {
            mViewPager.setCurrentItem(1);

            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshScrollView.demo();
                    onRefresh();
                }
            }, 500);
        }
    }

    private void togglePush() {
        Log.d(TAG, "onPushClicked: ...mIsPushEnabled:" + mIsPushEnabled);
        // When push is being turned on and the user's global receive-push setting is 0, the
        // app-wide setting is first switched to 1. The push service is then started and the value
        // saved under "receive_push_key". The per-topic request follows either way.
        final boolean enableReq = !mIsPushEnabled;
        if (enableReq && UserManager.getInstance().getUser() != null &&
                UserManager.getInstance().getUser().getMsgSetting() != null) {
            if (UserManager.getInstance().getUser().getMsgSetting().getReceive_push() == 0) {
                UserManager.getInstance().getUser().getMsgSetting().setReceive_push(1);

                Log.d(TAG, "onPushClicked startPushService...");
                PushUtils.startPushService(mContext.getApplicationContext());
                DraftStore.putInt(mContext, "receive_push_key", 1);
            }
        }
        setPushEnabled(mTopicId, enableReq);
    }

    private void setPushEnabled(String topicId, final boolean enableReq) {
        // Sends "1" to enable and "-1" to disable. The request runs on the io scheduler and the
        // callbacks run on the main thread.
        ApiClient.getInstance().getApiService().pushTopic(topicId,
                enableReq ? "1" : "-1")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<BaseData>(mContext) {
            @Override
            public void onSuccess(BaseData baseData) {
                Log.d(TAG, "onSuccess: ...enableReq:" + enableReq);
                mIsPushEnabled = enableReq;
                refreshPushIcon();
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "onError: ...", e);
                ToastUtil.show("设置推送状态失败");
                // The flag is unchanged on error, so redrawing restores the icon to the old state.
                // This undoes the enabled icon that onFollowChanged sets before it calls this
                // method.
                refreshPushIcon();
            }
        });
    }

    private void refreshPushIcon() {
        // The icon and the topic's current push status are both derived from mIsPushEnabled, so a
        // later bindPushStatus reads back the same state.
        if (!mIsPushEnabled) {
            mPushIv.setImageResource(R.drawable.push_disable);
            mTopicInfo.setCurPushStatus(0);
        } else {
            mPushIv.setImageResource(R.drawable.push_enable);
            mTopicInfo.setCurPushStatus(1);
        }
    }

    @Override
    public void showTopic(Topic topicInfo, FeedListResult result, boolean replace) {
        Log.d(TAG, "onDataReceived: ...mTopicInfo:" + mTopicInfo + ", replace:" + replace);
        Log.d(TAG, "onDataReceived: ...topic:" + topicInfo);
        Log.d(TAG, "onDataReceived: ...articlePublish:" + result.get("articlePublish"));
        // Only the exact string "1" allows publishing; any other value, including a missing entry,
        // disallows it. The permission is updated even when the topic itself is ignored below.
        if ("1".equals((String) result.get("articlePublish"))) {
            mCanArticlePublish = true;
        } else {
            mCanArticlePublish = false;
        }
        mArticleNoPublishReason = (String) result.get("noPublishReason");
        // A non-null topic is taken when none is held yet or when replace is set; otherwise the
        // header keeps showing the earlier topic.
        if (topicInfo != null &&
                (mTopicInfo == null || replace)) {
            Log.d(TAG, "onDataReceived: ... mCanArticlePublish:" + mCanArticlePublish);
            Log.d(TAG, "onDataReceived: ... mArticleNoPublishReason:" + mArticleNoPublishReason);
            if (mTopicInfo == null && topicInfo != null) {
                mTopicInfo = topicInfo;
            } else if (replace && topicInfo != null) {
                mTopicInfo = topicInfo;
            }
            if (mTopicInfo != null) {
                if (mTopicInfo != null) {
                    mFollowed = mTopicInfo.getFollowed() > 0;
                }

                // showTopicViews runs before the type check so that the check can hide the tab row
                // again that it made visible.
                hideGrayHolders();
                showTopicViews();

                Log.d(TAG, "onDataReceived: ...getType:" + mTopicInfo.getType());
                // A positive type keeps both pages and the publish button. Any other type removes
                // the discussion fragment at index 1 and tells the adapter, so the pager shows one
                // page. The size check means a repeated call removes nothing further.
                if (mTopicInfo.getType() > 0) {
                    mTabsRl.setVisibility(View.VISIBLE);
                    mHomeSplitIv.setVisibility(View.VISIBLE);
                    mScrollView.setTabVisibility(true);
                    mPublishImage.setVisibility(View.VISIBLE);
                } else {
                    // hide tabs
                    if (mFragments.size() > 1) {
                        mFragments.remove(1);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                    mTabsRl.setVisibility(View.GONE);
                    mHomeSplitIv.setVisibility(View.GONE);
                    mScrollView.setTabVisibility(false);
                    mPublishImage.setVisibility(View.INVISIBLE);
                }

                Log.d(TAG, "onDataReceived: ...getAvatar:" + mTopicInfo.getAvatar());
                if (!TextUtils.isEmpty(mTopicInfo.getAvatar())) {
                    BitmapUtil.loadImage(mContext, mAvatarIv, mTopicInfo.getAvatar());

                    // The same blur, radius 25 with sampling 8, is applied to both the large and
                    // the compact header backgrounds, so the two images match.
                    final int blurRadius = 25;
                    final int sampling = 8;
                    jp.wasabeef.glide.transformations.BlurTransformation transferation = new jp.wasabeef.glide.transformations.BlurTransformation(blurRadius, sampling);
                    Glide.with(mContext).load(mTopicInfo.getAvatar()).apply(new RequestOptions().transform(transferation)).into(mBgIv);
                    Glide.with(mContext).load(mTopicInfo.getAvatar()).apply(new RequestOptions().transform(transferation)).into(mSmallHeaderBgIv);
                }

                mAvatarIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar URL is read from mTopicInfo at click time, so a replaced
                        // topic previews its own avatar.
                        GPreviewBuilder.from(v.getContext()).setData(mAvatarIv, mTopicInfo.getAvatar()).start();
                    }
                });

                bindTopicName();
                bindIntro();
                bindUserList();
                bindPushStatus();
                bindFollowState();
            }
        }
    }

    private void bindTopicName() {
        String topicName = mTopicInfo.getName();
        // Names longer than 9 characters are cut to their first 9 characters plus "...". For
        // example, a 12-character name shows 9 characters and the ellipsis, and the arrow opens
        // the full name in a popup. Gravity value 1 is CENTER_HORIZONTAL, so the name is centred
        // in that popup.
        if (topicName.length() > 9) {
            topicName = topicName.substring(0, 9) + "...";
            mTopicNameArrowIv.setVisibility(View.VISIBLE);
            mTopicNameArrowIv.setImageResource(R.drawable.ic_topic_detail_intro_down);
            mTopicNameArrowIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIntroPopup(mTopicInfo.getName(), mTopicNameTv, mTopicNameArrowIv, 1);
                }
            });
        } else {
            mTopicNameArrowIv.setVisibility(View.INVISIBLE);
        }
        mTopicNameTv.setText(topicName);

        topicName = mTopicInfo.getName();
        // The compact header always gets the full name. Names over 18 characters use 14sp and
        // names of 14 to 18 characters use 17sp; shorter names keep the layout's size.
        mSmallHeaderTitleTv.setText(topicName);

        if (topicName.length() > 18) {
            mSmallHeaderTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (topicName.length() > 13) {
            mSmallHeaderTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
    }

    private void bindPushStatus() {
        Log.d(TAG, "showPushStatus: ..." + mTopicInfo.getCurPushStatus());
        // Only a status of exactly 1 counts as enabled; any other value shows the disabled icon.
        if (mTopicInfo.getCurPushStatus() == 1) {
            mPushIv.setImageResource(R.drawable.push_enable);
            mIsPushEnabled = true;
        } else {
            mPushIv.setImageResource(R.drawable.push_disable);
            mIsPushEnabled = false;
        }
    }

    private void bindFollowState() {
        mTopicAreaLayout.setVisibility(View.VISIBLE);
        // A value of exactly 1 shows the followed style and the push toggle; any other value shows
        // the follow prompt and hides the push toggle.
        if (mTopicInfo.getFollowed() == 1) {
            mFocusTv.setText("已关注");
            mTopicAreaLayout.setBackgroundResource(R.drawable.bg_topicdetail_focused);
            // 显示推送按钮
            mPushLayout.setVisibility(View.VISIBLE);
        } else {
            mFocusTv.setText("+ 关注");
            mPushLayout.setVisibility(View.INVISIBLE);
            mTopicAreaLayout.setBackgroundResource(R.drawable.bg_topicdetail_focus);
        }
        mFocusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login instead of toggling the follow state.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(mFocusTv.getContext());
                } else {
                    toggleFollow();
                }
            }
        });
    }

    private void bindIntro() {
        String followCount = CountFormatter.format(mTopicInfo.getFollowCount());
        // The label is the formatted count followed by a unit character. onFollowChanged later
        // parses this text to adjust the count.
        mFocusCountTv.setText(followCount + "人");

        String text = mTopicInfo.getIntro();
        mIntroTv.setText(text);
        // The intro's unwrapped width in pixels is compared with a dimension limit. When it is
        // wider, the arrow opens the full intro in a popup with gravity 3 (LEFT).
        final float width = mIntroTv.getPaint().measureText(text);
        Log.d(TAG, "onDataReceived: ...intro:" + text);
        Log.d(TAG, "onDataReceived: ...width:" + width);
        final int maxIntroLength = mIntroTv.getResources().getDimensionPixelSize(R.dimen.topicdetail_intro_limit);
        Log.d(TAG, "onDataReceived: ...maxIntroLength:" + maxIntroLength);
        if (width > maxIntroLength) {
            Log.d(TAG, "onDataReceived: ... show mIntroArrowView");
            mIntroArrowIv.setVisibility(View.VISIBLE);
            mIntroArrowIv.setImageResource(R.drawable.ic_topic_detail_intro_down);
            mIntroArrowIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIntroPopup(mTopicInfo.getIntro(), mIntroTv, mIntroArrowIv, 3);
                }
            });
        } else {
            mIntroArrowIv.setVisibility(View.GONE);
        }
    }

    private void showIntroPopup(String popText,
                                TextView intorTextView, final ImageView arrowView, int shrinkGravity) {
        // The open time is recorded even when the tap is dropped. A tap within 300 ms of a
        // dismissal returns early, so a tap that has just closed the popup by touching outside it
        // does not reopen it at once.
        long curr = SystemClock.uptimeMillis();
        mClickTime = curr;
        if (mClickTime - mDismissTime < 300) {
            return;
        }
        // Any open popup is dismissed and cleared first, so the creation block below always runs
        // once the debounce check passes.
        if (mPopupWindow != null) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                // ignore
            }
            mPopupWindow = null;
        }
        if (mPopupWindow == null) {
            arrowView.setImageResource(R.drawable.ic_topic_detail_intro_up);

            // The popup spans the screen width minus a margin dimension.
            final int width = VideoUtils.getScreenWidth(arrowView.getContext()) -
                    getResources().getDimensionPixelSize(R.dimen.topicdetail_intro_popup_margin);
            mPopupWindow = new PopupWindow(arrowView.getContext());
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            View view = LayoutInflater.from(arrowView.getContext()).inflate(R.layout.popup_topic_detail_intro, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_topic_intro_pop);
            textView.setText(popText);
            textView.setGravity(shrinkGravity);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // On dismissal the arrow points down again and the field is cleared. The
                    // dismissal time is recorded for the debounce check.
                    arrowView.setImageResource(R.drawable.ic_topic_detail_intro_down);
                    mPopupWindow = null;
                    mDismissTime = SystemClock.uptimeMillis();
                }
            });
            mPopupWindow.setContentView(view);
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOutsideTouchable(true);
            int[] loc = new int[2];
            intorTextView.getLocationOnScreen(loc);
            final int textHeight = intorTextView.getHeight();
            // The popup is placed 6 px below the anchor text's bottom edge. For example, text
            // whose top is at y=400 with height 60 puts the popup's top at 466.
            mPopupWindow.showAtLocation(intorTextView, Gravity.TOP,
                    0, loc[1] + textHeight + 6);
        }
    }

    private void bindUserList() {
        final List<String> portraits = new ArrayList<>();
        // The click-through to the member list is attached only when there are members. An empty
        // or null list still passes an empty portrait list to setData.
        if (mTopicInfo.getUserList() != null && mTopicInfo.getUserList().size() > 0) {
            for (int i = 0; i < mTopicInfo.getUserList().size(); i++) {
                portraits.add(mTopicInfo.getUserList().get(i).getPortraitUrl());
            }
            mUserListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mUserListLayout.getContext(), UserJoinTopicActivity.class);
                    intent.putExtra("topic_id_key", mTopicInfo.getId());
                    mUserListLayout.getContext().startActivity(intent);
                }
            });
        }
        mUserListLayout.setData(portraits);
    }

    private void showTopicViews() {
        // Reveals the header parts that start hidden, and switches back and search to white so
        // they stand out on the blurred background.
        mTopicAreaLayout.setVisibility(View.VISIBLE);
        mPushIv.setVisibility(View.VISIBLE);
        mPushTv.setVisibility(View.VISIBLE);
        mCompanyPart.setVisibility(View.VISIBLE);
        mTabsRl.setVisibility(View.VISIBLE);
        mHomeSplitIv.setVisibility(View.VISIBLE);

        mBgShadeIv.setVisibility(View.VISIBLE);
        mBackIv.setColorFilter(getResources().getColor(R.color.white));
        mSearchIv.setColorFilter(getResources().getColor(R.color.white));
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void reloadNewerFeed() {
        mPullRefreshScrollView.onRefreshComplete();
    }

    @Override
    public boolean loadMore() {
        return mFollowed;
    }

    private void toggleFollow() {
        // Requests the opposite of the current follow state, where any value above 0 counts as
        // followed. mTopicInfo is changed only in onFollowChanged after the store reports success;
        // a failure shows a toast.
        boolean followMe = (mTopicInfo.getFollowed() > 0 ? true : false) == false;
        final String topicId = mTopicInfo.getId();
        FollowStateStore.followTopic(mContext,
                topicId,
                followMe,
                new FollowStateStore.TopicFollowCallback() {

                    @Override
                    public void onFollowTopicSucess(BaseData data, String topicId) {
                        onFollowChanged(data, topicId);
                    }

                    @Override
                    public void onFollowTopicFail(BaseData data, String topicId) {
                        ToastUtil.show(mContext, MessageStrings.ignorancePromptTip);
                    }
                });
    }

    private void onFollowChanged(BaseData baseData, String topicId) {
        // Flips the flag between 0 and 1, so any non-zero value becomes 0.
        mTopicInfo.setFollowed((mTopicInfo.getFollowed() == 0 ? 1 : 0));
        if (mTopicInfo.getFollowed() > 0) {
            mFocusTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mTopicAreaLayout.setBackgroundResource(R.drawable.bg_topicdetail_focused);
            mFocusTv.setText("已关注");
            try {
                // The count is recovered from the label text before the unit character. For
                // example, "128" followed by the unit becomes 128, so 129 is shown and stored in
                // FollowStateStore. If the label has no unit or is not a plain integer, the
                // exception is caught and both the label and the stored value stay unchanged.
                String followCountWithUnit = mFocusCountTv.getText().toString();
                int endIndex = followCountWithUnit.indexOf("人");
                int followCount = Integer.parseInt(followCountWithUnit.substring(0, endIndex));
                mFocusCountTv.setText(CountFormatter.format(followCount + 1) + "人");
                FollowStateStore.putTopicValue(topicId, followCount + 1);
            } catch (Exception e1) {
                // ignore
            }
            // When the topic's system push status is 1, a new follow shows the push toggle. If
            // push was off, the enabled icon is shown at once and enabling is requested; an error
            // in that request restores the icon through refreshPushIcon.
            if (mTopicInfo.getSysPushStatus() == 1) {
                mPushLayout.setVisibility(View.VISIBLE);
                if (!mIsPushEnabled) {
                    mPushIv.setImageResource(R.drawable.push_enable);
                    setPushEnabled(mTopicId, true);
                }
            }
        } else {
            // Unfollowing only hides the push toggle; it sends no push request, so mIsPushEnabled
            // keeps its value.
            mFocusTv.setText("+ 关注");
            mTopicAreaLayout.setBackgroundResource(R.drawable.bg_topicdetail_focus);
            mPushLayout.setVisibility(View.INVISIBLE);
            try {
                String followCountWithUnit = mFocusCountTv.getText().toString();
                int endIndex = followCountWithUnit.indexOf("人");
                int followCount = Integer.parseInt(followCountWithUnit.substring(0, endIndex));
                mFocusCountTv.setText(CountFormatter.format(followCount - 1) + "人");
                FollowStateStore.putTopicValue(topicId, followCount - 1);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void hideGrayHolders() {
        mGrayHolder1.setVisibility(View.GONE);
        mGrayHolder2.setVisibility(View.GONE);
        mGrayHolder3.setVisibility(View.GONE);
        mGrayHolder4.setVisibility(View.GONE);
    }

    private void onRefresh() {
        Log.d(TAG, "onRefresh: ...");
        FeedPresenter p = activePresenter();
        // The topics presenter refreshes whichever tab is showing. When the discussion tab is
        // current, its presenter refreshes as well. The identity check compares against the field,
        // which setPresenter may replace.
        if (p == mTopicsPresenter) {
            mTopicsPresenter.onRefresh();
        } else {
            p.onRefresh();
            mTopicsPresenter.onRefresh();
        }
    }

    private FeedPresenter activePresenter() {
        // Any page after the first belongs to the discussion presenter.
        if (mViewPager != null && mViewPager.getCurrentItem() > 0) {
            return mDiscussPresenter;
        } else {
            return mTopicsPresenter;
        }
    }

    @Override
    public void onScrollProgress(ScrollView scrollView, float progress) {
        // The compact header's alpha is the square of (1 - progress). For example, progress 0.5
        // gives alpha 0.25, progress 0 gives full opacity and progress 1 gives none.
        float fraction = 1 - progress;
        mSmallHeaderBgIv.setAlpha(fraction * fraction);
        mSmallHeaderBgShadeIv.setAlpha(fraction * fraction);
        mSmallHeaderTitleTv.setAlpha(fraction * fraction);
    }

    private boolean isStatusBarTranslucent() {
        // Status bar translucency is assumed on KitKat and later, and initViews sizes the compact
        // header only in that case.
        return DeviceUtils.isKitKatOrAbove();
    }

    @Override
    public void setPresenter(FeedPresenter presenter) {
        // Only the topics presenter can be replaced here; the discussion presenter keeps the
        // instance created in onCreate.
        mTopicsPresenter = presenter;
    }

    /**
     * Page count and items come straight from mFragments, so this adapter stays in step with
     * removals made in showTopic once notifyDataSetChanged is called.
     */
    class TopicDetailPagerAdapter extends FragmentPagerAdapter {

        public TopicDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the first title and every other position gets the second.
            if (position == 0) {
                return "精彩";
            } else {
                return "讨论";
            }
        }
    }

    private void reportPageView() {
        // Reports the page under a fixed name together with the topic id, which may be null when
        // the intent had no id.
        StatisticReporter.reportPage("LDTopicDetail", this.mTopicId);
    }
}
