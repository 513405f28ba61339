/*
 * Carries one video's URL, cover picture, duration, play count and state, and can cross process or
 * activity boundaries as a Parcel. writeToParcel and the Parcel constructor handle six fields in
 * the same order. yuntuVideoPic is in neither, so it is null on any copy rebuilt from a Parcel.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

public class NewVideo implements Parcelable {
    /**
     * There is no setter for origin, so only the Parcel constructor assigns it; new NewVideo()
     * returns null from getOrigin.
     */
    private String origin;
    String videoUrl;
    int videoDuration;
    String videoPic;
    int playNum;
    int state;
    Thumbnail yuntuVideoPic;

    public String getOrigin() {
        return origin;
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

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Thumbnail getYuntuVideoPic() {
        return yuntuVideoPic;
    }

    public void setYuntuVideoPic(Thumbnail yuntuVideoPic) {
        this.yuntuVideoPic = yuntuVideoPic;
    }

    public NewVideo() {

    }

    /**
     * The reads must stay in the same order as the writes in writeToParcel, and each field added
     * on one side needs the same change on the other.
     */
    public NewVideo(Parcel in) {
        origin = in.readString();
        videoUrl = in.readString();
        videoDuration = in.readInt();
        videoPic = in.readString();
        playNum = in.readInt();
        state = in.readInt();
    }

    public static final Creator<NewVideo> CREATOR = new Creator<NewVideo>() {
        @Override
        public NewVideo createFromParcel(Parcel in) {
            return new NewVideo(in);
        }

        @Override
        public NewVideo[] newArray(int size) {
            return new NewVideo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origin);
        dest.writeString(videoUrl);
        dest.writeInt(videoDuration);
        dest.writeString(videoPic);
        dest.writeInt(playNum);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
