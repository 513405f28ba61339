/*
 * Onboarding screen that lists interest categories for the user to pick and then moves on to the
 * main tabs. The list is filled once in onCreate from the categories cached on AccountManager.
 * Tapping the enter area follows the selected categories on the server or, with nothing selected,
 * goes straight to finishGuide. A successful follow shows a toast, changes the button text and
 * calls finishGuide after a delay. Server callbacks move to the UI thread before touching views.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.InterestSelectAdapter;
import com.evrovan.groupwenwen.app.AccountManager;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Category;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InterestGuideActivity extends BaseActivity {

    private RecyclerView guideList;
    private InterestSelectAdapter interestAdapter;
    private TextView enterButton;
    private RelativeLayout enterLayout;

    /**
     * A separate list filled by addAll, so later changes to AccountManager's list itself do not
     * reach the adapter.
     */
    private List<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_guide);

        //关注兴趣列表
        guideList = (RecyclerView) findViewById(R.id.interest_guide_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        guideList.setLayoutManager(mLayoutManager);
        interestAdapter = new InterestSelectAdapter(this);
        guideList.setAdapter(interestAdapter);

        //关注按钮
        enterButton = (TextView) findViewById(R.id.btn_interest_guide_enter);
        enterLayout = (RelativeLayout) findViewById(R.id.lay_interest_guide_enter);

        // The whole enter layout takes the tap, not only the text, and the analytics event below
        // fires on both paths.
        enterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interestAdapter.hasSelection()) {
                    submitInterests();
                } else {
                    finishGuide();
                }

                MobclickAgent.onEvent(context, "like_guide_but_click");
            }
        });

        // With no AccountManager instance or no cached categories, the list stays empty and the
        // adapter is given an empty list.
        if(AccountManager.getInstance() != null && AccountManager.getInstance().categories != null){
            categories.addAll(AccountManager.getInstance().categories);
        }

        // 显示列表数据
        if (categories != null) {
            interestAdapter.setData(categories);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "like_guide_pv");
    }

    /**
     * 提交关注的兴趣
     */
    private void submitInterests() {
        // The adapter's selected ids come back as one string, which is sent unchanged to
        // followCategory.
        String ids = interestAdapter.getSelectedIds();
        HttpExecutor.followCategory(context, ids, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(final BaseData data) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errno 0 marks success. Any other value shows the server's errmsg and
                        // leaves the user on this screen to try again.
                        if (data.getResult().getErrno() == 0) {
                            showJoinSuccess();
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
                        // A network failure shows a generic busy tip, and the guide stays open.
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    /**
     * 加入兴趣成功UI状态
     */
    private void showJoinSuccess() {
        ToastUtil.show(context, "加入成功");
        enterButton.setText("正在为您计算推荐中...");
        // finishGuide runs 1000 ms later, so the toast and the changed button text stay visible
        // for about a second first.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishGuide();
            }
        }, 1000);
    }

    /**
     * 结束引导进入到主Activity
     */
    private void finishGuide() {
        // MainTabActivity is opened only when the UserManager user type is 0; otherwise this activity
        // just finishes.
        if (context != null) {
            if (UserManager.getInstance().getUserType() == 0) {
                context.startActivity(new Intent(context, MainTabActivity.class));
            }
        }
        // A null context skips only the launch; finish still runs.
        finish();
    }

}
