package com.evrovan.groupwenwen.view.video;

import android.util.Log;

/**
 * 视频播放器日志，统一使用 "VideoPlayer" 标签
 */
public class VideoLog {
    private static final String TAG = "VideoPlayer";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
