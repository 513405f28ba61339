package com.ralrorex.model.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文字/图片/视频文章详情：文章、热门和最新评论、推荐视频。键名与 ArticleData 相同。
 */
public class ReferDetailData {
    @SerializedName("articleInfo")
    private ReferArticle article;
    @SerializedName("subHotData")
    private ReferCommentListData hotCommentListData;
    @SerializedName("subNewData")
    private ReferCommentListData newCommentListData;
    @SerializedName("recommendVideoList")
    private List<Video> videoList;
    @SerializedName(value = "isCommentDeleted", alternate = "isCommentDelete")
    private int commentDeleted;

    public ReferArticle getArticle() {
        return article;
    }

    public void setArticle(ReferArticle article) {
        this.article = article;
    }

    public ReferCommentListData getHotCommentListData() {
        return hotCommentListData;
    }

    public void setHotCommentListData(ReferCommentListData hotCommentListData) {
        this.hotCommentListData = hotCommentListData;
    }

    public ReferCommentListData getNewCommentListData() {
        return newCommentListData;
    }

    public void setNewCommentListData(ReferCommentListData newCommentListData) {
        this.newCommentListData = newCommentListData;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    public int getCommentDeleted() {
        return commentDeleted;
    }

    public void setCommentDeleted(int commentDeleted) {
        this.commentDeleted = commentDeleted;
    }
}
