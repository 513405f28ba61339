/*
 * Shows a sign-in ranking for the category passed in the "cid" extra, as a pull-to-refresh list
 * with a panel for the current user's own rank. initView builds the list, and then loadRankList
 * fetches the ranking through ApiClient. Each callback switches to the UI thread through
 * ThreadHelper before it touches views. A non-empty ranking fills the adapter, adds the header and
 * passes the user's own entry to showMyRank; an empty one shows the no-rank message instead.
 * Pull-to-refresh runs the same request again.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.SignRankAdapter;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.AppUserRank;
import com.evrovan.groupwenwen.model.NewUser;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class SignRankActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshRecyclerView refreshLayout;
    private SignRankAdapter rankAdapter;
    private View headerView;

    /**
     * Stays null when there is no intent or no "cid" extra, and that null is passed to ApiClient
     * unchanged.
     */
    private String categoryId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_sign_userrank);
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("cid");
        }

        ((TextView) findViewById(R.id.tv_title)).setText("签到排行");
        findViewById(R.id.btn_back).setOnClickListener(this);

        // The loading view stays up until one of the loadRankList callbacks calls hideLoading.
        showLoading();
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_app_user_rank);
        rankAdapter = new SignRankAdapter(context);
        ((XRecyclerView) refreshLayout.getRefreshableView()).setAdapter(rankAdapter);

        // Inflated with the list as parent so it gets matching layout params, but not attached; it
        // goes into the list only once a non-empty ranking arrives.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_sign_rank_header, (ViewGroup) refreshLayout.getRefreshableView(), false);
        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                loadRankList();
            }

            @Override
            public void a(LoadingFooter loadingFooter) {
            }
        });

        loadRankList();
    }

    private void loadRankList() {
        ApiClient.getSignRank(context, categoryId, true, new ResponseCallback<AppUserRank>() {
            @Override
            public void onSuccess(final AppUserRank result) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshLayout.n();
                        // The header and the own-rank panel both depend on there being at least
                        // one ranked user; with an empty or missing list, neither is touched here.
                        if(result.getData().getRankList() != null && result.getData().getRankList().size() > 0){
                            ((XRecyclerView) refreshLayout.getRefreshableView()).addHeaderView(headerView);
                            rankAdapter.setData(result.getData().getRankList());
                            showMyRank(result.getData().getCurSign());
                        }else {
                            refreshLayout.a(ErrorMessages.NO_RANK_USER, R.drawable.empty_no_rank_user);
                            rankAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新失败
                        refreshLayout.n();
                        hideLoading();
                        rankAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Fills the own-rank panel from the user's entry, or hides it for a guest or when no entry
     * came back. A rank of -1 means not ranked: the number cell then shows fixed text at 25dp
     * width instead of 51.5dp. For example, rank 7 is shown as "7" in a 51.5dp cell.
     */
    private void showMyRank(NewUser mySignInfo) {
        if (!AccountManager2.isGuest() && mySignInfo != null) {
            findViewById(R.id.lay_my_rank).setVisibility(View.VISIBLE);
            TextView rankNo = (TextView) findViewById(R.id.my_rank_no);
            SogouDraweeView rankHead = (SogouDraweeView) findViewById(R.id.my_rank_head);
            TextView rankNickname = (TextView) findViewById(R.id.my_rank_nickname);
            TextView rankPraiseNum = (TextView) findViewById(R.id.my_rank_praise_num);
            if (mySignInfo.getSigninRank() != -1) {
                rankNo.setText("" + mySignInfo.getSigninRank());
                rankNo.getLayoutParams().width = DensityUtil.dp2px(context, 51.5f);
            } else {
                rankNo.setText("未上榜");
                rankNo.getLayoutParams().width = DensityUtil.dp2px(context, 25f);
            }
            rankHead.setUri(Uri.parse(mySignInfo.getPortraitUrl()));
            rankNickname.setText(mySignInfo.getNickName().trim());
            // The number shown here is the sign-in count, though the view id speaks of praise.
            rankPraiseNum.setText("" + mySignInfo.getSigninNum());
        } else {
            Logger.log("2myrank = null || myrank size = 0");
            findViewById(R.id.lay_my_rank).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; clicks from any other view id do
        // nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
