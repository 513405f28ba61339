package com.ralrorex.model.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一段文章评论：评论、下一页锚点，isFinal 为 1 表示没有更多。
 */
public class ReferCommentListData {
    @SerializedName("commentList")
    private List<ReferComment> commentList;
    @SerializedName("anchor")
    private String anchor;
    @SerializedName("isFinal")
    private int isFinal;

    public List<ReferComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ReferComment> commentList) {
        this.commentList = commentList;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }
}
