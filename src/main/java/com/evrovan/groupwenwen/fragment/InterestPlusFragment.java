/*
 * Shows the user's followed tags in a pull-to-refresh list and fetches them again on every resume
 * and every pull-down. initView must run before any load, because both loadData callbacks use the
 * pull-to-refresh view and the adapter it creates. Each successful response goes to the adapter
 * whole. Only the first response is also checked against the follow thresholds, which decides
 * whether the parent registered through setListener is told to refresh.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.InterestPlusAdapter;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.ralrorex.model.distinct.InterestResult;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 兴趣圈界面，展示关注的兴趣
 */
public class InterestPlusFragment extends BaseFragment {

    private InterestPlusAdapter adapter;
    protected Context context;
    private View rootView;
    private PullToRefreshRecyclerView pullToRefreshView;
    private XRecyclerView recyclerView;
    /**
     * Set by the parent through setListener and may stay null; the first-load threshold check
     * still runs then, but nobody is notified.
     */
    private ParentRefreshListener listener;
    /**
     * Makes isFollowListFull act only once: it turns false on the first successful response, even
     * when that response has no follow list.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interest_plus_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PerformanceHelper.bindTag(this, "LDInterestCircle");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated in the fragment lifecycle, so context, the adapter
        // and the views from initView already exist here. Every return to this fragment starts a
        // new fetch.
        loadData();
        MobclickAgent.onEvent(context, "home_like_tab_pv");
    }

    private void initView() {
        // Context comes from the hosting activity and is shared by the layout manager, the adapter
        // and the analytics events.
        context = getActivity();
        pullToRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_recyclerview_interest_plus);
        pullToRefreshView.setBackgroundColor(getResources().getColor(R.color.bg_gray2));
        recyclerView = pullToRefreshView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new InterestPlusAdapter(context);
        recyclerView.setAdapter(adapter);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                MobclickAgent.onEvent(context, "home_like_recomm_refresh");
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {

            }
        });
    }


    /**
     * 加载关注tag
     */
    private void loadData() {
        HttpExecutor.fetchFollowedTags(context, null, false, new HttpRequestCallBack<InterestResult>() {
            @Override
            public void onSuccess(final InterestResult result) {
                // The UI work below is posted through ThreadUtil.runOnMain rather than done
                // directly in the callback.
                PerformanceHelper.startTimingByTag(InterestPlusFragment.this);
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshView.finishRefresh();
                        // isFollowListFull is evaluated before the null check on listener, so the
                        // one-time firstLoad flag is used up even when no listener is set.
                        if (isFollowListFull(result) && listener != null) {
                            listener.refresh();
                        }

                        adapter.bindResult(result);
                        adapter.notifyDataSetChanged();
                        PerformanceHelper.endTimingByTag(InterestPlusFragment.this);
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the adapter keeps its previous contents; only the refresh
                        // indicator is stopped and the list redrawn.
                        pullToRefreshView.finishRefresh();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 获取关注列表，检查用户是否已经关注了足够数量tag
     */
    private boolean isFollowListFull(InterestResult result) {
        // Example: 12 or more followed tags returns true; 10 tags of which 9 are level 1 returns
        // true; 10 tags with 8 of level 1 returns false. Every call after the first returns false.
        boolean isFollow = false;
        if (firstLoad) {
            firstLoad = false;
            ArrayList<NewTagInfo> followResult = result.getData().getFollowList();
            // A null follow list leaves the result false, but firstLoad has already been cleared.
            if (followResult != null) {
                int size = followResult.size();
                if (size >= 12) {
                    isFollow = true;
                } else {
                    int focusCount = 0;
                    for(NewTagInfo item : followResult){
                        if(item.getLevel() == 1) {
                            focusCount++;
                        }
                    }
                    if (focusCount >= 9) {
                        isFollow = true;
                    }
                }
            }
        }
        return isFollow;
    }


    /**
     * Implemented by the parent screen, which refreshes itself when the first load shows enough
     * followed tags.
     */
    public interface ParentRefreshListener {
        void refresh();
    }

    public void setListener(ParentRefreshListener mListener) {
        this.listener = mListener;
    }

    @Override
    public void onDestroy() {
        // Releases the tag bound in onActivityCreated before the superclass teardown.
        PerformanceHelper.unbindTag(this);
        super.onDestroy();
    }
}
