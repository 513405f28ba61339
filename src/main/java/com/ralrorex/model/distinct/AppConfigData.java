/*
 * Holds three string values and carries them across an Android Parcel. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order, and CREATOR rebuilds
 * objects only through that constructor.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfigData implements Parcelable {

    private String policies_url;
    private String search_img_url;
    private String private_url;

    /**
     * Static accessor returning the same CREATOR instance.
     */
    public static Parcelable.Creator<AppConfigData> getCREATOR() {
        return CREATOR;
    }

    public String getSearch_img_url() {
        return search_img_url;
    }

    public void setSearch_img_url(String search_img_url) {
        this.search_img_url = search_img_url;
    }

    /**
     * Leaves all three fields null; writeString accepts null and readString gives it back as null,
     * so unset fields round-trip unchanged.
     */
    public AppConfigData() {
    }

    public String getPrivate_url() {
        return private_url;
    }

    public void setPrivate_url(String private_url) {
        this.private_url = private_url;
    }

    public String getPolicies_url() {
        return policies_url;
    }

    public void setPolicies_url(String policies_url) {
        this.policies_url = policies_url;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // search_img_url is written before policies_url, the reverse of the field declarations.
        // AppConfigData(Parcel) reads in this order and must keep matching it.
        dest.writeString(search_img_url);
        dest.writeString(policies_url);
        // private_url comes last on both sides, so a new field belongs after it in both methods,
        // or every later read shifts.
        dest.writeString(private_url);
    }

    /**
     * Reads search_img_url and then policies_url, mirroring writeToParcel.
     */
    protected AppConfigData(Parcel in) {
        search_img_url = in.readString();
        policies_url = in.readString();
        private_url = in.readString();
    }

    /**
     * The Parcelable framework finds this field by its name, CREATOR; newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<AppConfigData> CREATOR = new Creator<AppConfigData>() {
        @Override
        public AppConfigData createFromParcel(Parcel in) {
            return new AppConfigData(in);
        }

        @Override
        public AppConfigData[] newArray(int size) {
            return new AppConfigData[size];
        }
    };

}
