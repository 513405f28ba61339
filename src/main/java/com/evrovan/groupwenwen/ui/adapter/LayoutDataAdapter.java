/*
 * Drives a RecyclerView whose rows are LayoutData objects that choose their own layout, create
 * their CardViewHolder and bind themselves. The adapter keeps the ordered list, uses each item's
 * layout resource id as its view type, and forwards attach and detach to the holders. updateItems
 * prepends fresh data and appendItems adds at the end; both skip items whose id is already present
 * and place items with a preferred position last. Once addScrollListener is called, each idle
 * scroll state reports the rows that came fully into view to their LayoutData.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewArticle;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardLayoutData;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 {@link LayoutData} 的多布局 RecyclerView Adapter
 */

public class LayoutDataAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Every holder here is a CardViewHolder, since createCardViewHolder is their only source, so
     * the casts in attach, detach and bind hold.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachViewHolder((CardViewHolder)holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachViewHolder((CardViewHolder)holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CardViewHolder)holder, position);
    }

    public class EmptyPlaceholder {
    }

    private List<LayoutData> layoutDataList = new ArrayList<>();
    /**
     * Set by requestClear and reset at the end of updateItems; appendItems ignores it, so a
     * pending clear waits for the next updateItems.
     */
    private boolean clearOnNextUpdate = false;

    public LayoutDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, so changes made through it bypass change notifications.
     */
    public List<LayoutData> getItems() {
        return layoutDataList;
    }

    public void requestClear() {
        clearOnNextUpdate = true;//下次更新时清空
    }

    public void setItems(List<LayoutData> list) {
        updateItems(list,null);
    }
     /**
     * 更新列表数据并整体刷新；已有数据时 trigger 先插入到首位，没有新数据加入则移除
     */
    public void updateItems(List<LayoutData> list, LayoutData trigger) {
        // A pending clear empties the list first, which also makes itemCount zero, so the trigger
        // is not inserted.
        if (clearOnNextUpdate) {
            layoutDataList.clear();
        }
        int itemCount = layoutDataList.size();
        boolean addTrigger = false;
        // The trigger goes to the top only when old items remain, and it is not checked for
        // duplicates.
        if (trigger != null && itemCount > 0) {
            layoutDataList.add(0,trigger);
            addTrigger = true;
        }
        
        // itemCount now includes the trigger, so an unchanged size afterwards means no new item
        // got in.
        itemCount = layoutDataList.size();
        List<LayoutData> preferItems = new ArrayList<>();
        //倒序插入到列表头部，指定了位置的Item稍后插入
        for (int i = list.size() - 1; i >= 0; i--) {
            LayoutData layoutData = list.get(i);
            if (!containsItem(layoutDataList, layoutData)) {
                // Walking backwards while inserting at index 0 keeps the incoming order: [C, D] on
                // [A, B] becomes [C, D, A, B]. Preferred items are gathered in incoming order the
                // same way.
                if(layoutData.preferedPostion >= 0){
                    preferItems.add(0, layoutData);
                }else {
                    layoutDataList.add(0, layoutData);
                }

            }
        }
        
        // Example: old [A, B] with trigger T becomes [T, A, B]; if the new list holds only A, the
        // size stays 3 and T is taken out again, but adding C keeps [C, T, A, B].
        if ((layoutDataList.size() == itemCount) && addTrigger && trigger != null) {
            layoutDataList.remove(trigger);
        }
        
        //按指定位置插入，位置超出列表长度则追加到末尾
        for (int i = 0; i < preferItems.size(); i++) {
            LayoutData layoutData = preferItems.get(i);
            if (!containsItem(layoutDataList, layoutData)) {
                // A preferred position up to the current size inserts there, so 2 in a five-item
                // list goes to index 2 while 9 is appended; the size is rechecked after each
                // insert.
                if(layoutData.preferedPostion >= 0 && layoutDataList.size() >= layoutData.preferedPostion){
                    layoutDataList.add(layoutData.preferedPostion, layoutData);
                }else {
                    layoutDataList.add(layoutData);
                }
            }
        }
        clearOnNextUpdate = false;
        // Always a full refresh, since items can land at the top, in the middle and at preferred
        // slots in one call.
        notifyDataSetChanged();
    }

    /**
     *  删除指定类型Item
     */
    public void removeItemsOf(Class clazz){
        // Iterates from the end so removing an item does not shift the ones still to visit. It
        // matches the exact class name ignoring case, so subclasses are kept, and no change is
        // notified.
        for(int i = layoutDataList.size() - 1; i >= 0; i--){
            LayoutData d = layoutDataList.get(i);
            if(d.getClass().getName().equalsIgnoreCase(clazz.getName())){
                layoutDataList.remove(d);
            }
        }
    }
    
    /**
     * 追加列表数据
     */
    public void appendItems(List<LayoutData> list) {
        int itemCount = layoutDataList.size();
        List<LayoutData> preferItems = new ArrayList<>();
        // Unlike updateItems, new items keep their order and go after the existing ones;
        // duplicates by id, including ones within this batch, are dropped.
        for (int i = 0; i < list.size(); i++) {
            LayoutData layoutData = list.get(i);
            if (!containsItem(layoutDataList, layoutData)) {
                if(layoutData.preferedPostion >= 0){
                    preferItems.add(layoutData);
                }else {
                    layoutDataList.add(layoutData);
                }
            }
        }
        //按指定位置插入，位置超出列表长度则追加到末尾
        for (int i = 0; i < preferItems.size(); i++) {
            LayoutData layoutData = preferItems.get(i);
            if (!containsItem(layoutDataList, layoutData)) {
                if(layoutData.preferedPostion >= 0 && layoutDataList.size() >= layoutData.preferedPostion){
                    layoutDataList.add(layoutData.preferedPostion, layoutData);
                }else {
                    layoutDataList.add(layoutData);
                }
            }
        }

        //数量没有变化或原列表为空时整体刷新
        if (layoutDataList.size() == itemCount||itemCount==0) {
            // No new rows, or an empty starting list, gets a full refresh.
            notifyDataSetChanged();
        } else {
            // With 10 old items and 4 new ones, positions 10 to 13 are inserted.
            notifyItemRangeInserted(itemCount, layoutDataList.size() - itemCount);
        }
    }



    /**
     * Copies praise count and flag, comment count and collect flag from the event into every card
     * article whose id, as a string, equals event.id; rows are not redrawn here.
     */
    public void onBottomBarStatusChanged(Event.BottomBarStatusChangeEvent event) {
        for (LayoutData data : layoutDataList) {
            if (data instanceof CommonCardLayoutData) {
                CommonCardLayoutData cardLayoutData = (CommonCardLayoutData)data;
                if (cardLayoutData.commonCardData != null) {
                    NewArticle newArticle = cardLayoutData.commonCardData.articleInfo;
                    if (newArticle != null && (newArticle.getId() + "").equals
                            (event.id)) {
                        newArticle.setPraisedNum(event.praiseCount);
                        newArticle.setIsCurUserPraise(event.praised);

                        newArticle.setCommentNum(event.totalCommentCount);
                        newArticle.setIsCurUserCollect(event.collected);
                    }
                }
            }
        }
    }

    //以当前position数据项的布局资源Id作为viewType
    @Override
    public int getItemViewType(int position) {
        System.currentTimeMillis();
        LayoutData layoutData = layoutDataList.get(position);
        // The layout id doubles as the view type, so holders are shared only between rows with the
        // same layout, and onCreateViewHolder receives that id back.
        int layoutId = layoutData.getLayoutDataItemLayoutId(position);
        LayoutData.handleItem(layoutId, layoutData);
        return layoutId;
    }

    //不同的layoutId 生成相应的CardViewHolder
    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType.
        CardViewHolder viewHolder = LayoutData.onCreateViewHolder(context, parent, viewType);
        return viewHolder;
    }

    public void bindViewHolder(CardViewHolder holder, int position) {
        LayoutData layoutData = layoutDataList.get(position);
        layoutData.onBindViewHolder(context, holder, position);
    }
    
    @Override
    public int getItemCount() {
        return layoutDataList.size();
    }

    /**
     * Matches by id only. Existing items with a null id never match, so a new item is skipped only
     * when the list holds an item with a non-null equal id.
     */
    public static boolean containsItem(List<LayoutData> dataList, LayoutData layoutData) {
        boolean ret = false;
        for (int i = 0; i < dataList.size(); i++) {
            LayoutData data = dataList.get(i);
            if (data.getId() != null && data.getId().equals(layoutData.getId())) {
                ret = true;
                break;
            }
        }

        return ret;
    }



    public void attachViewHolder(CardViewHolder holder) {
        holder.onViewAttachedToWindow();
    }

    public void detachViewHolder(CardViewHolder holder) {
        holder.onViewDetachedFromWindow();
    }

    void handleScrollState(RecyclerView recyclerView, int newState) {
        // Requires a LinearLayoutManager, or this cast fails.
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        int[] location = new int[2];
        // Only the idle state is handled. Positions are -1 when no row qualifies, and the loop
        // then passes -1 to notifyItemVisible, which ignores it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 滚动停止
            int firstCompletelyVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
            for (int i = firstCompletelyVisiblePos; i <= lastCompletelyVisiblePos; i++) {
                notifyItemVisible(i);
            }

            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

            // 没有完整可见的Item但有可见Item时，第一个Item上移超过280像素则跳过
            if (firstCompletelyVisiblePos == -1 && lastCompletelyVisiblePos == -1 &&
                    firstVisiblePos != -1 && lastVisiblePos != -1) {
                // This branch covers rows taller than the viewport, where nothing is completely
                // visible.
                View firstView = layoutManager.findViewByPosition(firstVisiblePos);
                View lastView = layoutManager.findViewByPosition(lastVisiblePos);

                firstView.getLocationInWindow(location);
                // If the first row's top sits more than 280 pixels above the window top, it is
                // skipped. With first 3, last 4 and a top of -400, the loop starts at 4 and stops
                // before 4, reporting nothing; a top of -100 reports row 3 only. The last visible
                // row is never reported here.
                if (location[1] < -280) {
                    firstVisiblePos += 1;
                }

                lastView.getLocationInWindow(location);

                for (int i = firstVisiblePos; i < lastVisiblePos; i++) {
                    notifyItemVisible(i);
                }
            }
        }
    }

   

    public void notifyItemVisible(int bindingAdapterPosition) {
        // Ignores out-of-range positions, including the -1 the layout manager returns when no row
        // qualifies.
        if (layoutDataList.size() > bindingAdapterPosition && bindingAdapterPosition >= 0) {
            layoutDataList.get(bindingAdapterPosition).onCompletelyVisible(bindingAdapterPosition);
        }
    }
    /**
     * Each call adds another listener, so calling it twice reports each visible row twice.
     */
    public void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleScrollState(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * Empties the list without notifying; the caller must refresh the view.
     */
    public void clearItems() {
        layoutDataList.clear();
    }

    public interface OnItemsChangedListener {
        void onItemsChanged(List<LayoutData> items, boolean emptyItem, boolean noNetItem);
    }

}
