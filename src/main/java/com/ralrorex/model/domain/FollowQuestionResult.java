package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 我关注的问题一页的返回。
 */
public class FollowQuestionResult extends BaseData {
    private FollowQuestionData data;

    public FollowQuestionData getData() {
        return data;
    }

    public void setData(FollowQuestionData data) {
        this.data = data;
    }
}
