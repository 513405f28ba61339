/*
 * Receives read and total byte counts for a URL, plus a finished flag and error.
 */
package com.ralrorex.image.listener;

import com.bumptech.glide.load.engine.GlideException;

public interface ProgressListener {
    void onProgress(String url, long bytesRead, long totalBytes, boolean isFinished, GlideException exception);
}
