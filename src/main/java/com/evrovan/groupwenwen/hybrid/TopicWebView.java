/*
 * Adapts the shared web view for a topic screen. init stores the host TopicActivity and two text
 * views. onStart hides the action button, onError shows the given text as the title, and onOption
 * passes the page's button data to the activity, ignoring the callback.
 */
package com.evrovan.groupwenwen.hybrid;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.model.distinct.JSOptionBridgeData;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.ui.activity.TopicActivity;

/**
 * 定制话题WebView
 */
public class TopicWebView extends SGWebView {

    private TextView titleView;

    private TextView actionButton;

    private String title;

    public TopicWebView(Context context) {
        this(context, null);
    }

    public TopicWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * views[0] must be the title and views[1] the action button. Fewer than two views throws, and
     * each must be a TextView.
     */
    public void init(Activity topicActivity, View... views) {
        this.activity = topicActivity;
        this.titleView = (TextView) views[0];
        this.actionButton = (TextView) views[1];
    }

    @Override
    public void onStart() {
        if (actionButton != null) {
            Logger.logError("onResetActionBtn");
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }


    @Override
    public void onOption(final JSOptionBridgeData optionBridgeData, final JsCallback callback) {
        if (activity != null) {
            ((TopicActivity) activity).onOptionData(optionBridgeData);
        }
    }

}
