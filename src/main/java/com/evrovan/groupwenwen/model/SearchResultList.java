package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.TopicDataItem;

import java.util.ArrayList;

/**
 * 搜索结果中的一组（兴趣、问答、文章、PK、投票）：本组条目和是否还有更多
 */
public class SearchResultList implements Parcelable {
    private ArrayList<TopicDataItem> searchList;
    /**
     * 1 when the server has more results of this group, otherwise 0.
     */
    private int hasMore;

    public ArrayList<TopicDataItem> getSearchList() {
        return searchList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public SearchResultList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.searchList);
        dest.writeInt(this.hasMore);
    }

    protected SearchResultList(Parcel in) {
        this.searchList = in.createTypedArrayList(TopicDataItem.CREATOR);
        this.hasMore = in.readInt();
    }

    public static final Creator<SearchResultList> CREATOR = new Creator<SearchResultList>() {
        @Override
        public SearchResultList createFromParcel(Parcel source) {
            return new SearchResultList(source);
        }

        @Override
        public SearchResultList[] newArray(int size) {
            return new SearchResultList[size];
        }
    };
}
