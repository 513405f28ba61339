package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 回答详情的返回。
 */
public class AnswerInfoResult extends BaseData {
    private AnswerDetailData data;

    public AnswerDetailData getData() {
        return data;
    }

    public void setData(AnswerDetailData data) {
        this.data = data;
    }
}
