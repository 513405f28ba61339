/*
 * An image view that detects long presses itself. dispatchTouchEvent starts a 500 ms timer on each
 * down and adds up finger travel on each move. When the timer fires, the host gets a long click
 * only if the travel on each axis is at most 32 px. Release cancels the timer and clears the flag
 * 500 ms later, so isLongPressed stays true briefly after a long press ends. The superclass always
 * receives the event as well.
 */
package com.previewlibrary.wight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.previewlibrary.PreviewHost;

public class MyGifImageView extends AppCompatImageView {
    private PreviewHost photoViewHost;

    public MyGifImageView(Context context) {
        super(context);
    }

    public MyGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean longPressed = false;
    /**
     * The last touch position; it is updated on every move so that travel is summed step by step.
     */
    private int downX;
    private int downY;
    private long totalMoveX;
    private long totalMoveY;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.d("MyGifImageView", "handleMessage: totalMoveX:" + totalMoveX + ", totalMoveY:" + totalMoveY);
                    // Travel is summed per axis, so wobbling back and forth counts fully: twenty 2
                    // px jitters make 40 and cancel the long click.
                    if (totalMoveX <= 32 && totalMoveY <= 32) {
                        triggerLongClick();
                    }
                    break;
            }

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                longPressed = false;
                totalMoveX = 0;
                totalMoveY = 0;
                handler.removeMessages(1);
                // Any earlier pending timer is dropped first, so each press has at most one.
                handler.sendEmptyMessageDelayed(1, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a long click has fired, travel is no longer counted.
                if (!longPressed) {
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    int defX = Math.abs(moveX - downX);
                    int defY = Math.abs(moveY - downY);
                    totalMoveX += defX;
                    totalMoveY += defY;
                    downX = moveX;
                    downY = moveY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(1);
                // The delay keeps isLongPressed true just after a long press ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longPressed = false;
                    }
                }, 500);
                break;
        }
        // Events are observed, never consumed here.
        return super.dispatchTouchEvent(event);
    }




    private void triggerLongClick() {
        Log.d("MyGifImageView", "onLongClick: ....");
        longPressed = true;
        if (photoViewHost != null) {
            photoViewHost.onLongClick();
        }
    }




    public void setPhotoViewHost(PreviewHost photoViewHost) {
        this.photoViewHost = photoViewHost;
    }

    public boolean isLongPressed() {
        return longPressed;
    }
}
