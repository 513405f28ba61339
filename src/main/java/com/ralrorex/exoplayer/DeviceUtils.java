/*
 * Static helpers for the player and its screens: API-level checks, status and navigation bar
 * control and measurement, a cached MIUI version probe, Wi-Fi state, soft keyboard show and hide,
 * a 403 error test, and card-id and source-URL helpers that feed VideoUrlCache. The only state
 * kept between calls is the MIUI probe result, held in two static fields after the first isMiui
 * call. Most window methods need a live Activity. isWifiConnected falls back to the SGApplication
 * instance when given no context.
 */
package com.ralrorex.exoplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralrorex.model.distinct.NewArticle;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * computeCardId takes its own defaultInt parameter, which shadows this field inside that
     * method.
     */
    public static int defaultInt = 0;


    /**
     * android 6.0 或以上系统
     */
    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * android 4.4 或以上系统
     */
    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {
        // Runs only on API 23 and up, and a null activity is ignored; the flag lets content draw
        // under a translucent status bar.
        if (activity != null && DeviceUtils.isMarshmallowOrAbove()) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 全屏隐藏状态栏
     */

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setImmersiveMode(Activity activity) {
        // Hides the status bar and lays content out behind both system bars; with IMMERSIVE_STICKY
        // a swipe shows the bars briefly before they hide again. Below API 23 nothing changes.
        if (isMarshmallowOrAbove()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setImmersiveModeSticky(Activity activity) {
        // Applies exactly the same flag set as setImmersiveMode.
        if (isMarshmallowOrAbove()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void setImmersiveModeForOthers(Activity activity) {
        if (isMarshmallowOrAbove()) {
            View decorView = activity.getWindow().getDecorView();
            // MainTabActivity is left untouched; the check sits after the version test, so it only
            // matters on API 23 and up.
            if (activity instanceof MainTabActivity) {
                return;
            }
            // Lays content out behind the status and navigation bars without hiding either one,
            // since neither FULLSCREEN nor HIDE_NAVIGATION is set.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }


    /**
     * Cached result of isMiui, meaningful only once miuiChecked is true.
     */
    private static boolean isMiuiV6 = false;
    /**
     * Set after the first probe, so later calls return the cached answer without running the shell
     * command again.
     */
    private static boolean miuiChecked = false;

    public static boolean isMiui() {
        if (miuiChecked) {
            return isMiuiV6;
        }
        String ver = null;
        BufferedReader bf = null;
        try {
            // Reads the system property through the getprop command; on an IOException ver stays
            // null and the device counts as non-MIUI.
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            bf = new BufferedReader(new InputStreamReader(
                    process.getInputStream()), 1024);

            ver = bf.readLine();
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("MIUI", "isMiui8: VERSION:" + ver);
        // Empty, missing or UNKNOWN values count as no match. toUpperCase makes the test
        // case-insensitive, so "v7" matches while "V9" or "V10" do not.
        if (TextUtils.isEmpty(ver) || "UNKNOWN".equals(ver)) {
            isMiuiV6 = false;
        } else {
            ver = ver.toUpperCase();
            isMiuiV6 = ver.equals("V6") || ver.equals("V7") || ver.equals("V8");
        }
        // The result is cached even when the probe failed.
        miuiChecked = true;
        return isMiuiV6;
    }


    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (activity != null) {
            Window window = activity.getWindow();
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag;
                int lightModeFlag;

                // Looks up ROM-specific window flags by reflection; where the class or method is
                // absent, the exception is swallowed and the window stays unchanged.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
                lightModeFlag = field.getInt(layoutParams);
                field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Dark mode passes both flags as both arguments, while light mode passes 0 with
                // only the dark-mode flag, as the inline comments note.
                if (darkMode) {
                    extraFlagField.invoke(window, lightModeFlag | darkModeFlag, lightModeFlag | darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 判断是否有wifi连接
     */
    public static boolean isWifiConnected(Context context) {
        // A null context falls back to the application context from SGApplication.
        if (context == null) {
            context = SGApplication.getInstance().getApplicationContext();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network type is checked, so a device on mobile data alone reports false.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public static Application getApplicationInstance() {
        return SGApplication.getInstance();
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the framework's internal status_bar_height dimension id by reflection, then
            // resolves it to pixels; any failure returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isForbiddenError(Exception e) {
        String log = e.getMessage();
        // True only when the message contains "403" together with either
        // InvalidResponseCodeException or "Response code". For example, "Response code: 403" gives
        // true, "Response code: 404" gives false, and a null message gives false.
        return (log != null && (log.contains("InvalidResponseCodeException") || log.contains("Response code")) && log.contains("403"));
    }

    public static boolean isNumeric(String str) {

        // Null or empty gives false. Otherwise every char must be a digit, so "-5" and "1.0" are
        // false.
        if (TextUtils.isEmpty(str)) return false;

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Derives an int id for a card. A numeric id is used directly ("123" gives 123), and any other
     * id gives its hashCode plus defaultInt. With no data or id, the result is the context
     * hashCode plus defaultInt, or 0 without a context. A numeric id too large for int, such as
     * "99999999999", makes parseInt throw and lands in that same fallback.
     */
    public static int computeCardId(Context context, CommonCardData data, int defaultInt) {
        try {
            if (data == null || data.id == null) {
                return context != null ? (context.hashCode() + defaultInt) : 0;
            }
            return isNumeric(data.id) ? Integer.parseInt(data.id) : (data.id.hashCode() + defaultInt);
        } catch (Exception e) {
            return context != null ? (context.hashCode() + defaultInt) : 0;
        }
    }

    public static void cacheSrcUrl(CommonCardData data, String videoUrl) {
        // data must not be null. The mapping from videoUrl is written only when the article has a
        // non-empty source URL; otherwise any earlier entry stays.
        NewArticle articleInfo = data.articleInfo;
        if (articleInfo != null && !TextUtils.isEmpty(articleInfo.getSrcUrl())) {
            VideoUrlCache.putSrcUrl(videoUrl, articleInfo.getSrcUrl());
        }
    }


    /**
     * 判断当前提及设备是否有导航栏
     */
    public static boolean hasNavigationBar(Activity context) {
        // A navigation bar is assumed unless the checks below say otherwise.
        boolean hasSoftwareKeys = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = context.getWindowManager().getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            // On API 17 and up, a bar is assumed when the real screen height differs from the
            // usable height: real 1920 against usable 1794 gives true. Only heights are compared.
            hasSoftwareKeys = realDisplaySize.y != displaySize.y;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17, a device with neither a hardware menu key nor a back key is assumed
            // to use on-screen keys.
            hasSoftwareKeys = !hasMenuKey && !hasBackKey;
        }
        return hasSoftwareKeys;
    }

    /**
     * 获取底部导航栏的高度
     *
     * @return int 0-没有底部导航栏
     */
    public static int getNavigationBarHeight(Activity context) {
        int result = 0;
        // Pixel height comes from the framework dimen navigation_bar_height, and is 0 when
        // hasNavigationBar is false.
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void showSoftInput2(Context mContext, View et_input) {
        Log.d("ControlSoftInput", "showSoftInput   mContext:" + mContext);
        try {
            if (mContext != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 requests the keyboard with no extra mode; any exception is logged and
                // swallowed.
                imm.showSoftInput(et_input, 0);
            }
        } catch (Exception e) {
            Log.d("ControlSoftInput", "Exception", e);
        }
    }

    public static void hideSoftInput(Activity activity) {
        Log.d("ControlSoftInput", "hideSoftInput:  activity:" + activity);

        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        // Hides when the input method reports active, or when the window's soft input mode is
        // exactly SOFT_INPUT_STATE_UNSPECIFIED. The hide also needs a focused view with a window
        // token; without one nothing happens.
        boolean shouldHide = isOpen || activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
        if (shouldHide && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }

        }
    }
}
