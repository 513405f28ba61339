/*
 * Base list fragment that drives a pull-to-refresh recycler view from a FeedPresenter and decides
 * when to load from the lifecycle, the tab visibility hint and EventBus events.
 * setUserVisibleHint, onResume and onFocused all lead to refreshData. The presenter's results come
 * back through showFeedList, which converts them with convertResult and passes them to the current
 * items listener. Its counts feed afterAddDataToAdapter, which chooses between content, the
 * empty-state stubs and the footer state. The flags hasLoaded, hasResumed, focusChanged, wasPaused
 * and isVisibleToUser hold the shared state, and clearData resets them when the view is destroyed.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.domain.FeedListResult;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.mvp.presenter.FeedPresenter;
import com.evrovan.groupwenwen.ui.activity.TopicSquareActivity;
import com.evrovan.groupwenwen.ui.adapter.LayoutDataAdapter;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.feed.Dismissable;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 列表型Fragment; 可以继承该fragment实现简单的列表, 如果需要自定义什么功能可以重写相关方法。
 */
public class ListDataBaseFragment extends RxFragment implements Dismissable {
    protected View rootView;
    protected Context context;

    protected PullToRefreshRecyclerView refreshLayout;
    protected XRecyclerView recyclerView;
    protected LayoutDataAdapter adapter;
    protected View noLoginView;
    protected View noFocusView;
    protected View contentView;
    protected TextView loginButton;
    protected TextView topicSquareButton;
    protected Dialog loadingDialog;
    protected boolean isFinal;
    /**
     * Public and settable; a subclass may create its own presenter in onCreate when none was set.
     */
    public FeedPresenter presenter;
    public String logTag = "ListDataBaseFragment";
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    public void setPresenter(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Set at the end of each onResume, and checked by initData before the first load; clearData
     * resets it.
     */
    protected boolean hasResumed = false;
    protected boolean wasPaused = false;
    /**
     * Becomes true only when data reaches onDataAddToAdapterBegin, not when a request starts, so
     * repeated triggers before the first response can each call refreshData.
     */
    protected boolean hasLoaded = false;
    /**
     * Set by topic-status and bottom-bar events. refreshData consumes it, and it is also cleared
     * on pause and when the tab goes from visible to hidden.
     */
    protected boolean focusChanged = false;
    protected boolean isRequesting = false;

    protected String getLogTag() {
        return "[" + this.getClass().getSimpleName() + "]";
    }
    protected boolean isVisibleToUser = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(logTag, getLogTag() + "setUserVisibleHint: ...isVisibleToUser:" + isVisibleToUser + ", mHasLoaded:" + hasLoaded + ", mHasResumed:" + hasResumed + ", focusChanged:" + focusChanged);
        // Dropping a pending focus change on hide means a hidden tab does not refresh for it.
        if(this.isVisibleToUser && !isVisibleToUser) {
            focusChanged = false;
        }
        this.isVisibleToUser = isVisibleToUser;
        if(isVisibleToUser) { // 需要报数, 重写该方法
            report2();
        }
        // 如果是未登录状态不加载数据
        if (isLoginStubVisible() && isLoginRequiredAndMissing()) {
            return;
        }
        // 需要在显示的时候，加载首次数据;
        if(isVisibleToUser && isResumed() && !hasLoaded) {
            refreshData();
        } else if(focusChanged) {
            refreshData();
        }
    }
    private boolean isLoginStubVisible() {
        return noLoginView != null && noLoginView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, getLogTag() + "onCreate: ..." + this);
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, getLogTag() + "onResume: ...mHasLoaded:" + hasLoaded + ", mIsVisibleToUser:" + isVisibleToUser + ", focusChanged:" + focusChanged);
        // Order matters: the login check comes first, then a first load for subclasses that load
        // on resume, then a pending focus change, then any first load while visible. Every load
        // goes through refreshData, which also requires isVisibleToUser.
        if (isLoginRequiredAndMissing()) {
            showLoginStub();
        } else if (shouldLoadOnResume() && !hasLoaded && isVisibleToUser) {
            // 需要在resume的时候加载
            refreshData();
        } else if (focusChanged) {
            refreshData();
        } else if(!hasLoaded && isVisibleToUser) {
            refreshData();
        }
        hasResumed = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView must already be set by the subclass's onCreateView, because bindViews reads
        // every view from it.
        initView();
    }

    @Override
    public void onPause() {
        Log.d(logTag, getLogTag() + "onPause: ..." + this);
        super.onPause();
        // wasPaused lets the next pull-to-refresh replace the data instead of appending, for
        // subclasses that opt in.
        wasPaused = true;
        focusChanged = false;
    }

    @Override
    public void onDestroyView() {
        Log.d(logTag, getLogTag() + "onDestroyView: ..." + this);
        super.onDestroyView();
        // Empties the adapter and resets the load flags, so a recreated view loads again from
        // scratch.
        clearData();
    }
    @Override
    public void onDestroy() {
        Log.d(logTag, getLogTag() + "onDestroy: ..." + this);
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void initView() {
        bindViews();
        initData();
    }

    protected void bindViews() {
        // These ids must exist in the subclass layout; loginButton and topicSquareButton are used
        // at once.
        noLoginView = rootView.findViewById(R.id.stub_content_no_login);
        noFocusView = rootView.findViewById(R.id.stub_content_no_focus);
        contentView = rootView.findViewById(R.id.content_view);

        loginButton = (TextView) rootView.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginDialogActivity.start(getActivity());
            }
        });
        topicSquareButton = (TextView) rootView.findViewById(R.id.tv_topic_square);
        topicSquareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TopicSquareActivity.class);
                getActivity().startActivity(intent);
            }
        });

        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_recyclerview);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.Normal);
        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, a pull shows a toast and calls loadMore, which only ends the
                // indicators and asks the presenter for nothing.
                if (!NetworkUtil2.isNetworkAvailable(context)) {
                    ToastUtil.show(context, R.string.no_network_load_data_tip);
                    loadMore();
                } else {
                    onListPullToRefresh();
                }
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                // 上拉加载
                Log.d(logTag, "onLoadMore: ...mIsFinal:" + isFinal);
                onListLoadMore();
            }
        });
        adapter = new LayoutDataAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.addScrollListener(recyclerView);
    }

    protected void onListPullToRefresh() {
        Log.d(logTag, getLogTag() + "onListPullToRefresh: ....");
        // A pause since the last pull, together with the opt-in, leads to a full reload that
        // consumes wasPaused; any other pull calls appendData.
        if (wasPaused && shouldReplaceOnPullRefresh()) {
            replaceData();
            wasPaused = false;
        } else {
            appendData();
        }
    }
    protected boolean shouldReplaceOnPullRefresh() {
        return false;
    }
    /**
     * 加载第一次数据; 重写该方法获取真实数据
     */
    protected void loadFirstTime() {
        Log.d(logTag, getLogTag() + "loadDataForTheFirstTime: ....");
        // Nothing is loaded when no presenter has been set.
        if(presenter != null) {
            presenter.loadNewerFeed();
        }
    }

    /**
     * 追加更新数据; 加载最新数据
     */
    public void appendData() {
        Log.d(logTag, getLogTag() + "pullToRefreshAppend: ....");
        // Delegates to presenter.loadOlderFeed; HomePageItemFragment also calls this from its
        // anchor card.
        if(presenter != null) {
            presenter.loadOlderFeed();
        }
    }

    /**
     * 替换数据; 重新加载数据
     */
    protected void replaceData() {
        Log.d(logTag, getLogTag() + "pullToRefreshReplace: ....");
        // This is the load used by refreshData, refreshWhenFocusChanged and the login event.
        if(presenter != null) {
            presenter.reloadNewerFeed();
        }
    }
    protected void onListLoadMore() {
        Log.d(logTag, "onListLoadMore: ...");
        if(presenter != null) {
            presenter.loadMore();
        }
    }

    public void initData() {
        Log.d(logTag, getLogTag() + "initData: ....");
        // Called from onViewCreated. On the first creation hasResumed is still false here, so the
        // first load comes from onResume or the visibility hint instead.
        if (NetworkUtil2.isNetworkAvailable(getContext())) { // 有网络则延迟加载
            if(hasResumed && !hasLoaded ) {
                // 有网加载数据
                loadFirstTime();
            }
        }
    }

    public void loadMore() {
        // Runs on the UI thread because it touches views: it stops the footer's load-more
        // indicator and closes the loading dialog through loadNewerFeed.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
                loadNewerFeed();
            }
        });
    }

    protected void showContent() {
        contentView.setVisibility(View.VISIBLE);
        noFocusView.setVisibility(View.GONE);
        noLoginView.setVisibility(View.GONE);
    }

    protected void showLoginStub() {
        contentView.setVisibility(View.GONE);
        noFocusView.setVisibility(View.GONE);
        noLoginView.setVisibility(View.VISIBLE);
    }

    protected void showFocusStub() {
        contentView.setVisibility(View.GONE);
        noFocusView.setVisibility(View.VISIBLE);
        noLoginView.setVisibility(View.GONE);
    }

    /**
     * Shows a loading dialog. It is created once while the fragment is attached and its activity
     * is not finishing, and later calls show the stored dialog. Exceptions are printed, not
     * thrown.
     */
    public void loadOlderFeed() {
        try {
            if (loadingDialog == null && isAdded()) {
                if (!getActivity().isFinishing()) {
                    loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                    loadingDialog.show();
                }
            } else {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and drops it if it is showing, so the next loadOlderFeed builds a new
     * one.
     */
    public void loadNewerFeed() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update newest data;
     */
    protected void refreshData() {
        Log.d(logTag, getLogTag() + "refreshData: ..." + this);
        Log.d(logTag, getLogTag() + "refreshData: ...focusChanged:" + focusChanged + ", mHasLoaded:" + hasLoaded + ", mHasResumed:" + hasResumed + ", mIsVisibleToUser:" + isVisibleToUser);
        // Does nothing unless visible. A pending focus change is consumed and handled by
        // refreshWhenFocusChanged, which subclasses may turn into a redraw; otherwise the data is
        // replaced.
        if(isVisibleToUser) {
            if(focusChanged) {
                focusChanged = false;
                this.refreshWhenFocusChanged();
            } else {
             replaceData();
            }
        }
    }
    protected void refreshWhenFocusChanged() {
        Log.d(logTag, getLogTag() + "refreshWhenFocusChanged: ....");
        replaceData();
    }
    protected boolean shouldLoadOnResume() {
        return false;
    }

    public void onFocused() {
        Log.d(logTag, getLogTag() + "onFocused: ...mIsVisibleToUser:" + isVisibleToUser + ", isResumed():" + isResumed() + ", mHasLoaded:" + hasLoaded + ", focusChanged:" + focusChanged);
        // tab 重新聚焦并且 没有加载过数据, 加载数据;
        if(isResumed() && isVisibleToUser && !hasLoaded) {
            if (isLoginRequiredAndMissing()) {
                showLoginStub();
            } else {
                refreshData(); // will consume focusChanged data;
            }
        } else if(focusChanged) {
            refreshData(); // will consume focusChanged data;
        }
    }

    protected void updateFooterState(boolean isPullToRefresh) {
        // An empty pull from the top shows the no-follow stub, and an empty load-more marks the
        // footer as at the end.
        if (isPullToRefresh) { // 下拉刷新没数据
            showFocusStub();
        } else if(refreshLayout != null) {
            refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
        }
    }

    /**
     * 添加数据到adapter前调用(由子类重写实现)
     * @param adapterCount 添加数据前的adapter数据的长度
     */
    public void preAddDataToAdapter(int adapterCount) {
        Log.d(logTag, "preAddDataToAdapter: ...adapterCount:" + adapterCount);
    }

    /**
     * 添加数据到adapter后调用(由子类重写实现)
     * @param adapterCount 添加数据前的adapter数据的长度
     * @param currentDataCount 添加数据后的adapter数据的长度
     */
    public void afterAddDataToAdapter(int adapterCount, int currentDataCount, boolean pullFromTop, boolean refresh) {
        // Any items show the content. With exactly one item, for example counts going from 0 to 1,
        // the footer also shows the end; with none, updateFooterState picks the stub or the
        // footer.
        if (currentDataCount > 0) {
            showContent();
            if (currentDataCount < 2 && refreshLayout != null) {
                refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
            }
        }
        else {
            // 如果数据是空的那么需要配置 FooterView
            updateFooterState(pullFromTop);
        }
    }

    public void setDataListener(LayoutDataAdapter.OnItemsChangedListener dataListener) {
        this.customDataListener = dataListener;
    }

    /**
     * Default merge: a refresh pull clears and then sets the items, a plain pull sets them, and a
     * load-more appends. The counts are the adapter's totals before and after.
     */
    public LayoutDataAdapter.OnItemsChangedListener dataListener = new LayoutDataAdapter.OnItemsChangedListener() {
        @Override
        public void onItemsChanged(List<LayoutData> items, boolean pullFromTop, boolean refresh) {
            Log.d(logTag, "loadData: pullFromTop:" + pullFromTop + ", replace:" + refresh);
            int oldCount = adapter.getItemCount();
            Log.d(logTag, "loadData  adapter oldCount:" + oldCount);
            preAddDataToAdapter(oldCount);
            if (pullFromTop) {
                if (refresh) {
                    adapter.requestClear();
                }
                adapter.setItems(items);
            } else {
                adapter.appendItems(items);
            }
            int newCount = adapter.getItems().size();
            afterAddDataToAdapter(oldCount, newCount, pullFromTop, refresh);
            Log.d(logTag, "after new data, adapter size:" + newCount);
        }
    };
    /**
     * Initialised from dataListener, which is declared above and so already set. setDataListener
     * replaces it, and a null listener skips the merge entirely.
     */
    private LayoutDataAdapter.OnItemsChangedListener customDataListener = dataListener;

    public void onDataAddToAdapterBegin(List<LayoutData> items, boolean pullFromTop, boolean refresh) {
        Log.d(logTag, getLogTag() + "onDataAddToAdapterBegin: pullFromTop:" + pullFromTop + ", refresh:" + refresh);
        // Marked as loaded before the merge, so later visibility or resume events no longer start
        // a first load.
        hasLoaded = true;
        isRequesting = false;
        if(customDataListener != null) {
            customDataListener.onItemsChanged(items, pullFromTop, refresh);
        }
    }

    public boolean isAdapterEmpty() {
        return adapter == null || adapter.getItemCount() == 0;
    }

    public void onTabClick() {
        Log.d(logTag, getLogTag() + "onTabClick: ...");
        scrollToTop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(Event.LoginEvent event) {
        Log.d(logTag, getLogTag() + "onLogin: ...");
        if (isAdded() && !isDetached()) {
            // The content is shown before the reload, so an empty response then falls through to
            // the stub chosen in afterAddDataToAdapter.
            showContent();
            replaceData();// 获取第一页的数据，如果拉不到则显示空页面
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusChangedEvent(Event.TopicStatusChangedEvent event) {
        Log.d(logTag, getLogTag() + "onFocusChangedEvent: ...");
        // The flag is acted on at the next onResume, visibility change or onFocused.
        focusChanged = true; // 话题焦点状态发生变化需要 刷新
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomBarStatusChanged(Event.BottomBarStatusChangeEvent event) {
        Log.d(logTag, getLogTag() + "onBottomBarStatusChanged: ...");
        focusChanged = true; // tab 状态发生变化需要刷新
        adapter.onBottomBarStatusChanged(event);
    }
    protected void report2() {
        // Must be overridden by every subclass that can become visible, because setUserVisibleHint
        // calls it each time the tab is shown.
        throw new RuntimeException("not implement report() here!");
    }
    protected boolean requiresLogin() {
        return false;
    }
    protected boolean isLoginRequiredAndMissing() {
        // True only for subclasses that require login while the current user is a guest.
        return requiresLogin() && UserManager.getInstance().isGuest();
    }
    public void clearData() {
        Log.d(logTag, getLogTag() + "clearData: ...");
        // The flags are reset only when an adapter exists, that is, after bindViews has run.
        if(adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            focusChanged = false;
            hasLoaded = false;
            hasResumed = false;
        }
    }

    public void scrollToTop() {
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Each of these three sets one footer state: showRetry sets Loading, showEnd sets Normal and
     * reloadNewerFeed sets TheEnd. All of them need bindViews to have run.
     */
    public void showRetry() {
        refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.Loading);
    }

    public void showEnd() {
        refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.Normal);
    }

    public void reloadNewerFeed() {
        refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
    }

    public void showFeedList(FeedListResult result, boolean pullFromTop, boolean refresh) {
        // This is where results come in: it closes the loading dialog, converts the result with
        // the subclass's convertResult, and passes the cards on through onDataAddToAdapterBegin.
        Log.d(logTag, getLogTag() + "onDataReceived: ...pullFromTop:" + pullFromTop + ", replace:" + refresh);
        isRequesting = false;
        loadNewerFeed();
        onDataAddToAdapterBegin(convertResult(result), pullFromTop, refresh);
    }
    protected List<LayoutData> convertResult(FeedListResult result) {
        // Subclasses must override this, because the base version throws for any result.
        throw new RuntimeException("must implement convert implementation");
    }

    @Override
    public void onDismiss() {
        Log.d(logTag, getLogTag() + "onDoubleClick: ...");
        // Scrolls to the top, the same as onTabClick.
        scrollToTop();
    }
}
