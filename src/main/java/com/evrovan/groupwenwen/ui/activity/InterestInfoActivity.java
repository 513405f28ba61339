/*
 * Shows the detail page of one interest, whose id comes from the "cid" intent extra. Each time the
 * screen resumes, it fetches the tag detail over HTTP. On the main thread it then fills in the
 * portrait, name, description and the orange-highlighted member and topic counts. It also fills
 * three five-column user grids (admins, experts, fame rank) and the sub-interest list, and hides a
 * container whenever its list comes back empty. onClick handles back, the two "more" links and an
 * unfollow confirmation, and each of these also sends a Umeng event whose name begins with
 * interestId. tagInfo stays null until the first successful load, so the expert "more" link does
 * nothing before then.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.TagInfoResult;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.adapter.InterestUserAdapter;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.interest.HotSubInterestRecView;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 兴趣资料页
 */
@Deprecated
public class InterestInfoActivity extends BaseActivity implements View.OnClickListener{

    private SoGoImageView portraitView;
    private TextView nameView;
    private TextView descView;
    private TextView followNumView;
    private TextView dataNumView;

    private RecyclerView adminRecycler;
    private InterestUserAdapter adminAdapter;

    private RecyclerView expertRecycler;
    private InterestUserAdapter expertAdapter;

    private RecyclerView rankRecycler;
    private InterestUserAdapter rankAdapter;

    private HotSubInterestRecView subInterestView;

    /**
     * Set only by showInfo after a successful response; the expert "more" click reads its name and
     * id, and a null value makes that click a no-op.
     */
    private NewTagInfo tagInfo;
    /**
     * Read once in initViews and reused for the detail request, the unfollow request and every
     * analytics event name. If the extra is absent it is null, and the event names then begin with
     * "null".
     */
    private String interestId;
    private TextView exitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_info);
        // Registers this activity under a tag with PerformanceHelper; the start/end timing calls
        // in loadInterestInfo rely on this binding, and onDestroy removes it.
        PerformanceHelper.bindTag(this, "LDInterestsInfo");
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means coming back from the expert or rank screens refreshes
        // the counts and the follow state shown by the exit button.
        loadInterestInfo();
        // Event name is interestId plus a suffix, for example "42_like_more_pv" when the id is
        // "42".
        MobclickAgent.onEvent(context, interestId+"_like_more_pv");
    }

    private void initViews(){
        Intent intent = getIntent();
        if(intent!=null){
            interestId = intent.getStringExtra("cid");
        }
        // Both the success and error callbacks of loadInterestInfo call loadOlderFeed on the main
        // thread after this.
        showLoading();
        ((TextView) findViewById(R.id.tv_title)).setText("兴趣资料");
        portraitView = (SoGoImageView) findViewById(R.id.interest_detail_portrait);
        nameView = (TextView) findViewById(R.id.interest_detail_cname);
        descView = (TextView) findViewById(R.id.interest_detail_desc);
        followNumView = (TextView) findViewById(R.id.interest_detail_follow_num);
        dataNumView = (TextView) findViewById(R.id.interest_detail_datalist_num);

        adminRecycler = (RecyclerView) findViewById(R.id.interest_detail_role_users);
        // Five columns per row; the second adapter argument (1, 2, 3) is the only difference
        // between the admin, expert and rank lists.
        FullyGridLayoutManager adminManager = new FullyGridLayoutManager(context, 5);
        adminRecycler.setLayoutManager(adminManager);
        adminAdapter = new InterestUserAdapter(context, 1);
        adminRecycler.setAdapter(adminAdapter);

        expertRecycler = (RecyclerView) findViewById(R.id.interest_detail_expert_users);
        FullyGridLayoutManager adminManager2 = new FullyGridLayoutManager(context, 5);
        expertRecycler.setLayoutManager(adminManager2);
        expertAdapter = new InterestUserAdapter(context, 2);
        expertRecycler.setAdapter(expertAdapter);

        rankRecycler = (RecyclerView) findViewById(R.id.interest_detail_rank_users);
        FullyGridLayoutManager adminManager3 = new FullyGridLayoutManager(context, 5);
        rankRecycler.setLayoutManager(adminManager3);
        rankAdapter = new InterestUserAdapter(context, 3);
        rankRecycler.setAdapter(rankAdapter);
        subInterestView = (HotSubInterestRecView) findViewById(R.id.hot_child_list);
        subInterestView.setTitle("全部小兴趣");
        subInterestView.setTitleColor(DrawableUtils.getColor2(context, R.color.color_black2));
        // The exit button's listener is set here rather than in bindClickListeners; its visibility
        // is decided later by showInfo from the follow flag.
        exitView = (TextView) findViewById(R.id.interest_detail_exit);
        exitView.setOnClickListener(this);
    }

    private void bindClickListeners(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.interest_detail_expert_more).setOnClickListener(this);
        findViewById(R.id.interest_detail_rank_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.interest_detail_expert_more:
                if(tagInfo!=null) {
                    Intent intent = new Intent(context, ExpertListActivity.class);
                    intent.putExtra("cname", tagInfo.getTag_name());
                    intent.putExtra("cid", tagInfo.getTag_id());
                    context.startActivity(intent);
                }
                break;
            case R.id.interest_detail_rank_more:
                if(interestId!=null) {
                    Intent intent = new Intent(context, UserRankActivity.class);
                    intent.putExtra("cid", interestId);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, interestId+"_like_more_big_more_click");
                }
                break;
            case R.id.interest_detail_exit:
                // showNormalDialog returns the dialog object, whose okButton text is then
                // replaced; only the confirm path calls exitInterest, and the cancel listener is
                // null.
                DialogUtils.showNormalDialog(context, null,"确定要退出兴趣吗？", new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            exitInterest();
                        }
                }, null).okButton.setText("确定");
                // Logged when the dialog is shown, whether or not the user then confirms.
                MobclickAgent.onEvent(context, interestId+"_like_more_exit_click");
                break;
        }
    }

    private void exitInterest(){
        // The HTTP callbacks touch views only inside runnables posted to the main thread.
        HttpExecutor.unfollowCategory(context, interestId, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(final BaseData data) {
                ThreadUtil.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // errno 0 is treated as success: the exit button is hidden but tagInfo is
                        // left unchanged, and the next onResume reload brings the follow flag back
                        // from the server.
                        if(data.getResult().getErrno()==0){
                            exitView.setVisibility(View.GONE);
                            ToastUtil.show(context, "退出成功");
                        } else {
                            ToastUtil.show(context, data.getResult().getErrmsg());
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }

    private void loadInterestInfo(){
        HttpExecutor.fetchTagDetail(context, interestId, true, new HttpRequestCallBack<TagInfoResult>() {
            @Override
            public void onSuccess(TagInfoResult baseData) {
                showInfo(baseData);
            }

            @Override
            public void onError(IOException exception) {
                ThreadUtil.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the feed-ending call still runs, but showInfo does not, so
                        // content_view is not made visible by this path.
                        loadOlderFeed();
                    }
                });
            }

            // Timing starts on the callback's thread and ends after the UI is filled on the main
            // thread, so the measured span includes the thread hop and rendering. The call inside
            // the runnable must be qualified with InterestInfoActivity.this, because an
            // unqualified showInfo would resolve to this same-named callback method and post again
            // instead of filling the views.
            public void showInfo(final TagInfoResult result){
                PerformanceHelper.startTimingByTag(InterestInfoActivity.this);
                ThreadUtil.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderFeed();
                        InterestInfoActivity.this.showInfo(result);
                        PerformanceHelper.endTimingByTag(InterestInfoActivity.this);
                    }
                });
            }
        });
    }

    private void showInfo(TagInfoResult infoResult){
        // A missing result or payload leaves the screen and tagInfo as they were, with no error
        // shown.
        if(infoResult==null||infoResult.getData()==null){
            return;
        }
        NewTagInfo interestInfo = infoResult.getData().getTagInfo();
        tagInfo = interestInfo;
        findViewById(R.id.content_view).setVisibility(View.VISIBLE);
        portraitView.loadString(interestInfo.getIcon());
        nameView.setText(interestInfo.getTag_name());
        descView.setText(interestInfo.getDesc());

        TextView admin_text = (TextView) findViewById(R.id.interest_detail_admin_text);
        // Label is the tag name followed by the admin suffix, for example a tag named "X" gives
        // "X执事".
        admin_text.setText(tagInfo.getTag_name()+ "执事");

        String followNum = "成员 "+FormatUtils.formatCount(interestInfo.getFollowedNum());
        SpannableString spannableStr = new SpannableString(followNum);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(DrawableUtils.getColor2(context, R.color.color_orange));
        // The span starts after the "成员 " prefix (3 characters), so only the number turns orange;
        // if formatCount returned "120", the text "成员 120" has length 6 and the span covers [3,
        // 6).
        spannableStr.setSpan(colorSpan, "成员 ".length(), followNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        followNumView.setText(spannableStr);

        String dataNum = "主题 " + FormatUtils.formatCount(interestInfo.getContentNum());
        SpannableString spannableStr2 = new SpannableString(dataNum);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(DrawableUtils.getColor2(context,R.color.color_orange));
        spannableStr2.setSpan(colorSpan2, "主题 ".length(), dataNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataNumView.setText(spannableStr2);
        //执事
        findViewById(R.id.ll_interest_info).setVisibility(View.VISIBLE);
        // An empty or missing admin list hides lay_more_child_category. Nothing in this method
        // later sets that view, or the expert and rank containers below, back to VISIBLE.
        if(infoResult.getData().getAdminList()!=null&&infoResult.getData().getAdminList().size()>0){
            adminAdapter.setUsers(infoResult.getData().getAdminList());
        } else {
            findViewById(R.id.lay_more_child_category).setVisibility(View.GONE);
        }
        //大神
        admin_text = (TextView) findViewById(R.id.interest_detail_expert_text);
        admin_text.setText(infoResult.getData().getTagInfo().getTag_name()+ "大神");
        if(infoResult.getData().getExpertList()!=null&&infoResult.getData().getExpertList().size()>0){
            expertAdapter.setUsers(infoResult.getData().getExpertList());
        } else {
            findViewById(R.id.lay_more_expert).setVisibility(View.GONE);
        }
        if(infoResult.getData().getFameRank()!=null&&infoResult.getData().getFameRank().size()>0){
            rankAdapter.setUsers(infoResult.getData().getFameRank());
        }else{
            findViewById(R.id.lay_more_rank).setVisibility(View.GONE);
        }
        //判断是否关注了兴趣，display退出按钮
        if(interestInfo.getIsCurUserFollow()==1){
            exitView.setVisibility(View.VISIBLE);
        } else {
            exitView.setVisibility(View.GONE);
        }
        //设置子兴趣
        subInterestView.setData(tagInfo.getTag_id(), tagInfo.getTag_name(), infoResult.getData().getChildTagList());
    }

    @Override
    protected void onDestroy() {
        // Unbinds the performance tag before the base class tears down the activity.
        PerformanceHelper.unbindTag(this);
        super.onDestroy();
    }
}
