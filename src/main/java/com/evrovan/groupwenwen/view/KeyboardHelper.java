package com.evrovan.groupwenwen.view;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘收起&弹起辅助类：监听根布局可见区域的变化判断软键盘状态，并提供显示/隐藏软键盘的方法。
 * The window must resize for the keyboard (adjustResize), otherwise the visible frame never shrinks.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private ViewGroup rootView;
    private final InputMethodManager inputMethodManager;
    private KeyboardListener listener;
    private boolean keyboardShown = false;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (rootView == null) {
                return;
            }
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = rootView.getRootView().getHeight();
            // More than a quarter of the screen covered counts as the keyboard being up; smaller
            // differences are the status and navigation bars.
            boolean shown = screenHeight - visible.bottom > screenHeight / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (listener != null) {
                    if (shown) {
                        listener.onKeyboardShown();
                    } else {
                        listener.onKeyboardHidden();
                    }
                }
            }
        }
    };

    public KeyboardHelper(ViewGroup rootView, InputMethodManager inputMethodManager) {
        this.rootView = rootView;
        this.inputMethodManager = inputMethodManager;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        if (rootView != null && !keyboardShown) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public void hideKeyboard() {
        if (rootView != null) {
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * 页面销毁时调用，停止监听
     */
    public void release() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView = null;
        }
        listener = null;
    }
}
