package com.evrovan.groupwenwen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.MyBaseTabActivity;
import com.evrovan.groupwenwen.statistics.PageStatistics;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.view.tabLayout.SogouTabLayout;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

/**
 * Base for the tabbed list screens. Subclasses must call super.onActivityCreated first, because
 * that is where context, pullToRefreshView and recyclerView are set.
 */
public class MyDetailItemFragment extends BaseFragment implements MyBaseTabActivity.OnTopBarClickListener{

    protected SogouTabLayout tabLayout;
    protected Context context;
    protected PullToRefreshRecyclerView pullToRefreshView;
    protected XRecyclerView recyclerView;
    protected LoadingFooter footer;
    private View rootView;
    protected int page;
    protected boolean isRefreshing = false;
    protected boolean isLoading = false;
    protected String slipUpAnchor, nextCursor;


    public void setTabLayout(SogouTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_base, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }



    private void initView() {
        context = getActivity();

        pullToRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_my_base_list);

        recyclerView = (XRecyclerView) pullToRefreshView.getRefreshableView();

    }

    /**
     * Despite the name, this only sets the empty-page text and icon on the pull view; it fetches
     * nothing.
     */
    public void loadMore(String emptyText, int iconRes) {
        pullToRefreshView.a(emptyText, iconRes);
    }

    @Override
    public void onTopBarClick() {
    }

    @Override
    public void onPause() {
        super.onPause();

        isRefreshing = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        PageStatistics.endPage(this);
        Logger.log(" MyDetailItemFragment onDestory");

        // Both are cleared on destroy, so any callback that arrives afterwards sees a null
        // context.
        tabLayout = null;
        context = null;

    }

}
