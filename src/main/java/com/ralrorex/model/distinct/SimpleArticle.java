package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章的基本信息，Article 在它之后接着写自己的字段。
 */
public class SimpleArticle implements Parcelable {
    private String id;
    private String title;

    public SimpleArticle() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
    }

    protected SimpleArticle(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<SimpleArticle> CREATOR = new Parcelable.Creator<SimpleArticle>() {
        @Override
        public SimpleArticle createFromParcel(Parcel source) {
            return new SimpleArticle(source);
        }

        @Override
        public SimpleArticle[] newArray(int size) {
            return new SimpleArticle[size];
        }
    };
}
