/*
 * Shows a pull-to-refresh list whose root view is inflated once and then reused; initViews looks
 * the list up after the first inflation.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

public class FollowMeReadFragment extends BaseFragment {

    /**关注我的阅读列表*/
    private PullToRefreshRecyclerView listView;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is detached from its previous parent before being returned, because a
        // view can have only one parent. initViews runs only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_follow_me_read, container, false);
            initViews();
        } else {
            container = (ViewGroup) rootView.getParent();
            if (container != null) {
                container.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        findViews();
        setupListeners();
    }

    private void findViews() {
        listView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.rl_follow_me_read_list);
    }

    private void setupListeners() {

    }

}
