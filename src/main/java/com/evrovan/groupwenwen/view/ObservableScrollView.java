/*
 * ScrollView that passes each scroll change, after the superclass has handled it, to at most one
 * OnScrollListener. Setting a listener replaces the previous one, and null turns notifications
 * off.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

//扩充ScrollView支持滚动通知
public class ObservableScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    /**
     * 实现本接口以获取ScrollView的滚动通知
     */
    public interface OnScrollListener {

        /**
         * Receives the new and previous scroll offsets in pixels, exactly as onScrollChanged got
         * them.
         */
        void onScrolled(int left, int top, int oldLeft, int oldTop);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     *
     * @param listener 要设置的观察者
     */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null)
            scrollListener.onScrolled(left, top, oldLeft, oldTop);
    }

}
