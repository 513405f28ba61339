/*
 * A square, circular skip button that draws a filled circle, a ring, a centered label, and an arc
 * growing clockwise from the three o'clock position as ticks elapse. tickRunnable advances the
 * tick counters on each run, requests a redraw, and reposts itself every tickInterval milliseconds
 * until progress reaches maxProgress; then it notifies the listener. This class never posts
 * tickRunnable itself; handler and tickRunnable are package-visible fields. Detaching the view
 * clears the pending ticks and nulls the handler, which stops the loop.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;

public class CountdownView extends AppCompatTextView {
    /**
     * 圆环颜色 默认 浅灰色
     */
    private int ringColor = 0xFFCDCDCD;
    /**
     * 圆环宽度
     */
    private int ringWidth = DisplayUtil.dpToPx(getContext(), 2);
    /**
     * 圆形背景颜色
     */
    private int circleColor = 0xFFCCCCCC;
    /**
     * 文字颜色
     */
    private int textColor = 0xFF000000;
    /**
     * 进度颜色
     */
    private int progressColor = DrawableUtils.getColor2(getContext(), R.color.color_orange);
    /**
     * 进度宽度
     */
    private int progressWidth = DisplayUtil.dpToPx(getContext(), 2);
    /**
     * 当前进度
     */
    private float progress = 0;
    private Rect drawingRect;

    private RectF arcRect;

    private Paint paint;
    /**
     * 倒计时时间，默认为2000ms
     */
    private int totalTime = 2000;
    /**
     * 圆环半径
     */
    private int radius;
    /**
     * 中心x,y
     */
    private int centerX, centerY;
    /**
     * 倒计时最大计数
     */
    private int maxProgress = 180;
    /**
     * Drives the arc's sweep, while progress decides when the countdown ends; every tick
     * increments both.
     */
    private int elapsedTicks;
    /**
     * 默认为10ms刷新一次
     */
    private int tickInterval = 10;
    private CountdownListener countdownListener;
    private String text = "跳过";
    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        paint = new Paint();
        drawingRect = new Rect();
        arcRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Makes the view square using the larger dimension. For example, 60x40 becomes 60x60 with
        // a radius of 30.
        if (width > height) {
            height = width;
        } else {
            width = height;
        }
        radius = height / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getDrawingRect(drawingRect);
        centerX = drawingRect.centerX();
        centerY = drawingRect.centerY();
        //绘制圆形
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        // Insets the ring by its own width inside the filled circle.
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radius - ringWidth, paint);
        /**
         * 画文字
         */
        Paint textPaint = getPaint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dpToPx(getContext(), 12));
        // Centers the text vertically around centerY. For example, an ascent of -11 and a descent
        // of 3 put the baseline at centerY + 4.
        float y = centerY - ((textPaint.descent() + textPaint.ascent()) / 2);
        canvas.drawText(text, centerX, y, textPaint);
        /**
         * 绘制进度
         */
        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcRect.set(
                drawingRect.left + progressWidth,
                drawingRect.top + progressWidth,
                drawingRect.right - progressWidth,
                drawingRect.bottom - progressWidth);
        // Each tick adds 360/maxProgress degrees, which is 2 degrees with 180 steps; 90 ticks
        // therefore sweep half the circle.
        canvas.drawArc(arcRect, 0, (360f / maxProgress) * elapsedTicks, false, paint);
    }

    public void setText(String text){
        this.text = text;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    public void setCircleBackgroundColor(int color) {
        this.circleColor = color;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * 设置倒计时时间
     *
     * @param time
     */
    public void setTime(int time) {
        this.totalTime = time;
        // Uses integer division. For example, 3000 ms over 180 steps gives 16 ms per tick, about
        // 2880 ms in total.
        tickInterval = time / maxProgress;
    }

    public void setOnCountDownListener(CountdownListener listener) {
        this.countdownListener = listener;
    }

    Handler handler = new Handler();
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedTicks++;
            progress += 1;
            postInvalidate();
            // Once the end is reached the runnable is not reposted, so the listener is called at
            // that point and the loop ends.
            if (progress >= maxProgress) {
                if (countdownListener != null){
                    countdownListener.onCountdownFinished();
                }
            } else {
                if (handler != null) {//防止view被detached
                    handler.postDelayed(this, tickInterval);
                }
            }
        }
    };

    /**
     * 倒计时结束回调
     */
    public interface CountdownListener {
        void onCountdownFinished();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Removes every pending tick. Setting the field to null also stops a tick that is
            // already running from reposting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
