package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 兴趣详情页顶部的一个功能入口。
 */
public class InterestModule implements Parcelable {
    private int type;
    private String name;
    private String icon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public InterestModule() {
    }

    /**
     * Reads type, name and icon in the order writeToParcel writes them.
     */
    protected InterestModule(Parcel in) {
        type = in.readInt();
        name = in.readString();
        icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(icon);
    }

    public static final Creator<InterestModule> CREATOR = new Creator<InterestModule>() {
        @Override
        public InterestModule createFromParcel(Parcel in) {
            return new InterestModule(in);
        }

        @Override
        public InterestModule[] newArray(int size) {
            return new InterestModule[size];
        }
    };
}
