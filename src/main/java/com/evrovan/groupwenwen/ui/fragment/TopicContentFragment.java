/*
 * A list page built on ListDataBaseFragment that supplies its own layout, logs lifecycle and
 * visibility changes, and reports its page statistic under the content key; loading and binding
 * come from the base class.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;

public class TopicContentFragment extends ListDataBaseFragment {

    /**
     * Public log tag used by every log call in this class.
     */
    public String tag = "TopicContentFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate: ..." + this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the inherited rootView field, so base-class code that works with the root view
        // sees this layout.
        rootView = inflater.inflate(R.layout.fragment_topic_content, container, false);
        return rootView;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        Log.d(tag, "setUserVisibleHint: isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy: ..." + this);
        super.onDestroy();
    }

    @Override
    public void report2() {
        // Same key that TopicCircleFragment reports when its pager is on page 1.
        StatisticReporter.reportPage("LDTopicConent", "0");
    }
}
