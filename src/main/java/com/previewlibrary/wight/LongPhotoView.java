/*
 * A tall image viewer that scales a bitmap to screen width and draws it through a matrix built
 * from a vertical offset (scrollY), a horizontal offset (scrollX) and a zoom factor (scale).
 * Touches go to a pinch detector and a gesture detector. Drags change the offsets, flings run an
 * OverScroller that computeScroll reads, and a settle step posted on each release springs the
 * image back to either end or reports a scroll-out once it is pulled more than half the view
 * height past an end. When setThumbRect is called before setImageBitmap, a top crop of the bitmap
 * is kept. startEnterTransform then makes onDraw build start and end TransformParams and animate a
 * clip window over that crop, before normal drawing takes over and the crop is recycled.
 */
package com.previewlibrary.wight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import com.previewlibrary.PreviewHost;
import com.ralrorex.util.DeviceUtil;
import com.evrovan.groupwenwen.util.KeyIntMap;

public class LongPhotoView extends AppCompatImageView {
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Picks the drawing path in onDraw: STATE_IN and STATE_OUT draw the thumb crop through
     * currentTransform, STATE_MOVE has its own path, and every other value draws the full bitmap
     * through transformMatrix.
     */
    private Status status = Status.STATE_NORMAL;
    private OnScrollOutListener scrollOutListener = null;
    private Paint layerPaint = new Paint();
    /**
     * Live transition values that the animator writes on each frame and onDraw reads.
     */
    private TransformParams currentTransform;
    /**
     * Set by startEnterTransform and cleared when startTransformAnimation runs, so the animation
     * starts only once, on the first draw after the transforms exist.
     */
    private boolean pendingEnterAnimation;
    private Matrix thumbMatrix;
    /**
     * Top crop of the scaled bitmap, made only when a thumb rect was set before setImageBitmap.
     */
    private Bitmap thumbBitmap;
    /**
     * The source image scaled to screen width; every scroll limit is measured against its height.
     */
    private Bitmap bitmap;
    private int thumbBitmapWidth;
    private int thumbBitmapHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    private TransformParams startTransform;
    private TransformParams endTransform;

    private Rect thumbRect;
    private OnTransformListener onTransformListener;
    /**
     * Offsets are in scaled-bitmap pixels before zoom. A negative scrollY means the image is
     * dragged below the top end, and a value above bitmap height minus view height means it is
     * past the bottom end.
     */
    private int scrollX;
    private int scrollY;
    /**
     * Rebuilt on every normal draw: translate by the negative offsets, then scale about the pivot.
     */
    private Matrix transformMatrix;
    /**
     * Cumulative zoom, where 1 is fit to width; setScale multiplies into it.
     */
    private float scale = 1;
    /**
     * Left at 0 until setScale first runs after layout, then fixed at the view centre.
     */
    private float pivotX;
    private float pivotY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * Posted on each ACTION_UP; a fling removes it so that only one of the two decides the end
     * position.
     */
    private Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            settleScroll();
        }
    };
    private boolean longPressed = false;
    private long totalMoveX;
    private long totalMoveY;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.d("LongPhotoView", "handleMessage: totalMoveX:" + totalMoveX + ", totalMoveY:" + totalMoveY);
                    if (totalMoveX <= 32 && totalMoveY <= 32) {
                        triggerLongClick();
                    }
                    break;
            }

        }
    };


    private void triggerLongClick() {
        Log.d("LongPhotoView", "onLongClick: ....");
        longPressed = true;
        if (getHost() != null) {
            getHost().onLongClick();
        }
    }

    private PreviewHost host;
    private OnTransformOutListener transformOutListener;




    /**
     * Fling engine started by fling() and polled in computeScroll.
     */
    private OverScroller scroller;
    private boolean isScrolling = false;
    private boolean isFlinging = false;
    private int touchCount = 0;
    /**
     * Target of animateUp, computed in setImageBitmap from screen height and status bar height.
     */
    private int maxScrollY;
    private TransformParams lastTransform;

    /**
     * A snapshot of the thumb's on-screen box, alpha and scale at one end of the transition.
     */
    private class TransformParams implements Cloneable {
        int alpha;
        float scale;
        float left;
        float top;
        float width;
        float height;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        /**
         * Every field is a primitive, so the clone shares nothing with the source; on a clone
         * failure the trace is printed and null is returned.
         */
        public TransformParams copy() {
            TransformParams params = null;
            try {
                params = (TransformParams) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return params;
        }
    }

    public LongPhotoView(Context context) {
        super(context);
        init(context);
    }

    public LongPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LongPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    ValueAnimator animator;
    private Paint backgroundPaint;

    /**
     * Shared by all constructors: it builds the paints and matrices, records the screen size once,
     * and wires both detectors to the listeners below.
     */
    private void init(Context context) {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        thumbMatrix = new Matrix();
        transformMatrix = new Matrix();

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        setLayerType(LAYER_TYPE_SOFTWARE, layerPaint);
        scroller = new OverScroller(getContext());

        setFocusable(true);
        setWillNotDraw(false);
        GestureDetector.SimpleOnGestureListener l = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                triggerLongClick();
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                Log.d("LongPhotoView", "onSingleTapConfirmed: ...");
                // When zoomed, a tap resets the zoom and the horizontal offset; only at fit width
                // does the host get the tap.
                if (scale > 1) {
                    scrollX = 0;
                    resetScale();
                } else if (getHost() != null) {
                    getHost().onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d("LongPhotoView", "onDoubleTap: ...");
                // Each double tap below 3 multiplies the zoom by 1.5: 1 to 1.5 to 2.25 to 3.375,
                // and the next one resets to 1.
                if (scale >= 3) {
                    scrollX = 0;
                    resetScale();
                } else {
                    setScale(1.5f);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The view bounds mapped through the matrix of the last draw, which gives where
                // the zoomed image currently sits.
                final RectF rect = getMappedRect(transformMatrix);
                // Distance past the bottom end: with a bitmap 3000 high, a view 2000 high and
                // scrollY 1200, it is 1200 - 1000 = 200. If it is not positive, -scrollY is used
                // instead, which is positive only when dragged above the top.
                int offsetScrollY = Math.abs(scrollY) - (bitmap.getHeight() - getHeight());
                offsetScrollY = offsetScrollY > 0 ? offsetScrollY : -scrollY;

                if (offsetScrollY > 0) {
                    // Fades linearly to 0 at half the view height: an offset of 200 in a 2000 view
                    // gives 255 * (1 - 0.2) = 204, and an offset of 1000 or more clamps to 0.
                    int alpha = (int) (255 * (1 - offsetScrollY * 1f / getHeight() * 2f));
                    alpha = alpha < 0 ? 0 : alpha;
                    if (alphaChangeListener != null) {
                        alphaChangeListener.onAlphaChanged(alpha);
                    }
                }

                if (scale > 1) {
                    // This early return also skips the scrollY update below, so vertical movement
                    // is dropped for this event.
                    if (rect.left >= 0 && distanceX < 0) {
                        return true;
                    }
                    // When the move would bring the left edge to 0 or past it, the screen-space
                    // overhang rect.left is divided by scale to turn it into an offset, instead of
                    // applying distanceX.
                    if ((rect.left - scale * distanceX) >= 0) {
                        float dltX = -(-rect.left / scale);
                        scrollX = (int) (scrollX + dltX);
                    } else {
                        // distanceX is applied as is only while the right edge stays beyond the
                        // screen both before and after the move; otherwise the right overhang,
                        // divided by scale, is used.
                        if (!(rect.right <= screenWidth) && !((rect.right - scale * distanceX) <= screenWidth)) {
                            scrollX = (int) (scrollX + distanceX);
                        } else {
                            float dltX = (rect.right - screenWidth) / scale;
                            scrollX = (int) (scrollX + dltX);
                        }
                    }
                    // Rebuilt the same way as in onDraw, so the next scroll event maps against the
                    // new offset even before a redraw.
                    transformMatrix.reset();
                    transformMatrix.postTranslate(-scrollX, -scrollY);
                    transformMatrix.postScale(scale, scale, pivotX, pivotY);
                    getMappedRect(transformMatrix);
                } else {
                    scrollX = 0;
                }
                // Vertical drag is applied without clamping; the limits are enforced later by
                // onFling, settleScroll and computeScroll.
                scrollY = (int) (scrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                removeCallbacks(settleRunnable);
                // Past the bottom end, the split is half a view height further. With a bitmap 3000
                // high and a view 2000 high the end is 1000: scrollY 1400 springs back, and 2000
                // or more scrolls out.
                if (scrollY >= bitmap.getHeight() - getHeight()) {
                    if (scrollY < bitmap.getHeight() - getHeight() * 0.5f) {
                        animateUp();
                    } else {
                        scrollOut();
                    }
                } else if (scrollY < 0) {
                    if (scrollY < 0 && (-scrollY) > getHeight() * 0.5f) {
                        scrollOut();
                    } else {
                        animateToTop();
                    }
                } else {
                    // Only within range does inertia run; the velocity is negated because scrollY
                    // grows as the content moves up.
                    fling(-velocityY);
                }
                return true;
            }
        };
        gestureDetector = new GestureDetector(getContext(), l);
        ScaleGestureDetector.SimpleOnScaleGestureListener scal = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                // Below fit width, the zoom and offset are restored. Otherwise any gap at the left
                // or right screen edge is turned into an offset by dividing it by scale, and a
                // redraw follows.
                if (scale < 1) {
                    resetScaleAndOffset();
                } else {
                    RectF rect = getMappedRect(transformMatrix);
                    if (rect.left > 0) {
                        float dltX = rect.left / scale;
                        scrollX = (int) (scrollX + dltX);
                        invalidate();
                    } else {
                        if (rect.right < screenWidth) {
                            float dltX = (screenWidth - rect.right) / scale;
                            scrollX = (int) (scrollX - dltX);
                            invalidate();
                        }
                    }
                }
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // The detector's factor is relative to the previous event, so it is multiplied in;
                // a pinch that would drop below 1 is pinned to exactly 1.
                if ((scale * scaleFactor) < 1) {
                    scale = 1;
                    invalidate();
                } else {
                    setScale(scaleFactor);
                }
                return true;
            }
        };

        scaleDetector = new ScaleGestureDetector(getContext(), scal);
    }





    /**
     * 使用后调用这个回收bitmap
     */
    public void recycleBitmaps() {
        // Each recycle is guarded on its own, so a failure on the thumb still lets the main bitmap
        // be released. The null fields then make onDraw and settleScroll return early.
        try {
            if (thumbBitmap != null) {
                thumbBitmap.recycle();
                thumbBitmap = null;
            }
        } catch (Throwable throwable) {
        }
        try {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Throwable throwable) {
        }
        System.gc();
    }



    public PreviewHost getHost() {
        return this.host;
    }

    public void setHost(PreviewHost host) {
        this.host = host;
    }

    public void setTransformOutListener(OnTransformOutListener l) {
        this.transformOutListener = l;
    }

    private RectF getMappedRect(Matrix matrix) {
        // Starts from the view's bounds in parent coordinates and returns a new rect each call.
        RectF rectF = new RectF(getLeft(), getTop(), getRight(), getBottom());
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * Springs back to the bottom end, maxScrollY, set by setImageBitmap. The background is shown
     * fully opaque again.
     */
    private void animateUp() {
        Log.d("LongPhotoView", "animateUp: mScrollY:" + scrollY + ", mMaxScrollY:" + maxScrollY);
        if (alphaChangeListener != null) {
            alphaChangeListener.onAlphaChanged(255);
        }
        // Runs for 200 ms from the current offset, writing scrollY on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(scrollY, maxScrollY);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                //设置偏移量，然后重绘
                scrollY = y;
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Same 200 ms spring as animateUp, but toward 0, the top end; the background is restored to
     * opaque first.
     */
    private void animateToTop() {
        if (alphaChangeListener != null) {
            alphaChangeListener.onAlphaChanged(255);
        }
        ValueAnimator animator = ValueAnimator.ofInt(scrollY, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                //设置偏移量，然后重绘
                scrollY = y;
                invalidate();
            }
        });
        animator.start();
    }
    /**
     * Only notifies the listener; the offsets and drawing are left as they are.
     */
    private void scrollOut() {
        Log.d("LongPhotoView", "onScrollOut: ...");
        if (scrollOutListener != null) {
            scrollOutListener.onScrollOut();
        }
    }

    /**
     * setScale(1) leaves the zoom at 1, but it still fills in an unset pivot and requests a
     * redraw.
     */
    private void resetScale() {
        scale = 1f;
        setScale(1);
    }

    private void resetScaleAndOffset() {
        scale = 1f;
        scrollX = 0;
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Multiplies rather than sets: setScale(1.5) at a zoom of 2 gives 3. Before layout the size is
     * 0, so the pivot stays 0 and is retried on the next call.
     */
    public void setScale(float scale) {
        this.scale = this.scale * scale;
        if (pivotX == 0) {
            pivotX = getWidth() / 2f;
        }
        if (pivotY == 0) {
            pivotY = getHeight() / 2f;
        }
        invalidate();
    }






    @Override
    public void setImageBitmap(Bitmap bm) {
        // Null goes straight to the superclass; the bitmap, thumb and scroll limit keep their
        // previous values.
        if (bm == null) {
            super.setImageBitmap(null);
            return;
        }

        Matrix matrix = new Matrix();
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
        Log.d("LongPhotoView", "setImageBitmap: bitmapWidth:" + bitmapWidth + ", bitmapHeight:" + bitmapHeight);
        Log.d("LongPhotoView", "setImageBitmap: mScreenWidth:" + screenWidth + ", mScreenHeight:" + screenHeight);
        float scale;
        // Both branches scale to screen width: a 720 x 4000 image on a 1080 screen uses 1.5 and
        // becomes 1080 x 6000.
        if (screenWidth > bitmapWidth) {
            scale = screenWidth * 1f / bitmapWidth;
        } else {
            scale = screenWidth * 1f / bitmapWidth;
        }
        matrix.setScale(scale, scale);
        Log.d("LongPhotoView", "setImageBitmap: scale:" + scale);
        bitmap = Bitmap.createBitmap(bm, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        Log.d("LongPhotoView", "setImageBitmap: mBitmap.w:" + bitmap.getWidth() + ", mBitmap.h:" + bitmap.getHeight());
        if (thumbRect == null) {
            status = Status.STATE_NORMAL;
            // The bottom end, as below, with the measured status bar.
            maxScrollY = bitmap.getHeight() - screenHeight + DeviceUtil.getStatusBarHeight(getContext());
        } else {
            // A stored height under this key wins; 0 falls back to measuring it.
            int statusrBarHeight = KeyIntMap.get("status.bar.height");
            if (statusrBarHeight == 0) {
                statusrBarHeight = DeviceUtil.getStatusBarHeight(getContext());
            }
            int thumbWidth = thumbRect.width();
            // The crop is the thumb's width and at least the screen height minus the status bar,
            // capped at the bitmap height. With a 300 x 200 thumb, a 2340 screen, an 80 bar and a
            // 6000 bitmap, it is 300 x 2260 from the top-left.
            int thumbHeight = Math.max(thumbRect.height(), (screenHeight - statusrBarHeight));
            thumbHeight = thumbHeight > bitmap.getHeight() ? bitmap.getHeight() : thumbHeight;
            // A crop outside the bitmap, or of zero width, makes createBitmap throw; that is
            // logged and thumbBitmap keeps its old value.
            try {
                matrix.reset();
                thumbBitmap = Bitmap.createBitmap(bitmap, 0, 0, thumbWidth, thumbHeight, matrix, true);
                Log.d("LongPhotoView", "setImageBitmap: mThumbBitmap.w:" + thumbBitmap.getWidth() + ", mThumbBitmap.h:" + thumbBitmap.getHeight());
            } catch (Exception e) {
                Log.e("LongPhotoView", "setImageBitmap: ", e);
            }
            maxScrollY = bitmap.getHeight() - screenHeight + statusrBarHeight;


        }
        invalidate();
    }

    public interface OnScrollOutListener {
        void onScrollOut();
    }

    /**
     * Receives the status as it was when the animation ended, before STATE_IN becomes
     * STATE_NORMAL.
     */
    public interface OnTransformListener {
        void onTransformEnd(Status status);
    }

    public interface OnAlphaChangeListener {
        void onAlphaChanged(int alpha);
    }

    public interface OnTransformOutListener {
    }

    public enum Status {
        STATE_NORMAL,
        STATE_IN,
        STATE_OUT,
        STATE_MOVE
    }

    private OnAlphaChangeListener alphaChangeListener;

    public void setAlphaChangeListener(OnAlphaChangeListener l) {
        this.alphaChangeListener = l;
    }

    /**
     * STATE_IN animates from the start values to the end values, and STATE_OUT the reverse. Any
     * other status gives the animator no values. Without a currentTransform nothing is started.
     */
    private void startTransformAnimation() {
        pendingEnterAnimation = false;
        if (currentTransform != null) {
            animator = new ValueAnimator();
            animator.setDuration(220);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            PropertyValuesHolder alphaVauleHolder = null;
            PropertyValuesHolder scaleVauleHolder = null;
            PropertyValuesHolder leftVauleHolder = null;
            PropertyValuesHolder topVauleHolder = null;
            PropertyValuesHolder widthVauleHolder = null;
            PropertyValuesHolder heightVauleHolder = null;
            if (status == Status.STATE_IN) {
                //飞入
                scaleVauleHolder = PropertyValuesHolder.ofFloat("animScale", startTransform.scale, endTransform.scale);
                alphaVauleHolder = PropertyValuesHolder.ofInt("animAlpha", startTransform.alpha, endTransform.alpha);
                leftVauleHolder = PropertyValuesHolder.ofFloat("animLeft", startTransform.left, endTransform.left);
                topVauleHolder = PropertyValuesHolder.ofFloat("animTop", startTransform.top, endTransform.top);
                widthVauleHolder = PropertyValuesHolder.ofFloat("animWidth", startTransform.width, endTransform.width);
                heightVauleHolder = PropertyValuesHolder.ofFloat("animHeight", startTransform.height, endTransform.height);
                animator.setValues(scaleVauleHolder, alphaVauleHolder, leftVauleHolder,
                        topVauleHolder, widthVauleHolder, heightVauleHolder);
            } else if (status == Status.STATE_OUT) {
                //飞出
                scaleVauleHolder = PropertyValuesHolder.ofFloat("animScale", endTransform.scale, startTransform.scale);
                alphaVauleHolder = PropertyValuesHolder.ofInt("animAlpha", endTransform.alpha, startTransform.alpha);
                leftVauleHolder = PropertyValuesHolder.ofFloat("animLeft", endTransform.left, startTransform.left);
                topVauleHolder = PropertyValuesHolder.ofFloat("animTop", endTransform.top, startTransform.top);
                widthVauleHolder = PropertyValuesHolder.ofFloat("animWidth", endTransform.width, startTransform.width);
                heightVauleHolder = PropertyValuesHolder.ofFloat("animHeight", endTransform.height, startTransform.height);
                animator.setValues(scaleVauleHolder, alphaVauleHolder, leftVauleHolder,
                        topVauleHolder, widthVauleHolder, heightVauleHolder);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // onDraw reads only left, top, width and height from these values.
                    currentTransform.alpha = (int) animator.getAnimatedValue("animAlpha");
                    currentTransform.scale = (float) animator.getAnimatedValue("animScale");
                    currentTransform.left = (float) animator.getAnimatedValue("animLeft");
                    currentTransform.top = (float) animator.getAnimatedValue("animTop");
                    currentTransform.width = (float) animator.getAnimatedValue("animWidth");
                    currentTransform.height = (float) animator.getAnimatedValue("animHeight");
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onTransformListener != null) {
                        onTransformListener.onTransformEnd(status);
                    }
                    // STATE_OUT is left in place after its animation ends.
                    if (status == Status.STATE_IN) {
                        status = Status.STATE_NORMAL;
                    }
                }

            });
            animator.start();
        }

    }

    /**
     * Nothing animates here; the next draw builds the transforms once the view is laid out and
     * starts the animator. The thumb crop exists only if setThumbRect came before setImageBitmap;
     * without it, STATE_IN draws nothing.
     */
    public void startEnterTransform(OnTransformListener l) {
        setOnTransformListener(l);
        this.pendingEnterAnimation = true;
        status = Status.STATE_IN;
        invalidate();
    }

    /**
     * Gives the transition's start box; it must be set before setImageBitmap for a thumb crop to
     * be made.
     */
    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    private void initTransform() {
        // Runs at most once: it waits for a thumb and a laid-out view, and stops once all three
        // transforms exist.
        if (thumbBitmap == null || (startTransform != null && endTransform != null && currentTransform != null) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        thumbBitmapWidth = thumbBitmap.getWidth();
        thumbBitmapHeight = thumbBitmap.getHeight();
        Log.d("LongPhotoView", "initTransform: thumbBitmapWidth:" + thumbBitmapWidth + ", thumbBitmapHeight:" + thumbBitmapHeight);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        startTransform = new TransformParams();
        startTransform.alpha = 0;
        // A null rect falls back to an empty box at 0,0.
        if (thumbRect == null) {
            thumbRect = new Rect();
        }
        startTransform.left = thumbRect.left;
        Log.d("LongPhotoView", "initTransform: barHeight:" + DeviceUtil.getStatusBarHeight(getContext()));
        startTransform.top = thumbRect.top;
        startTransform.width = thumbRect.width();
        startTransform.height = thumbRect.height();
        Log.d("LongPhotoView", "initTransform: startTransform.letf:" + startTransform.left + ", startTransform.width:" + startTransform.width);
        Log.d("LongPhotoView", "initTransform: startTransform.top:" + startTransform.top + ", startTransform.height:" + startTransform.height);

        float startScaleX = screenWidth * 1.0f / thumbBitmapWidth;
        float startScaleY = screenHeight * 1.0f / thumbBitmapHeight;
        startTransform.scale = startScaleX;
        Log.d("LongPhotoView", "initTransform: startScaleX:" + startScaleX + ", startScaleY:" + startScaleY);

        endTransform = new TransformParams();

        // The bitmap is already screen width, so on a full-width view this is 1: for a 1080-wide
        // view, the end box is 1080 wide at left 0.
        float endScaleX = getWidth() * 1.0f / bitmapWidth;
        float endScaleY = getHeight() * 1.0f / bitmapHeight;
        Log.d("LongPhotoView", "initTransform: endScaleX:" + endScaleX + ", endScaleY:" + endScaleY);
        endTransform.scale = endScaleX;
        endTransform.alpha = 255;
        int endBitmapWidth = (int) (endTransform.scale * bitmapWidth);
        int endBitmapHeight = (int) (endTransform.scale * bitmapHeight);
        Log.d("LongPhotoView", "initTransform: endBitmapWidth:" + endBitmapWidth + ", endBitmapHeight:" + endBitmapHeight);
        // Centres the box horizontally with integer division.
        endTransform.left = (getWidth() - endBitmapWidth) / 2;
        endTransform.top = 0;
        endTransform.width = endBitmapWidth;
        // The end box is as tall as the view, not the bitmap, so the final clip covers the whole
        // view.
        endTransform.height = getHeight();
        Log.d("LongPhotoView", "initTransform: endTransform.width:" + endTransform.width + ", endTransform.height:" + endTransform.height);
        // The current values begin at whichever end the animation leaves from.
        if (status == Status.STATE_IN) {
            currentTransform = startTransform.copy();
        } else if (status == Status.STATE_OUT) {
            currentTransform = endTransform.copy();
        }
        lastTransform = endTransform;
    }

    public void setScrollOutListener(OnScrollOutListener listener) {
        this.scrollOutListener = listener;
    }

    public void setOnTransformListener(OnTransformListener l) {
        this.onTransformListener = l;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Posted before the detectors see the release, so a fling on it can remove the settle.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            postDelayed(settleRunnable, 100);
        }

        // The pinch detector sees every event. The gesture detector is skipped mid-pinch so that a
        // pinch does not also drag. Returning true keeps the rest of the touch stream coming here.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }

        return true;
    }

    private void settleScroll() {
        // Nothing to settle before a bitmap is set or after recycleBitmaps.
        if (bitmap == null) {
            return;
        }
        // Same thresholds as onFling. Within range nothing happens, so an ongoing fling is left
        // alone; exactly at end plus half a view height, this path springs back where onFling
        // scrolls out.
        if (scrollY >= bitmap.getHeight() - getHeight()) {
            if (scrollY > bitmap.getHeight() - getHeight() * 0.5f) {
                scrollOut();
            } else {
                animateUp();
            }
        } else if (scrollY < 0) {
            if (scrollY < 0 && (-scrollY) > getHeight() * 0.5f) {
                scrollOut();
            } else {
                animateToTop();
            }
        }
    }

    private void fling(float velocityY) {
        // x is fixed at 0 and y is clamped to 0 through bitmap height minus view height, so
        // inertia alone never overshoots either end.
        scroller.fling(0, scrollY, 0, (int) velocityY, 0, 0, 0, bitmap.getHeight() - getHeight());
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing. Once the fling reaches its bottom limit, the
        // scroller is stopped and the spring or scroll-out takes over.
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            postInvalidate();
            if (scrollY >= bitmap.getHeight() - getHeight()) {
                if (scrollY < bitmap.getHeight() - getHeight() * 0.5f) {
                    animateUp();
                    scroller.forceFinished(true);
                } else {
                    scrollOut();
                    scroller.forceFinished(true);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        if (status == Status.STATE_OUT || status == Status.STATE_IN) {
            if (thumbBitmap != null) {
                if (startTransform == null || endTransform == null || currentTransform == null) {
                    initTransform();
                }
                if (currentTransform == null) {
                    super.onDraw(canvas);
                } else {
                    // The thumb is drawn unscaled through an identity matrix at the animated left
                    // and top, clipped to the animated width and height, so the transition reveals
                    // or hides a window of the crop.
                    int c = canvas.getSaveCount();
                    thumbMatrix.reset();
                    thumbMatrix.postTranslate(0, 0);
                    canvas.translate(currentTransform.left, currentTransform.top);
                    canvas.clipRect(0, 0, currentTransform.width, currentTransform.height);
                    canvas.drawBitmap(thumbBitmap, thumbMatrix, null);
                    canvas.restoreToCount(c);
                    // The first draw that has transforms starts the animation.
                    if (pendingEnterAnimation) {
                        startTransformAnimation();
                    }
                }

            }
        } else if (status == Status.STATE_MOVE) {
            // Draws the bitmap through thumbMatrix, which holds the identity from its last reset,
            // with a paint whose alpha is 0.
            backgroundPaint.setAlpha(0);
            canvas.drawPaint(backgroundPaint);
            canvas.drawBitmap(bitmap, thumbMatrix, backgroundPaint);
        } else {
            // A bitmap point (x, y) lands at ((x - scrollX - pivotX) * scale + pivotX, (y -
            // scrollY - pivotY) * scale + pivotY).
            final int c = canvas.save();
            transformMatrix.reset();
            transformMatrix.postTranslate(-scrollX, -scrollY);
            transformMatrix.postScale(scale, scale, pivotX, pivotY);
            canvas.drawBitmap(bitmap, transformMatrix, null);
            canvas.restoreToCount(c);
            // The crop is freed on the first normal draw, so any later STATE_IN or STATE_OUT pass
            // finds no thumb and draws nothing.
            if (thumbBitmap != null) {
                thumbBitmap.recycle();
                thumbBitmap = null;
            }
        }
    }
}
