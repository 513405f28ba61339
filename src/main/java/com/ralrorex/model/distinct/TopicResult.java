package com.ralrorex.model.distinct;

/**
 * 兴趣详情页的返回：兴趣信息、功能入口、签到用户、置顶和内容列表。
 */
public class TopicResult extends BaseData {
    private TopicDetail data;

    public TopicDetail getData() {
        return data;
    }

    public void setData(TopicDetail data) {
        this.data = data;
    }
}
