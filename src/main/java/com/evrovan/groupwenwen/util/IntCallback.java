/*
 * Callback that delivers a single int through onIndexChanged.
 */
package com.evrovan.groupwenwen.util;

public interface IntCallback {
    void onIndexChanged(int val);
}
