package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 兴趣资料页的返回。
 */
public class TagInfoResult extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 兴趣信息、管理员、专家、名人榜和子兴趣。
     */
    public static class Data {
        private NewTagInfo tagInfo;
        private ArrayList<NewUser> adminList;//管理员
        private ArrayList<NewUser> expertList;//专家
        private ArrayList<NewUser> fameRank;//名人榜
        private ArrayList<NewTagInfo> childTagList;//子兴趣

        public NewTagInfo getTagInfo() {
            return tagInfo;
        }

        public void setTagInfo(NewTagInfo tagInfo) {
            this.tagInfo = tagInfo;
        }

        public ArrayList<NewUser> getAdminList() {
            return adminList;
        }

        public void setAdminList(ArrayList<NewUser> adminList) {
            this.adminList = adminList;
        }

        public ArrayList<NewUser> getExpertList() {
            return expertList;
        }

        public void setExpertList(ArrayList<NewUser> expertList) {
            this.expertList = expertList;
        }

        public ArrayList<NewUser> getFameRank() {
            return fameRank;
        }

        public void setFameRank(ArrayList<NewUser> fameRank) {
            this.fameRank = fameRank;
        }

        public ArrayList<NewTagInfo> getChildTagList() {
            return childTagList;
        }

        public void setChildTagList(ArrayList<NewTagInfo> childTagList) {
            this.childTagList = childTagList;
        }
    }
}
