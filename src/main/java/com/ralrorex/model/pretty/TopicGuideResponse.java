package com.ralrorex.model.pretty;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.BaseData;

import java.util.List;

/**
 * 新用户引导可选的话题，列表放在 data 里。
 */
public class TopicGuideResponse extends BaseData {
    @SerializedName("data")
    private List<Topic> topicList;

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }
}
