/*
 * Tracks how the user signed in and turns the stored credentials into the cookie string sent with
 * requests. A static mode selects one TokenStorage strategy. saveToken, loadToken and logout first
 * restore that mode from the persisted login_mode value if it is still unknown, then delegate to
 * the chosen storage. getCookie reads the persisted mode itself, loads the token through the same
 * path and picks a builder that joins token fields and shared app and device fields into
 * semicolon-separated pairs.
 */
package com.ralrorex.b.token;

import android.content.Context;

import com.ralrorex.model.distinct.QQWTAccessToken;
import com.ralrorex.model.distinct.SogouAccessToken;
import com.ralrorex.model.distinct.WeixinAccessToken;
import com.ralrorex.util.ChannelUtil;
import com.ralrorex.util.DeviceUtil;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;

public class LoginManager {
    /**
     * -1 means not yet read. Any other value, including 0 set by logout, stops the lazy reload
     * from DraftStore.
     */
    private static int loginMode = -1;
    /**
     * Shared by all static methods. While it is null, saveToken and logout do nothing and
     * loadToken returns null.
     */
    private static TokenStorage storage;

    public LoginManager(){

    }


    // 登录方式：0 未登录，1 QQ，2 微信，3 搜狗
    public static void setLoginMode(int mode){
        // Only the in-memory mode changes here; the persisted login_mode value is not written.
        loginMode = mode;
        switch (mode) {
            case 1:
                storage = new QQWTTokenStorage();
                break;
            case 2:
                storage = new WeixinTokenStorage();
                break;
            case 3:
                storage = new SogouTokenStorage();
                break;
            // Mode 0 and unknown values leave storage as it was, so a strategy chosen earlier
            // stays in place.
            default:

                break;
        }
    }

    public static void saveToken(Object accessToken, Context context){
        if(loginMode == -1){
            initLoginMode(context);
        }

        if(storage != null){
            storage.save(accessToken, context);
        }
    }

    public static Object loadToken(Context context){
        if(loginMode == -1){
            initLoginMode(context);
        }

        if(storage != null){
            return storage.load(context);
        }

        return null;
    }

    public static void logout(Context context) {
        if (loginMode == -1) {
            initLoginMode(context);
        }

        if (storage != null) {
            storage.clear(context);
        }

        // Marks the mode as known so later calls skip initLoginMode. Removing the persisted key
        // makes getCookie read -1 and fall back to the guest cookie.
        loginMode = 0;

        DraftStore.remove(context, "login_mode");
    }

    private static void initLoginMode(Context context) {
        setLoginMode(DraftStore.getInt(context, "login_mode", -1));
    }

    public static String getCookie(Context context) {
        // The persisted value is read here instead of the static field, so the builder chosen
        // follows DraftStore even when the two differ. The loaded token must then be of the type
        // that builder casts to, or the cast throws ClassCastException.
        int loginMode = DraftStore.getInt(context, "login_mode", -1);
        Object accessToken = LoginManager.loadToken(context);

        String ret;
        switch (loginMode) {
            case 0:
                ret = buildGuestCookie(context);
                break;
            case 1:
                ret = buildQQWTCookie(accessToken, context);
                break;
            case  2:
                ret = buildWeixinCookie(accessToken, context); break;
            case  3:
                ret = buildSogouCookie(accessToken, context); break;
            // Unknown modes, including -1 after logout, send the guest cookie.
            default:
                ret = buildGuestCookie(context);
        }

        Logger.logError("http cookie built, login_mode=" + loginMode);
        return ret;
    }

    /**
     * Guest output has the form run_lt=0;fr=android;ver=V;rawch=R;curch=C;device_id=D; where V, R,
     * C and D come from the version, channel and device helpers.
     */
    private static String buildGuestCookie(Context context) {
        String cookie = "";
        cookie += "run_lt=";
        cookie += 0 + ";";
        cookie += "fr=android;";
        cookie += "ver=" + NetworkUtils.getVersionName(context) + ";";
        cookie += "rawch=" + ChannelUtil.getRawChannel(context) + ";";
        cookie += "curch=" + ChannelUtil.getDefaultChannel(context) + ";";
        cookie += "device_id=" + DeviceUtil.getDeviceId2(context) + ";";
        return cookie;
    }

    private static String buildQQWTCookie(Object accessToken, Context context) {
        String cookie = "";
        // With no stored token each signed-in builder returns an empty string, so the request
        // carries an empty cookie header rather than the guest one.
        if (accessToken != null) {
            cookie += "run_lt=";
            cookie += 2 + ";";
            QQWTAccessToken qqwtAT = (QQWTAccessToken)accessToken;
            cookie += "a2="+ qqwtAT.getA2() + ";";
            cookie += "uin=" + qqwtAT.getUin() + ";";
            cookie += "fr=android;";
            cookie += "ver=" + NetworkUtils.getVersionName(context) + ";";
            cookie += "rawch=" + ChannelUtil.getRawChannel(context) + ";";
            cookie += "curch=" + ChannelUtil.getDefaultChannel(context) + ";";
            cookie += "device_id=" + DeviceUtil.getDeviceId2(context) + ";";
        }
        return cookie;
    }

    private static String buildWeixinCookie(Object accessToken, Context context) {
        String cookie = "";
        if (accessToken != null) {
            cookie += "run_lt=";
            cookie += 3 + ";";
            WeixinAccessToken weixinAT = (WeixinAccessToken) accessToken;
            cookie += "access_token=" + weixinAT.getAccess_token() + ";";
            cookie += "refresh_token=" + weixinAT.getRefresh_token() + ";";
            cookie += "openid=" + weixinAT.getOpenid() + ";";
            cookie += "fr=android;";
            cookie += "ver=" + NetworkUtils.getVersionName(context) + ";";
            cookie += "rawch=" + ChannelUtil.getRawChannel(context) + ";";
            cookie += "curch=" + ChannelUtil.getDefaultChannel(context) + ";";
            cookie += "device_id=" + DeviceUtil.getDeviceId2(context) + ";";
        }
        return cookie;
    }

    private static String buildSogouCookie(Object accessToken, Context context) {
        String cookie = "";
        if (accessToken != null) {
            // Each signed-in builder writes its own run_lt value and token fields first, then the
            // same five trailing pairs as the guest cookie. For example, an sgid of abc gives
            // run_lt=7;sgid=abc;fr=android;... here.
            cookie += "run_lt=";
            cookie += 7 + ";";
            SogouAccessToken sogouAT = (SogouAccessToken) accessToken;
            cookie += "sgid=" + sogouAT.getSgid() + ";";
            cookie += "fr=android;";
            cookie += "ver=" + NetworkUtils.getVersionName(context) + ";";
            cookie += "rawch=" + ChannelUtil.getRawChannel(context) + ";";
            cookie += "curch=" + ChannelUtil.getDefaultChannel(context) + ";";
            cookie += "device_id=" + DeviceUtil.getDeviceId2(context) + ";";
        }
        return cookie;
    }
}
