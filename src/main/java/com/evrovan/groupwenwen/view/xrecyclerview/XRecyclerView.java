package com.evrovan.groupwenwen.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持添加头部和尾部的RecyclerView：setAdapter时把adapter包一层，头部在前，尾部在后。
 * Positions seen by the list (getChildAdapterPosition, holder.getAdapterPosition) count the
 * headers, so with one header the first item of the wrapped adapter is at position 1.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Told whether the wrapped adapter has no items, each time its data changes.
     */
    public interface EmptyDataListener {
        void onEmptyDataChanged(boolean isEmpty);
    }

    /**
     * Told when the user touches the list, so an open soft keyboard can be put away.
     */
    public interface KeyboardListener {
        void onKeyboardHidden();
    }

    // header/footer view types are negative, so they never meet the wrapped adapter's own types
    private static final int TYPE_HEADER_FOOTER_BASE = -10000;

    private final ArrayList<View> headerViews = new ArrayList<>();
    private final ArrayList<View> footerViews = new ArrayList<>();
    // every header/footer view ever shown, its index gives the view type
    private final ArrayList<View> typedViews = new ArrayList<>();
    private Adapter originalAdapter;
    private WrapAdapter wrapAdapter;
    private EmptyDataListener emptyDataListener;
    private KeyboardListener keyboardListener;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                wrapAdapter.notifyItemMoved(fromPosition + i + headerViews.size(), toPosition + i + headerViews.size());
            }
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (originalAdapter != null) {
            originalAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        originalAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        applyFullSpanToHeadersAndFooters();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applyFullSpanToHeadersAndFooters();
    }

    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyWrapper();
    }

    /**
     * Puts the header first, moving it there when it is already shown.
     */
    public void insertHeaderView(View view) {
        if (view == null) {
            return;
        }
        headerViews.remove(view);
        headerViews.add(0, view);
        notifyWrapper();
    }

    /**
     * Shows the header once, however often it is called (e.g. on each successful load).
     */
    public void bindHeaderView(View view) {
        addHeaderView(view);
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyWrapper();
        }
    }

    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        notifyWrapper();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public void setOnEmptyDataListener(EmptyDataListener listener) {
        emptyDataListener = listener;
    }

    public void setOnkeyBoardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    /**
     * Position of the first visible row, headers included, or -1 when the layout manager is not
     * a LinearLayoutManager (GridLayoutManager is one).
     */
    public int getFirstVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return NO_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && keyboardListener != null) {
            keyboardListener.onKeyboardHidden();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private void checkEmpty() {
        if (emptyDataListener != null && originalAdapter != null) {
            emptyDataListener.onEmptyDataChanged(originalAdapter.getItemCount() == 0);
        }
    }

    /**
     * Header and footer rows of a GridLayoutManager take the whole row; the item rows keep the
     * manager's own span sizes, asked with the wrapped adapter's positions.
     */
    private void applyFullSpanToHeadersAndFooters() {
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)
                || ((GridLayoutManager) layoutManager).getSpanSizeLookup() instanceof FullSpanLookup) {
            return;
        }
        GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
        gridManager.setSpanSizeLookup(new FullSpanLookup(gridManager, gridManager.getSpanSizeLookup()));
    }

    private class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager gridManager;
        private final GridLayoutManager.SpanSizeLookup itemLookup;

        FullSpanLookup(GridLayoutManager gridManager, GridLayoutManager.SpanSizeLookup itemLookup) {
            this.gridManager = gridManager;
            this.itemLookup = itemLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter == null) {
                return itemLookup.getSpanSize(position);
            }
            if (wrapAdapter.isHeaderOrFooter(position)) {
                return gridManager.getSpanCount();
            }
            return itemLookup.getSpanSize(position - headerViews.size());
        }
    }

    private int typeOf(View view) {
        int index = typedViews.indexOf(view);
        if (index < 0) {
            typedViews.add(view);
            index = typedViews.size() - 1;
        }
        return TYPE_HEADER_FOOTER_BASE - index;
    }

    /**
     * Headers, then the wrapped items, then the footers. Header and footer rows take the whole
     * width of a GridLayoutManager.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            setHasStableIds(adapter.hasStableIds());
        }

        boolean isHeaderOrFooter(int position) {
            return position < headerViews.size() || position >= headerViews.size() + adapter.getItemCount();
        }

        private View viewAt(int position) {
            if (position < headerViews.size()) {
                return headerViews.get(position);
            }
            return footerViews.get(position - headerViews.size() - adapter.getItemCount());
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderOrFooter(position)) {
                return typeOf(viewAt(position));
            }
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            if (isHeaderOrFooter(position)) {
                return getItemViewType(position);
            }
            return adapter.getItemId(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int index = TYPE_HEADER_FOOTER_BASE - viewType;
            if (viewType <= TYPE_HEADER_FOOTER_BASE && index < typedViews.size()) {
                View view = typedViews.get(index);
                if (view.getParent() instanceof ViewGroup && view.getParent() != XRecyclerView.this) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new HeaderFooterHolder(view);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isHeaderOrFooter(position)) {
                adapter.onBindViewHolder(holder, position - headerViews.size(), payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isHeaderOrFooter(position)) {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof HeaderFooterHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof HeaderFooterHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof HeaderFooterHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class HeaderFooterHolder extends ViewHolder {
        HeaderFooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pixels scrolled from the top, estimated as if every row had the first visible row's height
     * (height 100, first visible position 2, its decorated bottom at 40 gives 100*3-40 = 260).
     * 0 when no row is laid out or the layout manager is not a LinearLayoutManager.
     */
    public int getScrollDistance() {
        View itemView = getChildAt(0);
        if (itemView == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        return itemView.getHeight() * (layoutManager.findFirstVisibleItemPosition() + 1)
                - layoutManager.getDecoratedBottom(itemView);
    }
}
