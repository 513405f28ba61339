package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrorex.model.distinct.PhotoBucket;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 读取系统相册：相册（bucket）列表和相册内的照片，均按添加时间从新到旧。
 * Queries the media store, so callers run it off the main thread.
 */
public class PhotoUtil {
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    /**
     * 所有相册，每个相册带照片数和最新一张照片作为封面；相册按最新照片的时间排序
     */
    public static ArrayList<PhotoBucket> getPhotoBuckets(Context context) {
        LinkedHashMap<String, PhotoBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = query(context, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    if (bucketId == null) {
                        bucketId = "";
                    }
                    PhotoBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new PhotoBucket();
                        bucket.id = bucketId;
                        bucket.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        bucket.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        bucket.thumbnailUri = data != null ? Uri.fromFile(new File(data)) : null;
                        buckets.put(bucketId, bucket);
                    }
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    public static ArrayList<PhotoBucket> getBuckets(Context context) {
        return getPhotoBuckets(context);
    }

    /**
     * 相册内的照片，从 offset 开始最多 limit 张，limit 为负数时取全部；相册 id 为空时取所有照片
     */
    public static ArrayList<PhotoInfo> getPhotos(Context context, PhotoBucket bucket, int limit, int offset) {
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        Cursor cursor;
        if (bucket != null && !TextUtils.isEmpty(bucket.id)) {
            cursor = query(context, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucket.id});
        } else {
            cursor = query(context, null, null);
        }
        if (cursor == null) {
            return photos;
        }
        try {
            if (offset > 0 && !cursor.moveToPosition(offset - 1)) {
                return photos;
            }
            while ((limit < 0 || photos.size() < limit) && cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                PhotoInfo photo = new PhotoInfo();
                photo.id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                photo.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                photo.bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                photo.bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                photo.path = data;
                photo.uri = Uri.fromFile(new File(data));
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    private static Cursor query(Context context, String selection, String[] selectionArgs) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, selection, selectionArgs, ORDER);
        } catch (RuntimeException e) {
            // Without the storage permission the query throws; the album then reads as empty.
            Logger.logError("PhotoUtil: query failed " + e.getMessage());
            return null;
        }
    }
}
