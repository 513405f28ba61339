/*
 * Shows a user's profile page: a header view with the user's details sits above a paged list of
 * that user's posts, and both come from the same user-center request. onActivityCreated reads the
 * "uid" argument and builds the views. Every onResume and every pull-to-refresh reloads the
 * profile (one item) and the first feed page (ten items), while load-more asks for the next page
 * using the anchor saved from the last non-empty response. Each kind of request has its own busy
 * flag that drops repeat calls while one is in flight, and all view updates from network callbacks
 * are posted through ThreadUtil.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.PersonalInfoActivity;
import com.evrovan.groupwenwen.adapter.ProfileFeedAdapter;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.ProfileHeadView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.domain.UserCenterResult;
import com.ralrorex.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class ProfileFragment extends BaseFragment {
    private View rootView;
    private NewUser user;
    /**
     * Set when a profile request starts and cleared in both of its callbacks; while it is true,
     * loadProfile does nothing.
     */
    private boolean isProfileLoading;
    /**
     * One guard is shared by loadFeed and loadLatestFeed, so a refresh and a load-more never run
     * at the same time; a second call while one is pending is dropped, not queued.
     */
    boolean isFeedLoading;

    /**
     * Anchor from the last non-empty page, passed to loadFeed to fetch the page after it; an empty
     * page leaves it unchanged.
     */
    private String feedAnchor;
    private ProfileHeadView headView;
    private ProfileFeedAdapter feedAdapter;
    /**
     * Set only by loadLatestFeed and read by onResume for the event prefix, so the first resume
     * always reports "other_" because no feed response has arrived yet.
     */
    boolean isSelf;

    // 0 while more pages can be loaded, 1 once the end is reached
    private long feedCursor = 1;

    private RelativeLayout topBar;
    private PullToRefreshRecyclerView refreshLayout;
    private XRecyclerView recyclerView;
    /**
     * Total number of posts shown so far: loadLatestFeed resets it to the size of the first page
     * and loadFeed adds each later page; while it is zero, the empty tip is shown.
     */
    private int feedCount = 0;//统计

    private View headBackground;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so that initViews and the network callbacks can look up child views
        // later.
        rootView = inflater.inflate(R.layout.profile_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with arguments; this uid is used for every request and is
        // also given to the adapter.
        userId = getArguments().getString("uid");
        // The feed callbacks start and end timing under this tag, and onDestroy unbinds it.
        PerformanceHelper.bindTag(this, "LDUserDetail");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        String statPrefix = isSelf ? "self_" : "other_";
        MobclickAgent.onEvent(activityContext, statPrefix + "card_pv");

        // Both loads run on every resume, so coming back to the page refreshes it; the busy flags
        // keep these calls from stacking on requests that are still pending.
        loadProfile();
        loadLatestFeed();
    }

    private void initViews() {
        headBackground = rootView.findViewById(R.id.view_head_bg);
        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_recyclerview_profile);
        refreshLayout.getHeaderLoadingView().getHeaderText().setVisibility(View.INVISIBLE);
        recyclerView = refreshLayout.getRefreshableView();
        // The header is built with the list's context and a match-parent width so it spans the
        // list, and it is added as a header before the adapter is set.
        headView = new ProfileHeadView(recyclerView.getContext());
        RecyclerView.LayoutParams headViewLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(headViewLayoutParams);
        topBar = (RelativeLayout) rootView.findViewById(R.id.rl_top_bar);

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        feedAdapter = new ProfileFeedAdapter(activityContext);
        feedAdapter.setUserId(userId);
        recyclerView.addHeaderView(headView);
        recyclerView.setAdapter(feedAdapter);
        // Pull-to-refresh reloads the first page and the profile; load-more depends on feedCursor.
        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadLatestFeed();
                loadProfile();
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {
                // Example: after a ten-item page feedCursor is 0, so the footer shows Loading and
                // loadFeed asks for the page after feedAnchor; after an empty page it is 1, so the
                // footer shows TheEnd and no request is sent.
                if (feedCursor == 0) {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    loadFeed(feedAnchor);
                } else {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
            }
        });
        rootView.findViewById(R.id.btn_user_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get the login dialog instead of the personal info screen, and no click
                // event is recorded for them.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialog.start(activityContext);
                }else {
                    activityContext.startActivity(new Intent(activityContext, PersonalInfoActivity.class));
                    MobclickAgent.onEvent(activityContext, "set_my_click");
                }
            }
        });
    }

    /**
     * Requests one item with no anchor; only the user part of the response is used.
     */
    private void loadProfile() {
        if (!isProfileLoading) {
            isProfileLoading = true;
            HttpExecutor.fetchUserCenterFeed(activityContext, userId, null, 1, "LDUserDetail", new HttpRequestCallBack<UserCenterResult>() {
                @Override
                public void onSuccess(final UserCenterResult profile) {
                    isProfileLoading = false;
                    // View changes are posted through ThreadUtil rather than made directly inside
                    // the callback.
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                            // If any level of the response is missing, the header and button are
                            // left as they were.
                            if (profile != null && profile.getData() != null && profile.getData().getUser() != null) {
                                user = profile.getData().getUser();
                                headView.setUser(user);
                                // When the profile shown is the logged-in user's own, the cached
                                // account is updated with the fresh copy.
                                if (UserManager.getInstance().getUid().equals(user.getUid())) {
                                    UserManager.getInstance().updateUser(user, activityContext);
                                }
                                // The edit-profile button is visible only to a logged-in user
                                // viewing their own profile; guests and visitors never see it.
                                if (UserManager.getInstance().isGuest()) {
                                    rootView.findViewById(R.id.btn_user_profile).setVisibility(View.GONE);
                                }else {
                                    if (UserManager.getInstance().getUid().equals(user.getUid())) {
                                        rootView.findViewById(R.id.btn_user_profile).setVisibility(View.VISIBLE);
                                    }else {
                                        rootView.findViewById(R.id.btn_user_profile).setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    isProfileLoading = false;
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                            // On failure the header keeps the user it had, and the list is redrawn
                            // unchanged.
                            feedAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Appends the page of up to ten posts that follows sfanchor.
     */
    private void loadFeed(final String sfanchor) {
        if (!isFeedLoading) {
            isFeedLoading = true;
            HttpExecutor.fetchUserCenterFeed(activityContext, userId, sfanchor, 10, "LDUserDetail", new HttpRequestCallBack<UserCenterResult>() {
                @Override
                public void onSuccess(final UserCenterResult feedResult) {
                    // The flag is cleared before the result is posted, so another feed request can
                    // start before this page has been appended.
                    isFeedLoading = false;
                    PerformanceHelper.startTimingByTag(ProfileFragment.this);
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                            // The header background turns orange after any feed response, whether
                            // it succeeded or failed.
                            headBackground.setBackgroundColor(ColorUtil.getColor(activityContext, R.color.color_orange));
                            dismissLoadingDialog();

                            // A non-empty page means more may follow; an empty page ends paging
                            // and keeps the old anchor.
                            if (feedResult != null && feedResult.getData().getDataList().size() > 0) {
                                feedCursor = 0;
                                feedAnchor = feedResult.getData().getAnchor();
                                feedAdapter.appendData(feedResult.getData().getDataList());
                                // Example: a first page of 10 followed by a page of 7 gives
                                // feedCount 17.
                                feedCount += feedResult.getData().getDataList().size();
                            } else {
                                feedCursor = 1;
                            }
                            // The empty tip appears only when no post has been shown at all, so an
                            // empty later page after earlier ones just ends paging.
                            if (feedCount <= 0) {
                                refreshLayout.showEmptyTip(MessageStrings.noPostTip, R.drawable.profile_empty_bg);
                                feedAdapter.notifyDataSetChanged();
                            }
                            PerformanceHelper.endTimingByTag(ProfileFragment.this);
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            refreshLayout.finishLoadMore();
                            headBackground.setBackgroundColor(ColorUtil.getColor(activityContext, R.color.color_orange));
                            // Unlike on success, the flag is cleared inside the posted runnable,
                            // so it stays set until the error has been handled there.
                            isFeedLoading = false;
                            ToastUtil.show(activityContext, MessageStrings.serverBusyTip);
                            feedAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the first page with no anchor and replaces the list instead of appending to it.
     */
    private void loadLatestFeed() {
        if (!isFeedLoading) {
            isFeedLoading = true;
            HttpExecutor.fetchUserCenterFeed(activityContext, userId, null, 10, "LDUserDetail", new HttpRequestCallBack<UserCenterResult>() {
                @Override
                public void onSuccess(final UserCenterResult latestFeedResult) {
                    isFeedLoading = false;
                    PerformanceHelper.startTimingByTag(ProfileFragment.this);
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                            headBackground.setBackgroundColor(ColorUtil.getColor(activityContext, R.color.color_orange));

                            dismissLoadingDialog();

                            if (latestFeedResult != null && latestFeedResult.getData().getDataList().size() > 0) {
                                feedCursor = 0;
                                feedAnchor = latestFeedResult.getData().getAnchor();

                                NewUser thisUser = UserManager.getInstance().getUser();
                                // Prefers the uid from the loaded profile; because the profile
                                // request runs in parallel on resume, it may not have arrived yet,
                                // so the argument uid is used as a fallback.
                                String userUid = user != null ? user.getUid() : userId;
                                // If either uid is missing, the page counts as someone else's.
                                if (userUid != null && thisUser != null) {
                                    String currentUid = thisUser.getUid();
                                    if (userUid.equals(currentUid)) {
                                        isSelf = true;
                                    } else {
                                        isSelf = false;
                                    }
                                } else {
                                    isSelf = false;
                                }
                                // The adapter receives the ownership flag together with the
                                // replacement list.
                                feedAdapter.setData(latestFeedResult.getData().getDataList(), isSelf);
                                // The count is reset rather than added to, because the list was
                                // replaced. Example: with 17 posts shown, a refresh returning 10
                                // sets it to 10.
                                feedCount = latestFeedResult.getData().getDataList().size();
                            } else {
                                // An empty first page leaves the old list and count in place, so
                                // the tip below appears only if nothing had been shown before.
                                feedCursor = 1;
                            }

                            if (feedCount <= 0) {
                                refreshLayout.showEmptyTip(MessageStrings.noPostTip, R.drawable.profile_empty_bg);
                                feedAdapter.notifyDataSetChanged();
                            }
                            PerformanceHelper.endTimingByTag(ProfileFragment.this);
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            refreshLayout.finishLoadMore();
                            headBackground.setBackgroundColor(ColorUtil.getColor(activityContext, R.color.color_orange));
                            isFeedLoading = false;
                            ToastUtil.show(activityContext, MessageStrings.serverBusyTip);
                            feedAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases the timing tag bound in onActivityCreated before the base teardown.
        PerformanceHelper.unbindTag(this);
        super.onDestroy();
    }
}
