/*
 * Holds a list of Comment objects between two string anchors, plus an int isFinal value, and can
 * be written to and rebuilt from an Android Parcel. The Parcel constructor reads the four fields
 * in the same order writeToParcel writes them. commentList uses the untyped writeList/readList
 * pair, which stores class information with each element.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Comment;

import java.util.ArrayList;
import java.util.List;

public class VoteCommentListData implements Parcelable {
    private String slipdownAnchor;
    /**
     * Starts as an empty list, so a default-constructed object returns non-null from
     * getCommentList. setCommentList can still store null.
     */
    private List<Comment> commentList = new ArrayList<Comment>();
    private String slipupAnchor;
    private int isFinal;

    public VoteCommentListData() {
    }

    /**
     * readList adds into the list it is given, so a new ArrayList is made before it is called.
     */
    protected VoteCommentListData(Parcel in) {
        slipdownAnchor = in.readString();
        commentList = new ArrayList<Comment>();
        in.readList(commentList, Comment.class.getClassLoader());
        slipupAnchor = in.readString();
        isFinal = in.readInt();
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

    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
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
        // writeList writes each Comment together with its type; readList in the constructor reads
        // them back using Comment's class loader.
        dest.writeList(commentList);
        dest.writeString(slipupAnchor);
        dest.writeInt(isFinal);
    }

    public static final Creator<VoteCommentListData> CREATOR = new Creator<VoteCommentListData>() {
        @Override
        public VoteCommentListData createFromParcel(Parcel in) {
            return new VoteCommentListData(in);
        }

        @Override
        public VoteCommentListData[] newArray(int size) {
            return new VoteCommentListData[size];
        }
    };
}
