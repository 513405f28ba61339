/*
 * Holds five strings (w_key, w_uid, encodedUid, a2 and uin) with plain accessors, and passes them
 * between components as a Parcelable. writeToParcel and the Parcel constructor use that same
 * order, so all five must change together.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QQWTAccessToken implements Parcelable {

	/**
	 * w_uid w_key A2 uin
	 */

	private String w_key, w_uid;
    private String encodedUid;
    private String a2,uin;
	/**
	 * Leaves all five strings null until the setters run.
	 */
	public QQWTAccessToken() {
		super();
	}


	public String getA2() {
		return a2;
	}

	public void setA2(String mA2) {
		a2 = mA2;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String muin) {
		uin = muin;
	}

	public String getW_key() {
		return w_key;
	}

	public void setW_key(String wKey) {
		w_key = wKey;
	}

	public String getW_uid() {
		return w_uid;
	}

	public void setW_uid(String wUid) {
		w_uid = wUid;
	}

    public String getEncodedUid() {
        return encodedUid;
    }

    public void setEncodedUid(String encodedUid) {
        this.encodedUid = encodedUid;
    }

    public static final Creator<QQWTAccessToken> CREATOR = new Creator<
			QQWTAccessToken>() {

		@Override
		public QQWTAccessToken createFromParcel(Parcel source) {
			return new QQWTAccessToken(source);
		}

		@Override
		public QQWTAccessToken[] newArray(int size) {
			return new QQWTAccessToken[size];
		}
	};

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

	/**
	 * Every field is a String, so each step is readString; swapping two reads would silently swap
	 * their values rather than fail.
	 */
	protected QQWTAccessToken(Parcel in) {
		this.w_key = in.readString();
		this.w_uid = in.readString();
		this.encodedUid = in.readString();
		this.a2 = in.readString();
		this.uin = in.readString();
	}
}
