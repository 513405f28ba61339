package com.evrovan.groupwenwen.view.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 顶部标签栏：设计库的TabLayout，另外可以只监听“再次点击当前标签”（例如双击回到顶部、刷新）。
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public interface OnTabReselectedListener {
        void onTabReselected(Tab tab);
    }

    private OnTabReselectedListener reselectedListener;

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                if (reselectedListener != null) {
                    reselectedListener.onTabReselected(tab);
                }
            }
        });
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }
}
