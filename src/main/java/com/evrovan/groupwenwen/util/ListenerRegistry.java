/*
 * Eagerly created singleton that holds listeners by string key in a map. Adding under an existing
 * key replaces the earlier listener, and removing an unknown key does nothing. Listener is an
 * empty marker interface, so any object implementing it can be stored.
 */
package com.evrovan.groupwenwen.util;

import java.util.HashMap;
import java.util.Map;

public class ListenerRegistry {

    public interface Listener {

    }
    private static ListenerRegistry instance = new ListenerRegistry();

    private Map<String, Listener> listeners = new HashMap<>();

    private ListenerRegistry() {

    }

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(String key, Listener listener) {
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

}
