package com.ralrorex.model.distinct;

/**
 * 话题圈里已关注话题一页的返回。
 */
public class TopicCircleResult extends BaseData {
    private TopicCircleData data;

    public TopicCircleData getData() {
        return data;
    }

    public void setData(TopicCircleData data) {
        this.data = data;
    }
}
