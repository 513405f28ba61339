/*
 * Holds one article record: id, title, creation time, the current user's praise and collect flags,
 * source, topics, share data, counters, rich and simple content, and video, image and thumbnail
 * lists. Gson maps the JSON keys named in SerializedName onto fields whose Java names often differ
 * from those keys. Parcelable carries the record between components. writeToParcel and the
 * protected Parcel constructor share one order of twenty fields, and CREATOR routes unparcelling
 * to that constructor.
 */
package com.ralrorex.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.pretty.Topic;

import java.util.ArrayList;
import java.util.List;

public class ReferArticle implements Parcelable{
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * createTime is kept as a long and parcelled with writeLong, so its full range survives; the
     * code does not fix its unit.
     */
    @SerializedName("createTime")
    private long time;

    /**
     * praised, collected and hasVideo are ints from the JSON, parcelled with writeInt; the code
     * gives no particular value a meaning.
     */
    @SerializedName("isCurUserPraise")
    private int praised;

    @SerializedName("isCurUserCollect")
    private int collected;

    @SerializedName("hasVideo")
    private int hasVideo;

    @SerializedName("srcUrl")
    private String originUrl;

    @SerializedName("srcName")
    private String originName;

    @SerializedName("topicList")
    private List<Topic> topicList;

    @SerializedName("shareUrl")
    private String shareUrl;

    @SerializedName("sharePic")
    private String shareImage;

    @SerializedName("praisedNum")
    private int praiseCount;

    /**
     * commentNum maps to newCommentCount and hotCommentNum to hotCommentCount, so searching for a
     * JSON key finds only the annotation, not the field name.
     */
    @SerializedName("commentNum")
    private int newCommentCount;

    @SerializedName("hotCommentNum")
    private int hotCommentCount;

    @SerializedName("richContent")
    private String richContent;

    @SerializedName("simpleContent")
    private String simpleContent;

    @SerializedName("videos")
    private List<Video> videoList;

    @SerializedName("pics")
    private List<String> imageList;

    /**
     * yuntuPics is the one list parcelled with writeList instead of writeTypedList, which also
     * writes each element's class name.
     */
    @SerializedName("yuntuPics")
    private List<Thumbnail> thumbnailList;

    @SerializedName("status")
    private int status;//是否能点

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getOriginName() {
        return originName;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public int getHotCommentCount() {
        return hotCommentCount;
    }

    public String getRichContent() {
        return richContent;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<Thumbnail> getThumbnailList() {
        return thumbnailList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.time);
        dest.writeInt(this.praised);
        dest.writeInt(this.collected);
        dest.writeInt(this.hasVideo);
        dest.writeString(this.originUrl);
        dest.writeString(this.originName);
        // Topics and videos go through typed lists and come back through their CREATOR fields; a
        // null list comes back null.
        dest.writeTypedList(this.topicList);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareImage);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.newCommentCount);
        dest.writeInt(this.hotCommentCount);
        dest.writeString(this.richContent);
        dest.writeString(this.simpleContent);
        dest.writeTypedList(this.videoList);
        // Image strings use writeStringList, whose read side, createStringArrayList, also returns
        // null for a null list.
        dest.writeStringList(this.imageList);
        dest.writeList(this.thumbnailList);
        dest.writeInt(this.status);
    }

    public ReferArticle() {
    }

    protected ReferArticle(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.time = in.readLong();
        this.praised = in.readInt();
        this.collected = in.readInt();
        this.hasVideo = in.readInt();
        this.originUrl = in.readString();
        this.originName = in.readString();
        this.topicList = in.createTypedArrayList(Topic.CREATOR);
        this.shareUrl = in.readString();
        this.shareImage = in.readString();
        this.praiseCount = in.readInt();
        this.newCommentCount = in.readInt();
        this.hotCommentCount = in.readInt();
        this.richContent = in.readString();
        this.simpleContent = in.readString();
        this.videoList = in.createTypedArrayList(Video.CREATOR);
        this.imageList = in.createStringArrayList();
        // The list is created before readList fills it, so thumbnailList is never null after
        // unparcelling: a list written as null reads back as empty, unlike the other lists.
        this.thumbnailList = new ArrayList<Thumbnail>();
        in.readList(this.thumbnailList, Thumbnail.class.getClassLoader());
        // status is read last, after the thumbnails, matching its position as the final write.
        this.status = in.readInt();
    }

    /**
     * Android looks up this public static field to rebuild a ReferArticle; newArray supports typed
     * arrays of it.
     */
    public static final Parcelable.Creator<ReferArticle> CREATOR = new Parcelable.Creator<ReferArticle>() {
        @Override
        public ReferArticle createFromParcel(Parcel source) {
            return new ReferArticle(source);
        }

        @Override
        public ReferArticle[] newArray(int size) {
            return new ReferArticle[size];
        }
    };
}
