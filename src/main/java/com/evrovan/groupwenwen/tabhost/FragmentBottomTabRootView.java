/*
 * Root layout for a tab page that draws its children through a movable, scalable matrix and then
 * covers them with a black overlay of adjustable alpha, for tab-switch transitions. setTransform
 * sets both, and onSizeChanged keeps the overlay sized to the view.
 */
package com.evrovan.groupwenwen.tabhost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * FragmentBottomTab 根布局，用于底部 tab 切换时候的过渡效果
 * 
 */
public class FragmentBottomTabRootView extends LinearLayout {
    private Matrix matrix = new Matrix();
    /**
     * Starts fully transparent, so the overlay stays invisible until setTransform raises its
     * alpha.
     */
    private Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Rect clipRect = new Rect();
    
    public FragmentBottomTabRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    
    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAlpha(0);
        setWillNotDraw(false);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        clipRect.set(0, 0, w, h);
    }
    
    /**
     * Alpha runs from 0 to 255; for example, 128 darkens the page by about half. Translation is
     * applied before scaling, so scaling about (px, py) also scales the offset. A redraw is
     * requested after 1000 / 60 = 16 ms.
     */
    public void setTransform(float dx, float dy, float sx, float sy, float px, float py, int alpha) {
        matrix.reset();
        matrix.postTranslate(dx, dy);
        matrix.postScale(sx, sy, px, py);
        
        paint.setAlpha(alpha);
        postInvalidateDelayed(1000 / 60L);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the matrix from affecting drawing outside this view; the overlay
        // is drawn inside the transform, so it moves and scales with the content.
        canvas.save();
        canvas.concat(matrix);
        super.draw(canvas);
        canvas.drawRect(clipRect, paint);
        canvas.restore();
    }
    
}
