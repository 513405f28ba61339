/*
 * Base web view for hybrid pages. Each constructor ends in configure, which turns on JavaScript,
 * storage and caching, sets a user agent tagged with the app version, installs the JS-aware chrome
 * and view clients, and regains focus on touch. Subclasses implement the JsBridgeListener
 * callbacks and set activity in their init, which lets bridge events reach the host screen.
 * clearCookies and setCookie use the process-wide CookieManager, with separate paths for pre- and
 * post-Lollipop APIs.
 */
package com.evrovan.groupwenwen.hybrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralrorex.util.NetworkUtils;

/**
 * 提供常用的设置与方法
 */
public abstract class SGWebView extends WebView implements JsBridgeListener {
    protected JsWebChromeClient chromeClient;
    protected JsWebViewClient viewClient;

    /**
     * Set by a subclass's init and null until then; onOption checks for that null before casting.
     */
    protected Activity activity;

    public SGWebView(Context context) {
        this(context, null);
    }

    public SGWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SGWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void configure(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        // Together these let a page wider than the view scale down to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

//        UA
        settings.setUserAgentString("inLDApp_Android_" + NetworkUtils.getVersionName(context));

        //允许webView对文件的操作
        settings.setAllowFileAccess(true);
        //是否启用缓存api
        settings.setAppCacheEnabled(true);
        //是否启用本地数据存储
        settings.setDatabaseEnabled(true);
        //本地DOM存储
        settings.setDomStorageEnabled(true);


        chromeClient = new JsWebChromeClient();
        viewClient = new JsWebViewClient();
        setWebChromeClient(chromeClient);
        setWebViewClient(viewClient);
        requestFocus();
        //按下或抬起时，若WebView没有焦点则重新获取焦点
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Returning false leaves the touch to the WebView's normal handling, so scrolling
                // and taps still work.
                return false;
            }
        });

        // Removes interfaces that some older WebView versions add by themselves, so page script
        // cannot call them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    public void clearCookies() {
        int sdk = Build.VERSION.SDK_INT;
        // Before Lollipop, CookieSyncManager must be created and synced for cookie changes to
        // reach storage. From Lollipop on, CookieManager handles persistence itself, and flush
        // writes to disk.
        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().startSync();
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.flush();
            // removeAllCookies runs asynchronously, and the null callback means no notice is given
            // when it finishes.
            cookieManager.removeAllCookies(null);
        }
    }


    /**
     * Clears every site's cookies, then sets the given cookie string for url alone.
     */
    public void setCookie(String url, String userCookies) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            cookieManager.setCookie(url, userCookies);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookies(null);
            cookieManager.setCookie(url, userCookies);
            cookieManager.flush();
        }
    }


}
