/*
 * Builds the app's single HTTP stack. init creates an OkHttp client with 30-second timeouts and a
 * header interceptor, wraps it in Retrofit with Gson and RxJava2 adapters, creates the WenwenApi
 * proxy, and then restores a stored login mode. The base URL is read from ApiHost, so
 * ApiHost.initBaseUrl must run before init. Both getters return null until init has run.
 */
package com.ralrorex.network;

import android.content.Context;

import com.ralrorex.b.header.HeaderInterceptor;
import com.ralrorex.b.token.LoginManager;
import com.ralrorex.util.DraftStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    private OkHttpClient okHttpClient;

    private Retrofit retrofit;

    private WenwenApi apiService;


    private ApiClient() {
    }

    /**
     * INSTANCE is created the first time getInstance touches this holder, and JVM class
     * initialization makes that happen exactly once.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return ApiClient.SingletonHolder.INSTANCE;
    }

    public void init(Context context) {

        okHttpClient = new OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .addInterceptor(new HeaderInterceptor(context))
                .build();

        // The trailing slash lets WenwenApi's relative paths append to the base. If initBaseUrl
        // has not run, this string is "null/".
        String baseUrl = ApiHost.getBaseUrl() + "/";


        retrofit = new Retrofit.Builder().client(okHttpClient).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(baseUrl).build();

        apiService = retrofit.create(WenwenApi.class);

        initLoginMode(context);

    }

    private void initLoginMode(Context context) {

        // 登录模式
        int loginMode = DraftStore.getInt(context, "login_mode", -1);
        // The stored default is -1, so only a positive saved mode overrides LoginManager.
        if (loginMode > 0) {
            LoginManager.setLoginMode(loginMode);
        }

    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public WenwenApi getApiService() {
        return apiService;
    }
}
