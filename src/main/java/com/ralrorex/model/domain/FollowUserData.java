package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.NewUser;

import java.util.List;

/**
 * 我关注的人一页和下一页锚点。
 */
public class FollowUserData {
    private List<NewUser> userList;
    private String anchor;

    public List<NewUser> getUserList() {
        return userList;
    }

    public void setUserList(List<NewUser> userList) {
        this.userList = userList;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
