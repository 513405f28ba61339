package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 我关注的问题（含 pk、投票）一页的返回。
 */
public class FollowQuestionInfoListData extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 一页问题和上拉锚点。
     */
    public static class Data {
        private ArrayList<NewQuestion> questionList;
        private String slipupAnchor;//上拉标识

        public ArrayList<NewQuestion> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(ArrayList<NewQuestion> questionList) {
            this.questionList = questionList;
        }

        public String getSlipupAnchor() {
            return slipupAnchor;
        }

        public void setSlipupAnchor(String slipupAnchor) {
            this.slipupAnchor = slipupAnchor;
        }
    }
}
