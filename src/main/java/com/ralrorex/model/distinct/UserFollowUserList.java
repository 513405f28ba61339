package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 关注或粉丝用户一页的返回。
 */
public class UserFollowUserList extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 一页用户和上拉锚点。
     */
    public static class Data {
        private ArrayList<NewUser> userList;
        private String slipupAnchor;//上拉标识

        public ArrayList<NewUser> getUserList() {
            return userList;
        }

        public void setUserList(ArrayList<NewUser> userList) {
            this.userList = userList;
        }

        public String getSlipupAnchor() {
            return slipupAnchor;
        }

        public void setSlipupAnchor(String slipupAnchor) {
            this.slipupAnchor = slipupAnchor;
        }
    }
}
