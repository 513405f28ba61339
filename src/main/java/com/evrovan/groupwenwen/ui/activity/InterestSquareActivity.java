/*
 * Shows the interest square: a list of top-level tags and a second, pull-to-refresh list of child
 * interests for the selected tag. The first onResume calls loadSquare, which fetches the tags and
 * first child page and selects the first tag; later resumes reload the children of the current tag
 * through loadChildren. Selecting another tag arrives as a Counter event on the main thread, which
 * updates the selection and reloads children. Child pages accumulate in childPager, whose items
 * are handed to the adapter after each response, and the started flag keeps network callbacks from
 * touching the UI while the activity is stopped.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.state.Counter;
import com.evrovan.groupwenwen.ui.adapter.SubInterestAdapter;
import com.evrovan.groupwenwen.ui.adapter.TagListAdapter;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.PagedList;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.ralrorex.model.distinct.InterestSquareData;
import com.ralrorex.model.distinct.TopicChild;
import com.ralrorex.model.distinct.TopicChildResult;
import com.ralrorex.model.distinct.TopicItem;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 兴趣广场
 */

public class InterestSquareActivity extends BaseActivity {

    private PullToRefreshRecyclerView childPullList;

    private XRecyclerView topTagRecycler;

    private XRecyclerView childRecycler;

    private TagListAdapter topTagAdapter;

    private SubInterestAdapter childAdapter;

    private TextView titleText;

    private TextView searchHint;

    /**
     * Id of the selected top tag; set to the first tag by bindSquareData, changed by
     * handleInterestEvent, and sent with every child request.
     */
    private int currentTagId;

    private RelativeLayout searchLayout;

    //当前界面是否处于可以更新UI的状态
    private boolean started;

    /**
     * Accumulates child pages; loadChildren sets its refreshing flag before each request and
     * appends each response, and the adapter is then given its full item list.
     */
    private PagedList<TopicChild> childPager;

    /**
     * Set when a child request starts and cleared in either callback; the pull listeners skip
     * requests while it is true.
     */
    private boolean loading = false;

    /**
     * True once the square request has been sent; reset to false when it fails or its result
     * arrives while stopped, so the next onResume requests it again.
     */
    private boolean squareLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_interest_square);
        PerformanceHelper.bindTag(this, "LDInterestsSquare");
        initViews();
        // Registration comes after initViews, so a tag selection handled on the main thread finds
        // the adapters already created.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        showLoading();
        titleText = (TextView) findViewById(R.id.tv_title);
        searchHint = (TextView) findViewById(R.id.search_box_hint);
        searchHint.setText("搜索兴趣/内容/用户");
        titleText.setText("兴趣广场");

        childPullList = (PullToRefreshRecyclerView) findViewById(R.id.list2);
        topTagRecycler = (XRecyclerView) findViewById(R.id.list1);
        childRecycler = childPullList.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        topTagRecycler.setLayoutManager(layoutManager);
        childRecycler.setLayoutManager(layoutManager2);

        topTagAdapter = new TagListAdapter(this);
        childAdapter = new SubInterestAdapter(this, "interest_square");
        topTagRecycler.setAdapter(topTagAdapter);
        childRecycler.setAdapter(childAdapter);

        childPullList.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Both pull actions are ignored while a child request runs; a pull refreshes the
                // current tag and a footer load more asks for more of it.
                if (!loading) {
                    loadChildren(String.valueOf(currentTagId), true);
                }
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                if (!loading) {
                    loadChildren(String.valueOf(currentTagId), false);
                }
            }

        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterestSquareActivity.this.finish();
            }
        });
        searchLayout = (RelativeLayout) findViewById(R.id.two_level_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openSearch(context);
            }
        });

        childPager = new PagedList<>();
        // Set before the first append in bindSquareData.
        childPager.setRefreshing(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume loads the whole square; each later resume refreshes the children of the
        // current tag.
        if (squareLoaded) {
            loadChildren(String.valueOf(currentTagId), true);
        } else {
            squareLoaded = true;
            loadSquare();
        }
    }

    private void loadSquare() {
        HttpExecutor.fetchSquareByType(this, "interest_square", new HttpRequestCallBack<InterestSquareData>() {
            @Override
            public void onSuccess(InterestSquareData result) {
                // A result arriving while stopped is discarded and squareLoaded cleared, so the
                // square is fetched again on the next resume.
                if (started) {
                    PerformanceHelper.startTimingByTag(InterestSquareActivity.this);
                    bindSquareData(result);
                    PerformanceHelper.endTimingByTag(InterestSquareActivity.this);
                } else {
                    squareLoaded = false;
                }
            }

            @Override
            public void onError(IOException exception) {
                squareLoaded = false;
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        });
    }

    private void bindSquareData(InterestSquareData interestSquareData) {
        if (null != interestSquareData) {
            final InterestSquareData.InterestSquareResult result = interestSquareData.getData();
            // The first top tag becomes the selection, so the tag list must not be empty; it is
            // set before the posted runnable so child requests made afterwards use it.
            currentTagId = result.getTopTagList().get(0).getTag_id();
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    topTagAdapter.setTagsAndSelect(result.getTopTagList(), currentTagId);
                    childPager.appendItems(result.getFirstChildList());
                    childAdapter.setChildren(childPager.getItems());
                    hideLoading();
                }
            });
        }
    }

    /**
     * 获取二级兴趣
     *
     * @param tagId   一级兴趣的id
     * @param refresh true刷新, false：加载更多（一般用户加载更多）
     */
    private void loadChildren(String tagId, final boolean refresh) {
        // The pager's refreshing flag is set from the refresh argument before the request, and its
        // loaded count is sent along with the tag id.
        childPager.setRefreshing(refresh);
        loading = true;
        HttpExecutor.fetchSquareChildTags(this, "interest_square", tagId, childPager.getLoadedCount(), new HttpRequestCallBack<TopicChildResult>() {
            @Override
            public void onSuccess(final TopicChildResult result) {
                // Cleared on the callback thread even when the result is dropped because it is
                // null or the activity is stopped.
                loading = false;
                if (result != null && started) {
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            childPager.appendItems(result.getData());
                            childAdapter.setChildren(childPager.getItems());
                            hideLoading();
                            childPullList.finishLoadMore();
                            // With no more pages the footer shows the end state; otherwise 10 or
                            // more items show the loading footer and fewer show the normal one, so
                            // 7 items with more available leave it Normal.
                            if (!childPager.hasMore()) {
                                //没有更多内容了
                                childPullList.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                            } else if (childPager.getItems().size() >= 10) {
                                childPullList.getFooterLoadingView().setState(LoadingFooter.State.Loading);
                            } else {
                                childPullList.getFooterLoadingView().setState(LoadingFooter.State.Normal);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(IOException exception) {
                // Failure only ends the pull or load-more animation; items and footer state are
                // left as they were.
                loading = false;
                if (started) {
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            childPullList.finishLoadMore();
                        }
                    });
                }
            }

        });
    }


    @Override
    protected void onDestroy() {
        PerformanceHelper.unbindTag(this);
        // Matches the register in onCreate so EventBus stops delivering Counter events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 选中某个顶级tag，可以引发二级tag的刷新
     *
     * @param event 被点击的tag位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInterestEvent(Counter event) {
        if (null != event) {
            // The event value is a position in the top tag adapter's list.
            int indexPosition = event.getValue();
            TopicItem item = topTagAdapter.getTags().get(indexPosition);
            // Reselecting the current tag does nothing; a different tag refreshes the child list
            // for its id.
            if (item != null && item.getTag_id() != currentTagId) {
                // updateSelection takes the new and the old id, so currentTagId must be updated
                // only after this call.
                topTagAdapter.updateSelection(item.getTag_id(), currentTagId);
                currentTagId = item.getTag_id();
                loadChildren(String.valueOf(currentTagId), true);
            }
        }
    }
}
