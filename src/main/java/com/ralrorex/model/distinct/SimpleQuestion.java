package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 问题的基本信息，Question 在它之后接着写自己的字段。
 */
public class SimpleQuestion implements Parcelable {
    private String id;
    private String title;
    private String allAnswerNum;//回答数
    private List<Category> tagList;//分类标签

    public SimpleQuestion() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAllAnswerNum() {
        return allAnswerNum;
    }

    public void setAllAnswerNum(String allAnswerNum) {
        this.allAnswerNum = allAnswerNum;
    }

    public List<Category> getTagList() {
        return tagList;
    }

    public void setTagList(List<Category> tagList) {
        this.tagList = tagList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.allAnswerNum);
        dest.writeTypedList(this.tagList);
    }

    protected SimpleQuestion(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.allAnswerNum = in.readString();
        this.tagList = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Parcelable.Creator<SimpleQuestion> CREATOR = new Parcelable.Creator<SimpleQuestion>() {
        @Override
        public SimpleQuestion createFromParcel(Parcel source) {
            return new SimpleQuestion(source);
        }

        @Override
        public SimpleQuestion[] newArray(int size) {
            return new SimpleQuestion[size];
        }
    };
}
