package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 话题参与用户排行一页。
 */
public class UserJoinTopicData {
    private ArrayList<NewUser> rankList;//排行列表
    private NewUser curUserRank;//当前用户的排名
    private String anchor;

    public ArrayList<NewUser> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<NewUser> rankList) {
        this.rankList = rankList;
    }

    public NewUser getCurUserRank() {
        return curUserRank;
    }

    public void setCurUserRank(NewUser curUserRank) {
        this.curUserRank = curUserRank;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
