package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 话题广场的返回。
 */
public class TopicSquareInfoResult extends BaseData {
    private TopicSquareData data;

    public TopicSquareData getData() {
        return data;
    }

    public void setData(TopicSquareData data) {
        this.data = data;
    }
}
