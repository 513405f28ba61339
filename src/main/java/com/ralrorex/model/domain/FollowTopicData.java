package com.ralrorex.model.domain;

import com.ralrorex.model.pretty.Topic;

import java.util.List;

/**
 * 我关注的话题一页和下一页锚点。
 */
public class FollowTopicData {
    private List<Topic> topicLists;
    private String anchor;

    public List<Topic> getTopicLists() {
        return topicLists;
    }

    public void setTopicLists(List<Topic> topicLists) {
        this.topicLists = topicLists;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
