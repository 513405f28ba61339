package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 个人主页一页的返回。
 */
public class UserCenterResult extends BaseData {
    private UserCenterData data;

    public UserCenterData getData() {
        return data;
    }

    public void setData(UserCenterData data) {
        this.data = data;
    }
}
