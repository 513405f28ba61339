/*
 * Holds the source and target views of an activity transition and reads the source view's position
 * and size from four int extras of the launching Intent. The values are kept in fields, with two
 * animators also created up front.
 */
package com.ralrorex.exoplayer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

public class TransitionHelper {

    private Context context;
    private Activity activity;
    private View fromView;
    private View toView;

    private int viewX, viewY, viewW, viewH;

    private ValueAnimator enterAnimator = new ValueAnimator();

    private ValueAnimator exitAnimator = new ValueAnimator();

    /***
     * @param activity       activity
     * @param fromView       从哪个View过来
     * @param toView         跳转到哪个View
     */
    public TransitionHelper(Activity activity, View fromView, View toView) {
        this.context = activity;
        this.activity = activity;
        this.fromView = fromView;
        this.toView = toView;

    }

    public void initData(Intent intent) {
        // Missing extras default to 0, so an Intent without view_x, view_y, view_w or view_h
        // yields a zero-sized rectangle at the origin.
        viewX = intent.getIntExtra("view_x", 0);
        viewY = intent.getIntExtra("view_y", 0);
        viewW = intent.getIntExtra("view_w", 0);
        viewH = intent.getIntExtra("view_h", 0);

        Log.d("TransitionHelper", "initData: viewX:" + viewX + ", viewY:" + viewY);
        Log.d("TransitionHelper", "initData: viewW:" + viewW + ", viewH:" + viewH);
    }

    /**
     * Empty body: nothing is released and the view references stay until the helper itself is
     * dropped.
     */
    public void release() {
    }
}
