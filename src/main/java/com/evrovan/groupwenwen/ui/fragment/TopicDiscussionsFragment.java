/*
 * A list page with pull-to-refresh turned off that turns each FeedListResult into layout rows
 * through TopicForum. It passes the current item count, with a lone placeholder row counted as
 * zero.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrorex.model.domain.FeedListResult;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.evrovan.groupwenwen.model.layoutdata.TopicForum;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.List;

public class TopicDiscussionsFragment extends ListDataBaseFragment implements FeedListView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.listdata_common_fragment_layout, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The refresh mode is changed only after the base setup in super.onViewCreated has run.
        super.onViewCreated(view, savedInstanceState);
        // 禁用刷新
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Left empty, so this page reports no page statistic.
     */
    @Override
    public void report2() {

    }


    /**
     * Returns the adapter's item count, except that a single TopicForum.NoRecord row counts as 0.
     * Example: [NoRecord] gives 0, and two topic rows give 2.
     */
    public int isLoginStubVisible() {
        int count = adapter.getItemCount();
        if (count == 1 && adapter.getItems().get(0) instanceof TopicForum.NoRecord) {
            count = 0;
        }
        return count;
    }
    @Override
    public List<LayoutData> convertResult(FeedListResult result) {
        // Reads the raw "list" and "isfollowed" entries; a missing key passes null on to the
        // layout builder.
        List data = (List) result.get("list");
        Boolean isfollowed = (Boolean) result.get("isfollowed");
        return TopicForum.createTopicDetailForumTabLayoutData(data, isfollowed, isLoginStubVisible());
    }
}
