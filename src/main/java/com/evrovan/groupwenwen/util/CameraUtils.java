/*
 * Helpers around taking a photo: choosing a path under the shared DCIM/Camera folder, registering
 * a saved JPEG with the media store, and checking that some activity can handle an intent. The
 * methods share no state and can be called in any order.
 */
package com.evrovan.groupwenwen.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraUtils {
    private final static String TAG = CameraUtils.class.getSimpleName();

    public static File getCameraOutputFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File mediaFile;

        // Returns null when the folder is missing and cannot be created; the image file itself is
        // never created here.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "Failed to create media storage directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Names have one-second resolution, so two calls within the same second give the same
        // path; Locale.US keeps the timestamp digits ASCII.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp
                + ".jpg");

        return mediaFile;
    }

    //将图片文件插入图库
    public static final String insertImage(ContentResolver cr, String imageFilePath, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The new row only points at the existing file path; no image bytes are copied into the
        // media store.
        values.put(MediaStore.Images.Media.DATA, imageFilePath);

        Uri url = null;
        String stringUrl = null;    /* value to be returned */

        try {
            // insert returns the new row's content URI, or null, which leads to a null return.
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.e(TAG, "Failed to insert image", e);
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        if (url != null) {
            stringUrl = url.toString();
        }

        return stringUrl;
    }

    /**
     * Checks whether the device has an application that can handle
     * a specified intent action.
     *
     * @param context The context.
     * @param intent  The intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 applies no extra match filter; a null or empty result means no activity can
        // handle the intent, so the method returns false.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return list != null && list.size() > 0;
    }
}
