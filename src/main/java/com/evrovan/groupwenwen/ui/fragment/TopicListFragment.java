/*
 * Shows a paged list of topics for one tag id taken from the arguments. Topics passed in the
 * arguments are placed in the adapter first, and the first request uses the adapter's item count
 * as its offset. Pull-to-refresh requests offset 0 and replaces the list, load-more appends using
 * the current count as the offset, isLoading blocks overlapping requests, and hasReachedEnd is set
 * whenever a successful response has no topics. The fragment stays registered with EventBus from
 * onCreate to onDestroy, handling follow-status changes and scroll-to-top requests.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.domain.TopicSquareMoreResult;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.TopicListAdapter;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SpaceItemDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyLinearLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:话题广场 二级页 - 更多话题列表
 */
public class TopicListFragment extends BasicPagerFragment {

    /**
     * Read from "key_tag_id" and sent with every request.
     */
    private String tagId;
    /**
     * Set to true by any successful response whose topic list is null or empty, and back to false
     * by the next successful non-empty one, including a refresh.
     */
    private boolean hasReachedEnd;
    /**
     * Number of topics asked for in each request.
     */
    private int pageSize = 10;
    /**
     * Set before a request and cleared in both callbacks on the callback's thread, before the UI
     * work is posted to the main thread.
     */
    private boolean isLoading = false;
    private TopicListAdapter listAdapter;
    private XRecyclerView recyclerView;
    private PullToRefreshRecyclerView refreshView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present. The registration made here is undone in onDestroy.
        this.tagId = getArguments().getString("key_tag_id");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.layout_refresh);
        this.refreshView.getHeaderLoadingView().getHeaderText().setVisibility(View.INVISIBLE);
        this.recyclerView = this.refreshView.getRefreshableView();
        this.recyclerView.setLayoutManager(new FullyLinearLayoutManager(this.getActivity()));
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this.getActivity(), 25.0f)));
        // The footer shows the loading state until the first response replaces it.
        this.refreshView.getFooterLoadingView().setState(LoadingFooter.State.Loading);
        this.listAdapter = new TopicListAdapter(this.getActivity());
        Bundle arguments = this.getArguments();
        // A topic list passed under "key_tag_list" seeds the adapter; a null or empty list is
        // ignored.
        if (arguments.getSerializable("key_tag_list") != null) {
            ArrayList<Topic> topics = (ArrayList<Topic>) arguments.getSerializable("key_tag_list");
            if (topics != null && topics.size() > 0) {
                this.listAdapter.setTopics(topics);
            }
        }
        this.recyclerView.setAdapter(this.listAdapter);
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        // Turning off change animations keeps rows that are updated in place, such as
        // follow-status changes, from cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        this.setupRefresh();
        // Runs after seeding, so the first offset equals the number of seeded topics.
        this.loadFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicStatusChanged(Event.TopicStatusChangedEvent event) {
        // Follow status is applied only while this page is not actively visible.
        if (!this.isActivelyVisible()) {
            String tagId = event.mTopicId;
            int followStatus = event.mTopicStatus;
            this.listAdapter.updateFollowStatus(tagId, followStatus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollTopEvent(Event.TopicSquareScrollTopEvent event) {
        // recyclerView is assigned in onViewCreated, so scrolling is attempted only once the
        // fragment reports it is created and actively visible.
        if (this.isCreated() && this.isActivelyVisible()) {
            this.recyclerView.smoothScrollToPosition(0);
        }
    }

    private void setupRefresh() {
        this.refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Offset 0 takes the replace branch in handleResult.
                TopicListFragment.this.loadPage(0);
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                if (!TopicListFragment.this.hasReachedEnd) {
                    footer.setState(LoadingFooter.State.Loading);
                    // Example: with 10 topics shown, the next request asks for offset 10. Once the
                    // end is reached, TheEnd is shown only if the list is not empty.
                    TopicListFragment.this.loadPage(TopicListFragment.this.listAdapter.getItemCount());
                } else if (TopicListFragment.this.listAdapter.getItemCount() > 0) {
                    footer.setState(LoadingFooter.State.TheEnd);
                }

            }
        });
    }

    private void loadFirstPage() {
        // Example: with 3 seeded topics the offset is 3, so the result is appended; with none the
        // offset is 0 and the result replaces the list.
        this.loadPage(this.listAdapter.getItemCount());
    }

    /**
     * page is an item offset, not a page number, and 0 selects replace-and-scroll.
     */
    private void loadPage(final int page) {
        // A call made while a request is in flight is dropped without queuing, including a
        // pull-to-refresh.
        if (isLoading) {
            return;
        }
        isLoading = true;
        HttpExecutor.fetchTopicSquareMore(this.getActivity(), tagId, page, this.pageSize, new HttpRequestCallBack<TopicSquareMoreResult>() {
            @Override
            public void onSuccess(TopicSquareMoreResult data) {
                // this here refers to the anonymous callback, whose own handleResult is called.
                this.handleResult(data);
            }

            @Override
            public void onError(IOException exception) {
                TopicListFragment.this.isLoading = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        TopicListFragment.this.refreshView.finishLoadMore();
                        // A failed request keeps the current list and end state and only shows a
                        // busy toast.
                        ToastUtil.showToast(TopicListFragment.this.getActivity(), MessageStrings.serverBusyTip);
                    }
                });
            }

            public void handleResult(final TopicSquareMoreResult result) {
                TopicListFragment.this.isLoading = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        TopicListFragment.this.refreshView.finishLoadMore();
                        // A non-zero errno shows the server's message and leaves the list and
                        // hasReachedEnd unchanged.
                        if (result.getResult().getErrno() == 0) {
                            ArrayList<Topic> topics = result.getTopicList();
                            // An empty result keeps the current list, even on a refresh, and only
                            // switches the footer to TheEnd.
                            TopicListFragment.this.hasReachedEnd = topics == null || topics.size() == 0;
                            if (TopicListFragment.this.hasReachedEnd) {
                                TopicListFragment.this.refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                            } else {
                                // Offset 0 replaces the whole list and jumps to the top; any other
                                // offset appends.
                                if (page == 0) {
                                    TopicListFragment.this.listAdapter.setTopics(topics);
                                    TopicListFragment.this.recyclerView.scrollToPosition(0);
                                } else {
                                    TopicListFragment.this.listAdapter.appendTopics(topics);
                                }
                            }
                        } else {
                            ToastUtil.showToast(TopicListFragment.this.getActivity(), result.getResult().getErrmsg());
                        }
                    }

                });

            }

        });
    }

    @Override
    public void onDestroy() {
        // Unregistering is skipped when the subscriber is not currently registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
