/*
 * Shows a ranking list whose type and optional cid come from the arguments. Views are built and
 * the first request is made in onActivityCreated, and pull-to-refresh repeats the same request.
 * Results are handled on the main thread: a non-empty list fills the adapter and binds the header,
 * a short or empty list sets a footer message, and the signed-in user's own rank row is filled
 * when the response has one. Clicking the top bar jumps to the first row, and onResume logs an
 * analytics event for rank types -1 and 1.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.evrovan.groupwenwen.ui.activity.MyBaseTabActivity;
import com.evrovan.groupwenwen.ui.adapter.UserRankAdapter2;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class UserRankFragment extends BaseFragment implements MyBaseTabActivity.OnTopBarClickListener {

    /**
     * Overwritten in onCreateView from "type"; Bundle.getInt returns 0 when the key is absent, so
     * -1 is kept only if the caller passes it.
     */
    private int rankType = -1;
    /**
     * Remains null unless the arguments contain "cid".
     */
    private String cid = null;
    private PullToRefreshRecyclerView boardListView;
    private UserRankAdapter2 adapter;

    /**
     * Inflated once and bound to the list only after a non-empty result arrives.
     */
    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle must be present here.
        rankType = getArguments().getInt("type");
        if (getArguments().containsKey("cid")) {
            cid = getArguments().getString("cid");
        }
        contentView = inflater.inflate(R.layout.fragment_userrank, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist before the request, because both callbacks use boardListView and
        // adapter.
        setupViews();
        loadRankData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only types -1 and 1 log an event; any other type logs nothing.
        if (rankType == -1) {
            MobclickAgent.onEvent(activityContext, "big_ranking_week_pv");
        } else if (rankType == 1) {
            MobclickAgent.onEvent(activityContext, "big_ranking_total_pv");
        }
    }

    private void setupViews() {
        // The dialog is dismissed in both the success and error callbacks.
        showLoadingDialog();
        boardListView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.ptr_app_user_rank);
        adapter = new UserRankAdapter2(activityContext, rankType);
        boardListView.getRefreshableView().setAdapter(adapter);
        // The recycler is passed as the parent only for layout parameters; the adapter places the
        // header itself.
        headerView = LayoutInflater.from(activityContext).inflate(R.layout.layout_user_rank_item_for_top3,
                (ViewGroup) boardListView.getRefreshableView(), false);
        adapter.setHeaderView(headerView);
        boardListView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadRankData();
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {

            }
        });
    }

    private void loadRankData() {
        HttpExecutor.fetchFameRank(activityContext, rankType, cid, true, new HttpRequestCallBack<AppUserRank>() {
            @Override
            public void onSuccess(AppUserRank data) {
                this.handleResult(data);
            }

            @Override
            public void onError(IOException exception) {
                // On failure the existing rows stay in place and no message is shown; only loading
                // state is cleared.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        boardListView.finishLoadMore();
                        dismissLoadingDialog();
                        adapter.notifyDataSetChanged();
                    }

                });
            }

            public void handleResult(final AppUserRank rank) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                       dismissLoadingDialog();
                        boardListView.finishLoadMore();
                        if (rank.getData().getRankList() != null
                                && rank.getData().getRankList().size() > 0) {
                            // Example: 2 entries show the list plus a sparse-list footer message;
                            // 5 entries set no footer message.
                            if (rank.getData().getRankList().size() <= 3) {
                                boardListView.setFooterMessage("这里的榜单有点冷清", R.color.transparent);

                            }
                            boardListView.getRefreshableView().bindHeaderView(headerView);
                            adapter.setUsers(rank.getData().getRankList());
                            // Fills the current user's row from the same response.
                            bindMyRank(rank.getData().getCurUserRank());
                        } else {
                            // With no entries, an empty-state footer with an image replaces the
                            // list content.
                            boardListView.setFooterMessage(MessageStrings.expertNotAppearedTip, R.drawable.empty_no_rank_user);
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
            }
        });
    }

    private void bindMyRank(NewUser myrank) {
        // 获取我的个人排名
        if (!UserManager.getInstance().isGuest() && myrank != null) {
            contentView.findViewById(R.id.lay_my_rank).setVisibility(View.VISIBLE);
            TextView myRankNo = (TextView) contentView.findViewById(R.id.my_rank_no);
            SoGoImageView myRankHead = (SoGoImageView) contentView.findViewById(R.id.my_rank_head);
            TextView myRankNickname = (TextView) contentView.findViewById(R.id.my_rank_nickname);
            TextView myRankAnswer = (TextView) contentView.findViewById(R.id.my_rank_answer_num);
            TextView myRankPraise = (TextView) contentView.findViewById(R.id.my_rank_praise_num);
            // A value of -1 means the user is not ranked; that case shows text in a narrower 25 dp
            // slot, while ranked users get 45.5 dp.
            if (myrank.getSigninRank() != -1) {
                myRankNo.setText(myrank.getSigninRank()+"");
                myRankNo.getLayoutParams().width = DisplayUtil.dpToPx(activityContext, 45.5f);
            } else {
                myRankNo.setText("未上榜");
                myRankNo.getLayoutParams().width = DisplayUtil.dpToPx(activityContext, 25f);
            }
            myRankHead.loadString(myrank.getPortraitUrl());
            myRankNickname.setText(myrank.getNickName().trim());
            myRankPraise.setText(FormatUtils.formatCount(myrank.getRecvPraiseNum()) + "");
        } else {
            Logger.logError("2myrank = null || myrank size = 0");
        }
    }

    @Override
    public void onTopBarClick() {
        if (boardListView != null) {
            XRecyclerView refreshableView = boardListView.getRefreshableView();
            // The cast requires a LinearLayoutManager; scrollToPositionWithOffset jumps to the top
            // at once, without a smooth scroll.
            LinearLayoutManager layoutManager = (LinearLayoutManager) refreshableView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }
}
