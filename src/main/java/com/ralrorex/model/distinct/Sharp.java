package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * pk 卡片里保存和分享用的信息：图片、话题文字和参与用户。
 */
public class Sharp implements Parcelable {
    private String picurl;
    private String topic;
    private ArrayList<NewUser> userList;
    private int userNum;

    public Sharp() {
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public ArrayList<NewUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<NewUser> userList) {
        this.userList = userList;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picurl);
        dest.writeString(this.topic);
        dest.writeTypedList(this.userList);
        dest.writeInt(this.userNum);
    }

    protected Sharp(Parcel in) {
        this.picurl = in.readString();
        this.topic = in.readString();
        this.userList = in.createTypedArrayList(NewUser.CREATOR);
        this.userNum = in.readInt();
    }

    public static final Parcelable.Creator<Sharp> CREATOR = new Parcelable.Creator<Sharp>() {
        @Override
        public Sharp createFromParcel(Parcel source) {
            return new Sharp(source);
        }

        @Override
        public Sharp[] newArray(int size) {
            return new Sharp[size];
        }
    };
}
