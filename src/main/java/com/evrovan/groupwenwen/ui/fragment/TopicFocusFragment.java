/*
 * A list page that reuses the content layout, opts in to the base class's load-on-resume hook, and
 * reports its page statistic under the follow key.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;

public class TopicFocusFragment extends ListDataBaseFragment {
    public String tag = "TopicFocusFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic_content, container, false);
        return rootView;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        // Returning true opts this page in to the base class's load-on-resume behaviour.
        return true;
    }

    @Override
    public void report2() {
        StatisticReporter.reportPage("LDTopicFollow", "0");
    }
}
