package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

/**
 * Response wrapper whose payload sits in data. data is null until set.
 */
public class AnswerInfo extends BaseData {
    private AnswerInfoData data;

    public AnswerInfoData getData() {
        return data;
    }

    public void setData(AnswerInfoData data) {
        this.data = data;
    }

}
