/*
 * Pairs an event-code key with the PushDispatcher listener to call, and dispatch compares that key
 * with each incoming message type.
 */
package com.evrovan.groupwenwen.core.push;

public class Subscription {

    private String key;

    private PushDispatcher.PushListener listener;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public PushDispatcher.PushListener getListener() {
        return listener;
    }

    public void setListener(PushDispatcher.PushListener listener) {
        this.listener = listener;
    }
}
