/*
 * Process-wide map from string keys to long timestamps, reached through a lazily created
 * singleton; a key that was never stored reads as 0.
 */
package com.evrovan.groupwenwen.util;

import java.util.HashMap;

public class TimestampStore {
    private TimestampStore() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates the instance once.
     */
    private static class InstanceHolder {
        static final TimestampStore INSTANCE = new TimestampStore();
    }

    public static TimestampStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HashMap<String, Long> timestamps = new HashMap<>();

    public void putTime(String key, long time) {
        timestamps.put(key, time);
    }

    public long getTime(String key) {
        Long time = timestamps.get(key);
        if (time == null) return 0L;
        else return time.longValue();
    }
}
