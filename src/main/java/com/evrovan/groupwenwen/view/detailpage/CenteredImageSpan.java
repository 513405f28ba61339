/*
 * An ImageSpan that makes its line fit the drawable's height and draws the drawable vertically
 * centred in that line box instead of on the baseline.
 */
package com.evrovan.groupwenwen.view.detailpage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片相对文字垂直居中的ImageSpan
 */
public class CenteredImageSpan extends ImageSpan{
	public CenteredImageSpan(Drawable d) {
        super(d);
    }
    /**
     * Width is the drawable's right bound. When metrics are requested, the line spans the drawable
     * height, shifted up by a quarter of the font height: a drawable 40 high with font 20 gives
     * ascent -25 and descent 15.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
            int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int top = drHeight / 2 - fontHeight /4;
            int bottom = drHeight/2 + fontHeight /4;
            
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }

    /**
     * Centres the bounds between top and bottom, then moves one pixel up: top 0, bottom 40 and
     * drawable bottom 30 give a translation of 4.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = (bottom - top - b.getBounds().bottom) /2 + top - 1;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
