package com.ralrorex.model.domain;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.YsCommentInfo;

/**
 * 个人主页的一条动态。type 决定内容放在哪个字段里。
 */
public class UserCenterListData {
    @SerializedName("type")
    private String type;
    @SerializedName("questionInfo")
    private NewQuestion question;
    @SerializedName("answerInfo")
    private NewAnswer answer;
    @SerializedName("articleInfo")
    private NewArticle article;
    @SerializedName("commentInfo")
    private NewComment comment;
    @SerializedName("ysCommentInfo")
    private YsCommentInfo quoteComment;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NewQuestion getQuestion() {
        return question;
    }

    public void setQuestion(NewQuestion question) {
        this.question = question;
    }

    public NewAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(NewAnswer answer) {
        this.answer = answer;
    }

    public NewArticle getArticle() {
        return article;
    }

    public void setArticle(NewArticle article) {
        this.article = article;
    }

    public NewComment getComment() {
        return comment;
    }

    public void setComment(NewComment comment) {
        this.comment = comment;
    }

    public YsCommentInfo getQuoteComment() {
        return quoteComment;
    }

    public void setQuoteComment(YsCommentInfo quoteComment) {
        this.quoteComment = quoteComment;
    }
}
