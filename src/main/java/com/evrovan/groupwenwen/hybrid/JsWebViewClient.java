package com.evrovan.groupwenwen.hybrid;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrorex.util.Logger;

public class JsWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logError("shouldOverrideUrlLoading");
        Logger.logError("JSBridgeWebViewClient Url=" + url);
        if (url.startsWith("luedong://")) {
            Logger.logError(
                    "JSBridgeWebViewClient luedong Url=" + url);
            JsBridge.handleUrl(view, url);
            // Returning true stops the WebView from trying to load the custom scheme itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Views that are not SGWebView get only the default page-start handling.
        if (view instanceof SGWebView) {
            SGWebView webView = (SGWebView) view;
            webView.onStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
