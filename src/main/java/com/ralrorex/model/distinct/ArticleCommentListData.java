/*
 * Holds a page of Comment objects between two anchor strings plus a byte flag, and parcels them.
 * The stream order is slipdownAnchor, the comment list, slipupAnchor and then the flag, and the
 * Parcel constructor reads in exactly that order. ArticleSubData and ArticleInfoData use different
 * layouts, so none of these classes can read a parcel written by another.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答评论列表数据模型类
 */
public class ArticleCommentListData implements Parcelable {
    private String slipdownAnchor;
    /**
     * Starts as an empty list, so getCommentList does not return null on a default-constructed
     * object until a caller sets null.
     */
    private List<Comment> commentList = new ArrayList<Comment>();
    private String slipupAnchor;
    private byte isCommentListFinal;

    public ArticleCommentListData() {

    }

    protected ArticleCommentListData(Parcel in) {
        slipdownAnchor = in.readString();
        // readList fills an existing list, so a new ArrayList is assigned first; after
        // unparceling, commentList is never null.
        commentList = new ArrayList<Comment>();
        in.readList(commentList, Comment.class.getClassLoader());
        slipupAnchor = in.readString();
        isCommentListFinal = in.readByte();
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    public byte getIsCommentListFinal() {
        return isCommentListFinal;
    }

    public void setIsCommentListFinal(byte isCommentListFinal) {
        this.isCommentListFinal = isCommentListFinal;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slipdownAnchor);
        // writeList writes each Comment through writeValue, which records its type for every
        // element, unlike the writeTypedList used in ArticleInfoData.
        dest.writeList(commentList);
        dest.writeString(slipupAnchor);
        dest.writeByte(isCommentListFinal);
    }

    public static final Creator<ArticleCommentListData> CREATOR = new Creator<ArticleCommentListData>() {

        @Override
        public ArticleCommentListData createFromParcel(Parcel source) {
            return new ArticleCommentListData(source);
        }

        @Override
        public ArticleCommentListData[] newArray(int size) {
            return new ArticleCommentListData[size];
        }
    };
}
