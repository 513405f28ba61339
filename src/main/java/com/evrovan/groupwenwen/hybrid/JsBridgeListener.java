/*
 * Callbacks for the bridge's start, an option request with its JsCallback for the reply, and an
 * error message.
 */
package com.evrovan.groupwenwen.hybrid;

import com.ralrorex.model.distinct.JSOptionBridgeData;

public interface JsBridgeListener {
    public void onStart();
    public void onOption(JSOptionBridgeData option, JsCallback cb);
    public void onError(String msg);
}
