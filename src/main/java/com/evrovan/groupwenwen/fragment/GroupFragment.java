/*
 * Holds a swipe-to-refresh layout whose spinner is started the first time BaseFragment's lazy-load
 * hook fires. initRefresh, run from onActivityCreated, finds that layout and registers this
 * fragment as its refresh listener, so swipe gestures arrive at onRefresh.
 */
package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;

public class GroupFragment extends BaseFragment implements OnRefreshListener {

    private View rootView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Limits the automatic spinner and loadData call to one run per fragment instance.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initRefresh();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // refreshLayout is assigned in initRefresh, so this step needs onActivityCreated to have
        // run before the hook fires.
        if (firstLoad) {
            firstLoad = false;
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }

    private void loadData() {
    }

    private void initRefresh() {
        rootView =getView();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.lay_answer_preview);
        refreshLayout.setColorSchemeResources(R.color.cm_refresh_progress_color);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
    }

}
