// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): the device's WeChat app is
// there when the setting wenwen.wechat.installed is "true"; then the handle takes each request it is
// handed and keeps the last one in lastReq. Unset: no WeChat app, and nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /**
     * The last request the device's WeChat app took.
     */
    public static volatile BaseReq lastReq;

    private static boolean installed() {
        return "true".equals(System.getProperty("wenwen.wechat.installed"));
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed()) {
                    return false;
                }
                lastReq = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // WeChat's answers cannot come back here.
                return false;
            }
        };
    }
}
