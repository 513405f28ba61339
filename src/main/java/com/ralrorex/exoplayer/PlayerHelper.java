package com.ralrorex.exoplayer;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 播放页（沉浸式、内容延伸到状态栏下）的软键盘适配。
 * With SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN the window is no longer resized for the soft keyboard, so
 * the bottom comment bar would stay behind it. init() watches the visible frame of the content
 * view and sizes its first child to the part above the keyboard, restoring the original height
 * when the keyboard goes away.
 */
public class PlayerHelper {
    private final View contentChild;
    private final ViewGroup.LayoutParams childParams;
    private final int originalHeight;
    private int lastUsableHeight;

    private PlayerHelper(ViewGroup content) {
        contentChild = content.getChildAt(0);
        childParams = contentChild.getLayoutParams();
        originalHeight = childParams.height;
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildIfNeeded();
            }
        });
    }

    /**
     * @param contentView the activity's android.R.id.content view, after setContentView
     */
    public static void init(View contentView) {
        if (contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildCount() > 0) {
            new PlayerHelper((ViewGroup) contentView);
        }
    }

    private void resizeChildIfNeeded() {
        int usableHeight = computeUsableHeight();
        if (usableHeight == lastUsableHeight) {
            return;
        }
        int fullHeight = contentChild.getRootView().getHeight();
        int hiddenHeight = fullHeight - usableHeight;
        // More than a quarter of the screen hidden means the keyboard is up.
        if (hiddenHeight > fullHeight / 4) {
            childParams.height = usableHeight;
        } else {
            childParams.height = originalHeight;
        }
        contentChild.requestLayout();
        lastUsableHeight = usableHeight;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentChild.getWindowVisibleDisplayFrame(r);
        // The content is laid out from the top of the screen, so the bottom edge is the usable
        // height.
        return r.bottom;
    }
}
