/*
 * Process-wide static store for video URL state, keyed by video id or by URL. UpdateHandler reads
 * and rewrites it during a refresh: it marks an id as updating, counts retries, moves a source URL
 * from the old video URL to its replacement, and records the id under the new URL.
 * DeviceUtils.cacheSrcUrl fills the URL-to-source map.
 */
package com.ralrorex.exoplayer;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoUrlCache {
    private static Map<Integer, String> videoUrlById = new HashMap<>();

    /**
     * Source URL keyed by video URL; replaceSrcUrl rekeys an entry when a video URL changes.
     */
    private static Map<String, String> srcUrlByVideoUrl = new HashMap<>();

    /**
     * Only true values are ever stored; unmarkUpdating removes the entry instead of writing false.
     */
    private static SparseArray<Boolean> updatingFlags = new SparseArray<>();

    /**
     * Filled only by putVideoInfo; removeVideoUrl leaves it untouched.
     */
    private static SparseArray<String> srcUrlById = new SparseArray<>();

    private static Map<Integer, Integer> retryCounts = new HashMap<>();

    /**
     * Maps a URL to the video id stored with it by putVersion; getVersion gives 0 for an unknown
     * URL.
     */
    private static final Map<String, Integer> versionByUrl = new HashMap<>();
    /**
     * A list, so lookups scan linearly; markExpired keeps its entries unique.
     */
    private static final List<String> expiredUrls = new ArrayList<>();

    public static void putVideoUrl(int videoId, String videoUrl) {
        videoUrlById.put(videoId, videoUrl);
    }

    public static String getVideoUrl(int videoId) {
        return videoUrlById.get(videoId);
    }

    public static void removeVideoUrl(int videoId) {
        videoUrlById.remove(videoId);
    }

    public static String getSrcUrlById(int videoId) {
        return srcUrlById.get(videoId);
    }

    public static void putVideoInfo(int videoId, String videoUrl, String srcUrl) {
        videoUrlById.put(videoId, videoUrl);
        srcUrlById.put(videoId, srcUrl);
    }

    public static void markUpdating(int videoId) {
        updatingFlags.put(videoId, true);
    }

    public static void unmarkUpdating(int videoId) {
        updatingFlags.remove(videoId);
    }
    public static String getSrcUrl(String videoUrl) {
        String srcUrl = srcUrlByVideoUrl.get(videoUrl);
        Log.d("Player.VideoUrlCache", "getVideoSrcUrl videoUrl: " + videoUrl);
        Log.d("Player.VideoUrlCache", "getVideoSrcUrl srcUrl: " + srcUrl);
        return srcUrl;
    }

    public static void putSrcUrl(String videoUrl, String srcUrl) {
        Log.d("Player.VideoUrlCache", "putVideoSrcUrl ===================================== ");
        Log.d("Player.VideoUrlCache", "putVideoSrcUrl videoUrl: " + videoUrl);
        Log.d("Player.VideoUrlCache", "putVideoSrcUrl srcUrl: " + srcUrl);
        srcUrlByVideoUrl.put(videoUrl, srcUrl);
    }

    public static void replaceSrcUrl(String oldUrl, String newUrl) {
        Log.d("Player.VideoUrlCache", "replaceVideoSrcUrl expiredVideoUrl: " + oldUrl);
        Log.d("Player.VideoUrlCache", "replaceVideoSrcUrl newUrl: " + newUrl);
        // Moves the source URL from oldUrl to newUrl when oldUrl has one: {a→s} with (a, b)
        // becomes {b→s}, while (a, a) leaves {a→s}. Without a mapping for oldUrl nothing changes.
        if (srcUrlByVideoUrl.get(oldUrl) != null) {
            Log.d("Player.VideoUrlCache", "replaceVideoSrcUrl srcUrl: " + srcUrlByVideoUrl.get(oldUrl));
            srcUrlByVideoUrl.put(newUrl, srcUrlByVideoUrl.get(oldUrl));
            if (newUrl != null && !newUrl.equals(oldUrl)) {
                srcUrlByVideoUrl.remove(oldUrl);
            }
        }
    }

    public static int getRetryCount(int videoId) {
        return retryCounts.get(videoId) == null ? 0 : retryCounts.get(videoId);
    }

    public static void incrementRetryCount(int videoId) {
        // An absent id starts at 0, so the first call stores 1 and the second stores 2.
        if (retryCounts.get(videoId) == null) {
            retryCounts.put(videoId, 0);
        }
        Integer count = retryCounts.get(videoId);
        count++;
        retryCounts.put(videoId, count);
    }

    public static int getVersion(String url) {
        return versionByUrl.get(url) == null ? 0 : versionByUrl.get(url);
    }

    public static void putVersion(String url, int result) {
        versionByUrl.put(url, result);
    }


    public static boolean isExpired(String url) {
        return expiredUrls.contains(url);
    }

    public static void markExpired(String url) {
        if (!expiredUrls.contains(url)) {
            expiredUrls.add(url);
        }
    }


}
