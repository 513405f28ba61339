package com.evrovan.groupwenwen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with fixed settings, in-view navigation for http and https links, and an optional error
 * callback.
 */
public class SuperWebView extends WebView {

    public SuperWebView(Context context) {
        this(context, null);
    }

    public SuperWebView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SuperWebView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        setBackgroundColor(Color.WHITE);
        // Settings are applied before the clients are attached.
        init();
        setClickable(true);
    }

    private WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            // http and https links load in this same view and count as handled. bilibili links are
            // consumed without loading. Any other scheme returns false and is left to the WebView.
            if ("https".equalsIgnoreCase(Uri.parse(url).getScheme()) || "http".equalsIgnoreCase(Uri.parse(url).getScheme())) {      //http/https 链接在当前WebView中继续加载
                view.loadUrl(url);
                flag = true;
            } else if ("bilibili".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                //拦截bilibili协议，不做加载
                flag = true;
            }
            return flag;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, and there is no way to proceed.
            handler.cancel();  //证书有问题时不继续加载
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The listener is optional and is called after the default handling.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorListener != null) {
                errorListener.onError(view, errorCode, description, failingUrl);
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient();

    private void init() {
        configureSettings();
        setWebViewClient(client);
        setWebChromeClient(chromeClient);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings settings = getSettings();

        //是否允许使用 ContentProvider 即允许文件系统的访问
        settings.setAllowContentAccess(true);
        //是否允许使用 file 协议 即允许访问本地文件系统的内容，默认为 true
        settings.setAllowFileAccess(true);
        //是否允许通过 file url 加载的 Javascript 访问其他的本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        //是否允许使用 file 协议加载 JS 即是否允许通过 file url 加载的 Javascript 可以访问其他的源，包括其他的文件和 http, https 等其他的源
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Together with setLoadWithOverviewMode, the page uses its viewport width and starts
        // zoomed out to fit.
        settings.setUseWideViewPort(true);

        // 支持表单数据保存
        settings.setSaveFormData(true);
        // 支持输入密码,便于记住次密码
        settings.setSavePassword(true);
        // 禁止多窗口
        settings.setSupportMultipleWindows(false);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 可以访问网络
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);

        // 缩放相关
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        settings.setDisplayZoomControls(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        // 使用缓存机制
        settings.setAppCacheEnabled(true);
        // 缓存大小
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache lives in the app's cache directory and has no size limit.
        settings.setAppCachePath(getContext().getCacheDir().getPath());

        // 支持数据库
        settings.setDatabaseEnabled(true);
        // Mode 0 is private to the app. The same directory also holds the geolocation database.
        settings.setDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());

        // 支持Dom缓存
        settings.setDomStorageEnabled(true);

        // 不开平滑过渡
        settings.setEnableSmoothTransition(false);

        // 允许定位
        settings.setGeolocationEnabled(true);
        // 设置定位数据库资源
        settings.setGeolocationDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());


        // 布局算法 - 普通
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 可设定页面是否在加载时自动完全展开
        settings.setLoadWithOverviewMode(true);
        //主动加载图片
        settings.setLoadsImagesAutomatically(true);

        // 媒体的播放需要手势
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This setter exists only from API 17.
            settings.setMediaPlaybackRequiresUserGesture(true);
        }

        settings.setNeedInitialFocus(true); // 当 webview 调用 requestFocus 时为 webview 设置节点

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This setter exists only from API 23.
            settings.setOffscreenPreRaster(false); //是否开启离屏光栅化选项。
        }

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 加载插件
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置渲染优先级

        // 允许https页面加载http的图片、媒体等资源，http脚本不加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode can be set only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式混合内容
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);        //根据cache -control决定是否从网络上取数据。

        // Some older platform builds attach these script bridges on their own. Removing them keeps
        // pages from reaching them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

    }

    public interface ErrorListener {
        void onError(WebView view, int errorCode, String description, String failingUrl);
    }

    private ErrorListener errorListener;

    /**
     * There is a single listener. A new call replaces the previous one, and null stops callbacks.
     */
    public void setOnErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }
}
