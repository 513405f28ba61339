/*
 * Base fragment for tabbed list screens: it inflates a shared list layout and, once the host
 * activity exists, takes that activity as context and looks up the pull-to-refresh view and its
 * inner recycler view for subclasses to use. rootView from onCreateView must exist before
 * onActivityCreated runs initView. onPause clears the visible flag, and onDestroy unbinds the
 * performance tag and drops the activity-related references.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.activity.MyBaseTabActivity;
import com.evrovan.groupwenwen.view.tabLayout.SogouTabLayout;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.ralrorex.util.Logger;

/**
 * Base for the tabbed list screens. Subclasses must call super.onActivityCreated first, because
 * that is where context, refreshView and recyclerView are set.
 */
public class MyDetailItemFragment extends BaseFragment implements MyBaseTabActivity.OnTopBarClickListener{

    /**
     * Not set by this class; the host passes it in through setTabLayout.
     */
    protected SogouTabLayout tabLayout;
    protected Context context;
    protected PullToRefreshRecyclerView refreshView;
    protected XRecyclerView recyclerView;
    protected LoadingFooter footer;
    private View rootView;
    /**
     * Of these three flags, this class only writes visible, resetting it in onPause.
     */
    protected int pageIndex;
    protected boolean visible = false;
    protected boolean loaded = false;
    protected String tabTitle, tabKey;


    public void setTabLayout(SogouTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout attributes on the layout's root element are not applied until
        // the fragment's view is attached.
        rootView = inflater.inflate(R.layout.fragment_my_base, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView so that getActivity returns the host activity.
        initView();
    }



    private void initView() {
        context = getActivity();

        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_my_base_list);

        // Depends on refreshView being found first; recyclerView is the view inside it.
        recyclerView = refreshView.getRefreshableView();

    }

    /**
     * Sets the empty-page text and icon on the pull view; it fetches nothing.
     */
    public void setEmptyHint(String emptyText, int iconRes) {
        // Calling this before onActivityCreated hits a null refreshView.
        refreshView.setFooterMessage(emptyText, iconRes);
    }

    @Override
    public void onTopBarClick() {
    }

    @Override
    public void onPause() {
        super.onPause();

        visible = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        PerformanceHelper.unbindTag(this);
        Logger.logInfo(" MyDetailItemFragment onDestory");

        // Both are cleared on destroy, so any callback that arrives afterwards sees a null
        // context.
        tabLayout = null;
        context = null;

    }

}
