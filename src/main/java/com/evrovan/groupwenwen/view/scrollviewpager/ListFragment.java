/*
 * Shows one discover tab's topics in a pull-to-refresh list and acts as the view of a
 * TopicListPresenter. The fragment builds the list and the presenter in onViewCreated and forwards
 * pull-down and load-more gestures to the presenter. The presenter calls back through the
 * TopicListView methods to replace or append items, end the refresh, or mark the end of the list.
 * onResume reloads when the user type differs from the one recorded at the last reload, and the
 * adapter leaves the event bus when the view is destroyed.
 */
package com.evrovan.groupwenwen.view.scrollviewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.adapter.InterestRelatedListAdapter2;
import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.model.discover.DiscoverTabItem;
import com.evrovan.groupwenwen.presenter.TopicListPresenter;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.view.listview.TopicListView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ListFragment extends BaseListFragment implements TopicListView {
    protected PullToRefreshRecyclerView pullRefreshView;

    protected RecyclerView recyclerView;
    protected InterestRelatedListAdapter2 adapter;

    TopicListPresenter presenter;

    private DiscoverTabItem tabItem;
    private View rootView;

    /**
     * Starts at -1 so the first onResume reloads, unless getUserType itself returns -1.
     */
    private int lastUserState = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must carry a parcelable under "tab_item"; if it is absent, tabItem is null and
        // the log call below throws.
        tabItem = getArguments().getParcelable("tab_item");
        rootView = inflater.inflate(R.layout.fragment_viewpager_list, null);
        Logger.logDebug("ListFragment onCreateView()  mTabTitle=" + tabItem.getName());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the getContext() calls below, because the overridden getContext returns
        // this field and would otherwise give null.
        context = view.getContext();

        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView = pullRefreshView.getRefreshableView();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new InterestRelatedListAdapter2(getContext(), null);
        recyclerView.setAdapter(adapter);
        // Keeps the list from passing nested scroll events to an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // The footer starts as Normal, moves to Loading on each load-more gesture, and to TheEnd
        // when showTheEnd is called.
        pullRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Normal);

        presenter = new TopicListPresenter();
        presenter.attachView(this);
        // Hands the tab to the presenter before any refresh, load-more or reload can be triggered.
        presenter.setTabItem(tabItem);

        pullRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                footer.setState(LoadingFooter.State.Loading);
                presenter.loadMore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("discover listfragment onResume");
        // Reload the list whenever the user state changed since the last load
        if (lastUserState != UserManager.getInstance().getUserType()) {
            // The presenter exists here because onViewCreated runs before onResume in the fragment
            // lifecycle.
            presenter.reload();
            lastUserState = UserManager.getInstance().getUserType();
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter registers itself with the bus when made in onViewCreated; it goes with the
        // view, so the closed page stops handling events.
        EventBus.getDefault().unregister(adapter);
        super.onDestroyView();
    }

    @Override
    View getRefreshView() {
        return pullRefreshView;
    }

    @Override
    public void showRefreshedData(List<TopicDataItem> data) {
        // Replaces the current items with the new data rather than appending.
        adapter.setItems(data);
    }

    @Override
    public void showMoreData(List<TopicDataItem> data) {
        // Appends to the items already shown, keeping earlier pages in place.
        adapter.addItems(data);
    }

    @Override
    public void finishRefresh() {
        // Ends only the pull-down refresh indicator and leaves the footer state unchanged.
        pullRefreshView.onRefreshComplete();
    }

    @Override
    public void showTheEnd() {
        pullRefreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
    }

    @Override
    public Context getContext() {
        return context;
    }

}
