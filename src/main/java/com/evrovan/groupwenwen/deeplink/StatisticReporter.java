package com.evrovan.groupwenwen.deeplink;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.network.ApiClient;
import com.ralrorex.util.thread.ThreadPool;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Statistics pings are fire-and-forget: each report builds a GET URL on a pool thread, enqueues
 * it, and ignores both failures and the response contents.
 */
public class StatisticReporter {
    private static String baseUrl;
    private static String deviceId;

    /**
     * Must run before any report call, since both report methods read baseUrl and deviceId.
     */
    public static void init(Context context) {
        baseUrl = System.getProperty("wenwen.stats.base", "https://stats.example") + "/pr/pingd/?sc=ldapi&os=android";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String phoneId = Build.SERIAL;
        // Device id is the Android ID followed directly by the serial, each skipped if empty. For
        // example, "abc" and "XYZ" give "abcXYZ", and both empty give "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(androidId))
            sb.append(androidId);
        if (!TextUtils.isEmpty(phoneId))
            sb.append(phoneId);
        deviceId = sb.toString();
    }

    public static void reportPage(final String page, final String tagId) {
        ThreadPool.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                Log.d("SGStatisticManager", "reportPage page:" + page + ", tagId:" + tagId);
                StringBuilder sb = new StringBuilder();
                sb.append(baseUrl);
                sb.append("&ld_mid=");
                sb.append(deviceId);
                sb.append("&uid=");
                // Guests send an empty uid value, but the "&uid=" key is always present.
                if (!UserManager.getInstance().isGuest()) {
                    sb.append(UserManager.getInstance().getUid());
                }
                sb.append("&ch=");
                sb.append(page);
                sb.append("&tag_id=");
                // tag_id likewise stays as an empty parameter when tagId is null or empty.
                if (!TextUtils.isEmpty(tagId)) {
                    sb.append(tagId);
                }

                // This path sends through ApiClient's client, while reportActions uses
                // HttpClient's.
                Request request = new Request.Builder().url(sb.toString()).build();
                Call call = ApiClient.getInstance().getOkHttpClient().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Closing the body releases the OkHttp connection. Any error while
                            // closing is ignored.
                            response.body().close();
                        } catch (Exception ignore) {

                        }
                    }
                });
            }
        });
    }

    /**
     * With an empty item list, the request carries no ids parameter.
     */
    public static void reportAction(String page, String tagId) {
        reportActions(page, tagId, new ArrayList<ReportItem>());
    }

    public static void reportActions(final String action, final String tagId, final List<ReportItem> items) {
        ThreadPool.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                Log.d("SGStatisticManager", "reportAction action:" + action + ", tag_id:" + tagId);
                StringBuilder sb = new StringBuilder();
                sb.append(baseUrl);
                sb.append("&ld_mid=");
                sb.append(deviceId);
                sb.append("&uid=");
                if (!UserManager.getInstance().isGuest()) {
                    sb.append(UserManager.getInstance().getUid());
                }
                sb.append("&ch=");
                sb.append(action);
                sb.append("&tag_id=");
                if (!TextUtils.isEmpty(tagId)) {
                    sb.append(tagId);
                }

                // Items become one ids parameter of id_value pairs joined by ";". For example,
                // (3,"a") and (5,"b") build "3_a;5_b;", and the substring drops the trailing ";"
                // to give "&ids=3_a;5_b". A null or empty list adds no ids parameter.
                if (items != null && items.size() > 0) {
                    StringBuilder sbIds = new StringBuilder();
                    for (int i = 0; i < items.size(); i++) {
                        sbIds.append(items.get(i).getItemId()).append("_").append(items.get(i).getItemValue())
                                .append(";");
                    }
                    sb.append("&ids=");
                    sb.append(sbIds.toString().substring(0, sbIds.length() - 1));
                }

                Request request = new Request.Builder().url(sb.toString()).build();
                Call call = HttpClient.getInstance().getOkHttpClient().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            response.body().close();
                        } catch (Exception ignore) {

                        }
                    }
                });
            }
        });
    }

    public static void reportAction(String action, String tagId, ReportItem item) {
        reportActions(action, tagId, Arrays.asList(item));
    }

    /**
     * One id/value pair for the ids parameter. The value is appended as-is, so a null value
     * appears as "null".
     */
    public static class ReportItem {
        private int itemId;
        private String itemValue;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemValue() {
            return itemValue;
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }

    }
}
