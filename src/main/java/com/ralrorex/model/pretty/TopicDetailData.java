package com.ralrorex.model.pretty;

import com.ralrorex.model.distinct.TopicDataItem;

import java.util.List;

/**
 * 话题页一页：话题信息、内容列表、两个方向的锚点，以及能否在话题下发文章（articlePublish 为 1 可以，否则原因在 noPublishReason）。
 */
public class TopicDetailData {
    private Topic topic;
    private List<TopicDataItem> topicInfoList;
    private String anchor;
    private String slipdownAnchor;
    private int articlePublish;
    private String noPublishReason;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public List<TopicDataItem> getTopicInfoList() {
        return topicInfoList;
    }

    public void setTopicInfoList(List<TopicDataItem> topicInfoList) {
        this.topicInfoList = topicInfoList;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public int getArticlePublish() {
        return articlePublish;
    }

    public void setArticlePublish(int articlePublish) {
        this.articlePublish = articlePublish;
    }

    public String getNoPublishReason() {
        return noPublishReason;
    }

    public void setNoPublishReason(String noPublishReason) {
        this.noPublishReason = noPublishReason;
    }
}
