/*
 * Holds the question-detail response payload in data, beside what BaseData carries; the accessors
 * just read and replace it.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

/**
 * 问题详情接口返回值model
 */
@SuppressWarnings("unused")
public class QuestionInfo extends BaseData {
    private QuestionInfoData data;

    public QuestionInfoData getData() {
        return data;
    }

    public void setData(QuestionInfoData data) {
        this.data = data;
    }
}
