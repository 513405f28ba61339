package com.ralrorex.model.distinct;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地视频。与 PhotoInfo 一样继承 BaseInfo，type 为 2（0 文字，1 图片，2 视频），duration 单位毫秒。
 * status 表示在选择列表里是否被选中。
 */
public class VideoInfo extends BaseInfo {

    public boolean status;

    public VideoInfo() {
        type = 2;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected VideoInfo(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.path = in.readString();
        this.type = in.readInt();
        this.duration = in.readInt();
        this.status = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.path);
        dest.writeInt(this.type);
        dest.writeInt(this.duration);
        dest.writeByte((byte) (this.status ? 1 : 0));
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
