/*
 * Process-wide string-to-int store in a static map; get returns 0 for keys never put, and put
 * overwrites an existing value.
 */
package com.evrovan.groupwenwen.util;

import java.util.HashMap;

public class KeyIntMap {
    private static HashMap<String, Integer> values = new HashMap<>(8);

    public static void put(String key, int value) {
        values.put(key, value);
    }

    public static int get(String key) {
        return values.containsKey(key) ? values.get(key) : 0;
    }
}
