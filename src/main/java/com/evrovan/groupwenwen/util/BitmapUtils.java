/*
 * Decodes image files into bitmaps turned upright from their EXIF orientation tag, optionally
 * downsampled first. Both loaders decode, read the angle with getExifRotation, then pass the
 * bitmap to rotateBitmap. When rotateBitmap returns a different rotated copy, it recycles the
 * decoded bitmap, so callers must use only the returned one. loadSampledBitmap needs two decode
 * passes: a bounds-only pass feeds calculateInSampleSize, then a real decode runs at that
 * power-of-two scale.
 */
package com.evrovan.groupwenwen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.ralrorex.util.Logger;

import java.io.IOException;

public class BitmapUtils {
    /**
     * Decodes at full resolution; a file that cannot be decoded gives null, which rotateBitmap
     * passes straight back as null.
     */
    public static Bitmap loadRotatedBitmap(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        int rotation = getExifRotation(filePath);
        bitmap = rotateBitmap(bitmap, rotation);
        return bitmap;
    }

    public static Bitmap loadSampledBitmap(String filePath, int requiredSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; the flag
        // must be reset before the second decode, or that decode returns no bitmap either.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The same requiredSize bounds both width and height, so the image is scaled to fit a
        // square bound.
        options.inSampleSize = calculateInSampleSize(options, requiredSize, requiredSize);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int rotation = getExifRotation(filePath);
        bitmap = rotateBitmap(bitmap, rotation);
        return bitmap;
    }

    private static Bitmap firstBitmap = null;
    private static Bitmap secondBitmap = null;
    private static Bitmap thirdBitmap = null;

    public static Bitmap rotateBitmap(Bitmap sourceBitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        Bitmap bitmap = null;
        if (sourceBitmap != null) {
            try {
                // For a 0-degree matrix over the whole of an immutable bitmap, createBitmap can
                // hand back the source object itself; the identity check below keeps that returned
                // bitmap from being recycled.
                bitmap = Bitmap.createBitmap(sourceBitmap,
                        0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError oome) {} // subsequent cleanup takes care of null
        }

        // If createBitmap ran out of memory, the unrotated source is returned instead of a rotated
        // copy.
        if (bitmap == null) {
            bitmap = sourceBitmap;
        }

        if (sourceBitmap != bitmap) {
            sourceBitmap.recycle();
        }

        return bitmap;
    }

    public static int getExifRotation(String filePath) {
        int rotation = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations, and files without the tag, fall through and
            // keep rotation 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file yields rotation 0 rather than an error.
            e.printStackTrace();
        }
        return rotation;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        Logger.logDebug(
                "calculateInSampleSize:width=" + width + ",reqWidth=" + reqWidth + ";height=" + height + ",reqHeight=" + reqHeight);
        // Sampling happens only when both sides exceed the bound. For example, 4000x3000 with 1000
        // gives ratios 4 and 3; the loop doubles 1 to 2 to 4 and stops once 4 is no longer below
        // 4.
        if (width > reqWidth && height > reqHeight) {
            float widthRatio = (float) width / (float) reqWidth;
            float heightRatio = (float) height / (float) reqHeight;
            float max = Math.max(widthRatio, heightRatio);
            // Double the sample size until it reaches the larger ratio
            while (Float.compare(inSampleSize, max) < 0) {
                inSampleSize *= 2;
            }
        }
        Logger.logDebug("calculateInSampleSize inSampleSize=" + inSampleSize);
        return inSampleSize;
    }
}
