package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the topic page whose swiping can be turned off (setScroEnable(false)) while the
 * enclosing LdScrollView or a page's list handles a vertical drag.
 */
public class TopicViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public TopicViewPager(Context context) {
        super(context);
    }

    public TopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroEnable(boolean enable) {
        scrollEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
