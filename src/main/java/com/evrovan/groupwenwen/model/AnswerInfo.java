package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.BaseData;

/**
 * Response wrapper whose payload sits in data. data is null until set. It is handed to the answer
 * page's header (DetailHeadView.bindData) as a Parcelable; only data is parcelled, not the result.
 */
public class AnswerInfo extends BaseData implements Parcelable {
    private AnswerInfoData data;

    public AnswerInfoData getData() {
        return data;
    }

    public void setData(AnswerInfoData data) {
        this.data = data;
    }


    public AnswerInfo() {
    }

    protected AnswerInfo(Parcel in) {
        data = in.readParcelable(AnswerInfoData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    public static final Creator<AnswerInfo> CREATOR = new Creator<AnswerInfo>() {
        @Override
        public AnswerInfo createFromParcel(Parcel in) {
            return new AnswerInfo(in);
        }

        @Override
        public AnswerInfo[] newArray(int size) {
            return new AnswerInfo[size];
        }
    };
}
