/*
 * Detail page for one interest category, identified by the cid extra. Views are looked up and
 * wired once in onCreate. Every onResume then requests the category's info again, and bindTagInfo
 * fills in the cover, name, description, member and topic counts, three user grids, the exit
 * button and the sub-interest list. The last loaded NewTagInfo is kept so the experts-more click
 * can pass on its name and id, while the rank-more click needs only categoryId. Leaving the
 * interest goes through a confirm dialog and an unfollow request. Network callbacks move to the UI
 * thread before touching views, and PageStatistics hears of creation, data arrival, display and
 * destruction.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.UserListAdapter2;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.BaseData;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.TagInfoResult;
import com.evrovan.groupwenwen.statistics.PageStatistics;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.NumberFormatUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.interest.HotSubInterestRecView;
import com.evrovan.groupwenwen.view.xrecyclerview.SpanGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 兴趣详情页
 */
public class InterestInfoActivity extends BaseActivity implements View.OnClickListener {

    private SogouDraweeView portrait;   // 封面图
    private TextView nameText;  // 名称
    private TextView descText;  // 描述
    /**
     * Shown only when the loaded info says the current user follows, and hidden again after a
     * successful unfollow.
     */
    private TextView exitButton;  // 退出

    /**
     * Member and topic counts, each shown with only its number coloured orange.
     */
    private TextView followNumText;
    private TextView datalistNumText;

    private RecyclerView roleUsersList; // 角色成员列表
    private UserListAdapter2 roleUsersAdapter;
    private RecyclerView expertList;    // 专家列表
    private UserListAdapter2 expertAdapter;
    private RecyclerView rankList;  // 兴趣名人列表
    private UserListAdapter2 rankAdapter;

    private HotSubInterestRecView hotChildList; // 热门子分类推荐列表

    /**
     * Null until the first successful load; until then the experts-more tap does nothing.
     */
    private NewTagInfo tagInfo;

    /**
     * Set from the cid extra. It is used as the request id, as the unfollow id and as a prefix of
     * analytics event names. It stays null if the intent has no intent or no cid.
     */
    private String categoryId;  // 兴趣ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_info);

        PageStatistics.onPageCreate(this, "LDInterestsInfo");

        initViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so coming back from the expert or rank pages requests fresh
        // counts and follow state.
        loadTagInfo();
        // The event name is the category id plus a suffix. For example, cid 42 gives
        // 42_like_more_pv, and a missing cid gives null_like_more_pv through Java string
        // concatenation.
        MobclickAgent.onEvent(context, categoryId + "_like_more_pv");
    }

    /**
     * 初始化显示
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("cid");
        }

        clearPendingNotices();

        ((TextView) findViewById(R.id.tv_title)).setText("兴趣资料");

        // 封面图
        portrait = (SogouDraweeView) findViewById(R.id.interest_detail_portrait);
        // 名称
        nameText = (TextView) findViewById(R.id.interest_detail_cname);
        // 描述
        descText = (TextView) findViewById(R.id.interest_detail_desc);

        // 关注人数
        followNumText = (TextView) findViewById(R.id.interest_detail_follow_num);
        // 主题数量
        datalistNumText = (TextView) findViewById(R.id.interest_detail_datalist_num);

        // 角色列表
        roleUsersList = (RecyclerView) findViewById(R.id.interest_detail_role_users);
        // Five columns. Each of the three grids builds its own manager and adapter, and the
        // adapters differ only in the number 1, 2 or 3 passed in.
        SpanGridLayoutManager spanGridLayoutManager = new SpanGridLayoutManager(context, 5);
        roleUsersList.setLayoutManager(spanGridLayoutManager);
        roleUsersAdapter = new UserListAdapter2(context, 1);
        roleUsersList.setAdapter(roleUsersAdapter);

        // 兴趣专家列表
        expertList = (RecyclerView) findViewById(R.id.interest_detail_expert_users);
        SpanGridLayoutManager spanGridLayoutManager2 = new SpanGridLayoutManager(context, 5);
        expertList.setLayoutManager(spanGridLayoutManager2);
        expertAdapter = new UserListAdapter2(context, 2);
        expertList.setAdapter(expertAdapter);

        // 兴趣名人列表
        rankList = (RecyclerView) findViewById(R.id.interest_detail_rank_users);
        SpanGridLayoutManager spanGridLayoutManager3 = new SpanGridLayoutManager(context, 5);
        rankList.setLayoutManager(spanGridLayoutManager3);
        rankAdapter = new UserListAdapter2(context, 3);
        rankList.setAdapter(rankAdapter);

        // 热门子分类推荐列表
        hotChildList = (HotSubInterestRecView) findViewById(R.id.hot_child_list);
        hotChildList.setTitle("全部小兴趣");
        hotChildList.setTitleColor(ColorUtil.getColor(context, R.color.color_black2));
        // 退出
        exitButton = (TextView) findViewById(R.id.interest_detail_exit);
        // Only the exit button is wired here; the other clicks are set in bindClickListeners.
        exitButton.setOnClickListener(this);
    }

    /**
     * 设置监听器
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.interest_detail_expert_more).setOnClickListener(this);
        findViewById(R.id.interest_detail_rank_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.interest_detail_expert_more:  // 兴趣专家 - 详情
                // Needs tagInfo for the name and id, so nothing happens before a load succeeds.
                // The rank branch below needs only categoryId.
                if (tagInfo != null) {
                    Intent intent = new Intent(context, ExpertListActivity.class);
                    intent.putExtra("cname", tagInfo.getTag_name());
                    intent.putExtra("cid", tagInfo.getTag_id());
                    context.startActivity(intent);
                }
                break;
            case R.id.interest_detail_rank_more:  // 兴趣名人 - 详情
                if (categoryId != null) {
                    Intent intent = new Intent(context, UserRankActivity.class);
                    intent.putExtra("cid", categoryId);
                    context.startActivity(intent);

                    MobclickAgent.onEvent(context, categoryId + "_like_more_big_more_click");
                }
                break;
            case R.id.interest_detail_exit: // 退出兴趣
                // quitInterest runs only from onConfirm. The confirm button's text is set on the
                // object returned by showConfirmDialog.
                DialogUtil.showConfirmDialog(context, null, "确定要退出兴趣吗？",
                        new DialogUtil.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                quitInterest();
                            }
                        }, null).confirmButton.setText("确定");

                // Logged when the dialog opens, whether or not the user confirms.
                MobclickAgent.onEvent(context, categoryId + "_like_more_exit_click");
                break;
            default:
                break;
        }
    }

    /**
     * 退出兴趣
     */
    private void quitInterest() {
        ApiClient.unfollowInterest(context, categoryId, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(final BaseData data) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success only the exit button is hidden; the counts update on the next
                        // resume's reload.
                        if (data.getResult().getErrno() == 0) {
                            exitButton.setVisibility(View.GONE);
                            ToastUtil.show(context, "退出成功");
                        } else {
                            ToastUtil.show(context, data.getResult().getErrmsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * 请求兴趣资料
     */
    private void loadTagInfo() {
        ApiClient.getTagInfo(context, categoryId, true, new ResponseCallback<TagInfoResult>() {
            @Override
            public void onSuccess(final TagInfoResult result) {
                // onDataLoaded is reported on the callback's own thread before the switch, and
                // onDataShown only after the views are bound on the UI thread.
                PageStatistics.onDataLoaded(InterestInfoActivity.this);
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishLoading();
                        bindTagInfo(result);
                        PageStatistics.onDataShown(InterestInfoActivity.this);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure only ends the loading state. content_view is made visible only
                        // by bindTagInfo, so a failed first load leaves it as the layout set it.
                        finishLoading();
                    }
                });
            }
        });
    }

    /**
     * 显示数据
     */
    private void bindTagInfo(TagInfoResult result) {
        // A null result or null data is ignored silently, the same as a failure.
        if (result != null && result.getData() != null) {
            NewTagInfo tagInfo = result.getData().getTagInfo();
            this.tagInfo = tagInfo;
            findViewById(R.id.content_view).setVisibility(View.VISIBLE);

            // 头像，名称，描述
            portrait.setUri(Uri.parse(tagInfo.getIcon()));
            nameText.setText(tagInfo.getTag_name());
            descText.setText(tagInfo.getDesc());

            ((TextView) findViewById(R.id.interest_detail_admin_text))
                    .setText(tagInfo.getTag_name() + "执事");

            // 成员数量
            String memberStr = "成员 " + NumberFormatUtils.formatCount(tagInfo.getFollowedNum());
            // The span starts after the three-character prefix of 成员 and a space. If formatCount
            // returned 128, memberStr would be 成员 128 with length 6, and characters 3 to 6 would
            // turn orange.
            SpannableString followNumStr = new SpannableString(memberStr);
            followNumStr.setSpan(new ForegroundColorSpan(
                    ColorUtil.getColor(context, R.color.color_orange)),
                    ("成员 ").length(), memberStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            followNumText.setText(followNumStr);

            // 主题数量
            String topicStr = "主题 " + NumberFormatUtils.formatCount(tagInfo.getContentNum());
            // Same colouring for the topic count, using the prefix 主题 and a space.
            SpannableString topicStrStr = new SpannableString(topicStr);
            topicStrStr.setSpan(new ForegroundColorSpan(
                    ColorUtil.getColor(context, R.color.color_orange)),
                    ("主题 ").length(), topicStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            datalistNumText.setText(topicStrStr);

            findViewById(R.id.ll_interest_info).setVisibility(View.VISIBLE);

            // 角色
            if (result.getData().getAdminList() != null && result.getData().getAdminList().size() > 0) {
                roleUsersAdapter.setData(result.getData().getAdminList());
            } else {
                findViewById(R.id.lay_more_child_category).setVisibility(View.GONE);
            }

            // 兴趣专家
            ((TextView) findViewById(R.id.interest_detail_expert_text))
                    .setText(result.getData().getTagInfo().getTag_name() + "专家");

            // Each of the three user sections is hidden when its list is null or empty. Nothing in
            // this method sets a hidden section visible again on a later reload.
            if (result.getData().getExpertList() != null && result.getData().getExpertList().size() > 0) {
                expertAdapter.setData(result.getData().getExpertList());
            } else {
                findViewById(R.id.lay_more_expert).setVisibility(View.GONE);
            }

            // 兴趣名人
            if (result.getData().getFameRank() != null && result.getData().getFameRank().size() > 0) {
                rankAdapter.setData(result.getData().getFameRank());
            } else {
                findViewById(R.id.lay_more_rank).setVisibility(View.GONE);
            }

            // 退出兴趣
            if(tagInfo.getIsCurUserFollow() == 1){
                exitButton.setVisibility(View.VISIBLE);
            }else{
                exitButton.setVisibility(View.GONE);
            }

            // 热门子分类推荐列表
            hotChildList.setData(this.tagInfo.getTag_id(), this.tagInfo.getTag_name(),
                    result.getData().getChildTagList());
        }
    }

    @Override
    protected void onDestroy() {
        // Reported before super.onDestroy runs.
        PageStatistics.onPageDestroy(this);
        super.onDestroy();
    }

}
