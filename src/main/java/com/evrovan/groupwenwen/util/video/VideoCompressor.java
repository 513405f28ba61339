/*
 * Prepares a video for later use by writing it into the network cache directory, under a name
 * derived from the source file's key. Files of at least 3 MiB are transcoded through
 * CompressHelper, whose listener events are forwarded to the caller's callback. Smaller or missing
 * files are copied byte for byte on a ThreadUtil worker thread. Static fields share state across
 * calls, including the last copy destination and a size cache keyed by source path.
 */
package com.evrovan.groupwenwen.util.video;

import android.content.Context;

import com.ralrorex.compress.CompressHelper;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.util.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoCompressor {
    private static int cachedSize = 0;
    private static String ffmpegParams = " -strict -2 -vcodec libx264 -preset ultrafast -acodec aac -ar 44100 -ac 1 -b:a 72k ";
    private static String ffmpegCommandPrefix = "ffmpeg -y -i ";
    /**
     * Source path that cachedSize was last computed for; read and written only by getCachedSize.
     */
    private static String lastSourcePath = null;
    private static String lastTargetPath = null;
    private static boolean compressing = false;

    /**
     * The callback is null-checked in the compression branch but is called directly in the copy
     * branch, so a null callback is only tolerated for files large enough to be compressed.
     */
    public static void compressVideo(final Context context, final String path, final VideoCompressCallback callback) {
        File source = new File(path);
        //文件不小于3M 执行压缩
        if (source.exists() && source.length() >= 3 * 1024 * 1024) {
            // The output name comes from the file's key, so compressing the same source again
            // targets the same cache file.
            final String tmp4 = MediaUtil.getFileKey(new File(path)) + ".mp4";
            final String outputPath = NetworkUtils.getCacheDirPath(context) + "/" + tmp4;
            CompressHelper.compress(path, outputPath, new CompressHelper.CompressListener() {
                long startTime;

                @Override
                public void onStart() {
                    // Recorded here so that onFinish can report elapsed milliseconds as the
                    // duration.
                    startTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onProgress(0);
                    }
                }

                @Override
                public void onFinish() {
                    // Elapsed wall time of the compression, for example 1500 when onFinish arrives
                    // 1.5 s after onStart.
                    long takeTime = System.currentTimeMillis() - startTime;
                    if (callback != null) {
                        callback.onProgress(100);
                        callback.onFinished(outputPath, tmp4, takeTime);
                    }
                }

                @Override
                public void onFail() {
                    if (callback != null) {
                        callback.onError("压缩失败");
                    }
                }

                @Override
                public void onProgress(float progress) {
                    if (callback != null) {
                        // Fractional progress is truncated, so 99.9 is reported as 99 and only
                        // onFinish reports 100.
                        callback.onProgress((int) progress);
                    }
                }
            });
        } else {
            //不需要压缩
            callback.onProgress(0);
            // The copy runs on a ThreadUtil worker, so onFinished or onError for small files
            // arrives on that thread and not on the caller's.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    copyVideo(context, path, callback);
                }
            });
        }
    }

    /**
     * Destination of the most recent copyVideo call; it is overwritten on every copy.
     */
    private static String outputPath;

    /**
     * Streams the source into the cache file in 4 KiB chunks, then reports the value from
     * getCachedSize as the third onFinished argument. A missing source reports
     * "copyVideo:FileNotFoundException", and any other read or write error reports
     * "copyVideo:IOException".
     */
    private static void copyVideo(final Context context, final String path, final VideoCompressCallback callback) {
        final String tmp4 = MediaUtil.getFileKey(new File(path)) + ".mp4";
        final String outputPath = NetworkUtils.getCacheDirPath(context) + "/" + tmp4;
        VideoCompressor.outputPath = outputPath;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(path);
            fos = new FileOutputStream(outputPath);
            byte[] buffer = new byte[4096];
            int bytesRead;
            // read returns -1 at end of stream, so the loop stops there; a zero-length source
            // writes an empty file.
            while ((bytesRead = fis.read(buffer)) > 0)
                fos.write(buffer, 0, bytesRead);
            callback.onFinished(outputPath, tmp4, getCachedSize(path));
        } catch (final FileNotFoundException e) {
            callback.onError("copyVideo:FileNotFoundException");
            e.printStackTrace();
        } catch (final IOException e) {
            callback.onError("copyVideo:IOException");
            e.printStackTrace();
        } finally {
            // Close failures are only printed, so they never reach the callback after onFinished
            // has already fired.
            try {
                if (fos != null) fos.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches one size for one path. A call with a new path, or any call while the cached value is
     * 0 or negative, asks MediaUtil again. For example, calling twice with "a.mp4" queries once,
     * and then calling with "b.mp4" queries again.
     */
    private static int getCachedSize(String file) {
        if (cachedSize <= 0 || !file.equals(lastSourcePath)) {
            cachedSize = MediaUtil.getSize(file);
            lastSourcePath = file;
        }
        return cachedSize;
    }
}
