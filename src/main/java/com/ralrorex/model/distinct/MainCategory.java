package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布时选定的主分类。
 */
public class MainCategory implements Parcelable {
    private Category tagInfo;

    public MainCategory() {
    }

    public Category getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(Category tagInfo) {
        this.tagInfo = tagInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tagInfo, flags);
    }

    protected MainCategory(Parcel in) {
        this.tagInfo = in.readParcelable(Category.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainCategory> CREATOR = new Parcelable.Creator<MainCategory>() {
        @Override
        public MainCategory createFromParcel(Parcel source) {
            return new MainCategory(source);
        }

        @Override
        public MainCategory[] newArray(int size) {
            return new MainCategory[size];
        }
    };
}
