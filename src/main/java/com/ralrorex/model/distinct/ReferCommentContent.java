package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 被回复的那条评论的内容。
 */
public class ReferCommentContent implements Parcelable {
    private String content;

    public ReferCommentContent() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    protected ReferCommentContent(Parcel in) {
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ReferCommentContent> CREATOR = new Parcelable.Creator<ReferCommentContent>() {
        @Override
        public ReferCommentContent createFromParcel(Parcel source) {
            return new ReferCommentContent(source);
        }

        @Override
        public ReferCommentContent[] newArray(int size) {
            return new ReferCommentContent[size];
        }
    };
}
