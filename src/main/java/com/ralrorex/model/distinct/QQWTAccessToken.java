/*
 * Holds five token strings with getters and setters and passes them through a Parcel.
 * writeToParcel writes the strings in a fixed order. The protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so adding or moving a field means changing
 * both places.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

public class QQWTAccessToken implements Parcelable {
    private String w_key;
    private String w_uid;
    private String encodedUid;
    private String a2;
    private String uin;

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getW_key() {
        return w_key;
    }

    public void setW_key(String w_key) {
        this.w_key = w_key;
    }

    public String getW_uid() {
        return w_uid;
    }

    public void setW_uid(String w_uid) {
        this.w_uid = w_uid;
    }

    public String getEncodedUid() {
        return encodedUid;
    }

    public void setEncodedUid(String encodedUid) {
        this.encodedUid = encodedUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.w_key);
        dest.writeString(this.w_uid);
        dest.writeString(this.encodedUid);
        dest.writeString(this.a2);
        dest.writeString(this.uin);
    }

    public QQWTAccessToken() {
    }

    /**
     * Reads the five strings in the exact order writeToParcel wrote them; a swapped pair of lines
     * would silently exchange two token values.
     */
    protected QQWTAccessToken(Parcel in) {
        this.w_key = in.readString();
        this.w_uid = in.readString();
        this.encodedUid = in.readString();
        this.a2 = in.readString();
        this.uin = in.readString();
    }

    public static final Parcelable.Creator<QQWTAccessToken> CREATOR = new Parcelable.Creator<QQWTAccessToken>() {
        @Override
        public QQWTAccessToken createFromParcel(Parcel source) {
            return new QQWTAccessToken(source);
        }

        @Override
        public QQWTAccessToken[] newArray(int size) {
            return new QQWTAccessToken[size];
        }
    };
}
