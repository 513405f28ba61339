package com.ralrorex.model.distinct;

/**
 * 已关注话题的内容信息流一页的返回。
 */
public class TopicFocusContentResult extends BaseData {
    private TopicFocusContentData data;

    public TopicFocusContentData getData() {
        return data;
    }

    public void setData(TopicFocusContentData data) {
        this.data = data;
    }
}
