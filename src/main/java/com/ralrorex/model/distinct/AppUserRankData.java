package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 签到/名人排行：排行榜用户列表，以及当前用户自己的排名信息。
 */
public class AppUserRankData {
    private ArrayList<NewUser> rankList;//排行列表
    private NewUser curSign;//当前用户的签到排名
    private NewUser curUserRank;//当前用户的排名

    public ArrayList<NewUser> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<NewUser> rankList) {
        this.rankList = rankList;
    }

    public NewUser getCurSign() {
        return curSign;
    }

    public void setCurSign(NewUser curSign) {
        this.curSign = curSign;
    }

    public NewUser getCurUserRank() {
        return curUserRank;
    }

    public void setCurUserRank(NewUser curUserRank) {
        this.curUserRank = curUserRank;
    }
}
