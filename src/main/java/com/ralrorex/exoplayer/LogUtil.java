/*
 * Thin wrappers that pass a tag and message to Android debug and error logging.
 */
package com.ralrorex.exoplayer;

import android.util.Log;

public class LogUtil {

    public static void logDebug(String tag, String s) {
        Log.d(tag, s);
    }

    public static void logError(String tag, String s) {
        Log.e(tag, s);
    }
}
