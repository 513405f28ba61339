package com.ralrorex.model.domain;

import com.ralrorex.model.pretty.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场：顶部推荐话题和全部一级分类。
 */
public class TopicSquareData {
    private List<Topic> topTagList;
    private ArrayList<Topic> firstTagList;

    public List<Topic> getTopTagList() {
        return topTagList;
    }

    public void setTopTagList(List<Topic> topTagList) {
        this.topTagList = topTagList;
    }

    public ArrayList<Topic> getFirstTagList() {
        return firstTagList;
    }

    public void setFirstTagList(ArrayList<Topic> firstTagList) {
        this.firstTagList = firstTagList;
    }
}
