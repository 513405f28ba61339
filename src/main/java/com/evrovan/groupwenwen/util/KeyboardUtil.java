package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.view.View;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtil {

    public static void showKeyboard(Context context, View view) {
        DisplayUtil.showSoftInput(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        DisplayUtil.hideSoftInput(context, view);
    }
}
