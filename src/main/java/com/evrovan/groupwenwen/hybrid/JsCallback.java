/*
 * Sends a bridge call's result back to the page. It keeps the WebView only weakly, together with
 * the port taken from the URL, and finish builds a JSBridge.onFinish(port, json) script and posts
 * it through ThreadUtil to JsBridge.callJavascript.
 */
package com.evrovan.groupwenwen.hybrid;

import android.webkit.WebView;

import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JsCallback {
    /**
     * Held weakly so a pending callback does not keep the view alive; once the view is collected,
     * finish does nothing.
     */
    private WeakReference<WebView> viewRef;
    private String port;

    public JsCallback(WebView view, String callBackPort) {
        viewRef = new WeakReference<WebView>(view);
        port = callBackPort;
    }

    public void finish(JSONObject json) {
        // Example: port "p1" and json {"ok":1} give javascript:JSBridge.onFinish("p1", {"ok":1});
        // quote escapes the port, and a null json is written as null.
        final String js = String.format("%s%s, %s);", "javascript:JSBridge.onFinish(", JSONObject.quote(port), String.valueOf(json));
        Logger.logError("js=" + js);

        if (viewRef != null && viewRef.get() != null) {

            ThreadUtil.post(new Runnable() {

                @Override
                public void run() {

                    Logger.logError("callJavascript");

                    // The view is read again here and may be gone by now; callJavascript ignores a
                    // null view.
                    JsBridge.callJavascript(viewRef.get(), js);
                }
            });

        }

    }

}
