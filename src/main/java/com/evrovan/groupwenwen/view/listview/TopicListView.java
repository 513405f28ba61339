package com.evrovan.groupwenwen.view.listview;

import android.content.Context;

import com.ralrorex.model.distinct.TopicDataItem;

import java.util.List;

/**
 * 发现页分栏列表（scrollviewpager.ListFragment）给 TopicListPresenter 的回调，都在主线程调用。
 */
public interface TopicListView {

    Context getContext();

    /**
     * 第一页：替换整个列表
     */
    void showRefreshedData(List<TopicDataItem> data);

    /**
     * 下一页：接在列表后面
     */
    void showMoreData(List<TopicDataItem> data);

    void finishRefresh();

    /**
     * 没有更多了
     */
    void showTheEnd();
}
