/*
 * Holds two Category lists, followList and recList, and parcels them one after the other. The
 * protected constructor must read them in the same order writeToParcel writes them, or each list
 * would be filled from the other's bytes.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Category;

import java.util.ArrayList;

/**
 * 分类列表
 */
public class CategoriesList implements Parcelable {
    /**
     * Both lists start as null with the no-argument constructor. writeTypedList writes a null
     * marker for a null list, and createTypedArrayList turns that marker back into null, so a null
     * list comes back as null rather than empty.
     */
    private ArrayList<Category> followList;
    private ArrayList<Category> recList;
    public ArrayList<Category> getFollowList() {
        return followList;
    }
    public void setFollowList(ArrayList<Category> followList) {
        this.followList = followList;
    }
    public ArrayList<Category> getRecList() {
        return recList;
    }
    public void setRecList(ArrayList<Category> recList) {
        this.recList = recList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(followList);
        dest.writeTypedList(recList);
    }

    public CategoriesList() {

    }

    protected CategoriesList(Parcel in) {
        followList = in.createTypedArrayList(Category.CREATOR);
        recList = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Parcelable.Creator<CategoriesList> CREATOR = new Parcelable.Creator<CategoriesList>() {

        @Override
        public CategoriesList createFromParcel(Parcel source) {
            return new CategoriesList(source);
        }

        @Override
        public CategoriesList[] newArray(int size) {
            return new CategoriesList[size];
        }
    };
}
