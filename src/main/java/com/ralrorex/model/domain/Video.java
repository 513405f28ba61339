package com.ralrorex.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.Thumbnail;

/**
 * 文章里的视频或推荐视频。键名与 NewVideo 相同，推荐视频另带 title 和所属文章的 articleId。
 */
public class Video implements Parcelable {
    @SerializedName("videoUrl")
    private String url;
    @SerializedName("videoDuration")
    private int duration;//时长（秒）
    @SerializedName("videoPic")
    private String cover;//封面
    @SerializedName("yuntuVideoPic")
    private Thumbnail thumbnail;
    @SerializedName("playNum")
    private int playCount;
    @SerializedName("origin")
    private String originName;
    @SerializedName("title")
    private String title;
    @SerializedName("articleId")
    private String articleId;

    public Video() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.duration);
        dest.writeString(this.cover);
        dest.writeParcelable(this.thumbnail, flags);
        dest.writeInt(this.playCount);
        dest.writeString(this.originName);
        dest.writeString(this.title);
        dest.writeString(this.articleId);
    }

    protected Video(Parcel in) {
        this.url = in.readString();
        this.duration = in.readInt();
        this.cover = in.readString();
        this.thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        this.playCount = in.readInt();
        this.originName = in.readString();
        this.title = in.readString();
        this.articleId = in.readString();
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
