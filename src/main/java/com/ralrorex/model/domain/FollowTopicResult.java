package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 我关注的话题一页的返回。
 */
public class FollowTopicResult extends BaseData {
    private FollowTopicData data;

    public FollowTopicData getData() {
        return data;
    }

    public void setData(FollowTopicData data) {
        this.data = data;
    }
}
