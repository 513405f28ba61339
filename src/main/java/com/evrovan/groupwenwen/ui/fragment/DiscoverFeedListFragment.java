/*
 * Shows the discover feed through ListDataBaseFragment. onCreate builds a DiscoverFeedPresenter
 * once, with this fragment as its FeedListView. The view adds a search area that opens search when
 * tapped. convertResult turns each FeedListResult into card layout data for the list.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.model.distinct.DiscoverData;
import com.ralrorex.model.distinct.DiscoverResult;
import com.ralrorex.model.domain.FeedListResult;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.DiscoverCard;
import com.evrovan.groupwenwen.mvp.presenter.DiscoverFeedPresenter;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.List;

public class DiscoverFeedListFragment extends ListDataBaseFragment implements FeedListView
{
    public String logTag = "HomePageItemFragment";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (presenter == null)
        {
            // Created only when no presenter exists yet, so an existing one is kept if onCreate
            // runs again.
            presenter = new DiscoverFeedPresenter(context, this, "1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.listdata_discover_fragment_layout, container, false);

        rootView.findViewById(R.id.fl_search_area).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IntentNavigator.openSearch(context);
            }
        });
        return rootView;
    }

    @Override
    public void appendData()
    {
        // appendData delegates to replaceData, so appended results get the same handling as
        // replacing ones.
        replaceData();
    }

    @Override
    protected boolean shouldLoadOnResume()
    {
        return true;
    }

    @Override
    public void report2()
    {
        // Reports the same page id, "LDFind", that DiscoverFragment reports when it becomes
        // visible.
        StatisticReporter.reportPage("LDFind", "0");
    }

    @Override
    public List<LayoutData> convertResult(FeedListResult baseData)
    {
        DiscoverData discoverData = ((DiscoverResult) baseData.baseData).getData();
        // The "replace" entry is cast and unboxed, so a result without it throws
        // NullPointerException here. Its negation is passed on as the append flag, the same flag
        // DiscoverFragment derives from page type "2".
        boolean replace = (Boolean) baseData.get("replace");
        Log.d(logTag, "converDataToLayout: replace:" + replace);
        return DiscoverCard.createDiscoverTabLayoutData(discoverData,!replace);
    }
}
