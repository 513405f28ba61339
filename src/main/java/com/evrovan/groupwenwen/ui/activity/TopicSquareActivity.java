/*
 * Shows a tabbed square of topics, with one tab and one pager page per top-level topic, and can
 * open on a topic whose id comes from the launching intent. onCreate runs parseIntent, initViews,
 * bindListeners and initData in that order, so topicId is set before the reply is handled and the
 * views exist before listeners are bound. The square data is requested once on creation. The
 * request runs on the io scheduler, is delivered on the main thread and is dropped once the
 * activity is destroyed. populateTabs records the index of the topic that matches topicId, and the
 * success handler opens that page after linking the pager to the tabs.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.domain.TopicSquareData;
import com.ralrorex.model.domain.TopicSquareInfoResult;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.network.ApiClient;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.BaseObserver;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.ui.adapter.TopicPagerAdapter;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.tabLayout.TabLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场
 */
public class TopicSquareActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private ImageView searchButton;

    private ViewGroup topTabContainer;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Topic> topics;
    private TopicPagerAdapter pagerAdapter;

    private String topicId;
    /**
     * Stays -1 unless populateTabs finds a topic whose id equals topicId; -1 keeps the pager on
     * its first page.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_square);

        parseIntent();
        initViews();
        bindListeners();
        initData();
    }

    /**
     * topicId may stay null, either with no intent or with no "extra_id" extra; populateTabs then
     * matches no topic.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getStringExtra("extra_id");
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        titleView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);

        topTabContainer = (ViewGroup) findViewById(R.id.rlyt_top_tab);
        tabLayout = (TabLayout) findViewById(R.id.layout_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The tab strip stays hidden, though it keeps its space, until a successful reply has
        // filled it.
        topTabContainer.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openSearch(context);
            }
        });
        // Tapping the toolbar title posts an event instead of scrolling here, so any page
        // listening for it can scroll itself to the top.
        findViewById(R.id.include_toolbar).findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.getInstance().postTopicSquareScrollTopEvent();
            }
        });
    }

    private void initData() {
        titleView.setText("话题广场");
        showLoading();
        requestTopicSquare();
    }

    /**
     * All three outcomes call loadOlderFeed first. Only a success with non-null data builds tabs
     * and pages; a null data object leaves the strip hidden and shows no toast.
     */
    private void requestTopicSquare() {
        ApiClient.getInstance().getApiService()
                .getTopicSquare()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TopicSquareInfoResult>(getApplicationContext()) {
                    @Override
                    public void onError(Throwable e) {
                        loadOlderFeed();
                        ToastUtil.show(context, R.string.passport_string_content_net_no_conn);
                    }

                    @Override
                    public void onSuccess(TopicSquareInfoResult topicSquareInfoResult) {
                        loadOlderFeed();
                        TopicSquareData topicSquareData = topicSquareInfoResult.getData();
                        if (topicSquareData != null) {
                            // populateTabs must run after topics is assigned, because it iterates
                            // this list and compares each id with topicId.
                            topics = topicSquareData.getTopTagList();
                            populateTabs();
                            topTabContainer.setVisibility(View.VISIBLE);
                            ArrayList<Topic> allList = topicSquareData.getFirstTagList();
                            // The adapter gets both the top-level topics and the full first-level
                            // list. It is created only after topics is set, so the pages match the
                            // tabs just added.
                            pagerAdapter = new TopicPagerAdapter(context, getSupportFragmentManager(), topics, allList);
                            viewPager.setAdapter(pagerAdapter);

                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                            tabLayout.setupWithViewPager(viewPager);

                            // The jump happens after setupWithViewPager so the selected tab
                            // follows the page. For example, if topicId matches the topic at index
                            // 2, selectedIndex is 2 and page 2 opens.
                            if (!TextUtils.isEmpty(topicId) && selectedIndex != -1) {
                                viewPager.setCurrentItem(selectedIndex);
                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        loadOlderFeed();
                        ToastUtil.show(context, R.string.passport_string_content_net_no_conn);
                    }
                });
    }

    /**
     * Rebuilds the strip from scratch and selects the first tab. If several topics share topicId,
     * the last matching index wins because later matches overwrite selectedIndex.
     */
    private void populateTabs() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = topics.get(i);
            if (topic.getId().equals(topicId)) {
                selectedIndex = i;
            }
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(topic.getName()), i, true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(topic.getName()), i, false);
            }
        }
    }

}
