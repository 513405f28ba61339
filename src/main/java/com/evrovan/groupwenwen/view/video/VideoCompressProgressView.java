/*
 * Draws a compression progress bar: an orange rounded rectangle over a drawable background, whose
 * right edge grows with the progress percentage. setProgress stores the value and invalidates the
 * view. onDraw then scales the width captured at layout time.
 */
package com.evrovan.groupwenwen.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;

public class VideoCompressProgressView extends FrameLayout{
    private Context context;
    private Paint paint;
    
    
    private int viewWidth;
    private int viewHeight;
    private int progress;
    
    /**
     * These field initializers call getContext(), which works here because they run after the
     * FrameLayout constructor has set the context.
     */
    private int cornerRadius = DisplayUtil.dpToPx(getContext(), 1.5F);
    private int padding = DisplayUtil.dpToPx(getContext(), 1.5F);
    private int rightInset = DisplayUtil.dpToPx(getContext(), 19.5F);

    public VideoCompressProgressView(Context context) {
        this(context, null);
    }

    public VideoCompressProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCompressProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        
        setBackgroundResource(R.drawable.bg_compress_progress);
        // FrameLayout skips onDraw unless this flag is cleared, so without this call the bar would
        // never be drawn.
        setWillNotDraw(false);
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DrawableUtils.getColor2(context, R.color.color_orange2));
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // The size is taken from the first layout that gives a positive value and kept after that,
        // even if the view is later resized.
        if (viewWidth <= 0) viewWidth = getMeasuredWidth();
        if (viewHeight <= 0) viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Example: viewWidth 200 px, rightInset 40 px and progress 50 put the right edge at 160 ×
        // 50 / 100 = 80 px. The rect starts at padding, so the filled length is 80 minus padding.
        // Progress is not clamped, so values over 100 draw past the inset.
        float width = (float) (viewWidth - rightInset) * progress / 100f;
        RectF rect = new RectF(padding, padding, width, viewHeight - padding);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
