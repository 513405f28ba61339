package com.ralrorex.model.distinct;

import com.google.gson.annotations.SerializedName;

/**
 * 收藏的一条内容。type 为 ysArticle、article 或 answer，对应的内容放在 article 或 answer/question 里；
 * 客户端用数字 type 表示空态（7）和网络错误（8）的占位行。
 */
public class Collect {
    private String type;
    @SerializedName("articleInfo")
    private NewArticle article;
    @SerializedName("answerInfo")
    private NewAnswer answer;
    @SerializedName("questionInfo")
    private NewQuestion question;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NewArticle getArticle() {
        return article;
    }

    public void setArticle(NewArticle article) {
        this.article = article;
    }

    public NewAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(NewAnswer answer) {
        this.answer = answer;
    }

    public NewQuestion getQuestion() {
        return question;
    }

    public void setQuestion(NewQuestion question) {
        this.question = question;
    }
}
