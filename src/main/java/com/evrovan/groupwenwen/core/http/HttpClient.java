/*
 * Builds and sends HTTP requests through one shared OkHttp client held by a singleton. The
 * cookie-carrying GET and POST paths resolve the API path through ApiHost. They attach a cookie
 * chosen by the stored login mode plus device headers, then enqueue the call so results reach the
 * supplied callback asynchronously. Cookie GETs are built on a thread pool and can first serve
 * cached data, while multipart uploads are built in a background task. For the publish and modify
 * endpoints, each upload's file type comes from the matching img tag in the post content.
 */
package com.evrovan.groupwenwen.core.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.model.distinct.QQWTAccessToken;
import com.ralrorex.model.distinct.SogouAccessToken;
import com.ralrorex.model.distinct.WeixinAccessToken;
import com.ralrorex.network.ApiHost;
import com.ralrorex.b.token.LoginManager;
import com.ralrorex.util.ChannelUtil;
import com.ralrorex.util.DeviceUtil;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.NumberFormatUtil;
import com.ralrorex.util.ThreadUtil;
import com.ralrorex.util.thread.ThreadPool;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.statistics.PerformanceManager;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * URI请求网络工具
 */
public class HttpClient {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created eagerly, so the OkHttp client is built once at class load and shared by every
     * request this class sends.
     */
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * Generic type used for uploads to endpoints other than the four publish/modify paths.
     */
    private static final MediaType FILE_MEDIA_TYPE = MediaType.parse("file");
    private OkHttpClient okHttpClient;

    private HttpClient() {
        // Client-wide settings come from HttpClientProvider; this class adds only per-request
        // headers and bodies.
        okHttpClient = HttpClientProvider.createClient();
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return this.okHttpClient;
    }

    /**
     * Plain GET with no cookie or device headers, and the URL skips ApiHost resolution, so url
     * must already be a full http(s) URL that OkHttp accepts.
     */
    public void getAsync(final String url, final RequestParams params, final Callback callback) {
        Request request = new Request.Builder().url(buildUrl(url, params)).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    // callback不能为null
    public void getWithCookie(final Context context, final String url, final RequestParams params, final HttpRequestCallBack callback, final boolean cacheFirst) {
        getWithCookieAndTag(context, url, params, callback, cacheFirst, null);
    }

    /**
     * Returns at once; cookie lookup, header building and the optional cache read all run on a
     * ThreadPool executor thread, so callback methods may run off the main thread.
     */
    public void getWithCookieAndTag(final Context context, final String url, final RequestParams params, final HttpRequestCallBack callback, final boolean cacheFirst, final Object tag) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                doGetWithCookie(context, url, params, callback, cacheFirst, tag);
            }
        });

    }

    private void doGetWithCookie(Context context, String url, RequestParams params, HttpRequestCallBack callback, boolean cacheFirst, Object tag) {
        // start/end bracket only URL and header building plus enqueue, not the network round trip.
        long start = System.currentTimeMillis();
        String path = ApiHost.resolveUrl(url);
        // An empty cookie (unknown login mode or missing token) is logged but still sent as an
        // empty header value.
        String cookieStr = getCookie(context);
        if (TextUtils.isEmpty(cookieStr)) {
            Logger.logError("HttpClient:Cookie=null;url=" + url);
        }
        Request request = new Request.Builder()
                .addHeader("cookie", cookieStr)
                .addHeader("Content-Encoding", "gzip")
                .addHeader("User-Agent", getUserAgent(context))
                .addHeader("IMEI", getImei())
                .addHeader("IMSI", getImsi())
                .addHeader("ApiVersion", "11")
                .url(buildUrl(path, params))
                .tag(tag)
                .build();

        // useCacheFirst must run before isCacheFirst reads it on the next line.
        callback.setContext(context);
        callback.useCacheFirst(cacheFirst);
        // The cache is keyed by the full URL including the query string. A hit delivers cached
        // data first, and the network call is still enqueued below, so the callback can get both a
        // cached and a fresh result.
        if (callback.isCacheFirst() && callback.hasCache(request.url().toString())) {
            //找到缓存
            callback.getCacheData(request.url().toString());
        }

        Logger.logInfo("tag--->" + tag);
        // Only non-empty String tags start a performance timer; other tag objects are still
        // attached to the request.
        if (tag != null && tag instanceof String && !TextUtils.isEmpty((String) tag)) {
            PerformanceManager.startRequest((String) tag);
        }

        okHttpClient.newCall(request).enqueue(callback);
        long end = System.currentTimeMillis();
        Log.d("HttpClient", "getWithCookie: use:" + (end - start) + "ms");
    }

    public void getWithCookie(Context context, String url, RequestParams params, HttpRequestCallBack callback) {
        getWithCookie(context, url, params, callback, false);
    }

    public void getWithCookieAndTag(Context context, String url, RequestParams params, HttpRequestCallBack callback, String tag) {
        getWithCookieAndTag(context, url, params, callback, false, tag);
    }

    /**
     * Unlike the GET path, this builds and enqueues on the caller's thread.
     */
    public void postWithCookie(Context context, String url, Map<String, String> params, HttpRequestCallBack callback) {
        Log.d("HttpClient", "postWithCookie: ....1111");
        RequestBody body;
        // isRootPath sees the raw path, since resolveUrl runs only further down.
        if (ApiHost.isRootPath(url)) {
            // common post
            FormBody.Builder bldr = new FormBody.Builder();
            // Null params give an empty form body.
            if (params != null) {
                Set<String> keySet = params.keySet();
                for (String key : keySet) {
                    bldr.add(key, params.get(key));
                }
            }
            body = bldr.build();
        } else {
            // multipart post
            MultipartBody.Builder bldr = new MultipartBody.Builder();
            bldr.setType(MultipartBody.FORM);
            if (params != null) {
                Set<String> keySet = params.keySet();
                for (String key : keySet) {
                    bldr.addFormDataPart(key, params.get(key));
                }
            }
            body = bldr.build();
        }

        String cookieStr = getCookie(context);
        if (TextUtils.isEmpty(cookieStr)) {
            Logger.logError("HttpClient:Cookie=null;url=" + url);
        }
        // buildUrl with null params returns the resolved path unchanged.
        url = ApiHost.resolveUrl(url);
        Request request = new Request.Builder()
                .addHeader("cookie", cookieStr)
                .addHeader("Content-Encoding", "gzip")
                .addHeader("User-Agent", getUserAgent(context))
                .addHeader("IMEI", getImei())
                .addHeader("IMSI", getImsi())
                .addHeader("ApiVersion", "11")
                .url(buildUrl(url, null))
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * A null from the device wrapper becomes a fixed placeholder, because OkHttp's addHeader
     * rejects null values.
     */
    private String getImei() {
        String imei = SGApplication.getInstance().getPhoneDevice().getIMEI();
        if (imei == null) {
            imei = "NOIMEI";
        }
        return imei;
    }

    /**
     * Same placeholder rule as getImei, for the IMSI header.
     */
    private String getImsi() {
        String imsi = SGApplication.getInstance().getPhoneDevice().getIMSI();
        if (imsi == null) {
            imsi = "NOIMSI";
        }
        return imsi;
    }

    /**
     * Whatever toQueryString returns is appended directly, with no separator added here.
     */
    private String buildUrl(String base, RequestParams params) {
        if (params != null) {
            return base + params.toQueryString();
        }
        return base;
    }

    /**
     * Result looks like "<device name>,Android <os>,<network status>"; only the device name passes
     * through encodeHeaderValue.
     */
    private String getUserAgent(Context context) {
        Logger.logError("getUserAgent=" + NetworkUtil2.getNetworkStatus(context));
        return encodeHeaderValue(SGApplication.getInstance().getPhoneDevice().getDeviceName()) + "," + "Android" + " " + SGApplication.getInstance().getPhoneDevice().getOS() + "," + NetworkUtil2.getNetworkStatus(context);
    }

    /**
     * Returns src values, in document order, of tags shaped exactly like <img src="..."> with
     * optional whitespace and "/" before ">". For example, <img src="a.png"/> gives "a.png". Tags
     * with another attribute before src, or with single quotes, are not matched.
     */
    private List<String> extractImageUrls(String content) {
        String regex = "<img src=\"[^\"]*\"\\s*(/)?>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        List<String> imgUrls = new ArrayList<String>();
        while (matcher.find()) {
            StringBuffer temp = new StringBuffer();
            matcher.appendReplacement(temp, "");
            String img = matcher.group();
            if (img.contains("img") && img.contains("src=")) {
                // startIndex points just past src=" and endIndex at the next quote, so an empty
                // src gives equal indices and is skipped.
                int startIndex = img.indexOf("src=\"") + "src=\"".length();
                int endIndex = img.indexOf("\"", startIndex);
                if (startIndex < endIndex) {
                    String imgUrl = img.substring(startIndex, endIndex);
                    imgUrls.add(imgUrl);
                }
            }
        }

        return imgUrls;
    }

    public void postMultipart(final Context context, final String url, final Map<String, String> params, final List<String> filePaths, final String paramName, final HttpRequestCallBack callback) throws IOException {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    // A null params map throws here, and the catch below reports it through
                    // onError.
                    for (String key : params.keySet()) {
                        builder.addFormDataPart(key, params.get(key));
                    }
                    List<String> imgUrls = null;
                    // URLs are read only when content contains "<img"; otherwise imgUrls stays
                    // null and the publish/modify branch adds no files.
                    if (!TextUtils.isEmpty(params.get("content")) && params.get("content").contains("<img")) {
                        imgUrls = extractImageUrls(params.get("content"));
                    }
                    if (url.equals("/submit/ldapp/article/publish") ||
                            url.equals("/submit/ldapp/article/modify") ||
                            url.equals("/submit/ldapp/answer/publish") ||
                            url.equals("/submit/ldapp/answer/modify")) {
                        // the media type of each file follows the matching <img> in the content
                        if (filePaths != null && imgUrls != null && imgUrls.size() > 0) {
                            // i counts every path, empty ones included, so file i always pairs
                            // with the i-th img URL. More paths than URLs makes get(i) throw,
                            // which the catch turns into onError.
                            int i = 0;
                            for (String filePath : filePaths) {
                                File file = new File(filePath);
                                if (!TextUtils.isEmpty(filePath)) {
                                    String fileType = imgUrls.get(i);
                                    String name = "upload" + i;
                                    String mediaType;
                                    // Checked in the order gif, png, jpg/jpeg, bmp as substrings
                                    // of the lowercased URL, so "x.gif?fmt=png" counts as gif, and
                                    // anything else is labelled webp. For example, i=1 with
                                    // ".../b.PNG" gives part name "upload1.png" and type
                                    // image/png.
                                    if (fileType.toLowerCase().contains("gif")) {
                                        mediaType = "image/gif";
                                        name += ".gif";
                                    } else if (fileType.toLowerCase().contains("png")) {
                                        mediaType = "image/png";
                                        name += ".png";
                                    } else if (fileType.toLowerCase().contains("jpg") || fileType.toLowerCase().contains("jpeg")) {
                                        mediaType = "image/jpeg";
                                        name += ".jpg";
                                    } else if (fileType.toLowerCase().contains("bmp")) {
                                        mediaType = "image/bmp";
                                        name += ".bmp";
                                    } else {
                                        mediaType = "image/webp";
                                        name += ".webp";
                                    }
                                    builder.addFormDataPart(paramName, name, RequestBody.create(MediaType.parse(mediaType), file));
                                }
                                i++;
                            }
                        }
                    } else {
                        // Other endpoints send each non-empty path with no file name and the
                        // generic FILE_MEDIA_TYPE.
                        if (filePaths != null) {
                            for (String filePath : filePaths) {
                                File file = new File(filePath);
                                if (!TextUtils.isEmpty(filePath)) {
                                    builder.addFormDataPart(paramName, null, RequestBody.create(FILE_MEDIA_TYPE, file));
                                }
                            }
                        }
                    }

                    RequestBody body = builder.build();
                    String cookieStr = getCookie(context);
                    String path = ApiHost.resolveUrl(url);
                    // Same headers as the other cookie requests, but the URL skips buildUrl
                    // because all params travel in the body.
                    Request request = new Request.Builder()
                            .addHeader("cookie", cookieStr)
                            .addHeader("Content-Encoding", "gzip")
                            .addHeader("User-Agent", getUserAgent(context))
                            .addHeader("IMEI", getImei())
                            .addHeader("IMSI", getImsi())
                            .addHeader("ApiVersion", "11")
                            .url(path)
                            .post(body)
                            .build();

                    okHttpClient.newCall(request).enqueue(callback);
                } catch (Exception e) {
                    // Any failure, unchecked ones included, is rewrapped as an IOException
                    // carrying only the message, so the original type and stack trace are not
                    // passed on.
                    callback.onError(new IOException(e.getMessage()));
                }
            }
        });

    }

    /**
     * NumberFormatUtil.format runs first. If the result has more bytes than chars in the default
     * charset (UTF-8 on Android), it holds non-ASCII text and the whole value is URL-encoded. For
     * example, two three-byte chars give 6 bytes, which is more than 2 chars, so they become %XX
     * escapes. ASCII values return unchanged, and an encoding failure yields "".
     */
    private String encodeHeaderValue(String value) {
        value = NumberFormatUtil.format(value);
        if (value.length() < value.getBytes().length) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return value;
        }
    }

    private String getCookie(Context context) {
        String cookie = "";
        // login_mode is -1 when unset, and any mode outside 0-3 falls through the switch and
        // returns the empty cookie.
        int loginMode = DraftStore.getInt(context, "login_mode", -1);
        // The token is loaded for every mode, guest included. Each builder casts it to its own
        // token class, so the stored mode and the token type must agree or a ClassCastException
        // propagates.
        Object token = LoginManager.loadToken(context);
        switch (loginMode) {
            case 0:
                cookie = buildGuestCookie();
                break;
            case 1:
                cookie = buildQqCookie(token);
                break;
            case 2:
                cookie = buildWeixinCookie(token);
                break;
            case 3:
                cookie = buildSogouCookie(token);
                break;
        }
        Logger.logError("http cookie length=" + cookie.length());
        return cookie;
    }

    /**
     * Example result:
     * "run_lt=0;fr=android;ver=<version>;rawch=<raw>;curch=<channel>;device_id=<id>;", with every
     * field ending in ";".
     */
    private String buildGuestCookie() {
        String cookie = "";
        cookie += "run_lt=" + 0 + ";";
        cookie += "fr=android;";
        cookie += "ver=" + NetworkUtils.getVersionName(SGApplication.getInstance()) + ";";
        cookie += "rawch=" + ChannelUtil.getRawChannel(SGApplication.getInstance()) + ";";
        cookie += "curch=" + ChannelUtil.getDefaultChannel(SGApplication.getInstance()) + ";";
        cookie += "device_id=" + DeviceUtil.getDeviceId2(SGApplication.getInstance()) + ";";

        return cookie;
    }

    /**
     * Logged-in builders return "" when no token is stored; otherwise they put their own run_lt
     * and token fields before the shared fields. Here run_lt is 2 for login_mode 1.
     */
    private String buildQqCookie(Object token) {
        String cookie = "";
        if (token != null) {
            QQWTAccessToken qqToken = (QQWTAccessToken) token;
            cookie += "run_lt=" + 2 + ";";
            cookie += "a2=" + qqToken.getA2() + ";";
            cookie += "uin=" + qqToken.getUin() + ";";
            cookie += "fr=android;";
            cookie += "ver=" + NetworkUtils.getVersionName(SGApplication.getInstance()) + ";";
            cookie += "rawch=" + ChannelUtil.getRawChannel(SGApplication.getInstance()) + ";";
            cookie += "curch=" + ChannelUtil.getDefaultChannel(SGApplication.getInstance()) + ";";
            cookie += "device_id=" + DeviceUtil.getDeviceId2(SGApplication.getInstance()) + ";";
        }

        return cookie;
    }

    /**
     * run_lt is 3 for login_mode 2, followed by three token fields.
     */
    private String buildWeixinCookie(Object token) {
        String cookie = "";
        if (token != null) {
            WeixinAccessToken weixinAccessToken = (WeixinAccessToken) token;
            cookie += "run_lt=" + 3 + ";";
            cookie += "access_token=" + weixinAccessToken.getAccess_token() + ";";
            cookie += "refresh_token=" + weixinAccessToken.getRefresh_token() + ";";
            cookie += "openid=" + weixinAccessToken.getOpenid() + ";";
            cookie += "fr=android;";
            cookie += "ver=" + NetworkUtils.getVersionName(SGApplication.getInstance()) + ";";
            cookie += "rawch=" + ChannelUtil.getRawChannel(SGApplication.getInstance()) + ";";
            cookie += "curch=" + ChannelUtil.getDefaultChannel(SGApplication.getInstance()) + ";";
            cookie += "device_id=" + DeviceUtil.getDeviceId2(SGApplication.getInstance()) + ";";
        }

        return cookie;
    }

    /**
     * run_lt is 7 for login_mode 3, with sgid as the only token field.
     */
    private String buildSogouCookie(Object token) {
        String cookie = "";
        if (token != null) {
            SogouAccessToken sogouAccessToken = (SogouAccessToken) token;
            cookie += "run_lt=" + 7 + ";";
            cookie += "sgid=" + sogouAccessToken.getSgid() + ";";
            cookie += "fr=android;";
            cookie += "ver=" + NetworkUtils.getVersionName(SGApplication.getInstance()) + ";";
            cookie += "rawch=" + ChannelUtil.getRawChannel(SGApplication.getInstance()) + ";";
            cookie += "curch=" + ChannelUtil.getDefaultChannel(SGApplication.getInstance()) + ";";
            cookie += "device_id=" + DeviceUtil.getDeviceId2(SGApplication.getInstance()) + ";";
        }

        return cookie;
    }
}
