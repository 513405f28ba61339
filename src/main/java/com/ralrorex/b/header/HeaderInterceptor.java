/*
 * Adds fixed and per-user headers to every request passing through an OkHttp chain. IMEI and IMSI
 * are read once when the interceptor is built. The cookie and user agent are fetched again on each
 * request, so a login or logout affects the next call without rebuilding the client.
 */
package com.ralrorex.b.header;

import android.content.Context;

import com.ralrorex.network.UserAgentBuilder;
import com.ralrorex.b.token.LoginManager;
import com.ralrorex.util.DeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Context context;
    private String imei;
    private String imsi;
    public HeaderInterceptor(Context context){
        imei = DeviceUtil.getImei(context);
        imsi = DeviceUtil.getImsi(context);
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie = LoginManager.getCookie(context);
        String ua = UserAgentBuilder.getUserAgent(context);

        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends, so a header of the same name already on the request is kept beside
        // this one.
        builder.addHeader("cookie", cookie);
        builder.addHeader("Content-Encoding", "gzip");
        builder.addHeader("User-Agent", ua);
        builder.addHeader("IMEI", imei);
        builder.addHeader("IMSI", imsi);
        builder.addHeader("ApiVersion", "11");

        Request request = builder.build();
        return chain.proceed(request);
    }
}
