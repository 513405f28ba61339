/*
 * Gathers six lists (tagList, recTagList, adList, userList, recBlocks, topicList) plus two time
 * anchors, and moves them across an Android Parcel. A new object built with the no-arg constructor
 * starts with every list as an empty ArrayList and both anchors null. writeToParcel writes the six
 * lists as typed lists and then the two anchors. The Parcel constructor reads them in that same
 * order, using each element type's CREATOR, so the two methods must be edited together.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovan.groupwenwen.model.discover.DongData;
import com.ralrorex.model.distinct.Category;
import com.ralrorex.model.distinct.InterestModule;
import com.ralrorex.model.distinct.NewUser;

import java.util.ArrayList;
import java.util.List;

public class AppDiscoverData implements Parcelable {

    private List<Category> tagList = new ArrayList<>();//常用话题及话题广场数据
    private List<Category> recTagList = new ArrayList<>();//推荐话题话题列表数据
    private List<Ads> adList = new ArrayList<>();//广告列表
    private List<NewUser> userList = new ArrayList<>();//推荐用户数据
    private List<InterestModule> recBlocks = new ArrayList<>();//可感兴趣群组数据
    private List<DongData> topicList = new ArrayList<>();//推荐群动态

    private String slipdownAnchor;//当前搜索结果最大updatetime - 1毫秒
    private String slipupAnchor;//当前搜索结果最大updatetime + 1毫秒

    public AppDiscoverData() {
    }

    /**
     * Each list is rebuilt with its own element type's CREATOR because writeTypedList stores no
     * class names. A list that was null when written comes back as null, so parcelled objects can
     * hold null lists even though the defaults are empty.
     */
    protected AppDiscoverData(Parcel in) {
        tagList = in.createTypedArrayList(Category.CREATOR);
        recTagList = in.createTypedArrayList(Category.CREATOR);
        adList = in.createTypedArrayList(Ads.CREATOR);
        userList = in.createTypedArrayList(NewUser.CREATOR);
        recBlocks = in.createTypedArrayList(InterestModule.CREATOR);
        topicList = in.createTypedArrayList(DongData.CREATOR);
        slipdownAnchor = in.readString();
        slipupAnchor = in.readString();
    }

    /**
     * Returns the stored list itself, so callers who add or remove items change this object's
     * contents; the same holds for every list getter here.
     */
    public List<DongData> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<DongData> topicList) {
        this.topicList = topicList;
    }

    public List<Ads> getAdList() {
        return adList;
    }

    public void setAdList(List<Ads> adList) {
        this.adList = adList;
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    public List<Category> getTagList() {
        return tagList;
    }

    public void setTagList(List<Category> tagList) {
        this.tagList = tagList;
    }

    public List<Category> getRecTagList() {
        return recTagList;
    }

    public void setRecTagList(List<Category> recTagList) {
        this.recTagList = recTagList;
    }

    public List<NewUser> getUserList() {
        return userList;
    }

    public void setUserList(List<NewUser> userList) {
        this.userList = userList;
    }

    public List<InterestModule> getRecBlocks() {
        return recBlocks;
    }

    public void setRecBlocks(List<InterestModule> recBlocks) {
        this.recBlocks = recBlocks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the constructor. Swapping two lists of
        // different element types, for example adList and userList, would make Ads.CREATOR parse
        // bytes written by NewUser objects.
        dest.writeTypedList(tagList);
        dest.writeTypedList(recTagList);
        dest.writeTypedList(adList);
        dest.writeTypedList(userList);
        dest.writeTypedList(recBlocks);
        dest.writeTypedList(topicList);
        dest.writeString(slipdownAnchor);
        dest.writeString(slipupAnchor);
    }

    /**
     * Android rebuilds instances through this public static field; createFromParcel hands off to
     * the Parcel constructor and newArray only allocates.
     */
    public static final Creator<AppDiscoverData> CREATOR = new Creator<AppDiscoverData>() {
        @Override
        public AppDiscoverData createFromParcel(Parcel in) {
            return new AppDiscoverData(in);
        }

        @Override
        public AppDiscoverData[] newArray(int size) {
            return new AppDiscoverData[size];
        }
    };

}
