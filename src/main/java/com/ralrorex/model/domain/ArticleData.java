/*
 * Holds the data of a long-article screen: the article, hot and new comment pages, recommended
 * videos and a comment-deleted flag. Gson maps JSON keys to fields through SerializedName.
 * Parcelable carries the object between components, with writeToParcel and the protected Parcel
 * constructor sharing one field order.
 */
package com.ralrorex.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewVideo;

import java.util.List;

/**
 * 长文章的数据
 */

public class ArticleData implements Parcelable {

    @SerializedName("articleInfo")
    private NewArticle article;
    /**
     * hotCommentData and newCommentData share the CommentListData type and differ only by JSON key
     * and parcel position.
     */
    @SerializedName("subHotData")
    private CommentListData hotCommentData;
    @SerializedName("subNewData")
    private CommentListData newCommentData;
    @SerializedName("recommendVideoList")
    private List<NewVideo> videoList;
    /**
     * Filled from either isCommentDeleted or isCommentDelete in the JSON; the field name differs
     * from both keys.
     */
    @SerializedName(value = "isCommentDeleted", alternate = "isCommentDelete")
    private int commentDeleted;

    public NewArticle getArticle() {
        return article;
    }

    public void setArticle(NewArticle article) {
        this.article = article;
    }

    public CommentListData getHotCommentData() {
        return hotCommentData;
    }

    public void setHotCommentData(CommentListData hotCommentData) {
        this.hotCommentData = hotCommentData;
    }

    public CommentListData getNewCommentData() {
        return newCommentData;
    }

    public void setNewCommentData(CommentListData newCommentData) {
        this.newCommentData = newCommentData;
    }

    public List<NewVideo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<NewVideo> videoList) {
        this.videoList = videoList;
    }

    public int getCommentDeleted() {
        return commentDeleted;
    }

    public void setCommentDeleted(int commentDeleted) {
        this.commentDeleted = commentDeleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.article, flags);
        // Hot is written before new. Since both are CommentListData, swapping only one side would
        // not fail but would silently exchange the two pages.
        dest.writeParcelable(this.hotCommentData, flags);
        dest.writeParcelable(this.newCommentData, flags);
        dest.writeTypedList(this.videoList);
        dest.writeInt(this.commentDeleted);
    }

    public ArticleData() {
    }

    protected ArticleData(Parcel in) {
        this.article = in.readParcelable(NewArticle.class.getClassLoader());
        this.hotCommentData = in.readParcelable(CommentListData.class.getClassLoader());
        this.newCommentData = in.readParcelable(CommentListData.class.getClassLoader());
        // The video list comes back as a new ArrayList, or null when null was written.
        this.videoList = in.createTypedArrayList(NewVideo.CREATOR);
        this.commentDeleted = in.readInt();
    }

    /**
     * CREATOR is the public static field Android uses to rebuild an ArticleData from a parcel.
     */
    public static final Parcelable.Creator<ArticleData> CREATOR = new Parcelable.Creator<ArticleData>() {
        @Override
        public ArticleData createFromParcel(Parcel source) {
            return new ArticleData(source);
        }

        @Override
        public ArticleData[] newArray(int size) {
            return new ArticleData[size];
        }
    };
}
