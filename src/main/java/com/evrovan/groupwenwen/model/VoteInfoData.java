/*
 * Holds a Question, a list of Comment objects between two string anchors, and two int deletion
 * values, and can travel through an Android Parcel. Unlike VoteCommentListData, it writes the
 * comments with writeTypedList and reads them with createTypedArrayList(Comment.CREATOR), so no
 * class name is stored per element. The Parcel constructor must read the six fields in exactly the
 * order writeToParcel writes them.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Comment;
import com.ralrorex.model.distinct.Question;

import java.util.ArrayList;
import java.util.List;

public class VoteInfoData implements Parcelable {
    private Question questionInfo;
    private String slipdownAnchor;
    /**
     * Empty by default, but the Parcel constructor replaces it with whatever createTypedArrayList
     * returns. That is null when a null list was written.
     */
    private List<Comment> commentList = new ArrayList<Comment>();
    private String slipupAnchor;
    private int isDeleted;
    private int isCommentDeleted;

    public VoteInfoData() {
    }

    protected VoteInfoData(Parcel in) {
        // readParcelable uses Question's class loader to load the class named in the Parcel; a
        // question written as null is read back as null.
        questionInfo = in.readParcelable(Question.class.getClassLoader());
        slipdownAnchor = in.readString();
        commentList = in.createTypedArrayList(Comment.CREATOR);
        slipupAnchor = in.readString();
        isDeleted = in.readInt();
        isCommentDeleted = in.readInt();
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public Question getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(Question questionInfo) {
        this.questionInfo = questionInfo;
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

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsCommentDeleted() {
        return isCommentDeleted;
    }

    public void setIsCommentDeleted(int isCommentDeleted) {
        this.isCommentDeleted = isCommentDeleted;
    }

    public static final Creator<VoteInfoData> CREATOR = new Creator<VoteInfoData>() {
        @Override
        public VoteInfoData createFromParcel(Parcel in) {
            return new VoteInfoData(in);
        }

        @Override
        public VoteInfoData[] newArray(int size) {
            return new VoteInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(questionInfo, flags);
        dest.writeString(slipdownAnchor);
        // Writes a count followed by each Comment without its class name. This layout matches
        // createTypedArrayList(Comment.CREATOR) in the constructor.
        dest.writeTypedList(commentList);
        dest.writeString(slipupAnchor);
        dest.writeInt(isDeleted);
        dest.writeInt(isCommentDeleted);
    }
}
