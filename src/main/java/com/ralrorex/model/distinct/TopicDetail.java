package com.ralrorex.model.distinct;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣详情：兴趣信息、功能入口、今日签到用户、置顶内容，以及内容列表和上拉锚点。
 */
public class TopicDetail {
    private NewTagInfo tagInfo;
    private List<InterestModule> buttonList;//功能入口
    private List<Sign> signinList;//签到用户
    private List<TopicTopItem> topList;//置顶
    private ArrayList<TopicDataItem> dataList;//数据
    private String slipupAnchor;//上拉标识

    public NewTagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(NewTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public List<InterestModule> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<InterestModule> buttonList) {
        this.buttonList = buttonList;
    }

    public List<Sign> getSigninList() {
        return signinList;
    }

    public void setSigninList(List<Sign> signinList) {
        this.signinList = signinList;
    }

    public List<TopicTopItem> getTopList() {
        return topList;
    }

    public void setTopList(List<TopicTopItem> topList) {
        this.topList = topList;
    }

    public ArrayList<TopicDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TopicDataItem> dataList) {
        this.dataList = dataList;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    /**
     * 签到用户。
     */
    public static class Sign {
        private String uid;
        private String portraitUrl;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }
    }
}
