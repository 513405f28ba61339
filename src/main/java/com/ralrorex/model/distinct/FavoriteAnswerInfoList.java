/*
 * Carries one page of favorited answers as a Parcelable, with two paging anchors and an isFinal
 * flag. writeToParcel writes the down anchor, the up anchor, isFinal and the answer list in that
 * order, and the Parcel constructor reads them back the same way. The list is written with
 * writeTypedList and read with FavoriteAnswerInfo.CREATOR, so no class names are stored for the
 * elements.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FavoriteAnswerInfoList implements Parcelable {

    /**
     * slipdownAnchor : string
     * slipupAnchor : string
     * isFinal : 1
     * answerList : [{}]
     */

    private String slipdownAnchor;
    private String slipupAnchor;
    /**
     * Passed through the Parcel as a plain int; the sample above shows 1.
     */
    private int isFinal;
    private ArrayList<FavoriteAnswerInfo> answerList;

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

    public ArrayList<FavoriteAnswerInfo> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(ArrayList<FavoriteAnswerInfo> answerList) {
        this.answerList = answerList;
    }

    public FavoriteAnswerInfoList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slipdownAnchor);
        dest.writeString(this.slipupAnchor);
        dest.writeInt(this.isFinal);
        // writeTypedList writes the element count and each element's own data; a null list is
        // written as a count of -1.
        dest.writeTypedList(answerList);
    }

    protected FavoriteAnswerInfoList(Parcel in) {
        this.slipdownAnchor = in.readString();
        this.slipupAnchor = in.readString();
        this.isFinal = in.readInt();
        // createTypedArrayList builds each element with FavoriteAnswerInfo.CREATOR and returns
        // null when the stored count is -1, so a null list stays null after the round trip.
        this.answerList = in.createTypedArrayList(FavoriteAnswerInfo.CREATOR);
    }

    /**
     * Android uses this static CREATOR field to rebuild FavoriteAnswerInfoList objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<FavoriteAnswerInfoList> CREATOR = new Parcelable.Creator<FavoriteAnswerInfoList>() {
        @Override
        public FavoriteAnswerInfoList createFromParcel(Parcel source) {
            return new FavoriteAnswerInfoList(source);
        }

        @Override
        public FavoriteAnswerInfoList[] newArray(int size) {
            return new FavoriteAnswerInfoList[size];
        }
    };
}
