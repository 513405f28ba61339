/*
 * Holds the data of a question detail screen: the question, a page of answers, a paging anchor, an
 * isFinal flag and an answer-deleted flag. Gson fills it from the JSON keys named in
 * SerializedName. Parcelable carries it between components, with writeToParcel and the protected
 * Parcel constructor sharing one field order.
 */
package com.ralrorex.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewQuestion;

import java.util.List;

/**
 * 问题详情页的数据
 */

public class QuestionDetailData implements Parcelable {

    @SerializedName("questionInfo")
    private NewQuestion question;
    /**
     * answerList and answerDeleted have no setters in this class, so they get values from JSON
     * parsing or the Parcel constructor.
     */
    @SerializedName("answerList")
    private List<NewAnswer> answerList;
    @SerializedName("anchor")
    private String anchor;
    @SerializedName("isFinal")
    private int isFinal;
    /**
     * Either isAnswerDeleted or isAnswerDelete in the JSON fills this field.
     */
    @SerializedName(value = "isAnswerDeleted", alternate = "isAnswerDelete")
    private int answerDeleted;

    public NewQuestion getQuestion() {
        return question;
    }

    public void setQuestion(NewQuestion question) {
        this.question = question;
    }

    public List<NewAnswer> getAnswerList() {
        return answerList;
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

    public int getAnswerDeleted() {
        return answerDeleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.question, flags);
        // The answers go through writeTypedList, so a null list comes back null and an empty one
        // as an empty ArrayList.
        dest.writeTypedList(this.answerList);
        dest.writeString(this.anchor);
        dest.writeInt(this.isFinal);
        dest.writeInt(this.answerDeleted);
    }

    public QuestionDetailData() {
    }

    protected QuestionDetailData(Parcel in) {
        this.question = in.readParcelable(NewQuestion.class.getClassLoader());
        this.answerList = in.createTypedArrayList(NewAnswer.CREATOR);
        this.anchor = in.readString();
        this.isFinal = in.readInt();
        // Read last, as it is written last; the two trailing ints are told apart only by position.
        this.answerDeleted = in.readInt();
    }

    public static final Parcelable.Creator<QuestionDetailData> CREATOR = new Parcelable.Creator<QuestionDetailData>() {
        @Override
        public QuestionDetailData createFromParcel(Parcel source) {
            return new QuestionDetailData(source);
        }

        @Override
        public QuestionDetailData[] newArray(int size) {
            return new QuestionDetailData[size];
        }
    };
}
