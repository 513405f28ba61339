/*
 * Listener told once whether a video URL refresh succeeded or failed.
 */
package com.ralrorex.exoplayer;

public interface VideoUpdateCallback {
    void onUpdateSuccess(String url, String srcUrl);

    void onUpdateFailed();
}
