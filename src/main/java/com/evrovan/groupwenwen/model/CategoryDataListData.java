/*
 * Holds a page of TopicDataItem entries with two anchor strings and an int isFinal, and parcels
 * them. The stream order is slipdownAnchor, slipupAnchor, isFinal and then the list, which is not
 * the order the fields are declared in. The Parcel constructor reads in exactly that stream order,
 * so a field added to one side must be added at the same position on the other.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.TopicDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣列表数据模型类
 */
public class CategoryDataListData implements Parcelable {
    /**
     * Starts as an empty list, so a freshly constructed object returns a non-null list until
     * setDataList replaces it.
     */
    private List<TopicDataItem> dataList = new ArrayList<TopicDataItem>();
    private String slipdownAnchor;
    private String slipupAnchor;
    /**
     * Moved with writeInt and readInt, so every int value comes back unchanged; nothing in this
     * class interprets it.
     */
    private int isFinal;

    public CategoryDataListData() {

    }

    protected CategoryDataListData(Parcel in) {
        slipdownAnchor = in.readString();
        slipupAnchor = in.readString();
        isFinal = in.readInt();
        // readList appends into an existing list, so a fresh ArrayList is assigned first; after
        // unparceling, dataList is therefore never null.
        dataList = new ArrayList<TopicDataItem>();
        // writeList records each element's type, which is resolved here with TopicDataItem's
        // class loader.
        in.readList(dataList, TopicDataItem.class.getClassLoader());
    }

    public List<TopicDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<TopicDataItem> dataList) {
        this.dataList = dataList;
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

    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slipdownAnchor);
        dest.writeString(slipupAnchor);
        dest.writeInt(isFinal);
        dest.writeList(dataList);
    }

    public static final Creator<CategoryDataListData> CREATOR = new Creator<CategoryDataListData>() {

        @Override
        public CategoryDataListData createFromParcel(Parcel source) {
            return new CategoryDataListData(source);
        }

        @Override
        public CategoryDataListData[] newArray(int size) {
            return new CategoryDataListData[size];
        }
    };
}
