package com.ralrorex.model.domain;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.NewUser;

/**
 * 文字/图片/视频文章下的评论。JSON 键与 NewComment 相同，所以 NewComment 可以经 JSON 转成它。
 */
public class ReferComment {
    @SerializedName("id")
    private String id;
    @SerializedName("content")
    private String content;
    @SerializedName("authorInfo")
    private NewUser author;
    @SerializedName("timestamp")
    private long time;
    @SerializedName("praisedNum")
    private int praisedNumber;
    @SerializedName("isCurUserPraise")
    private int isPraise;
    @SerializedName("referCommentUinfo")
    private NewUser referComment;
    @SerializedName("referCommentContent")
    private String referCommentContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NewUser getAuthor() {
        return author;
    }

    public void setAuthor(NewUser author) {
        this.author = author;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPraisedNumber() {
        return praisedNumber;
    }

    public void setPraisedNumber(int praisedNumber) {
        this.praisedNumber = praisedNumber;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public NewUser getReferComment() {
        return referComment;
    }

    public void setReferComment(NewUser referComment) {
        this.referComment = referComment;
    }

    public String getReferCommentContent() {
        return referCommentContent;
    }

    public void setReferCommentContent(String referCommentContent) {
        this.referCommentContent = referCommentContent;
    }
}
