/*
 * Pairs a favorited NewAnswer with its NewQuestion and passes both through a Parcel. writeToParcel
 * writes the answer first and the question second. The Parcel constructor reads them in that
 * order, each with its own class loader. The pair is the element type of FavoriteAnswerInfoList's
 * answer list.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteAnswerInfo implements Parcelable {

    /**
     * answerInfo : {}
     * questionInfo : {}
     */

    private NewAnswer answerInfo;
    private NewQuestion questionInfo;

    public NewAnswer getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(NewAnswer answerInfo) {
        this.answerInfo = answerInfo;
    }

    public NewQuestion getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(NewQuestion questionInfo) {
        this.questionInfo = questionInfo;
    }

    public FavoriteAnswerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its data, and a null answer or
        // question is stored as a null name and read back as null.
        dest.writeParcelable(this.answerInfo, flags);
        dest.writeParcelable(this.questionInfo, flags);
    }

    /**
     * The answer must be read before the question because that is the order in which they were
     * written.
     */
    protected FavoriteAnswerInfo(Parcel in) {
        this.answerInfo = in.readParcelable(NewAnswer.class.getClassLoader());
        this.questionInfo = in.readParcelable(NewQuestion.class.getClassLoader());
    }

    public static final Parcelable.Creator<FavoriteAnswerInfo> CREATOR = new Parcelable.Creator<FavoriteAnswerInfo>() {
        @Override
        public FavoriteAnswerInfo createFromParcel(Parcel source) {
            return new FavoriteAnswerInfo(source);
        }

        @Override
        public FavoriteAnswerInfo[] newArray(int size) {
            return new FavoriteAnswerInfo[size];
        }
    };
}
