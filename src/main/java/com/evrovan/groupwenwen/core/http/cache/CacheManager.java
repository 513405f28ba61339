package com.evrovan.groupwenwen.core.http.cache;

import android.content.Context;

import com.evrovan.groupwenwen.SGApplication;

/**
 * 网络数据缓存管理：所有接口响应都存在同一个 HttpCache 里
 */
public class CacheManager {
    private static volatile CacheManager sInstance;

    private final HttpCache httpCache;

    private CacheManager(Context context) {
        httpCache = new HttpCache(context);
    }

    /**
     * The first call creates the cache with the application context; a null context falls back to
     * the application instance.
     */
    public static CacheManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    Context appContext = context != null ? context.getApplicationContext() : null;
                    if (appContext == null) {
                        appContext = SGApplication.getInstance();
                    }
                    sInstance = new CacheManager(appContext);
                }
            }
        }
        return sInstance;
    }

    public static HttpCache getHttpCache(Context context) {
        return getInstance(context).httpCache;
    }

    public String loadCache(String key) {
        return httpCache.getCache(key);
    }

    public void saveCache(String key, String value) {
        httpCache.putCache(key, value);
    }

    public void clearCache() {
        httpCache.clearCache();
    }

    /**
     * 缓存大小，单位 MB
     */
    public double getCacheSize() {
        return httpCache.getCacheSize();
    }
}
