/*
 * Wraps resource lookups whose signatures changed at API 23, and builds simple shape drawables for
 * view backgrounds. getColor2 and getDrawable2 use the theme-less overload on M and later, and the
 * older overload below that. setBackgroundRes combines getDrawable2 with the view's own context.
 */
package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import com.evrovan.groupwenwen.SGApplication;

public class DrawableUtils {
    public static void setBackgroundRes(View view, int resId) {
        Drawable drawable = getDrawable2(view.getContext(), resId);
        view.setBackground(drawable);
    }

    public static int getColor2(Context context, int color) {
        // A null context falls back to the application instance; getDrawable2 has no such
        // fallback.
        if (context == null) {
            context = SGApplication.getInstance();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return context.getResources().getColor(color, null);
        } else {
            return context.getResources().getColor(color);
        }
    }

    public static Drawable getDrawable2(Context context, int resId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return context.getResources().getDrawable(resId, null);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }

    public static Drawable createOvalDrawable(int color) {
        // ShapeDrawable has no intrinsic size, so the oval fills whatever bounds it is drawn into.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);

        return drawable;
    }

    /**
     * 生成可设置圆角与颜色的Drawable实例。
     *
     * @param radius 圆角
     * @param color  颜色
     */
    public static Drawable createRoundedDrawable(int radius, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // radius is in pixels and applies to all four corners.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static void setBackgroundDrawable(View view, Drawable background) {
        view.setBackground(background);
    }
}
