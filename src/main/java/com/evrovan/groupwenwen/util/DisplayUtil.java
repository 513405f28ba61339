/*
 * Caches the display density and pixel size in static fields, filling them from the context's
 * resources on the first call that needs them, and converts dp values to pixels with that density.
 * It also caches an activity window's width, and hides or shows the soft keyboard through the
 * input method service, printing any exception instead of throwing it.
 */
package com.evrovan.groupwenwen.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralrorex.util.Logger;

public class DisplayUtil {
	/** 像素密度. */
	private static float density;
	/** 屏幕水平分辨率. */
	private static int screenWidth;
	/** 屏幕垂直分辨率. */
	private static int screenHeight;
	public static int realScreenHeight = 0;
	public static int realScreenWidth = 0;

	/** 是否已初始化。 */
	private static boolean initialized = false;

	/**
	 * 初始化显示器信息。
	 *
	 * @param context 初始化所需的context。
	 */
	public static void init(Context context) {
		// 获得屏幕分辨率
		final Resources r = context.getResources();
		if (null != r) {
			final DisplayMetrics dm = r.getDisplayMetrics();
			if (null != dm) {
				density = context.getResources().getDisplayMetrics().density;
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
			}
		}
		// The flag is set even when resources or metrics were null, so density then stays 0 and
		// dp2px returns 0 for every dp unless init is called again.
		initialized = true;
	}

	/**
	 * 将Density independent pixels转换为Pixels(px)
	 *
	 * @param context 转换时依赖的context。
	 * @param dp      要转换的dp值。
	 * @return 对应的pixels值。
	 */
	public static int dp2px(Context context, float dp) {
		if (!initialized) {
			init(context);
		}

		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5, and 10dp gives 15.5, truncated to 15.
		return (int) (0.5f + dp * density);
	}

	public static int dpToPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	/** 屏幕宽度（像素），首次调用时初始化。 */
	public static int getScreenWidth(Context context) {
		if (!initialized) {
			init(context);
		}
		return screenWidth;
	}

	/** 屏幕高度（像素），首次调用时初始化。 */
	public static int getScreenHeight(Context context) {
		if (!initialized) {
			init(context);
		}
		return screenHeight;
	}

	/** 缓存的窗体宽度，-1表示尚未获取。 */
	private static int windowWidth = -1;

	public static int getWindowWidth(Context context) {
		if (windowWidth < 0) {
			// The context must be an Activity or the cast throws; the width is read once and
			// cached, so later size or orientation changes are not seen.
			WindowManager wm = ((Activity) context).getWindowManager();
			windowWidth = wm.getDefaultDisplay().getWidth();
		}
		return windowWidth;
	}

	private static int windowHeight = -1;

	/**关闭软键盘*/
	public static void hideSoftInput(final Context context,final View view) {
		Logger.logError("hideSoftInput");
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**打开软键盘*/
	public static void showSoftInput(final Context context,final View view) {
		Logger.logError("showSoftInput");
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the keyboard first and then asks for it to be shown, forced, on the given
			// view; any failure is only printed.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
