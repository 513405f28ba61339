/*
 * Shows a paged list of recommended topics for one interest, configured by the intent extras
 * title, from, type and cid. Pages are fetched through fetchRecommendBlockList using a slip-anchor
 * cursor. onResume and pull-to-refresh clear the anchor and replace the list, while load-more
 * sends the stored anchor and appends, until an empty page sets reachedEnd. A floating publish
 * button slides off-screen when the user scrolls down and returns on scroll up. Depending on from
 * and type, it opens question or article publishing, or fans out a two-choice vote menu whose open
 * state is stored as a Boolean in the button's tag. The loading flag allows only one request at a
 * time, and it is cleared only inside the main-thread callbacks.
 */
package com.evrovan.groupwenwen.ui.activity;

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

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.TopicResult;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.InterestRelatedListAdapter;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Description:
 * 兴趣相关列表
 */
public class InterestListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Overwritten in onCreate by the "title" extra, which can be null when the extra is missing.
     */
    private String title = "";
    /**
     * List kind sent with every request; it also drives publishing: 1 opens question publishing, 2
     * opens the vote menu, 3 opens article writing, and 4 keeps the button hidden.
     */
    private int type = 1;
    /**
     * Only the value 1 makes the publish button visible and gives its click any effect beyond the
     * guest check.
     */
    private int from = 1;
    private String cid = null;

    private PullToRefreshRecyclerView refreshView;

    private View topBar;
    private TextView titleView;
    private XRecyclerView recyclerView;
    private InterestRelatedListAdapter adapter;
    private ImageView publishButton;
    private RelativeLayout publishMenu;
    private LinearLayout voteTextLayout, votePhotoLayout;

    /**
     * 0 while more pages may exist, 1 after a page comes back empty; onLoadMore checks it before
     * requesting.
     */
    private  int reachedEnd = 0;
    /**
     * Cursor taken from the last non-empty page; null asks for the first page, and refresh resets
     * it to null.
     */
    private String slipAnchor;
    /**
     * Starts at 10 and grows by each load-more page's item count, and refreshes and resumes
     * request this many items. For example, after one load-more that returns 20 items it becomes
     * 30, so the next refresh asks for 30.
     */
    private int pageSize = 10;
    /**
     * Set before a request and cleared in the posted success or error runnable; while it is true,
     * further loadData calls return immediately.
     */
    private boolean loading = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_list);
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
        // Each return to the screen reloads from the first page using the grown pageSize, so the
        // items already loaded reappear in a single request.
        loadData(type, pageSize, true);
    }

    private void initViews() {
        showLoading();
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_interest_list);
        refreshView.setFooterMessage(MessageStrings.noExcitingContentTip, R.drawable.empty_no_collect);
        refreshView.getHeaderLoadingView().getHeaderText().setVisibility(View.GONE);
        topBar = findViewById(R.id.top_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);


        recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no items; the first successful refresh fills it through replaceItems.
        adapter = new InterestRelatedListAdapter(context, null);
        recyclerView.setAdapter(adapter);

        //发布按钮
        publishButton = (ImageView) findViewById(R.id.btn_publish);
        // Boolean false means the vote menu is closed; onBackPressed and the publish click cast
        // this tag, so it must always hold a Boolean.
        publishButton.setTag(false);
        publishMenu = (RelativeLayout) findViewById(R.id.rl_publish);
        voteTextLayout = (LinearLayout) findViewById(R.id.ll_publish_vote_text);
        votePhotoLayout = (LinearLayout) findViewById(R.id.ll_publish_vote_photo);
        // The button is shown only for from 1 and a type other than 4; otherwise it keeps the
        // visibility set by the layout.
        if (from == 1 && type != 4) {
            publishButton.setVisibility(View.VISIBLE);
        }

        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Tapping the top bar jumps the list back to the first item.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        publishButton.setOnClickListener(this);
        publishMenu.setOnClickListener(this);
        voteTextLayout.setOnClickListener(this);
        votePhotoLayout.setOnClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData(type, pageSize, true);
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                // While more data may exist the footer shows loading and a 20-item page is
                // requested. Otherwise it shows the end state, and guests get a variant that
                // prompts them to log in.
                if (reachedEnd != 1) {
                    footer.setState(LoadingFooter.State.Loading);
                    loadData(type, 20, false);
                } else {
                    if (UserManager.getInstance().isGuest()) {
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
                // Hides only when the button is at rest and a single scroll step exceeds 10 dp
                // downward, moving it down by its own height plus 20 dp so it fully leaves the
                // screen. It shows again when a step exceeds 10 dp upward while the button is
                // offset.
                if (publishButton.getTranslationY() == 0 && dy > DisplayUtil.dpToPx(context, 10)) {
                    //隐藏发布按钮
                    ObjectAnimator.ofFloat(publishButton, "translationY", publishButton.getHeight() + DisplayUtil.dpToPx(context, 20)).setDuration(200).start();
                } else if (publishButton.getTranslationY() != 0 && dy < -DisplayUtil.dpToPx(context, 10)) {
                    //显示发布按钮
                    ObjectAnimator.ofFloat(publishButton, "translationY", 0f).setDuration(200).start();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
   }

    private void loadData(final int type, final int pageSize, final boolean isRefresh) {

        // A load-more triggered while a refresh is still pending is simply dropped, not queued.
        if (loading) return;
        loading = true;

        if (isRefresh) {
            // Clearing the anchor makes the request start from the first page.
            slipAnchor = null;
        }
        HttpExecutor.fetchRecommendBlockList(context, cid, from, type, slipAnchor, pageSize, new HttpRequestCallBack<TopicResult>() {

            @Override
            public void onSuccess(TopicResult baseData) {
                showResult(baseData);
            }

            @Override
            public void onError(IOException exception) {
                ThreadUtil.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            loadOlderFeed();
                        }
                        refreshView.finishLoadMore();
                        loading = false;
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }

            public void showResult(final TopicResult result) {
                if (result != null) {
                    // The page size is read on the callback thread, before the runnable is posted,
                    // and the runnable then uses the captured value.
                    final int size = (result.getData().getDataList()).size();
                    ThreadUtil.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                loadOlderFeed();
                            } else {
                                // Qualified because the pageSize parameter shadows the field; only
                                // load-more pages grow it.
                                InterestListActivity.this.pageSize += size;
                            }

                            refreshView.finishLoadMore();
                            loading = false;
                            // An empty page sets reachedEnd and shows the end footer but keeps the
                            // previous anchor; a non-empty page advances the anchor.
                            reachedEnd = result.getData().getDataList().size() > 0 ? 0 : 1;
                            if (reachedEnd == 0) {
                                slipAnchor = result.getData().getSlipupAnchor();
                            } else {
                                refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                            }

                            // A refresh replaces the adapter contents, and a load-more appends to
                            // them.
                            if (isRefresh) {
                                adapter.replaceItems(result.getData().getDataList());
                            } else {
                                adapter.addItems(result.getData().getDataList());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * With closeMenu false, the two vote options fan out from the button to (-75, -115) dp and
     * (75, -115) dp while the button rotates to 45 degrees and shows the close icon. With
     * closeMenu true they animate back to the button, the rotation returns to 0, and the options
     * are hidden when the animation ends.
     */
    private void togglePublishMenu(final boolean closeMenu) {
        // The menu is made visible even when closing so that the fade-out animation has something
        // to play on.
        publishMenu.setVisibility(View.VISIBLE);
        final float trX1 = -DisplayUtil.dpToPx(context, 75), trY1 = -DisplayUtil.dpToPx(context, 115);
        final float trX2 = DisplayUtil.dpToPx(context, 75), trY2 = -DisplayUtil.dpToPx(context, 115);
        PropertyValuesHolder translateX1, translateY1;
        PropertyValuesHolder translateX2, translateY2;
        if (closeMenu) {
            //close
            publishButton.setTag(false);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.out_alpha);
            publishMenu.startAnimation(anim);

            translateX1 = PropertyValuesHolder.ofFloat("translationX", trX1, 0);
            translateY1 = PropertyValuesHolder.ofFloat("translationY", trY1, 0);
            translateX2 = PropertyValuesHolder.ofFloat("translationX", trX2, 0);
            translateY2 = PropertyValuesHolder.ofFloat("translationY", trY2, 0);

            publishButton.setImageResource(R.drawable.icon_interestlist_publish);
            ObjectAnimator.ofFloat(publishButton,"rotation",45f,0f).setDuration(300).start();

        } else {
            //open
            publishButton.setTag(true);
            publishMenu.setVisibility(View.VISIBLE);
            voteTextLayout.setVisibility(View.VISIBLE);
            votePhotoLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.enter_alpha);
            publishMenu.startAnimation(anim);

            translateX1 = PropertyValuesHolder.ofFloat("translationX", 0, trX1);
            translateY1 = PropertyValuesHolder.ofFloat("translationY", 0, trY1);
            translateX2 = PropertyValuesHolder.ofFloat("translationX", 0, trX2);
            translateY2 = PropertyValuesHolder.ofFloat("translationY", 0, trY2);

            publishButton.setImageResource(R.drawable.icon_publish_close);
            ObjectAnimator.ofFloat(publishButton, "rotation", 0f, 45f).setDuration(300).start();
        }

        ObjectAnimator.ofPropertyValuesHolder(voteTextLayout, translateX1, translateY1).setDuration(300).start();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(votePhotoLayout, translateX2, translateY2).setDuration(300);
        animator.start();
        // The listener is attached right after start but before any frame runs, so onAnimationEnd
        // still fires for this run.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Re-sets the same state as at the start of the method; on close, the menu and
                // both options are hidden only after they have slid back.
                publishButton.setTag(!closeMenu);
                if (closeMenu) {
                    publishMenu.setVisibility(View.GONE);
                    voteTextLayout.setVisibility(View.GONE);
                    votePhotoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the dimmed backdrop closes the vote menu.
            case R.id.rl_publish:
                togglePublishMenu(true);
                break;
            // Opens the text-vote publisher with a single empty tag; the photo case below differs
            // only in type, title and category id.
            case R.id.ll_publish_vote_text: {//跳转文字投票发布
                NewTagInfo tagInfo = new NewTagInfo();
                PublishData publishData = new PublishData();
                publishData.type = PublishData.VOTE_TEXT;
                publishData.title="文字投票";
                publishData.category_id = "cid_vote_text";
                ArrayList<NewTagInfo> list = new ArrayList<>();
                list.add(tagInfo);
                publishData.tag = list;
                publishData.isShowTag = true;

                IntentNavigator.openPublish(context, publishData);

                break;
            }
            case R.id.ll_publish_vote_photo: {//跳转图片投票发布
                NewTagInfo tagInfo = new NewTagInfo();
                PublishData publishData = new PublishData();
                publishData.type = PublishData.VOTE_PHOTO;
                publishData.title="图片投票";
                publishData.category_id = "cid_vote_photo";
                ArrayList<NewTagInfo> list = new ArrayList<>();
                list.add(tagInfo);
                publishData.tag = list;
                publishData.isShowTag = true;

                IntentNavigator.openPublish(context, publishData);

                break;
            }
            case R.id.btn_publish:
                // Guests see the login dialog and nothing else happens.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    return;
                }
                if (from == 1 &&
                        type == 2) {//投票独立发布
                    // Passes the current open state as closeMenu, so an open menu closes and a
                    // closed one opens.
                    togglePublishMenu(((Boolean) publishButton.getTag()));
                }
                // Only types 1 and 3 open a publisher directly; type 2 is handled by the vote menu
                // above, and other types do nothing here.
                if (from == 1) {
                    if (type == 1) {
                        NewTagInfo tagInfo = new NewTagInfo();
                        PublishData publishData = new PublishData();
                        publishData.type = PublishData.QUESTION;
                        publishData.title = "提问";
                        publishData.category_id = "cid_question";
                        ArrayList<NewTagInfo> list = new ArrayList<NewTagInfo>();
                        list.add(tagInfo);
                        publishData.tag = list;
                        publishData.isShowTag = true;
                        IntentNavigator.openPublish(context, publishData);
                    } else if (type == 3) {
                        NewTagInfo tagInfo = new NewTagInfo();
                        tagInfo.setTag_name("文章");
                        PublishData publishData = new PublishData();
                        publishData.type = PublishData.POST;
                        publishData.title = "写文章";
                        publishData.show_keyword = "搜美图";
                        publishData.category_id = "cid_article";
                        ArrayList<NewTagInfo> list = new ArrayList<NewTagInfo>();
                        list.add(tagInfo);
                        publishData.tag = list;
                        publishData.isShowTag = true;

                        IntentNavigator.openPublish(context, publishData);
                    }
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // If the vote menu is open, back closes it instead of leaving the screen.
        if ((boolean) publishButton.getTag()) {
            togglePublishMenu(true);
            return;
        }
        super.onBackPressed();
    }
}
