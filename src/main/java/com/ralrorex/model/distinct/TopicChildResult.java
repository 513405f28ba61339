package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 兴趣广场某个一级兴趣下的二级兴趣，data 直接是列表。
 */
public class TopicChildResult extends BaseData {
    private ArrayList<TopicChild> data;

    public ArrayList<TopicChild> getData() {
        return data;
    }

    public void setData(ArrayList<TopicChild> data) {
        this.data = data;
    }
}
