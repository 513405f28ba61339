package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本地视频文件工具：时长、封面缩略图、文件大小和缓存文件名
 */
public class MediaUtil {

    /**
     * 视频时长，单位秒；读取失败返回 0
     */
    public static int getVideoDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(toFilePath(path));
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(ms) ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            Logger.logError("MediaUtil: duration failed " + e.getMessage());
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static int getDuration(String path) {
        return getVideoDuration(path);
    }

    /**
     * 取视频首帧生成封面，保存为 JPEG 后返回文件路径；失败返回 null
     */
    public static String getVideoThumbnail(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String filePath = toFilePath(path);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        File thumbnail = new File(NetworkUtils.getPictureCacheDir(context), getFileKey(new File(filePath)) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumbnail);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return thumbnail.getAbsolutePath();
        } catch (IOException e) {
            Logger.logError("MediaUtil: thumbnail failed " + e.getMessage());
            return null;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String createThumbnail(String path, Context context) {
        return getVideoThumbnail(path, context);
    }

    /**
     * 文件大小，单位字节；文件不存在返回 0
     */
    public static int getSize(String path) {
        long length = TextUtils.isEmpty(path) ? 0 : new File(toFilePath(path)).length();
        return (int) Math.min(length, Integer.MAX_VALUE);
    }

    /**
     * 由文件绝对路径得到的 MD5（32位小写十六进制），同一个源文件总是得到同一个 key
     */
    public static String getFileKey(File file) {
        String path = file.getAbsolutePath();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(path.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(path.hashCode());
        }
    }

    private static String toFilePath(String path) {
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }
}
