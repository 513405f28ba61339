package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回答或发布里的一个视频：地址、时长（秒）、封面和状态（0 未上传）。
 */
public class Video implements Parcelable {
    private String videoUrl;
    private int videoDuration;
    private String videoPic;
    private int state;

    public Video() {
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoUrl);
        dest.writeInt(this.videoDuration);
        dest.writeString(this.videoPic);
        dest.writeInt(this.state);
    }

    protected Video(Parcel in) {
        this.videoUrl = in.readString();
        this.videoDuration = in.readInt();
        this.videoPic = in.readString();
        this.state = in.readInt();
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
