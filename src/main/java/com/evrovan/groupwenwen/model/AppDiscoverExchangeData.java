/*
 * Holds a list of SimpleQuestion entries with one time anchor and the isFinal flag, and can be
 * written to and rebuilt from a Parcel. The list goes through writeList, which stores each
 * element's type along with it. The constructor therefore reads it with readList into a freshly
 * made list, and the anchor and flag follow in the same order on both sides.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.SimpleQuestion;

import java.util.ArrayList;
import java.util.List;

public class AppDiscoverExchangeData implements Parcelable {

    private List<SimpleQuestion> questionList = new ArrayList<>();
    private String slipupAnchor;//当前搜索结果最大updatetime + 1毫秒
    /**
     * 1:表示到底,已经没有比较老的0:表示有较老回答
     */
    private int isFinal;

    public AppDiscoverExchangeData() {
    }
    /**
     * A question list that was null when written comes back here as the empty list created below,
     * because readList only fills the list it is handed.
     */
    protected AppDiscoverExchangeData(Parcel in) {
        questionList = new ArrayList<>();
        in.readList(questionList, SimpleQuestion.class.getClassLoader());
        slipupAnchor = in.readString();
        isFinal = in.readInt();
    }

    public List<SimpleQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<SimpleQuestion> questionList) {
        this.questionList = questionList;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so that it lines up with readList at the start of the Parcel
        // constructor; slipupAnchor and isFinal then follow in matching order.
        dest.writeList(questionList);
        dest.writeString(slipupAnchor);
        dest.writeInt(isFinal);
    }
    public static final Creator<AppDiscoverExchangeData> CREATOR = new Creator<AppDiscoverExchangeData>() {
        @Override
        public AppDiscoverExchangeData createFromParcel(Parcel in) {
            return new AppDiscoverExchangeData(in);
        }

        @Override
        public AppDiscoverExchangeData[] newArray(int size) {
            return new AppDiscoverExchangeData[size];
        }
    };


}
