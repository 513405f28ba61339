/*
 * Supplies the followed-topics content tab to ListDataBaseFragment: it inflates the shared list
 * layout, declares that the page needs a signed-in user and that a pull-to-refresh replaces the
 * rows, reports the page view, and converts each FeedListResult into layout rows.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.model.domain.FeedListResult;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.evrovan.groupwenwen.model.layoutdata.TopicCard;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.List;

public class FollowedTopicContentFragment extends ListDataBaseFragment implements FeedListView {

    public String tag = "FollowedTopicContent";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.listdata_common_fragment_layout, container, false);
        return rootView;
    }


    @Override
    public boolean requiresLogin() {
        return true;
    }

    @Override
    protected boolean shouldReplaceOnPullRefresh() {
        return true;
    }

    @Override
    public void report2() {
        StatisticReporter.reportPage("LDTopicConent", "0");
    }

    @Override
    public List<LayoutData> convertResult(FeedListResult beanData) {
        // Reads the raw "list" entry of the result without a type check and lets TopicCard build
        // the card rows from it.
        return TopicCard.createTopicContentTabLayoutData((List) beanData.get("list"));
    }
}
