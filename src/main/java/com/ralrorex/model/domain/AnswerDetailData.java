/*
 * Holds the data of an answer detail screen: the question, the answer, a page of comments, a
 * paging anchor and two int flags. Gson fills it from JSON through the SerializedName keys, so
 * Java field names can change but the keys cannot. Parcelable lets it travel between components.
 * writeToParcel and the protected Parcel constructor share one field order, and CREATOR routes
 * unparcelling to that constructor.
 */
package com.ralrorex.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewQuestion;

import java.util.List;

/**
 * 回答详情页面的数据
 */

public class AnswerDetailData implements Parcelable {

    @SerializedName("questionInfo")
    private NewQuestion question;
    @SerializedName("answerInfo")
    private NewAnswer answer;
    @SerializedName("commentList")
    private List<NewComment> commentList;
    @SerializedName("anchor")
    private String anchor;
    /**
     * A key missing from the JSON leaves isFinal at 0, since Gson can build the object through the
     * no-argument constructor.
     */
    @SerializedName("isFinal")
    private int isFinal;
    /**
     * Gson accepts either isCommentDeleted or isCommentDelete in the JSON for this one field.
     */
    @SerializedName(value = "isCommentDeleted", alternate = "isCommentDelete")
    private int isCommentDeleted;

    public NewQuestion getQuestion() {
        return question;
    }

    public void setQuestion(NewQuestion question) {
        this.question = question;
    }

    public NewAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(NewAnswer answer) {
        this.answer = answer;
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

    public int getIsCommentDeleted() {
        return isCommentDeleted;
    }

    public void setIsCommentDeleted(int isCommentDeleted) {
        this.isCommentDeleted = isCommentDeleted;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.question, flags);
        dest.writeParcelable(this.answer, flags);
        // The comment list is written as a typed list; reading it back gives a new ArrayList, or
        // null if the list was null.
        dest.writeTypedList(this.commentList);
        dest.writeString(this.anchor);
        dest.writeInt(this.isFinal);
        dest.writeInt(this.isCommentDeleted);
    }

    public AnswerDetailData() {
    }

    protected AnswerDetailData(Parcel in) {
        // Reads in the same order writeToParcel writes; question and answer are separate nested
        // Parcelables, so reordering either side misreads the stream from that point on.
        this.question = in.readParcelable(NewQuestion.class.getClassLoader());
        this.answer = in.readParcelable(NewAnswer.class.getClassLoader());
        this.commentList = in.createTypedArrayList(NewComment.CREATOR);
        this.anchor = in.readString();
        this.isFinal = in.readInt();
        this.isCommentDeleted = in.readInt();
    }

    public static final Parcelable.Creator<AnswerDetailData> CREATOR = new Parcelable.Creator<AnswerDetailData>() {
        @Override
        public AnswerDetailData createFromParcel(Parcel source) {
            return new AnswerDetailData(source);
        }

        @Override
        public AnswerDetailData[] newArray(int size) {
            return new AnswerDetailData[size];
        }
    };
}
