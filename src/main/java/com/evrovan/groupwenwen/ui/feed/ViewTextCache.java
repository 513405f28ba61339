/*
 * Process-wide store of display strings per view ID, where a primary value overrides a fallback
 * one.
 */
package com.evrovan.groupwenwen.ui.feed;

import android.text.TextUtils;
import android.util.SparseArray;

public class ViewTextCache {

    private SparseArray<String> fallbackStrings = new SparseArray<>();

    private SparseArray<String> primaryStrings = new SparseArray<>();

    public static ViewTextCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ViewTextCache() {
    }

    public void putFallback(int viewId, String text) {
        fallbackStrings.put(viewId, text);
    }

    public void putPrimary(int viewId, String text) {
        primaryStrings.put(viewId, text);
    }

    /**
     * Empty primary text also counts as missing. Returns the primary string, else the fallback,
     * else "", and never null.
     */
    public String getString(int viewId) {
        String val = primaryStrings.get(viewId);
        if (TextUtils.isEmpty(val)) {
            val = fallbackStrings.get(viewId);
            if (TextUtils.isEmpty(val)) {
                val = "";
            }
        }

        return val;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ViewTextCache INSTANCE = new ViewTextCache();
    }
}
