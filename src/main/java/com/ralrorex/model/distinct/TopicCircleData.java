package com.ralrorex.model.distinct;

import java.util.List;

/**
 * 已关注话题一页，服务端只给一个锚点，上下翻页共用。
 */
public class TopicCircleData {
    private List<NewTagInfo> topics;
    private String anchor;

    public List<NewTagInfo> getTopics() {
        return topics;
    }

    public void setTopics(List<NewTagInfo> topics) {
        this.topics = topics;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
