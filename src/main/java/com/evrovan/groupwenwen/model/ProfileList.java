/*
 * Holds one list of mixed feed items, each carrying question, answer or article info plus a type
 * string, together with two anchor strings and an isFinal int. It passes all of this between
 * components as a Parcelable. writeToParcel and the Parcel constructor agree on the order list,
 * slipdownAnchor, slipupAnchor, isFinal.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Answer;
import com.ralrorex.model.distinct.Article;
import com.ralrorex.model.distinct.Question;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileList implements Parcelable {

    public ArrayList<Profile> dataList;
    public String slipdownAnchor;
    public String slipupAnchor;
    public int isFinal;

    public static final Creator<ProfileList> CREATOR = new Creator<ProfileList>() {
        @Override
        public ProfileList createFromParcel(Parcel in) {
            return new ProfileList(in);
        }

        @Override
        public ProfileList[] newArray(int size) {
            return new ProfileList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(dataList);
        parcel.writeString(slipdownAnchor);
        parcel.writeString(slipupAnchor);
        parcel.writeInt(isFinal);
    }

    public ProfileList() {
    }

    protected ProfileList(Parcel in) {
        // readList appends into an existing list, so one is created first.
        this.dataList= new ArrayList<Profile>();
        // readList needs a ClassLoader that can find Profile, and each item is rebuilt by Java
        // deserialization.
        in.readList(this.dataList, Profile.class.getClassLoader());
        this.slipdownAnchor = in.readString();
        this.slipupAnchor = in.readString();
        this.isFinal = in.readInt();
    }

    /**
     * Serializable rather than Parcelable so writeList can store it; questionInfo, answerInfo and
     * articleInfo must be serializable too, or writing fails.
     */
    public static class Profile implements Serializable {
        public Question questionInfo;
        public Answer answerInfo;
        public Article articleInfo;
        public String type;
    }
}
