package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发现页轮播广告：type 决定点击打开什么（question、tag、article、pkquestion、vote、answer 用 id，
 * topic、activity 用 url），picurl 是图片地址。
 */
public class Ads implements Parcelable {
    private String id;
    private String type;
    private String picurl;
    private String url;

    public Ads() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected Ads(Parcel in) {
        id = in.readString();
        type = in.readString();
        picurl = in.readString();
        url = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(picurl);
        dest.writeString(url);
    }

    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };
}
