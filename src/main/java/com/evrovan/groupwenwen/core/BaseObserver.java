/*
 * Base RxJava observer that sorts each emitted response into success, API error or forced logout,
 * and can fall back to a cached JSON copy when the device is offline. When offline, onSubscribe
 * disposes the subscription and either replays the cache or reports an error. Successful responses
 * are written to CacheManager under cacheKey on the ThreadPool when caching is on. Subclasses
 * supply onSuccess, onError and onApiError.
 */
package com.evrovan.groupwenwen.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Result;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.thread.ThreadPool;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.cache.CacheManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;

public abstract class BaseObserver<T> implements Observer<T> {
    private Context context;
    private String cacheKey;
    private boolean cacheEnabled = false;

    public BaseObserver(Context context) {
        this.context = context;
    }

    /**
     * cacheKey is used both to load the offline copy and to save new responses; saving is skipped
     * when it is empty.
     */
    public BaseObserver(Context context, boolean cacheEnabled, String cacheKey) {
        this.context = context;
        this.cacheEnabled = cacheEnabled;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Without network, deliver the cached response if caching is enabled
        if (!NetworkUtil2.isNetworkAvailable(this.context)) {
            d.dispose();
            if (!this.cacheEnabled) {
                onError(new Throwable("no net, please check"));
                return;
            }
            String result = CacheManager.getInstance(this.context).loadCache(this.cacheKey);
            if (TextUtils.isEmpty(result)) {
                onError(new Throwable("no net, please check"));
                return;
            }
            Gson gson = new Gson();
            // T is read from the generic superclass, so this path needs the concrete observer to
            // extend BaseObserver directly with a class as its type argument, as an anonymous
            // subclass declared with a class for T does.
            Class type = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            try {
                onSuccess(gson.fromJson(result, (Class<T>) type));
                onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        }
    }

    @Override
    public void onNext(final T data) {
        // A null value or one that is not BaseData gets no callback at all.
        if (data != null && (data instanceof BaseData)) {
            Result result = ((BaseData) data).getResult();
            if (result == null) {
                onError(new Throwable("request return exception ! result = null"));
            } else if (result.getErrno() == 0) {
                onSuccess(data);
                // The save runs after onSuccess on the thread pool and stores data as Gson JSON,
                // the form the offline path parses back into T.
                if (this.cacheEnabled && !TextUtils.isEmpty(this.cacheKey)) {
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            CacheManager.getInstance(BaseObserver.this.context).saveCache(BaseObserver.this.cacheKey, new Gson().toJson((Object) data));
                        }
                    });
                }
            } else if (result.getErrno() == 110400) {
                // This error code forces a logout
                UserManager.getInstance().logout(this.context, true);
            } else {
                // Any other non-zero errno reaches onApiError with the server's errno and errmsg.
                onApiError(result.getErrno(), result.getErrmsg());
            }
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onApiError(int i, String str);

    @Override
    public abstract void onError(Throwable th);

    public abstract void onSuccess(T t);
}
