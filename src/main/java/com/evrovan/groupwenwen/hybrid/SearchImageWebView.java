/*
 * Web view for the image search page, wiring bridge events to a SearchImageActivity. onOption
 * keeps the page's button data and callback and asks the activity to update its action button.
 * invokeCallback later answers that stored callback with buttonAction 1. setSearchResultPics hands
 * the page's result pictures to the activity. init must run first, since the host activity and
 * views come from it.
 */
package com.evrovan.groupwenwen.hybrid;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.model.distinct.JSOptionBridgeData;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.ui.activity.SearchImageActivity;

import org.json.JSONObject;

/**
 * 搜索页面定制WebView
 */
public class SearchImageWebView extends SGWebView {

    private TextView titleView;

    private TextView actionButton;

    private String title;
    private JSOptionBridgeData searchData;
    /**
     * Callback from the last onOption. Until one arrives it is null, and invokeCallback only logs.
     */
    private JsCallback jsCallback;
    private JSOptionBridgeData resultPics;

    public SearchImageWebView(Context context) {
        this(context, null);
    }

    public SearchImageWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchImageWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void init(Activity searchImageActivity, View... views) {
        this.activity = searchImageActivity;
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
        this.searchData = optionBridgeData;
        this.jsCallback = callback;

        if (activity != null) {
            ((SearchImageActivity) activity).updateActionButton(optionBridgeData);
        }

    }

    /**
     * Sends {"code":0,"msg":"ok","result":{"buttonAction":1}} to the page. The callback stays
     * stored, so later calls reuse it.
     */
    public void invokeCallback(){
        if (jsCallback == null) {
            Logger.logError("mJSCallback==null");

        } else {
            Logger.logError("mJSCallback!=null");
        }
        if (jsCallback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("buttonAction", 1);
                jsCallback.finish(CoreBridge.getJSONObject(0, "ok", obj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Casts activity without a null check, so init must have set a SearchImageActivity before the
     * page reports results.
     */
    public void setSearchResultPics(JSOptionBridgeData searchABArray) {
        this.resultPics = searchABArray;
        ((SearchImageActivity) activity).handleSearchResult(searchABArray);
    }


}
