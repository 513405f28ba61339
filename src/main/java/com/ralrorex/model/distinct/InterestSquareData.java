package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 兴趣广场的返回。
 */
public class InterestSquareData extends BaseData {
    private InterestSquareResult data;

    public InterestSquareResult getData() {
        return data;
    }

    public void setData(InterestSquareResult data) {
        this.data = data;
    }

    /**
     * 顶部的一级兴趣，以及第一个一级兴趣下的第一页二级兴趣。
     */
    public static class InterestSquareResult {
        private ArrayList<TopicItem> topTagList;
        private ArrayList<TopicChild> firstChildList;

        public ArrayList<TopicItem> getTopTagList() {
            return topTagList;
        }

        public void setTopTagList(ArrayList<TopicItem> topTagList) {
            this.topTagList = topTagList;
        }

        public ArrayList<TopicChild> getFirstChildList() {
            return firstChildList;
        }

        public void setFirstChildList(ArrayList<TopicChild> firstChildList) {
            this.firstChildList = firstChildList;
        }
    }
}
