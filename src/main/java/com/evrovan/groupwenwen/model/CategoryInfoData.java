/*
 * Carries one category page as a Parcelable so it can be passed between Android components. It
 * holds the category itself, two paging anchor strings and five typed lists: ads, data items,
 * buttons, sign-in users and child categories. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: category, the five lists, then the two anchors. The CREATOR
 * rebuilds an instance through that constructor.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Category;
import com.ralrorex.model.distinct.InterestModule;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.TopicDataItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoData implements Parcelable {
    private Category categoryInfo;
    private String slipupAnchor;
    private String slipdownAnchor;
    /**
     * The five lists start empty for instances built with the no-argument constructor, but the
     * Parcel constructor replaces them with whatever createTypedArrayList returns, so a list
     * written as null comes back null.
     */
    private List<TopicDataItem> adList = new ArrayList<>();
    private List<TopicDataItem> dataList = new ArrayList<>();
    private List<InterestModule> buttons = new ArrayList<>();
    private List<NewUser> signinList = new ArrayList<>();
    private List<Category> childList = new ArrayList<>();

    public CategoryInfoData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or swapping a
     * field in one method without the other shifts every later read.
     */
    protected CategoryInfoData(Parcel in) {
        // The Category class loader lets readParcelable resolve the class name that
        // writeParcelable stored ahead of the data.
        categoryInfo = in.readParcelable(Category.class.getClassLoader());
        adList = in.createTypedArrayList(TopicDataItem.CREATOR);
        dataList = in.createTypedArrayList(TopicDataItem.CREATOR);
        buttons = in.createTypedArrayList(InterestModule.CREATOR);
        signinList = in.createTypedArrayList(NewUser.CREATOR);
        childList = in.createTypedArrayList(Category.CREATOR);
        // The anchors come last because writeToParcel writes them after all five lists.
        slipupAnchor = in.readString();
        slipdownAnchor = in.readString();
    }

    public Category getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(Category categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public List<TopicDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<TopicDataItem> dataList) {
        this.dataList = dataList;
    }

    public List<TopicDataItem> getAdList() {
        return adList;
    }

    public void setAdList(List<TopicDataItem> adList) {
        this.adList = adList;
    }

    public List<InterestModule> getButtons() {
        return buttons;
    }

    public void setButtons(List<InterestModule> buttons) {
        this.buttons = buttons;
    }

    public List<NewUser> getSigninList() {
        return signinList;
    }

    public void setSigninList(List<NewUser> signinList) {
        this.signinList = signinList;
    }

    public List<Category> getChildList() {
        return childList;
    }

    public void setChildList(List<Category> childList) {
        this.childList = childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the object, and a null category is written
        // as a null name and read back as null.
        dest.writeParcelable(categoryInfo, flags);
        dest.writeTypedList(adList);
        dest.writeTypedList(dataList);
        dest.writeTypedList(buttons);
        dest.writeTypedList(signinList);
        dest.writeTypedList(childList);
        dest.writeString(slipupAnchor);
        dest.writeString(slipdownAnchor);
    }

    /**
     * Android uses this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CategoryInfoData> CREATOR = new Parcelable.Creator<CategoryInfoData>() {
        @Override
        public CategoryInfoData createFromParcel(Parcel source) {
            return new CategoryInfoData(source);
        }

        @Override
        public CategoryInfoData[] newArray(int size) {
            return new CategoryInfoData[size];
        }
    };
}
