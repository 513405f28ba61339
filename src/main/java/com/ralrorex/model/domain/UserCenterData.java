package com.ralrorex.model.domain;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.NewUser;

import java.util.List;

/**
 * 个人主页一页：用户信息、动态列表和下一页锚点。
 */
public class UserCenterData {
    @SerializedName("userInfo")
    private NewUser user;
    @SerializedName("dataList")
    private List<UserCenterListData> dataList;
    @SerializedName("anchor")
    private String anchor;

    public NewUser getUser() {
        return user;
    }

    public void setUser(NewUser user) {
        this.user = user;
    }

    public List<UserCenterListData> getDataList() {
        return dataList;
    }

    public void setDataList(List<UserCenterListData> dataList) {
        this.dataList = dataList;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
