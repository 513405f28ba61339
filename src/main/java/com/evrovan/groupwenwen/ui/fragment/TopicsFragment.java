/*
 * A list page with pull-to-refresh turned off that turns each FeedListResult into layout rows
 * through TopicDetail, passing the current item count with a lone placeholder row counted as zero.
 * It opts in to the base class's load-on-resume hook and reports no page statistic.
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
import com.evrovan.groupwenwen.model.layoutdata.TopicDetail;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.List;

public class TopicsFragment extends ListDataBaseFragment implements FeedListView {

    /**
     * Public tag field, kept for logging.
     */
    public String tag = "TopicsFragment";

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

    @Override
    protected boolean shouldLoadOnResume() {
        // Opts in to the base class's load-on-resume behaviour, so the list is requested again on
        // resume.
        return true;
    }


    /**
     * Left empty, so no page statistic is reported.
     */
    @Override
    public void report2() {
    }

    /**
     * Returns the adapter's item count, except that a single TopicDetail.NoRecord row counts as 0.
     * Example: [NoRecord] gives 0, and three detail rows give 3.
     */
    public int isLoginStubVisible() {
        int count = adapter.getItemCount();
        if (count == 1 && adapter.getItems().get(0) instanceof TopicDetail.NoRecord) {
            count = 0;
        }
        return count;
    }
    @Override
    public List<LayoutData> convertResult(FeedListResult result) {
        // The "list" and "isfollowed" entries are read unchecked; a missing key passes null to the
        // builder.
        List data = (List) result.get("list");
        Boolean isfollowed = (Boolean) result.get("isfollowed");
        return TopicDetail.createTopicDetailtTabLayoutData(data, isfollowed, isLoginStubVisible());

    }


}
