package com.ralrorex.model.distinct;

import java.util.List;

/**
 * 已关注话题的内容一页和两个方向的翻页锚点。
 */
public class TopicFocusContentData {
    private List<TopicDataItem> dataList;//数据
    private String slipupAnchor;//上拉标识
    private String slipdownAnchor;//下拉标识

    public List<TopicDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<TopicDataItem> dataList) {
        this.dataList = dataList;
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
