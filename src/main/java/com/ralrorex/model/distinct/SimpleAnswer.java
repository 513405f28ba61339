package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回答的基本信息，Answer 在它之后接着写自己的字段。
 */
public class SimpleAnswer implements Parcelable {
    private String id;
    private String simpleContent;//纯文字版内容

    public SimpleAnswer() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.simpleContent);
    }

    protected SimpleAnswer(Parcel in) {
        this.id = in.readString();
        this.simpleContent = in.readString();
    }

    public static final Parcelable.Creator<SimpleAnswer> CREATOR = new Parcelable.Creator<SimpleAnswer>() {
        @Override
        public SimpleAnswer createFromParcel(Parcel source) {
            return new SimpleAnswer(source);
        }

        @Override
        public SimpleAnswer[] newArray(int size) {
            return new SimpleAnswer[size];
        }
    };
}
