/*
 * Redraws the bitmap at its own size as a rounded rectangle, with an optional outline. Its key
 * string holds every parameter and serves as the disk cache key and as the basis of equals and
 * hashCode. Instances with the same values are therefore treated as the same transformation.
 */
package com.ralrorex.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class RoundedTransformation extends BitmapTransformation {

    private int radius;
    private int margin;
    /**
     * margin and diameter are used only in key().
     */
    private int diameter;

    private int strokeWidth;
    private int color;

    public RoundedTransformation(int radius, int margin, int strokeWidth, int color) {
        this(radius, margin);
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
    
    /**
     * strokeWidth and color stay 0 here, so the rect is not inset and the outline is painted in a
     * fully transparent color.
     */
    public RoundedTransformation(int radius, int margin) {
        super();
        this.radius = radius;
        this.diameter = this.radius * 2;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Paint paint0 = new Paint();
        paint0.setStyle(Paint.Style.STROKE);
        paint0.setAntiAlias(true);
        paint0.setStrokeWidth(strokeWidth);
        paint0.setColor(color);

        float strokeRadius = strokeWidth * 1.0f/2;

        // Inset by half the stroke so the centered stroke stays inside the bitmap, e.g. stroke 6
        // on 100x80 gives a rect from (3,3) to (97,77).
        RectF rect = new RectF(strokeRadius, strokeRadius, width - strokeRadius, height - strokeRadius);

        // Fill first, then outline on the same rect, so the outline covers the image edge.
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.drawRoundRect(rect, radius, radius, paint0);
        return bitmap;
    }

    public String key() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin
                + ", diameter=" + diameter + ", strokeWidth=" + strokeWidth + ", color=" + color + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Feeds in the key's bytes, so any change of parameter yields a different cache entry.
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedTransformation && key().equals(((RoundedTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
