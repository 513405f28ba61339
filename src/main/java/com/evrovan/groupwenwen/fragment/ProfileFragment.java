package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.PersonalInfoActivity;
import com.evrovan.groupwenwen.adapter.ProfileFeedAdapter;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.db.UserSession;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.NewUser;
import com.evrovan.groupwenwen.model.ProfileModel;
import com.evrovan.groupwenwen.model.UserProfileResult;
import com.evrovan.groupwenwen.statistics.PageStatistics;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.UserManager;
import com.evrovan.groupwenwen.view.ProfileHeadView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.evrovan.greendao.entity.UserEntity2;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class ProfileFragment extends BaseFragment {
    private View rootView;
    private NewUser user;
    private boolean isProfileLoading;
    boolean isFeedLoading;

    private String feedAnchor;
    private ProfileHeadView headView;
    private ProfileFeedAdapter feedAdapter;
    boolean isSelf;

    // 0 while more pages can be loaded, 1 once the end is reached
    private long feedCursor = 1;

    private RelativeLayout topBar;
    private PullToRefreshRecyclerView refreshLayout;
    private XRecyclerView recyclerView;
    private int feedCount = 0;//统计

    private View headBackground;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profile_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = getArguments().getString("uid");
        PageStatistics.trackPage(this, "LDUserDetail");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        String statPrefix = isSelf ? "self_" : "other_";
        MobclickAgent.onEvent(context, statPrefix + "card_pv");

        loadProfile();
        loadLatestFeed();
    }

    private void initViews() {
        initListeners();
        headBackground = rootView.findViewById(R.id.view_head_bg);
        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_recyclerview_profile);
        refreshLayout.getHeaderLoadingView().getHeaderText().setVisibility(View.INVISIBLE);
        recyclerView = (XRecyclerView) refreshLayout.getRefreshableView();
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

        feedAdapter = new ProfileFeedAdapter(context);
        feedAdapter.setUserId(userId);
        recyclerView.addHeaderView(headView);
        recyclerView.setAdapter(feedAdapter);
        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                loadLatestFeed();
                loadProfile();
            }

            @Override
            public void a(LoadingFooter loadingFooter) {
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
                if (AccountManager2.isNotLoggedIn()) {
                    LoginDialog.start(context);
                }else {
                    context.startActivity(new Intent(context, PersonalInfoActivity.class));
                    MobclickAgent.onEvent(context, "set_my_click");
                }
            }
        });
    }

    private void loadProfile() {
        if (!isProfileLoading) {
            isProfileLoading = true;
            ApiClient.getProfile(context, userId, new ResponseCallback<ProfileModel>() {
                @Override
                public void onSuccess(final ProfileModel profile) {
                    isProfileLoading = false;
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.n();
                            if (profile != null && profile.getData().size() > 0) {
                                user = profile.getData().get(0);
                                headView.setUser(user);
                                if (UserManager.getInstance().getUserId().equals(user.getUid())) {
                                    UserManager.getInstance().saveUserProfile(profile);
                                }
                                if (AccountManager2.isNotLoggedIn()) {
                                    rootView.findViewById(R.id.btn_user_profile).setVisibility(View.GONE);
                                }else {
                                    if (UserManager.getInstance().getUserId().equals(user.getUid())) {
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
                public void onFailure(IOException e) {
                    isProfileLoading = false;
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.n();
                            feedAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    private void loadFeed(final String sfanchor) {
        if (!isFeedLoading) {
            isFeedLoading = true;
            ApiClient.getFeed(context, userId, sfanchor, "1", new ResponseCallback<UserProfileResult>() {
                @Override
                public void onSuccess(final UserProfileResult feedResult) {
                    isFeedLoading = false;
                    PageStatistics.onDataReceived(ProfileFragment.this);
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.n();
                            headBackground.setBackgroundColor(ColorUtil.getColor(context, R.color.color_orange));
                            loadLatestFeedDone();

                            if (feedResult != null && feedResult.getData().getDataList().size() > 0) {
                                feedCursor = 0;
                                feedAnchor = feedResult.getData().getSlipupAnchor();
                                feedAdapter.appendData(feedResult.getData().getDataList());
                                feedCount += feedResult.getData().getDataList().size();
                            } else {
                                feedCursor = 1;
                            }
                            if (feedCount <= 0) {
                                refreshLayout.a(ErrorMessages.EMPTY_FEED, R.drawable.profile_empty_bg);
                                feedAdapter.notifyDataSetChanged();
                            }
                            PageStatistics.onDataRendered(ProfileFragment.this);
                        }
                    });
                }

                @Override
                public void onFailure(IOException e) {
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            loadLatestFeedDone();
                            refreshLayout.n();
                            headBackground.setBackgroundColor(ColorUtil.getColor(context, R.color.color_orange));
                            isFeedLoading = false;
                            ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                            feedAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    private void loadLatestFeed() {
        if (!isFeedLoading) {
            isFeedLoading = true;
            ApiClient.getLatestFeed(context, userId, new ResponseCallback<UserProfileResult>() {
                @Override
                public void onSuccess(final UserProfileResult latestFeedResult) {
                    isFeedLoading = false;
                    PageStatistics.onDataReceived(ProfileFragment.this);
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.n();
                            headBackground.setBackgroundColor(ColorUtil.getColor(context, R.color.color_orange));

                            loadLatestFeedDone();

                            if (latestFeedResult != null && latestFeedResult.getData().getDataList().size() > 0) {
                                feedCursor = 0;
                                feedAnchor = latestFeedResult.getData().getSlipupAnchor();

                                UserEntity2 thisUser = UserSession.getInstance().getCurrentUser();
                                if (user != null && thisUser != null) {
                                    String userUid = user.getUid();
                                    String currentUid = thisUser.getUid();
                                    if (userUid.equals(currentUid)) {
                                        isSelf = true;
                                    } else {
                                        isSelf = false;
                                    }
                                } else {
                                    isSelf = false;
                                }
                                feedAdapter.setData(latestFeedResult.getData().getDataList(), isSelf);
                                feedCount = latestFeedResult.getData().getDataList().size();
                            } else {
                                feedCursor = 1;
                            }

                            if (feedCount <= 0) {
                                refreshLayout.a(ErrorMessages.EMPTY_FEED, R.drawable.profile_empty_bg);
                                feedAdapter.notifyDataSetChanged();
                            }
                            PageStatistics.onDataRendered(ProfileFragment.this);
                        }
                    });
                }

                @Override
                public void onFailure(IOException e) {
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            loadLatestFeedDone();
                            refreshLayout.n();
                            headBackground.setBackgroundColor(ColorUtil.getColor(context, R.color.color_orange));
                            isFeedLoading = false;
                            ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                            feedAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        PageStatistics.onFragmentDestroy(this);
        super.onDestroy();
    }
}
