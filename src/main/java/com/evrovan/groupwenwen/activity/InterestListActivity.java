/*
 * Shows one interest aggregation list in a pull-to-refresh recycler and, depending on the launch
 * extras, a floating publish button that opens publish screens. onCreate reads title, from, type
 * and cid from the intent, then initViews builds the list and calls bindListeners, and every
 * onResume requests a reload from the start. loadTopics is the only path to the server: it keeps
 * the paging state (slipupAnchor, endReached, pageSize, loading) and posts all UI changes back to
 * the main thread. The publish button's tag holds a Boolean saying whether the vote entry menu is
 * expanded; setPublishExpanded, onClick and onBackPressed all read or write it.
 */
package com.evrovan.groupwenwen.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.InterestRelatedListAdapter;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.PublishData;
import com.evrovan.groupwenwen.model.TopicResult;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class InterestListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * 下拉刷新列表
     */
    private PullToRefreshRecyclerView pullRefreshList;

    private InterestRelatedListAdapter listAdapter;

    private XRecyclerView recyclerView;

    private ImageView publishButton;

    private RelativeLayout publishLayout;

    private LinearLayout voteTextButton;

    private LinearLayout votePhotoButton;

    /**
     * Paging cursor from the last non-empty response; null means start from the first page.
     * loadTopics clears it on refresh and only overwrites it when a response carries items, so an
     * empty page keeps the previous value.
     */
    private String slipupAnchor;

    private View topBar;

    private TextView titleText;

    //是否触底
    private int endReached = 0;

    /**
     * Number of items asked for on refresh and on resume. It starts at 10 and grows by the number
     * of items each load-more response returns, so a later refresh asks for everything shown so
     * far: 10 first items plus a 20-item page gives 30.
     */
    private int pageSize = 10;

    /**
     * Set while a request is outstanding; loadTopics ignores calls made while it is true, and
     * every callback path clears it on the main thread.
     */
    private boolean loading = false;

    private String title = "";

    //兴趣聚合列表类型
    private int type = 1;

    //兴趣类型/兴趣广场类型
    private int from = 1;

    /**
     * Passed unchanged to the topic list request; it stays null unless the launching intent
     * supplies it.
     */
    private String cid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_interest_list);
        // Extras override the field defaults; from and type fall back to 1 when absent.
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            from = intent.getIntExtra("from", 1);
            type = intent.getIntExtra("type", 1);
            cid = intent.getStringExtra("cid");
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, so the list is reloaded from the
        // start each time, using the grown pageSize to cover what had been loaded.
        loadTopics(type, pageSize, true);
    }

    private void initViews() {
        // Stays up until the first refresh response, null result or failure calls hideLoading.
        showLoading();
        pullRefreshList = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_interest_list);
        pullRefreshList.a(ErrorMessages.EMPTY_CONTENT, R.drawable.empty_no_collect);
        pullRefreshList.getHeaderLoadingView().getHeaderText().setVisibility(View.GONE);
        topBar = findViewById(R.id.top_bar);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);
        recyclerView = (XRecyclerView) pullRefreshList.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no items; loadTopics fills it with setItems on refresh and addItems on load
        // more.
        listAdapter = new InterestRelatedListAdapter(context, null);
        recyclerView.setAdapter(listAdapter);
        //加载发布入口布局
        publishButton = (ImageView) findViewById(R.id.btn_publish);
        // The tag records whether the vote entry menu is expanded; it starts as false so the casts
        // in onClick and onBackPressed always find a Boolean.
        publishButton.setTag(false);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
        voteTextButton = (LinearLayout) findViewById(R.id.ll_publish_vote_text);
        votePhotoButton = (LinearLayout) findViewById(R.id.ll_publish_vote_photo);

        //类型4不显示发布按钮
        if (1 == from && 4 != type) {
            // The button is made visible only for from 1 with a type other than 4; otherwise it
            // keeps the visibility given by the layout.
            publishButton.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the top bar jumps the list back to its first item.
                recyclerView.scrollToPosition(0);
            }
        });
        publishButton.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        voteTextButton.setOnClickListener(this);
        votePhotoButton.setOnClickListener(this);

        pullRefreshList.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                // Pull-down reload: starts again from a null anchor and asks for the current
                // pageSize.
                loadTopics(type, pageSize, true);
            }

            @Override
            public void a(LoadingFooter footer) {
                // While the last response still had items, the footer shows loading and the next
                // 20 items after slipupAnchor are requested; once an empty page has set endReached
                // to 1, the footer shows an end state instead, with a separate state when the user
                // needs to log in.
                if (endReached != 1) {
                    footer.setState(LoadingFooter.State.Loading);
                    loadTopics(type, 20, false);
                } else {
                    if (AccountManager2.needsLogin()) {
                        footer.setState(LoadingFooter.State.TheEndForLogin);
                    } else {
                        footer.setState(LoadingFooter.State.TheEnd);
                    }
                }

            }

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down by more than 10dp in one event while the button sits at rest
                // slides it down by its own height plus 20dp; scrolling up by more than 10dp while
                // it is moved brings it back to 0. Requiring translationY of 0 for the hide keeps
                // later scroll events from restarting the hide while it is already moving.
                if (0 == publishButton.getTranslationY() && dy > DensityUtil.dip2px(context, 10)) {
                    ObjectAnimator.ofFloat(publishButton, "translationY", publishButton.getHeight() + DensityUtil.dip2px(context, 20)).setDuration(200).start();
                } else if (0 != publishButton.getTranslationY() && dy < -DensityUtil.dip2px(context, 10)) {
                    ObjectAnimator.ofFloat(publishButton, "translationY", 0).setDuration(200).start();
                }
            }

        });

    }

    /**
     * 加载兴趣聚合列表数据
     */
    private void loadTopics(final int listType, int count, final boolean refresh) {
        // Calls made while a request is outstanding are dropped, so a pull or footer event during
        // loading does not start a second request.
        if (!loading) {
            loading = true;
            if (refresh) {
                // A refresh always starts from the first page.
                slipupAnchor = null;
            }

            ApiClient.getInterestTopicList(context, cid, from, listType, slipupAnchor, count, new ResponseCallback<TopicResult>() {
                @Override
                public void onSuccess(final TopicResult result) {
                    if (null != result) {
                        // Counted here so the main-thread runnable can add it to pageSize for
                        // load-more responses.
                        final int size = result.getData().getDataList().size();
                        ThreadHelper.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (refresh) {
                                    hideLoading();
                                } else {
                                    // Only load-more results grow pageSize; a refresh keeps its
                                    // value, so repeated refreshes ask for the same count.
                                    pageSize += size;
                                }
                                pullRefreshList.n();
                                loading = false;
                                // An empty page marks the end: endReached becomes 1, the anchor is
                                // kept and the footer is set to the end state; a non-empty page
                                // resets it to 0 and stores the new anchor for the next load more.
                                endReached = result.getData().getDataList().size() <= 0 ? 1 : 0;
                                if (endReached == 0) {
                                    //允许加载更多
                                    slipupAnchor = result.getData().getSlipupAnchor();
                                } else {
                                    pullRefreshList.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                                }
                                // A refresh replaces the adapter's items, while a load more
                                // appends to them.
                                if (refresh) {
                                    listAdapter.setItems(result.getData().getDataList());
                                } else {
                                    listAdapter.addItems(result.getData().getDataList());
                                }
                            }
                        });
                    } else {
                        // A null result clears the spinner and the loading flag but leaves the
                        // items, anchor and endReached as they were.
                        ThreadHelper.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (refresh) {
                                    hideLoading();
                                }
                                pullRefreshList.n();
                                loading = false;
                            }
                        });
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ThreadHelper.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (refresh) {
                                hideLoading();
                            }
                            pullRefreshList.n();
                            loading = false;
                            // On network failure the same cleanup runs and a toast reports the
                            // error; paging state is unchanged, so the next load more asks again
                            // from the same anchor.
                            ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                        }
                    });
                }

            });
        }

    }

    @Override
    public void onRefresh() {
    }

    /**
     * 设置发布入口的状态
     *
     * @param isOpen true：当前已展开，执行收起 false：当前已收起，执行展开
     */
    private void setPublishExpanded(final boolean isOpen) {
        // Made visible in both directions so the fade-out is seen when collapsing; onAnimationEnd
        // hides it again after a collapse.
        publishLayout.setVisibility(View.VISIBLE);
        //弹出动画
        PropertyValuesHolder imageHolderX;
        PropertyValuesHolder imageHolderY;
        PropertyValuesHolder textHolderX;
        PropertyValuesHolder textHolderY;

        // Offsets for the two vote entries: the text entry moves between (0,0) and (-75dp,
        // -115dp), the photo entry between (0,0) and (+75dp, -115dp). When isOpen is true they run
        // from those offsets back to 0, folding the entries onto the publish button; when false
        // they run outward.
        float px35 = DensityUtil.dip2px(context, 75);
        float px45 = DensityUtil.dip2px(context, 115);

        float start1 = isOpen ? -px35 : 0;
        float start2 = isOpen ? -px45 : 0;
        float end1 = isOpen ? 0 : -px35;
        float end2 = isOpen ? 0 : -px45;

        float start3 = isOpen ? px35 : 0;
        float start4 = isOpen ? -px45 : 0;
        float end3 = isOpen ? 0 : px35;
        float end4 = isOpen ? 0 : -px45;
        if (isOpen) {
            // The tag is updated at once, before the animation, so a second tap or back press sees
            // the new state; onAnimationEnd sets the same value again.
            publishButton.setTag(false);
            //渐隐动画
            Animation aa = AnimationUtils.loadAnimation(context, R.anim.out_alpha);
            publishLayout.startAnimation(aa);
            //收起
            imageHolderX = PropertyValuesHolder.ofFloat("translationX", start1, end1);
            imageHolderY = PropertyValuesHolder.ofFloat("translationY", start2, end2);
            textHolderX = PropertyValuesHolder.ofFloat("translationX", start3, end3);
            textHolderY = PropertyValuesHolder.ofFloat("translationY", start4, end4);

            publishButton.setImageResource(R.drawable.icon_interestlist_publish);
            // The icon swaps and the button rotates from 45 back to 0 degrees on collapse, and
            // from 0 to 45 on expand.
            ObjectAnimator.ofFloat(publishButton, "rotation", 45f, 0f).setDuration(300).start();
        } else {
            publishButton.setTag(true);
            publishLayout.setVisibility(View.VISIBLE);
            voteTextButton.setVisibility(View.VISIBLE);
            votePhotoButton.setVisibility(View.VISIBLE);
            //渐显动画
            Animation aa = AnimationUtils.loadAnimation(context, R.anim.enter_alpha);
            publishLayout.startAnimation(aa);
            //展开
            imageHolderX = PropertyValuesHolder.ofFloat("translationX", start1, end1);
            imageHolderY = PropertyValuesHolder.ofFloat("translationY", start2, end2);
            textHolderX = PropertyValuesHolder.ofFloat("translationX", start3, end3);
            textHolderY = PropertyValuesHolder.ofFloat("translationY", start4, end4);
            publishButton.setImageResource(R.drawable.icon_publish_close);
            ObjectAnimator.ofFloat(publishButton, "rotation", 0f, 45f).setDuration(300).start();
        }
        ObjectAnimator.ofPropertyValuesHolder(voteTextButton, imageHolderX, imageHolderY).setDuration(300).start();
        // Only the photo entry's animator gets the end listener, so cleanup after a collapse runs
        // when that 300 ms animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(votePhotoButton, textHolderX, textHolderY).setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a collapse the overlay and both entries become GONE, so they no longer
                // take clicks; after an expand they stay visible.
                publishButton.setTag(!isOpen);
                if (isOpen) {
                    publishLayout.setVisibility(View.GONE);
                    voteTextButton.setVisibility(View.GONE);
                    votePhotoButton.setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        PublishData data;
        ArrayList<NewTagInfo> tags;
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_publish:
                // Logged-out users get the login dialog instead of any publish action.
                if (AccountManager2.needsLogin()) {
                    LoginDialog.start(context);
                    return;
                }
                //类型2：展开文字/图片投票入口
                if (1 == from
                        && 2 == type) {
                    // Type 2 toggles the vote menu; the tag passed in is true when the menu is
                    // open, which makes setPublishExpanded collapse it.
                    setPublishExpanded((boolean) v.getTag());
                } else if (1 == from) {

                    // Type 1 opens a question publish screen and type 3 an article publish screen,
                    // each PublishData carrying a one-element tag list; any other from or type
                    // value does nothing here.
                    if (1 == type) {
                        //提问
                        data = new PublishData();
                        data.type = 1;
                        data.title = "提问";
                        data.category_id = "cid_question";
                        NewTagInfo tagInfo = new NewTagInfo();
                        tags = new ArrayList<NewTagInfo>();
                        tags.add(tagInfo);
                        data.tag = tags;
                        data.isShowTag = true;
                        Navigator.openPublish(context, data);
                    } else if (3 == type) {
                        //写文章
                        NewTagInfo hotTag = new NewTagInfo();
                        hotTag.setTag_name("文章");
                        PublishData content = new PublishData();
                        content.type = 0;
                        content.title = "写文章";
                        content.show_keyword = "搜美图";
                        content.category_id = "cid_article";
                        tags = new ArrayList<NewTagInfo>();
                        tags.add(hotTag);
                        content.tag = tags;
                        content.isShowTag = true;
                        Navigator.openPublish(context, content);
                    }
                }
                break;
            case R.id.rl_publish:
                // Tapping the overlay behind the entries collapses the menu.
                setPublishExpanded(true);
                break;
            case R.id.ll_publish_vote_text:
                //文字投票
                NewTagInfo newTagInfo = new NewTagInfo();
                data = new PublishData();
                // Text votes use type 6 and photo votes type 5, each with a single NewTagInfo
                // whose name is not set.
                data.type = 6;
                data.title = "文字投票";
                data.category_id = "cid_vote_text";
                tags = new ArrayList<NewTagInfo>();
                tags.add(newTagInfo);
                data.tag = tags;
                data.isShowTag = true;
                Navigator.openPublish(context, data);
                break;
            case R.id.ll_publish_vote_photo:
                //图片投票
                NewTagInfo newTagInfo2 = new NewTagInfo();
                data = new PublishData();
                data.type = 5;
                data.title = "图片投票";
                data.category_id = "cid_vote_photo";
                tags = new ArrayList<NewTagInfo>();
                tags.add(newTagInfo2);
                data.tag = tags;
                data.isShowTag = true;
                Navigator.openPublish(context, data);
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open vote menu; only when it is closed does the activity finish
        // as usual.
        if ((Boolean) publishButton.getTag()) {
            setPublishExpanded(true);
        } else {
            super.onBackPressed();
        }
    }

}
