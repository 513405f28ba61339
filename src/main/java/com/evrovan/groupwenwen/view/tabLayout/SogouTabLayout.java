package com.evrovan.groupwenwen.view.tabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 与ViewPager联动的标签栏：每页一个等宽标签（标题取自adapter的getPageTitle），点击切换页面，
 * 选中标签下方有指示条。setShowDot(true)后，标签可以显示未读红点（数量来自setDotDatas）。
 */
public class SogouTabLayout extends LinearLayout {
    private static final int TEXT_COLOR = 0xff666666;
    private static final int SELECTED_COLOR = 0xffff6e2f;
    private static final int DOT_COLOR = 0xffff3b30;

    private ViewPager viewPager;
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<View> dotViews = new ArrayList<>();
    private final List<Integer> unreadCounts = new ArrayList<>();
    private boolean showDot;
    private int selectedPosition;
    private float scrollOffset;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int indicatorWidth;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            selectedPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            scrollOffset = 0;
            updateTitleColors();
            invalidate();
        }
    };

    public SogouTabLayout(Context context) {
        this(context, null);
    }

    public SogouTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = dp(2);
        indicatorWidth = dp(24);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * Whether tabs show a red dot while they have unread items.
     */
    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        updateDots();
    }

    /**
     * Builds one tab per page of the pager's adapter (set the adapter first) and keeps the
     * selected tab in step with the pager.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageChangeListener);
        removeAllViews();
        titleViews.clear();
        dotViews.clear();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        selectedPosition = pager.getCurrentItem();
        scrollOffset = 0;
        updateTitleColors();
        updateDots();
    }

    /**
     * Unread counts per tab, in tab order; a tab with a count above 0 shows its dot.
     */
    public void setDotDatas(List<Integer> counts) {
        unreadCounts.clear();
        if (counts != null) {
            unreadCounts.addAll(counts);
        }
        updateDots();
    }

    /**
     * One unread item of the tab at position was read: its count goes down by one and the dot
     * goes when it reaches 0.
     */
    public void updateDot(int position) {
        if (position >= 0 && position < unreadCounts.size() && unreadCounts.get(position) > 0) {
            unreadCounts.set(position, unreadCounts.get(position) - 1);
            updateDots();
        }
    }

    /**
     * Everything was read (or deleted): no tab shows a dot.
     */
    public void clearAllDots() {
        for (int i = 0; i < unreadCounts.size(); i++) {
            unreadCounts.set(i, 0);
        }
        updateDots();
    }

    private void addTab(final int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(6), dp(10), dp(6), dp(10));
        tab.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View dot = new View(getContext());
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(DOT_COLOR);
        dot.setBackground(dotShape);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.CENTER);
        // to the upper right of the title
        dotParams.leftMargin = (int) (titleView.getPaint().measureText(String.valueOf(title)) / 2) + dp(9);
        dotParams.bottomMargin = dp(12);
        tab.addView(dot, dotParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        titleViews.add(titleView);
        dotViews.add(dot);
    }

    private void updateTitleColors() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == selectedPosition ? SELECTED_COLOR : TEXT_COLOR);
        }
    }

    private void updateDots() {
        for (int i = 0; i < dotViews.size(); i++) {
            boolean unread = showDot && i < unreadCounts.size() && unreadCounts.get(i) != null && unreadCounts.get(i) > 0;
            dotViews.get(i).setVisibility(unread ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(selectedPosition);
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        // slides towards the next tab while the pager is dragged
        if (scrollOffset > 0 && selectedPosition + 1 < getChildCount()) {
            View next = getChildAt(selectedPosition + 1);
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            center += (nextCenter - center) * scrollOffset;
        }
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - indicatorHeight,
                center + indicatorWidth / 2f, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
