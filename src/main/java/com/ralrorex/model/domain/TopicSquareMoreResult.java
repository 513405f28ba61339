package com.ralrorex.model.domain;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.pretty.Topic;

import java.util.ArrayList;

/**
 * 话题广场某个分类下的全部话题，列表放在 data 里。
 */
public class TopicSquareMoreResult extends BaseData {
    @SerializedName("data")
    private ArrayList<Topic> topicList;

    public ArrayList<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(ArrayList<Topic> topicList) {
        this.topicList = topicList;
    }
}
