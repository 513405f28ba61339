package com.ralrorex.model.pretty;

import com.ralrorex.model.distinct.BaseData;

/**
 * 话题页一页的返回。
 */
public class TopicDetailResponse extends BaseData {
    private TopicDetailData data;

    public TopicDetailData getData() {
        return data;
    }

    public void setData(TopicDetailData data) {
        this.data = data;
    }
}
