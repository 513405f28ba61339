package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 内容所属的话题（子兴趣）。isCurUserFollow 为 1 表示当前用户已关注。
 */
public class TopicChild implements Parcelable {
    private String tag_id;
    private String tag_name;
    private String icon;
    private byte isCurUserFollow;
    private int followedNum;//关注人数
    private int contentNum;//内容数

    public TopicChild() {
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public byte getIsCurUserFollow() {
        return isCurUserFollow;
    }

    public void setIsCurUserFollow(byte isCurUserFollow) {
        this.isCurUserFollow = isCurUserFollow;
    }

    public int getFollowedNum() {
        return followedNum;
    }

    public void setFollowedNum(int followedNum) {
        this.followedNum = followedNum;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag_id);
        dest.writeString(this.tag_name);
        dest.writeString(this.icon);
        dest.writeByte(this.isCurUserFollow);
        dest.writeInt(this.followedNum);
        dest.writeInt(this.contentNum);
    }

    protected TopicChild(Parcel in) {
        this.tag_id = in.readString();
        this.tag_name = in.readString();
        this.icon = in.readString();
        this.isCurUserFollow = in.readByte();
        this.followedNum = in.readInt();
        this.contentNum = in.readInt();
    }

    public static final Parcelable.Creator<TopicChild> CREATOR = new Parcelable.Creator<TopicChild>() {
        @Override
        public TopicChild createFromParcel(Parcel source) {
            return new TopicChild(source);
        }

        @Override
        public TopicChild[] newArray(int size) {
            return new TopicChild[size];
        }
    };
}
