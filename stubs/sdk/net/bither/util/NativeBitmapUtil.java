// Stand-in for the bither libjpeg bitmap compressor (net.bither, not served): compresses an image
// file to a JPEG file with Android's Bitmap.compress instead of the native libjpeg.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NativeBitmapUtil {
    private static final int QUALITY = 75;
    /**
     * Longest side decoded; larger images are sampled down by powers of two.
     */
    private static final int MAX_SIDE = 2560;

    /**
     * Compresses srcPath to a JPEG at dstPath. False when the source cannot be decoded or the
     * target cannot be written.
     */
    public static boolean compressFile(String srcPath, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dstPath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
