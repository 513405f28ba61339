package com.evrovan.groupwenwen.util;

import android.content.Context;

/**
 * 颜色资源读取
 */
public class ColorUtil {

    /**
     * A null context falls back to the application instance.
     */
    public static int getColor(Context context, int colorRes) {
        return DrawableUtils.getColor2(context, colorRes);
    }
}
