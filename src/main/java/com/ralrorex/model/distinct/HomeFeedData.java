/*
 * Holds one page of home-feed results: the item list, recommended tags, a single searched tag and
 * the anchors for paging up and down. It mirrors DiscoverData except that one NewTagInfo replaces
 * the category list; accessors store and return references unchanged, and unset fields stay null.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

public class HomeFeedData {

    private ArrayList<TopicDataItem> dataList;//数据
    private ArrayList<NewTagInfo> recList;//推荐话题
    private NewTagInfo tagInfo;//搜索话题
    private String slipupAnchor;//上拉标识
    private String slipdownAnchor;//下拉标识

    public ArrayList<TopicDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TopicDataItem> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<NewTagInfo> getRecList() {
        return recList;
    }

    public void setRecList(ArrayList<NewTagInfo> recList) {
        this.recList = recList;
    }

    public NewTagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(NewTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }
}
