/*
 * Holds the detail view of one question: the full Question, a first batch of its answers, the down
 * and up paging anchors, and an int status flag. It is Parcelable: writeToParcel emits the fields
 * in a fixed order, and the protected constructor, reached through CREATOR, reads them back in
 * that same order. Question is nested with writeParcelable, so its own parcel format is embedded
 * inside this one.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Answer;
import com.ralrorex.model.distinct.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细问题接口的model
 */
@SuppressWarnings("unused")
public class QuestionInfoData implements Parcelable {
    private Question questionInfo;//问题详情
    private String slipdownAnchor;//向下滑动锚标
    /**
     * Starts empty, so a new instance never returns null from getAnswerList unless setAnswerList
     * stores null.
     */
    private List<Answer> answerList = new ArrayList<Answer>();
    private String slipupAnchor;//向上滑动锚标
    /**
     * Kept as a raw int; nothing in this class checks that it is only 0 or 1.
     */
    private int isDeleted;//是否有效，0-否，1-是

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

    public List<Answer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class before the content, so readParcelable can
        // rebuild a Question; a null questionInfo round-trips as null.
        dest.writeParcelable(this.questionInfo, flags);
        dest.writeString(this.slipdownAnchor);
        dest.writeTypedList(this.answerList);
        dest.writeString(this.slipupAnchor);
        dest.writeInt(this.isDeleted);
    }

    public QuestionInfoData() {
    }

    protected QuestionInfoData(Parcel in) {
        // Question's class loader is passed so the recorded class can be resolved when the parcel
        // is read.
        this.questionInfo = in.readParcelable(Question.class.getClassLoader());
        this.slipdownAnchor = in.readString();
        // Order here mirrors writeToParcel: question, down anchor, answers, up anchor, then the
        // int flag.
        this.answerList = in.createTypedArrayList(Answer.CREATOR);
        this.slipupAnchor = in.readString();
        this.isDeleted = in.readInt();
    }

    public static final Parcelable.Creator<QuestionInfoData> CREATOR = new Parcelable.Creator<QuestionInfoData>() {
        @Override
        public QuestionInfoData createFromParcel(Parcel source) {
            return new QuestionInfoData(source);
        }

        @Override
        public QuestionInfoData[] newArray(int size) {
            return new QuestionInfoData[size];
        }
    };
}
