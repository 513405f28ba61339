package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用网页打开的文章：id、地址、打开方式，以及底栏显示的点赞、收藏和评论状态。
 */
public class WebArticleInfo implements Parcelable {
    private String id;
    private String url;
    private int openType;//打开方式
    private int praised;//当前用户是否点赞
    private int collected;//当前用户是否收藏
    private int praiseCount;
    private int commentCount;
    private boolean showBottomBar;

    public WebArticleInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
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

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.openType);
        dest.writeInt(this.praised);
        dest.writeInt(this.collected);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.commentCount);
        dest.writeByte(this.showBottomBar ? (byte) 1 : (byte) 0);
    }

    protected WebArticleInfo(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.openType = in.readInt();
        this.praised = in.readInt();
        this.collected = in.readInt();
        this.praiseCount = in.readInt();
        this.commentCount = in.readInt();
        this.showBottomBar = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WebArticleInfo> CREATOR = new Parcelable.Creator<WebArticleInfo>() {
        @Override
        public WebArticleInfo createFromParcel(Parcel source) {
            return new WebArticleInfo(source);
        }

        @Override
        public WebArticleInfo[] newArray(int size) {
            return new WebArticleInfo[size];
        }
    };
}
