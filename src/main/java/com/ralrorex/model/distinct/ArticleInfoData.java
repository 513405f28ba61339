/*
 * Holds one NewArticle together with a page of its Comment objects, two anchor strings and two
 * byte flags, and parcels them. writeToParcel writes the article, slipdownAnchor, the comment
 * list, slipupAnchor, isCommentDeleted and isCommentListFinal in that order. The public Parcel
 * constructor reads them back in that same order, and CREATOR routes the framework's reads to it.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 问答对象数据模型类
 */
public class ArticleInfoData implements Parcelable{
    /**
     * Parceled with writeParcelable, which stores the class name before the data, so
     * readParcelable can rebuild the object with NewArticle's class loader. A null article is
     * written as a null marker and comes back as null.
     */
    private NewArticle articleInfo;
    private String slipdownAnchor;
    /**
     * Unlike the lists in the other classes, it has no initialiser, so it is null until set or
     * unparceled. createTypedArrayList also returns null when the sender's list was null.
     */
    private ArrayList<Comment> commentList;
    private String slipupAnchor;
    private byte isCommentDeleted;
    private byte isCommentListFinal;

    public ArticleInfoData() {

    }

    public ArticleInfoData(Parcel in) {
        articleInfo = in.readParcelable(NewArticle.class.getClassLoader());
        slipdownAnchor = in.readString();
        commentList = in.createTypedArrayList(Comment.CREATOR);
        slipupAnchor = in.readString();
        isCommentDeleted = in.readByte();
        isCommentListFinal = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the incoming flags on, so the nested article is written with the same flags as
        // this object.
        dest.writeParcelable(articleInfo, flags);
        dest.writeString(slipdownAnchor);
        dest.writeTypedList(commentList);
        dest.writeString(slipupAnchor);
        dest.writeByte(isCommentDeleted);
        dest.writeByte(isCommentListFinal);
    }


    public static final Parcelable.Creator<ArticleInfoData> CREATOR = new Parcelable.Creator<ArticleInfoData>() {

        @Override
        public ArticleInfoData createFromParcel(Parcel source) {
            return new ArticleInfoData(source);
        }

        @Override
        public ArticleInfoData[] newArray(int size) {
            return new ArticleInfoData[size];
        }
    };

    public NewArticle getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(NewArticle articleInfo) {
        this.articleInfo = articleInfo;
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public ArrayList<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<Comment> commentList) {
        this.commentList = commentList;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    public byte getIsCommentDeleted() {
        return isCommentDeleted;
    }

    public void setIsCommentDeleted(byte isCommentDeleted) {
        this.isCommentDeleted = isCommentDeleted;
    }

    public byte getIsCommentListFinal() {
        return isCommentListFinal;
    }

    public void setIsCommentListFinal(byte isCommentListFinal) {
        this.isCommentListFinal = isCommentListFinal;
    }
}
