/*
 * Lists the topics the signed-in user follows by converting the result's "list" entry with
 * TopicFollowList, while ListDataBaseFragment does the loading and display. It requires login,
 * loads on resume, and replaces rather than appends on a pull after the fragment has been paused.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.model.domain.FeedListResult;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.evrovan.groupwenwen.model.layoutdata.TopicFollowList;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.List;

/**
 * 首页 -- 个人关注列表
 */
public class HomeTopicListFragment extends ListDataBaseFragment implements FeedListView {
    public String tagName = "HomePageItemFragment";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.listdata_common_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public boolean requiresLogin() {
        // With login required, a guest sees the login stub from onResume, and setUserVisibleHint
        // skips loading while that stub is visible.
        return true;
    }
    @Override
    protected boolean shouldLoadOnResume() {
        return true;
    }

    @Override
    protected boolean shouldReplaceOnPullRefresh() {
        return true;
    }

    @Override
    public void report2() {
        StatisticReporter.reportPage("LDTopicFollow", "0");
    }

    @Override
    public List<LayoutData> convertResult(FeedListResult result) {
        return TopicFollowList.converToTopicFollowListData((List) result.get("list"));
    }
}
