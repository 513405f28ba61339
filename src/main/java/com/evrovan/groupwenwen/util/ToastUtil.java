/*
 * Shows app-styled toasts built from a custom layout and pinned near the top of the screen. Every
 * showToast and show overload ends in makeToast, which creates a fresh Toast. The show variants
 * and showToast(String) first move to the main thread when called from another thread. The
 * remaining showToast overloads run on the calling thread.
 */
package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;

/**
 *         弹出Toast的通用类
 */
public class ToastUtil {

    /********************
     * 基于时间的Toast
     ***********************/

    public static void showToast(Context context, String text, int duration) {
        makeToast(context, text).show();
    }

    public static void showToast(Context context, int resIdText, int duration) {
        makeToast(context, context.getResources().getString(resIdText)).show();
    }

    public static void showToast(Context context, String text) {
        makeToast(context, text).show();
    }

    public static void showToast(Context context, int resIdText) {
        // The null fallback happens here because the resource lookup needs a Context before
        // makeToast's own fallback is reached.
        if (context == null) {
            context = SGApplication.getInstance().getApplicationContext();
        }
        makeToast(context, context.getResources().getString(resIdText)).show();
    }

    public static Toast makeToast(Context context, String text) {
        Context c;
        if (context == null) {
            // A null context falls back to the application instance, so callers without an
            // activity can still show toasts.
            c = SGApplication.getInstance();
        } else {
            c = context;
        }
        Toast toast = new Toast(c);
        View v = View.inflate(c, R.layout.toast_global, null);
        TextView tvToast = (TextView) v.findViewById(R.id.message);
        ViewCompat.setElevation(tvToast, 2.0f);
        // Empty or null text leaves the layout's default text in the message view.
        if (!TextUtils.isEmpty(text)) {
            tvToast.setText(text);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        // Placed at the top, 79dp down, converted to pixels for the current display.
        toast.setGravity(Gravity.TOP, 0, DisplayUtil.dpToPx(c, 79.0F));

        return toast;
    }

    /********************
     * 基于时间的Toast 结束
     ***********************/

    /**
     * show 系列可在任何线程中调用，非主线程时切换到主线程显示
     */
    public static void show(String text) {
        // Delegates to showToast(String), which does its own thread switch and always uses the
        // application context.
        showToast(text);
    }

    public static void show(final Context context, final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showToast(context, text);
            }
        });
    }

    public static void show(final Context context, final int resIdText) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showToast(context, resIdText);
            }
        });
    }

    public static void show(final Context context, final String text, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showToast(context, text, duration);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            ThreadUtil.runOnUiThread(runnable);
        }
    }

    /**
     * 可在任何线程中调用，非主线程时切换到主线程显示
     */
    public static void showToast(final String string) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToast(null, string);
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reposted call runs on the main thread, so it passes the looper check and
                    // shows the toast through the application context.
                    showToast(string);
                }
            });
        }
    }
}
