/*
 * Shows the discover feed in a pull-to-refresh list, loading pages from
 * HttpExecutor.fetchDiscoverFeed and redrawing the cards when a topic's status changes.
 * onCreateView inflates the view once and reuses it later; the first creation wires up the views
 * and requests the first page. fetchDiscoverData is the single path for loads: page type "1"
 * replaces the list, "2" appends after the saved slipupAnchor, and isLoading allows only one
 * request at a time. An EventBus subscription, registered in onCreate and removed in onDestroy,
 * sets needsRefresh. onResume or a visible hint then turns that flag into a single
 * notifyDataSetChanged.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.exoplayer.PlayerManager;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.DiscoverData;
import com.ralrorex.model.distinct.DiscoverResult;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.model.layoutdata.DiscoverCard;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.adapter.LayoutDataAdapter;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends BaseFragment
{
    private View rootView;
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private LayoutDataAdapter feedAdapter;
    /**
     * Set just before a request is issued and cleared in both callbacks. While it is true, any
     * other fetchDiscoverData call is dropped.
     */
    private boolean isLoading;
    /**
     * The paging anchor from the last successful response. It is sent with each load-more request;
     * a refresh passes null instead.
     */
    private String slipupAnchor;
    /**
     * Set when a successful response has a null or empty data list. After that, load-more only
     * shows the end footer and sends no request, until a refresh returns items again.
     */
    private boolean hasNoMoreData;

    /**
     * true between onCreate and onDestroy.
     */
    private boolean isAlive = false;;
    /**
     * The last value passed to setUserVisibleHint. It is kept so the change from visible to
     * hidden, which releases the player, can be detected.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set by topic-status events and cleared by refreshAdapterData after one redraw.
     */
    private boolean needsRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isAlive = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Applies a topic-status change that arrived while the fragment was paused.
        if (needsRefresh)
        {
            refreshAdapterData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The inflated view outlives view destruction, so the list, the adapter and the loaded
        // items survive when the pager recreates this fragment's view.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_discover3, container, false);
            initContent();
        }
        else
        {
            // A reused view may still be attached to the previous container. It must be detached
            // before it is returned, because adding a view that already has a parent throws
            // IllegalStateException.
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null)
            {
                vp.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initContent()
    {
        initViews();
        requestFirstPage();
    }

    private void initViews()
    {
        rootView.findViewById(R.id.fl_search_area).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IntentNavigator.openSearch(activityContext);
            }
        });
        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_discover_list);
        // The RecyclerView lives inside the pull-to-refresh wrapper, which supplies the refresh
        // and load-more callbacks below.
        recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));

        refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.Loading);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
        {
            @Override
            public void onChildViewAttachedToWindow(View view)
            {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view)
            {
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // When offline, the refresh indicator stops at once with a toast and no request is
                // issued.
                if (!NetworkUtil2.isNetworkAvailable(activityContext))
                {
                    ToastUtil.showToast(activityContext, R.string.no_network_load_data_tip);
                    refreshLayout.finishLoadMore();
                }
                else
                {
                    fetchDiscoverData(null, "1");
                }
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter)
            {
                // Once the end has been reached, the footer switches to its end state and no
                // request is made.
                if (hasNoMoreData)
                {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
                else
                {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    fetchDiscoverData(slipupAnchor, "2");
                }
            }
        });

        // The adapter is created and attached only if none exists yet.
        if (feedAdapter == null)
        {
            feedAdapter = new LayoutDataAdapter(getActivity());
            recyclerView.setAdapter(feedAdapter);
        }
        feedAdapter.addScrollListener(recyclerView);
    }

    private void requestFirstPage()
    {
        // Offline at creation means no request and no toast; the list stays empty until a pull to
        // refresh.
        if (NetworkUtil2.isNetworkAvailable(SGApplication.getInstance()))
        {
            fetchDiscoverData(null, "1");
        }
    }

    @Override
    public void scrollToTop()
    {
        super.scrollToTop();
        if (recyclerView != null)
        {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 获取发现页面数据接口
     */
    private void fetchDiscoverData(final String slipupAnchor, final String pageType)
    {
        Log.d("DiscoverFragment", "getDiscoverData: ...");
        // Only one request runs at a time. A call made while another is loading is dropped, and a
        // dropped refresh stops its indicator.
        if (isLoading)
        {
            if ("1".equals(pageType))
            {
                stopRefreshing();
            }
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(SGApplication.getInstance()))
        {
            ToastUtil.showToast(getResources().getString(R.string.no_network_load_data_tip));
            stopRefreshing();
        }
        else
        {
            isLoading = true;
            long startTime = System.currentTimeMillis();
            HttpExecutor.fetchDiscoverFeed(activityContext, "10", slipupAnchor, pageType, new
                    HttpRequestCallBack<DiscoverResult>()
                    {
                        @Override
                        public void onSuccess(DiscoverResult baseData)
                        {
                            handleDiscoverResult(baseData);
                        }

                        public void handleDiscoverResult(final DiscoverResult result)
                        {
                            // Cleared before the data is checked, so a response with null data
                            // still lets the next request through.
                            isLoading = false;
                            final DiscoverData data = result.getData();
                            if (data == null)
                            {
                                if ("1".equals(pageType))
                                {
                                    stopRefreshing();
                                }
                                return;
                            }
                            // The boolean tells DiscoverCard whether this page is appended (type
                            // "2"). The conversion runs before switching to the UI thread.
                            final List<LayoutData> layoutData = DiscoverCard.createDiscoverTabLayoutData(data, "2".equals(pageType));
                            Log.d("DiscoverFragment", "onSuccess: ..." + layoutData.size());
                            ThreadUtil.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // For a refresh, the indicator stops before errno is checked,
                                    // so a result with an error still ends the spinner.
                                    if ("1".equals(pageType))
                                    {
                                        refreshLayout.finishLoadMore();
                                    }
                                    // Only errno 0 updates the anchor, the end flag and the list.
                                    // Any other errno leaves the current items as they are and
                                    // shows no message.
                                    if (result.getResult().getErrno() == 0)
                                    {
                                        DiscoverFragment.this.slipupAnchor = data.getSlipupAnchor();
                                        // For example, a response whose data list is null or has 0
                                        // entries sets the flag, and the next load-more shows the
                                        // end footer.
                                        hasNoMoreData = data.getDataList() == null || data.getDataList().size() == 0;
                                        if ("1".equals(pageType))
                                        {
                                            //refresh
                                            if (layoutData.size() > 0)
                                            {
                                                // Reached only for a non-empty refresh, which clears
                                                // the old items and replaces them. An empty refresh
                                                // leaves the previous list on screen.
                                                feedAdapter.requestClear();
                                                feedAdapter.setItems(layoutData);
                                            }
                                        }
                                        else
                                        {
                                            //append
                                            if ("2".equals(pageType))
                                            {
                                                feedAdapter.appendItems(layoutData);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(IOException ioException)
                        {
                            // Clears the lock, stops a refresh indicator and shows a connection
                            // toast for both page types. Items already loaded are kept.
                            isLoading = false;
                            ThreadUtil.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if ("1".equals(pageType))
                                    {
                                        if (refreshLayout != null)
                                        {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    ToastUtil.showToast(activityContext, R.string.passport_string_content_net_no_conn);
                                }
                            });
                        }
                    });

            long stopTime = System.currentTimeMillis();
            Log.d("DiscoverFragment", "request getDiscoverData: use:" + (stopTime - startTime) + "ms");
        }
    }

    private void stopRefreshing()
    {
        // Posted to the UI thread so that callers on any thread can stop the indicator. The null
        // check covers calls made before initViews has run.
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (refreshLayout != null)
                {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        Log.d("DiscoverFragment", "setUserVisibleHint: ..." + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change from visible to hidden releases the shared player. A false hint while
        // already hidden does nothing.
        if (!isVisibleToUser && this.isVisibleToUser)
        {
            PlayerManager.getInstance().releasePlayer();
        }
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser)
        {
            // Each time the page becomes visible, any pending redraw is applied and a page view is
            // reported.
            refreshAdapterData();
            reportLoadEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverMediaRelease(Event.DiscoverReleaseMediaPlayerEvent event)
    {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusChangedEvent(Event.TopicStatusChangedEvent event)
    {
        Log.d("DiscoverFragment", "onFocusChangedEvent: ...");
        // Only marks the list as stale. The redraw waits for onResume or the next visible hint, so
        // events received while the page is in the background cost nothing at once.
        needsRefresh = true;
    }

    /**
     * 关注状态改变，全局刷新
     */
    private void refreshAdapterData()
    {
        // Several events that arrive before a redraw collapse into a single notifyDataSetChanged,
        // which rebinds the cards from the adapter's current items.
        if (needsRefresh)
        {
            Log.d("DiscoverFragment", "refreshData: ...");
            if (feedAdapter != null)
            {
                feedAdapter.notifyDataSetChanged();
            }
            needsRefresh = false;
        }
    }

    @Override
    public void onDestroy()
    {
        isAlive = false;
        // Unregisters only if still registered, pairing with the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void reportLoadEvent()
    {
        StatisticReporter.reportPage("LDFind", "0");
    }
}
