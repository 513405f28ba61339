/*
 * Process-wide map from string keys to card data that keeps the first value stored under each key.
 */
package com.evrovan.groupwenwen.util;

import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;

import java.util.HashMap;

public class CardDataCache {
    private static HashMap<String , CommonCardData> cache = new HashMap<>();

    public static void putIfAbsent(String key, CommonCardData value) {
        // A key mapped to null counts as absent, so a later put replaces it.
        if (cache.get(key) == null) {
            cache.put(key, value);
        }
    }
}
