package com.ralrorex.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.NewComment;

import java.util.List;

/**
 * 一段评论列表：评论、下一页锚点，isFinal 为 1 表示没有更多。
 */
public class CommentListData implements Parcelable {
    @SerializedName("commentList")
    private List<NewComment> commentList;
    @SerializedName("anchor")
    private String anchor;
    @SerializedName("isFinal")
    private int isFinal;

    public CommentListData() {
    }

    public List<NewComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<NewComment> commentList) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.commentList);
        dest.writeString(this.anchor);
        dest.writeInt(this.isFinal);
    }

    protected CommentListData(Parcel in) {
        this.commentList = in.createTypedArrayList(NewComment.CREATOR);
        this.anchor = in.readString();
        this.isFinal = in.readInt();
    }

    public static final Parcelable.Creator<CommentListData> CREATOR = new Parcelable.Creator<CommentListData>() {
        @Override
        public CommentListData createFromParcel(Parcel source) {
            return new CommentListData(source);
        }

        @Override
        public CommentListData[] newArray(int size) {
            return new CommentListData[size];
        }
    };
}
