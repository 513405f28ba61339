/*
 * A web view subclass that routes page events to a title view, an action button and the host
 * DongActivity. bindViews has to be called with the activity, the title view and the action button
 * before those events matter, since until then each handler skips its UI work. onStart hides the
 * action button, onError shows the given text as the title, and onOption and onBack forward to the
 * activity.
 */
package com.evrovan.groupwenwen.hybrid;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.activity.DongActivity;
import com.ralrorex.model.distinct.JSOptionBridgeData;
import com.ralrorex.util.Logger;

public class DongWebView extends SGWebView {

    private TextView actionButton;

    public DongWebView(Context context) {
        this(context, null);
    }

    public DongWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DongWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String title;
    private TextView titleView;

    /**
     * views[0] must be the title TextView and views[1] the action button; fewer than two views, or
     * other view types, throw.
     */
    public void bindViews(Activity activity, View... views) {
        this.activity = activity;
        this.titleView = (TextView) views[0];
        this.actionButton = (TextView) views[1];
    }

    @Override
    public void onStart() {
        if (actionButton != null) {
            Logger.log("onResetActionBtn");
            actionButton.setVisibility(GONE);
        }
    }

    @Override
    public void onError(String t) {
        this.title = t;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void onBack() {
        if (activity != null) {
            ((DongActivity) activity).refreshLdkey();
        }
    }

    @Override
    public void onOption(JSOptionBridgeData data, JsCallback callback) {
        // The cast needs the bound activity to be a DongActivity; the same holds in onBack.
        if (activity != null) {
            ((DongActivity) activity).updateActionButton(data);
        }
    }

}
