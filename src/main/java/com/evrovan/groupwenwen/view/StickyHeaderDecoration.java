/*
 * Draws sticky group headers over a RecyclerView, with groups defined by the adapter's
 * getItemViewType2 values. A position starts a group at 0 or when its value differs from the
 * previous position's, and a value of -1 never starts one. getItemOffsets pushes each group's
 * first item down by the header height. onDrawOver then builds, binds, measures and lays out a
 * fresh header view for the first visible child and for every group start, and paints it above the
 * list; the first one is clamped to the top edge so it stays pinned.
 */
package com.evrovan.groupwenwen.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.ui.adapter.TypedViewAdapter;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration{
    private TypedViewAdapter adapter;
    public StickyHeaderDecoration(TypedViewAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        //获取headerview的高度
        int headerHeight = 0;
        if (pos != RecyclerView.NO_POSITION && isHeaderPosition(pos)) {
            // The height comes from a freshly created and measured holder, so each offset query
            // creates and binds a new header view.
            headerHeight = getHeaderViewHolder(parent,pos).itemView.getHeight();
        }
        //将headerview的高度作为顶部偏移量
        outRect.set(0, headerHeight, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        //RecyclerView的可视区域的子view的数量
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++){
            View view = parent.getChildAt(i);
            //子view对应adapter中的position
            int position = parent.getChildAdapterPosition(view);
            //如果子view是可视区域的第一个item或者是分组头，那么需要画出来
            if (position != RecyclerView.NO_POSITION && (i == 0 || isHeaderPosition(position))) {
                // Items whose type value is -1 belong to no group and get no header, even when
                // they are at the top.
                if (adapter.getItemViewType2(position) == -1) {
                    continue;
                }
                //获得分组头的信息
                RecyclerView.ViewHolder holder = getHeaderViewHolder(parent,position);
                View headerView = holder.itemView;
                //保存画布
                c.save();
                //获取childview的左端值
                int left = view.getLeft();
                int top = getHeaderTop(parent,view,headerView,position,i);
                // draw() paints in the view's own coordinates, so the canvas translation is what
                // places the header; save and restore keep this shift from carrying over to the
                // next header.
                c.translate(left, top);
                //设置平移
                headerView.setTranslationX(left);
                headerView.setTranslationY(top);
                headerView.draw(c);
                c.restore();//恢復画布到之前保存的状态
            }
        }
    }

    /**
     * 判断该位置是否为组头
     */
    private boolean isHeaderPosition(int position){
        // E.g. type values [1, 1, 2, 2, -1, 2] give headers at positions 0, 2 and 5: position 4 is
        // excluded by -1, and position 5 differs from the -1 before it.
        if(adapter.getItemViewType2(position) == -1){
            return false;
        }
        if (position == 0) {
            return true;
        } else if (adapter.getItemViewType2(position) != adapter.getItemViewType2(position - 1)) {
            return true;
        }
        return false;
    }

    /**
     * 获取组头的ViewHolder
     */
    private RecyclerView.ViewHolder getHeaderViewHolder(RecyclerView parent,int position){
        // A new holder is created on every call; nothing is cached between frames.
        RecyclerView.ViewHolder holder = adapter.createHeaderViewHolder(parent, position);
        View headerView = holder.itemView;
        adapter.bindHeaderViewHolder(holder, position);
        // The width is exact to the parent and the height unconstrained; both are then reduced by
        // the parent's padding and resolved against the header's own layout params, the same way a
        // parent measures a child.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height);

        headerView.measure(childWidth, childHeight);
        // Laid out at the origin; the translation in onDrawOver supplies the real position.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        return holder;
    }

    /**
     * 获取粘性组头top的位置
     */
    private int getHeaderTop(RecyclerView parent, View view, View headerView, int position, int layoutPos) {
        // E.g. with a 50 px header, a first child at y 30 gives -20, which is clamped to 0; a
        // later group start at y 200 gives 150, so the incoming header pushes in from below.
        int headerHeight = headerView.getHeight();
        // The header's bottom meets the child's top; over the first visible child it stays
        // pinned at the top edge.
        int top = (int) view.getY() - headerHeight;
        if (layoutPos == 0) {
            top = Math.max(0, top);
        }
        return top;
    }
}
