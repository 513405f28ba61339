/*
 * Holds one page of discover-feed results: the item list, recommended tags, a category tag list
 * and the two anchor strings used for paging up and down. Each setter stores the given list or
 * string by reference and each getter returns it as is, so changes made to a returned list show up
 * in this object; unset fields stay null.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

public class DiscoverData {

    private ArrayList<TopicDataItem> dataList;//数据
    private ArrayList<NewTagInfo> recList;//推荐其他话题
    private String slipupAnchor;//上拉标识
    private String slipdownAnchor;//下拉标识
    private ArrayList<NewTagInfo> topicCategoryList;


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

    public ArrayList<NewTagInfo> getTopicCategoryList() {
        return topicCategoryList;
    }

    public void setTopicCategoryList(ArrayList<NewTagInfo> topicCategoryList) {
        this.topicCategoryList = topicCategoryList;
    }
}
