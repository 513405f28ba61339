package com.ralrorex.model.pretty;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.NewUser;

import java.util.ArrayList;

/**
 * 话题。followed 为 1 表示当前用户已关注；sysPushStatus 为系统推送开关，curPushStatus 为当前用户对该话题的推送开关；
 * selected 只在选择话题时由客户端使用。
 */
public class Topic implements Parcelable {
    private String id;
    private String name;
    private String avatar;
    private String intro;
    private int type;
    private int followed;
    private int followCount;//关注人数
    private int sysPushStatus;
    private int curPushStatus;
    private ArrayList<NewUser> userList;
    private ArrayList<NewTagInfo> interestList;
    private int selected;

    public Topic() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getSysPushStatus() {
        return sysPushStatus;
    }

    public void setSysPushStatus(int sysPushStatus) {
        this.sysPushStatus = sysPushStatus;
    }

    public int getCurPushStatus() {
        return curPushStatus;
    }

    public void setCurPushStatus(int curPushStatus) {
        this.curPushStatus = curPushStatus;
    }

    public ArrayList<NewUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<NewUser> userList) {
        this.userList = userList;
    }

    public ArrayList<NewTagInfo> getInterestList() {
        return interestList;
    }

    public void setInterestList(ArrayList<NewTagInfo> interestList) {
        this.interestList = interestList;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.intro);
        dest.writeInt(this.type);
        dest.writeInt(this.followed);
        dest.writeInt(this.followCount);
        dest.writeInt(this.sysPushStatus);
        dest.writeInt(this.curPushStatus);
        dest.writeTypedList(this.userList);
        dest.writeTypedList(this.interestList);
        dest.writeInt(this.selected);
    }

    protected Topic(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.intro = in.readString();
        this.type = in.readInt();
        this.followed = in.readInt();
        this.followCount = in.readInt();
        this.sysPushStatus = in.readInt();
        this.curPushStatus = in.readInt();
        this.userList = in.createTypedArrayList(NewUser.CREATOR);
        this.interestList = in.createTypedArrayList(NewTagInfo.CREATOR);
        this.selected = in.readInt();
    }

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
