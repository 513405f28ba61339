/*
 * Receives progress, error and completion events from a video compression or copy.
 */
package com.evrovan.groupwenwen.util.video;

public interface VideoCompressCallback {
    void onProgress(int progress);

    void onError(String message);

    void onFinished(String path, String fileName, long duration);
}
