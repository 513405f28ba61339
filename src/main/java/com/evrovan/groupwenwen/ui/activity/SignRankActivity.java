/*
 * Shows the sign-in ranking for the cid passed in the intent, with a header above the list and a
 * panel for the current user's own rank. setupViews wires the pull-to-refresh list, and loadRank
 * runs both on the first load and on every pull-down refresh. Its result, handled on the UI
 * thread, either fills the adapter and the own-rank panel or shows an empty-state footer. Loading
 * further pages does nothing, since onLoadMore is empty.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.AppUserRank;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.UserRankAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.io.IOException;

public class SignRankActivity extends BaseActivity implements View.OnClickListener {

    private UserRankAdapter rankAdapter;
    private PullToRefreshRecyclerView rankList;
    private View headerView;

    /**
     * Read from the "cid" intent extra and sent unchanged with each rank request; it stays null if
     * the extra is absent.
     */
    private String cid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

    }

    private void setupViews() {
        setContentView(R.layout.activity_sign_userrank);

        Intent intent = getIntent();
        if (intent != null) {
            cid = intent.getStringExtra("cid");
        }

        ((TextView) (findViewById(R.id.tv_title))).setText("签到排行");
        findViewById(R.id.iv_back).setOnClickListener(this);

        showLoading();

        rankList = (PullToRefreshRecyclerView) findViewById(R.id.ptr_app_user_rank);

        rankAdapter = new UserRankAdapter(context);

        rankList.getRefreshableView().setAdapter(rankAdapter);

        // Inflated with the list as parent for its layout params but not attached; it is added
        // only when a request returns a non-empty list.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_sign_rank_header,
                (ViewGroup) rankList.getRefreshableView(), false);

        rankList.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
                loadRank();
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {

            }
        });

        loadRank();
    }

    private void loadRank() {
        // Passes true as the third argument on every call, on the first load and on each refresh
        // alike.
        HttpExecutor.fetchSignInList(context, cid, true, new HttpRequestCallBack<AppUserRank>() {
            @Override
            public void onSuccess(AppUserRank baseresponse) {
                handleRank(baseresponse);
            }

            public void handleRank(final AppUserRank appUserRank) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The success and error paths both end the loading state and the refresh
                        // indicator before looking at the data.
                        loadOlderFeed();
                        rankList.finishLoadMore();
                        // A null or empty rank list counts as no data: the empty footer image and
                        // message are shown instead of the header and the own-rank panel.
                        if (appUserRank.getData().getRankList() != null
                                && appUserRank.getData().getRankList().size() > 0) {

                            rankList.getRefreshableView().addHeaderView(headerView);

                            rankAdapter.setUsers(appUserRank.getData().getRankList());

                            showMyRank(appUserRank.getData().getCurSign());
                        } else {
                            rankList.setFooterMessage(MessageStrings.expertNotAppearedTip,
                                    R.drawable.empty_no_rank_user);
                            rankAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rankList.finishLoadMore();
                        loadOlderFeed();
                        rankAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void showMyRank(NewUser currentUser) {
        // Guests, and responses without curSign, hide the own-rank panel.
        if (UserManager.getInstance().isGuest() || currentUser == null) {// 没有登录/没有数据
            Logger.logError("2myrank = null || myrank size = 0");
            findViewById(R.id.lay_my_rank).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay_my_rank).setVisibility(View.VISIBLE);
            TextView rankNo, nickName, praiseNum;
            SoGoImageView head;

            rankNo = (TextView) findViewById(R.id.my_rank_no);
            head = (SoGoImageView) findViewById(R.id.my_rank_head);
            nickName = (TextView) findViewById(R.id.my_rank_nickname);
            praiseNum = (TextView) findViewById(R.id.my_rank_praise_num);
            // -1 means not ranked: the label reads 未上榜 in a 25 dp wide field. Any other value is
            // shown as a number in a 51.5 dp field.
            if (currentUser.getSigninRank() != -1) {
                rankNo.setText(String.valueOf(currentUser.getSigninRank()));
                rankNo.getLayoutParams().width = DisplayUtil.dpToPx(context, 51.5f);
            } else {
                rankNo.setText("未上榜");
                rankNo.getLayoutParams().width = DisplayUtil.dpToPx(context, 25);
            }

            head.loadString(currentUser.getPortraitUrl());
            nickName.setText(currentUser.getNickName().trim());

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and it goes through onBackPressed
        // rather than finish.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
