package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 我关注的人一页的返回。
 */
public class FollowUserResult extends BaseData {
    private FollowUserData data;

    public FollowUserData getData() {
        return data;
    }

    public void setData(FollowUserData data) {
        this.data = data;
    }
}
