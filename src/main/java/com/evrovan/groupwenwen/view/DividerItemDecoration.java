/*
 * Draws solid-color divider bars between RecyclerView items in a linear layout and reserves room
 * for them. Each constructor validates the orientation, converts the dp sizes to pixels and
 * prepares one fill paint. getItemOffsets then adds the divider thickness after each item from
 * firstPosition up to, but not including, the last adapter item, and onDraw paints the bars into
 * that space. Vertical lists get horizontal bars under each child and horizontal lists get
 * vertical bars to the right of each child, both shortened at each end by the inset.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.DisplayUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only HORIZONTAL or VERTICAL is accepted; any other value makes every constructor throw
     * IllegalArgumentException.
     */
    private int orientation = LinearLayoutManager.VERTICAL;// 默认是竖直方向
    private int margin = 20;// 默认间隔20

    /**
     * Pixels trimmed from both ends of each divider, on top of the parent's padding; stays 0 with
     * the first constructor.
     */
    private int inset = 0;// 前后间隔
    /**
     * Divider thickness in pixels, used both as the reserved offset in getItemOffsets and as the
     * drawn bar size.
     */
    private int dividerSize;
    private Paint paint;

    /**
     * Adapter positions below this get no reserved offset, and in vertical lists no drawn bar.
     */
    private int firstPosition = 0;

    public DividerItemDecoration(Context context, int orientation, int color, int dividerSizeDp) {
        this.orientation = orientation;
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        dividerSize = DisplayUtil.dpToPx(context, dividerSizeDp);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }


    public DividerItemDecoration(Context context, int orientation, int color, float dividerSizeDp, int insetDp) {
        this.orientation = orientation;
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        dividerSize = DensityUtil.dpToPx(context, dividerSizeDp);
        inset = DisplayUtil.dpToPx(context, insetDp);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     *
     * @param insetDp 两端的inset
     * @param firstPosition 从第几个位置开始绘制分割线
     */
    public DividerItemDecoration(Context context, int orientation, int color, int dividerSizeDp, int insetDp,
                                 int firstPosition) {
        this.orientation = orientation;
        this.firstPosition = firstPosition;
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        dividerSize = DisplayUtil.dpToPx(context, dividerSizeDp);
        inset = DisplayUtil.dpToPx(context, insetDp);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A VERTICAL list stacks items top to bottom, so the separators between them run
        // horizontally.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    /**
     * 绘制水平分割线
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        // The bar spans the parent's content width minus the inset; e.g. width 1080, padding 24 on
        // each side and inset 30 give left 54 and right 1026.
        final int left = parent.getPaddingLeft() + inset;
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - inset;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Children are checked by adapter position rather than child index, so the
            // firstPosition cut-off holds while scrolling.
            int pos = parent.getChildAdapterPosition(child);
            if(pos>=firstPosition) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts just below the child's bottom margin, inside the gap that
                // getItemOffsets reserved.
                final int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerSize;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 绘制竖直分割线
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        // Mirrors the horizontal case: the bar runs from the top padding plus inset down to the
        // measured height minus bottom padding and inset.
        final int top = parent.getPaddingTop() + inset;
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - inset;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Every visible child gets a bar here; firstPosition is not consulted in this method.
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Returns -1 (NO_POSITION) for a view that has no adapter position, such as one being
        // removed.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();

        // No offset for views without a position, a missing adapter, positions before
        // firstPosition, or the last item, so no gap trails the list; e.g. with 5 items and
        // firstPosition 1, only positions 1 to 3 get the gap. The empty branch leaves outRect as
        // it was passed in.
        if(position==-1
                || adapter==null
                || position <firstPosition
                || (position == (adapter.getItemCount() - 1))){
        }else{
            if (orientation == LinearLayoutManager.VERTICAL) {
                //VERTICAL方向时 设置Item的下面
                outRect.set(0, 0, 0, dividerSize);
            } else {
                //HORIZONTAL方向时 设置Item的右边
                outRect.set(0, 0, dividerSize, 0);
            }
        }
    }
}
