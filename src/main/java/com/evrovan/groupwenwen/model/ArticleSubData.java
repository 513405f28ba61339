/*
 * Carries a comment page for a question, made of two anchor strings, an ArrayList of Comment and a
 * byte flag, and moves it across Android parcels. writeToParcel and the Parcel constructor visit
 * the same four fields in the same order, so together they define one wire format. CREATOR hands
 * that constructor to the framework when the object is read back.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Comment;

import java.util.ArrayList;

/**
 * 问答对象补充数据模型类
 */
public class ArticleSubData implements Parcelable{
    private String slipdownAnchor;
    private String slipupAnchor;
    private ArrayList<Comment> commentList;
    /**
     * Kept as a raw byte rather than a boolean and moved with writeByte and readByte, so any value
     * from -128 to 127 survives the round trip unchanged.
     */
    private byte isCommentListFinal;

    public ArticleSubData() {

    }

    public ArticleSubData(Parcel in) {
        slipdownAnchor = in.readString();
        slipupAnchor = in.readString();
        // createTypedArrayList returns null when the sender wrote a null list, so getCommentList
        // can return null after unparceling.
        commentList =in.createTypedArrayList(Comment.CREATOR);
        isCommentListFinal = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slipdownAnchor);
        dest.writeString(slipupAnchor);
        dest.writeTypedList(commentList);
        dest.writeByte(isCommentListFinal);
    }


    public static final Parcelable.Creator<ArticleSubData> CREATOR = new Parcelable.Creator<ArticleSubData>() {

        @Override
        public ArticleSubData createFromParcel(Parcel source) {
            return new ArticleSubData(source);
        }

        @Override
        public ArticleSubData[] newArray(int size) {
            return new ArticleSubData[size];
        }
    };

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

    public ArrayList<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<Comment> commentList) {
        this.commentList = commentList;
    }

    public byte getIsCommentListFinal() {
        return isCommentListFinal;
    }

    public void setIsCommentListFinal(byte isCommentListFinal) {
        this.isCommentListFinal = isCommentListFinal;
    }


}
