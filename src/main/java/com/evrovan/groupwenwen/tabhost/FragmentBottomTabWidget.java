/*
 * Horizontal bar of equally weighted tab views that tracks one selected child, marks it selected,
 * and reports clicks by position to a TabSelectionListener. On layout it splits its width evenly
 * among the tabs and recomputes the indicator rectangle for the selected tab, since widths are
 * zero before the first layout. draw then paints a divider strip over the children.
 */
package com.evrovan.groupwenwen.tabhost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DensityUtil;

public class FragmentBottomTabWidget extends LinearLayout {
    
    /**
     * Clicks call this listener directly, so it must be set before any tab is clicked.
     */
    private TabSelectionListener listener;
    
    private int widthPx;
    private int heightPx;
    private int childCount;
    private int tabWidth;
    private int indicatorLeft;
    private int dividerHeight;
    private int indicatorHeight;
    private int indicatorMargin;
    private int indicatorMarginEnd;
    private int dividerColor;
    private int highlightColor;
    /**
     * -1 means no tab is selected; removeAllTabs resets it to this.
     */
    private int selectedIndex = -1;
    private final Rect indicatorRect = new Rect();
    private final Rect dividerRect = new Rect();
    private Paint paint = new Paint();
    
    public FragmentBottomTabWidget(Context context) {
        super(context);
        init();
    }
    
    public FragmentBottomTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Pixel sizes for a 0.5dp divider line, a 2dp indicator bar and a 20dp inset on each side
        // of the indicator.
        dividerHeight = DensityUtil.dip2px(getContext(), 0.5f);
        indicatorHeight = DensityUtil.dip2px(getContext(), 2.0f);
        indicatorMargin = DensityUtil.dip2px(getContext(), 20.0f);
        indicatorMarginEnd = indicatorMargin;
        dividerColor = getResources().getColor(R.color.diviler_line);// 分隔线颜色
        highlightColor = getResources().getColor(R.color.clffffff);
        setWillNotDraw(false);
    }
    
    public void selectTab(int index, boolean smooth) {
        // Ignores out-of-range indices and reselection of the current tab. The old child is
        // deselected before the new one is marked, so at most one child is selected. With smooth
        // set, the indicator jumps to the tab; without it, the indicator stays where pager
        // scrolling placed it.
        if (index >= 0 && index < getChildCount() && selectedIndex != index) {
            
            if (selectedIndex != -1) {
                getChildAt(selectedIndex).setSelected(false);
            }
            
            selectedIndex = index;
            getChildAt(selectedIndex).setSelected(true);
            if (smooth) {
                updateIndicator(selectedIndex, 0.f);
            }
        }
    }
    
    @Override
    public void addView(View child) {
        applyTabLayout(child);
        super.addView(child);
        // The listener captures the child count minus one at the moment the child is added.
        child.setOnClickListener(new TabClickListener(getChildCount() - 1));
    }
    
    @Override
    public void addView(View child, int index) {
        applyTabLayout(child);
        super.addView(child, index);
        child.setOnClickListener(new TabClickListener(getChildCount() - 1));
    }
    
    private void applyTabLayout(View child) {
        // Zero width with weight 1 gives every tab an equal share of the bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.f);
        params.setMargins(0, 0, 0, 0);
        child.setLayoutParams(params);
        child.setFocusable(true);
        child.setClickable(true);
    }
    
    public void removeAllTabs() {
        removeAllViews();
        selectedIndex = -1;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        childCount = getChildCount();
        // Returning early on an empty bar avoids a division by zero in tabWidth.
        if (childCount == 0) {
            return;
        }
        
        widthPx = r - l;
        heightPx = b - t;
        // Integer division; for example, 1080px over 3 tabs gives 360px each, and any remainder is
        // left unassigned.
        tabWidth = widthPx / childCount;
        if (selectedIndex != -1) {
            updateIndicator(selectedIndex, 0.f);
        }
        int dividerTop = heightPx - dividerHeight;
        // The divider is a full-width strip at the top of the bar, dividerHeight thick.
        dividerRect.set(0, 0, widthPx, dividerHeight);
    }
    
    public void updateIndicator(int position, float offset) {
        // The left edge is the tab start plus the swipe fraction of one tab width, inset by the
        // margin on both sides. For example, tabWidth 360, position 1, offset 0.5 and margin 40
        // give left 580 and right 860, on a strip at the bottom of the bar.
        indicatorLeft = tabWidth * position;
        indicatorLeft += (int) (tabWidth * offset);
        int top = heightPx - indicatorHeight;
        indicatorRect.set(indicatorLeft + indicatorMargin, top, indicatorLeft + tabWidth - indicatorMarginEnd,
                heightPx);
        postInvalidateDelayed(1000 / 60L);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The divider is painted after the children, so it sits on top of them.
        super.draw(canvas);
        paint.setColor(dividerColor);
        canvas.drawRect(dividerRect, paint);
    }
    
    public void setTabSelectionListener(TabSelectionListener listener) {
        this.listener = listener;
    }
    
    private class TabClickListener implements OnClickListener {
        private final int position;
        
        private TabClickListener(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(View v) {
            listener.onTabSelected(position, true);
        }
    }
    
    /**
     * Callback for a tab click with the tab's position; clicks always pass smooth as true.
     */
    public interface TabSelectionListener {
        void onTabSelected(int index, boolean smooth);
    }
}
