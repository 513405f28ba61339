/*
 * Handles OkHttp call results by parsing the JSON body with Gson into the subclass's type argument
 * and passing it to onSuccess, onError or the BaseData overload of onResponse. onResponse first
 * reads the body, records request and parse timing when the request tag is a non-empty String, and
 * checks the generic BaseData envelope for error codes before the typed parse. A successful parse
 * goes to onSuccess and is then stored in the disk cache under the full request URL, which
 * getCacheData later reads back through the same parse path. The context set through setContext is
 * used for cache lookups and logout.
 */
package com.evrovan.groupwenwen.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.cache.CacheManager;
import com.evrovan.groupwenwen.core.statistics.PerformanceManager;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpRequestCallBack<T extends BaseData> implements Callback {
    private Context mContext;

    private boolean mIsCacheFirst = false; // 优先从缓存获取

    public Context getContext() {
        return mContext;
    }

    public HttpRequestCallBack() {
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Reads T from the class's direct generic superclass, so it works only on a subclass declared
     * with a concrete type argument, such as an anonymous new HttpRequestCallBack<Foo>(){};
     * otherwise the cast to ParameterizedType throws. Parse failures are logged and give null.
     */
    @SuppressWarnings("unchecked")
    protected T getEntityData(String json) {
        Gson gson = new Gson();
        Type superClass = getClass().getGenericSuperclass();
        Class<T> type = (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
        T data = null;
        try {
            data = gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.logError("HttpRequestCallBack:getEntityData() Json Parse Exception=" + e.getMessage());
            e.printStackTrace();
        }
        return data;
    }

    public void useCacheFirst(boolean isCacheFirst) {
        this.mIsCacheFirst = isCacheFirst;
    }

    public boolean isCacheFirst() {
        return mIsCacheFirst;
    }

    public boolean hasCache(String url){
        return !TextUtils.isEmpty(CacheManager.getHttpCache(getContext()).getCache(url));
    }

    /**
     * Replays a cached body through onSuccess on the calling thread; nothing is called when there
     * is no entry or the parse gives null.
     */
    public void getCacheData(String url){
        String cache = CacheManager.getHttpCache(getContext()).getCache(url);
        if (!TextUtils.isEmpty(cache) ){
            try{
                T t = getEntityData(cache);
                if (t != null) {
                    onSuccess(t);
                }
            }catch (Exception e){
                Logger.logError("HttpRequestCallBack:onResponse() Json Parse Exception=" + e.getMessage());
            }
        }
    }

    /**
     * Empty by default; called only when the typed parse gives null and the envelope's errno is
     * 1001000, in place of onError.
     */
    public void onResponse(BaseData errorData) {}

    public abstract void onError(IOException e);

    public abstract void onSuccess(T data);
    @Override
    public void onResponse(Call call,Response response) throws IOException {
        Logger.logInfo("HttpRequestCallBack url:\r\n" + response.request().url().toString());
        // An OkHttp body can be read only once, so the string is kept and reused for timing, both
        // parses and the cache.
        String json = response.body().string();
        Object tag = response.request().tag();
        if (tag != null) {
            if (tag instanceof String && !TextUtils.isEmpty((String) tag)) {
                PerformanceManager.endRequest((String) tag, json.getBytes().length);
                PerformanceManager.startParse((String) tag);
            }
        }
        T wenwenResponse = null;
        BaseData bd = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            bd = gson.fromJson(json, BaseData.class);
            Logger.logInfo("HttpRequestCallBack success response:\r\n" + gson.toJson(bd));
            if(null != bd){
                if (null != bd.getResult()) {
                    // Errno 110400 logs the user out and returns at once, so neither onSuccess nor
                    // onError runs for this call.
                    if (bd.getResult().getErrno() == 110400) {
                        UserManager.getInstance().logout(mContext, true);
                        return;
                    }
                }
            }

            wenwenResponse = getEntityData(json);

            if (tag != null) {
                if (tag instanceof String && !TextUtils.isEmpty((String) tag)) {
                    PerformanceManager.endParse((String) tag);
                }
            }
        } catch (JsonParseException e) {
            Logger.logError("HttpRequestCallBack:onResponse() Json Parse JsonParseException=" + e.getMessage());
        } catch (Exception e) {
            Logger.logError("HttpRequestCallBack:onResponse() Json Parse Exception=" + e.getMessage());
        }
        // Only a successful typed parse is cached, after onSuccess returns; the key is the full
        // URL string, query included.
        if (wenwenResponse != null) {
            String url = response.request().url().toString();
            onSuccess(wenwenResponse);
            if(SGApplication.getInstance() != null)
                CacheManager.getHttpCache(SGApplication.getInstance()).putCache(url, json);
        } else {
            Logger.logError("HttpRequestCallBack:onResponse() Json Parse Entity= null");
            if (bd != null && bd.getResult() != null && bd.getResult().getErrno() == 1001000) {
                onResponse(bd);
            } else {
                onError(new IOException());
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        Logger.logError("HttpRequestCallBack: onFailure()");
        onError(exception);
    }
}
