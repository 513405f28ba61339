package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.NewQuestion;

import java.util.List;

/**
 * 我关注的问题一页和下一页锚点。
 */
public class FollowQuestionData {
    private List<NewQuestion> questionList;
    private String anchor;

    public List<NewQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<NewQuestion> questionList) {
        this.questionList = questionList;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
