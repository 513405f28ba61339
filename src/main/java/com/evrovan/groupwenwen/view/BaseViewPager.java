/*
 * A ViewPager whose paging can be switched off with setBaseScroll(false). While it is off, both
 * touch interception and touch handling return false, so swipes reach child views or parents
 * instead. Exceptions thrown by the pager's own interception are printed and treated as not
 * intercepting.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {
    /**
     * Starts true, so the pager pages normally until it is switched off.
     */
    private boolean scrollEnabled = true;

    public void setBaseScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public BaseViewPager(Context context) {
        this(context, null);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled){
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

}
