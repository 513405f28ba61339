package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 问题详情的返回。
 */
public class QuestionInfoResult extends BaseData {
    private QuestionDetailData data;

    public QuestionDetailData getData() {
        return data;
    }

    public void setData(QuestionDetailData data) {
        this.data = data;
    }
}
