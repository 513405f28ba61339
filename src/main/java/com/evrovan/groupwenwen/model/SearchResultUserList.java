package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.NewUser;

import java.util.ArrayList;

/**
 * 搜索结果中的用户组：本组用户和是否还有更多
 */
public class SearchResultUserList implements Parcelable {
    private ArrayList<NewUser> userList;
    /**
     * 1 when the server has more users for the keyword, otherwise 0.
     */
    private int hasMore;

    public ArrayList<NewUser> getUserList() {
        return userList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public SearchResultUserList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.userList);
        dest.writeInt(this.hasMore);
    }

    protected SearchResultUserList(Parcel in) {
        this.userList = in.createTypedArrayList(NewUser.CREATOR);
        this.hasMore = in.readInt();
    }

    public static final Creator<SearchResultUserList> CREATOR = new Creator<SearchResultUserList>() {
        @Override
        public SearchResultUserList createFromParcel(Parcel source) {
            return new SearchResultUserList(source);
        }

        @Override
        public SearchResultUserList[] newArray(int size) {
            return new SearchResultUserList[size];
        }
    };
}
