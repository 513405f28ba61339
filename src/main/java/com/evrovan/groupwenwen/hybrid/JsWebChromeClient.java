/*
 * Logs and cancels every JavaScript prompt, so no prompt dialog ever appears, and passes each
 * received page title to onError when the view is an SGWebView.
 */
package com.evrovan.groupwenwen.hybrid;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralrorex.util.Logger;

public class JsWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        Logger.logError("onJsPrompt=" + message);
        // Cancelling and then returning true marks the prompt as handled, so the WebView shows no
        // dialog of its own.
        result.cancel();
        return true;
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Other WebView types get only the default title handling.
        if(view instanceof SGWebView){
            SGWebView webView = (SGWebView) view;
            webView.onError(title);
        }
    }
}
