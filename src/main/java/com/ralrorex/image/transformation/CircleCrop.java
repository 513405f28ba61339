/*
 * Glide bitmap transformation that cuts the centered square of the source into a circle, with an
 * optional ring drawn in the given color and width.
 */
package com.ralrorex.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCrop extends BitmapTransformation {

    private int borderWidth;
    private int borderColor;

    public CircleCrop(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // E.g. a 300x200 source gives size 200, x 50 and y 0, so the middle 200x200 square is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The clamped shader maps the square onto the canvas, so only the circle of radius size/2
        // receives its pixels.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderWidth > 0) {
            Paint paint0 = new Paint();
            paint0.setStyle(Paint.Style.STROKE);
            paint0.setAntiAlias(true);
            paint0.setColor(borderColor);
            paint0.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so the radius is cut by half the width to keep the
            // ring inside; width 4 on size 200 gives radius 98, painting from 96 to 100.
            canvas.drawCircle(r, r, r - borderWidth * 1.0f/2, paint0);
        }

        return result;
    }
}
