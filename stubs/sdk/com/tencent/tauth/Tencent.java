// Stand-in for the QQ connect SDK (com.tencent.tauth, not served): the device's QQ app is there when
// the setting wenwen.qq.account names its account (as for the QQ sign-in stand-in); then it takes
// each share (title, summary, target address, picture), keeps the last one in lastShare and answers
// the app's listener with success. Unset: no QQ app, and the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    /**
     * The last share the device's QQ app took (to a friend or to Qzone, whose picture is a list).
     */
    public static volatile Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, IUiListener listener) {
        if (System.getProperty("wenwen.qq.account") == null) {
            listener.onError(new UiError(-1, "未安装QQ", null));
            return;
        }
        lastShare = new Bundle(params);
        listener.onComplete(new JSONObject());
    }
}
