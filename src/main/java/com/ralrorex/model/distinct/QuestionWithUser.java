/*
 * Pairs a SimpleQuestion with a list of SimpleUser entries and makes the pair Parcelable.
 * writeToParcel nests the question with writeParcelable and writes the users with writeList; the
 * protected constructor reads both back in that order, and CREATOR exposes that constructor to
 * Android.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 带用户列表的问题model
 */
@SuppressWarnings("unused")
public class QuestionWithUser implements Parcelable {
    private SimpleQuestion questionInfo;
    /**
     * No initializer, so this stays null until set; a parceled copy still gets a non-null list
     * because the constructor creates one.
     */
    private ArrayList<SimpleUser> userList;

    public SimpleQuestion getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(SimpleQuestion questionInfo) {
        this.questionInfo = questionInfo;
    }

    public ArrayList<SimpleUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<SimpleUser> userList) {
        this.userList = userList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.questionInfo, flags);
        // writeList writes each user through writeValue, tagging it with its class, so it uses
        // more space than a typed list.
        dest.writeList(this.userList);
    }

    public QuestionWithUser() {
    }

    protected QuestionWithUser(Parcel in) {
        this.questionInfo = in.readParcelable(SimpleQuestion.class.getClassLoader());
        // readList fills an existing list, so one is created here and the SimpleUser class loader
        // lets it resolve each user's class.
        this.userList = new ArrayList<SimpleUser>();
        in.readList(this.userList, SimpleUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<QuestionWithUser> CREATOR = new Parcelable.Creator<QuestionWithUser>() {
        @Override
        public QuestionWithUser createFromParcel(Parcel source) {
            return new QuestionWithUser(source);
        }

        @Override
        public QuestionWithUser[] newArray(int size) {
            return new QuestionWithUser[size];
        }
    };
}
