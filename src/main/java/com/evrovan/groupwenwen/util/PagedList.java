/*
 * Accumulates pages of loaded items and tracks whether more can be fetched. Callers set the
 * refreshing mode before appending a page. Refreshing resets the counters so that the next append
 * replaces the list, while turning it off derives the next page from the items held. A null or
 * empty page marks the end.
 */
package com.evrovan.groupwenwen.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据加载对象
 */

public class PagedList<T> {
    private int pageSize = 10;
    private int pageIndex = 1;
    private boolean hasMore = true;
    private boolean refreshing;
    private int loadedCount;
    private List<T> items = new ArrayList<>();

    public PagedList<T> setRefreshing(boolean isRefreshing) {
        this.refreshing = isRefreshing;
        if(refreshing){
            this.pageIndex = 1;
            this.loadedCount = 0 ;
            this.hasMore = true;
        }else {
            // With 25 items and pageSize 10, this gives page 3 and a loaded count of 25.
            this.pageIndex = this.items.size() / this.pageSize + 1;
            this.loadedCount = this.items.size();
        }
        return this;
    }

    public List<T> getItems() {
        return items;
    }

    public void appendItems(List<T> items){
        if(refreshing){
            this.items.clear();
        }
        if(items != null && items.size()>0){
            this.items.addAll(items);
        }
        if(items==null||items.size()==0){
            this.hasMore = false;
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getLoadedCount() {
        return loadedCount;
    }
}
