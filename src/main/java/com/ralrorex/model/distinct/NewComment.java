package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * com.ralrorex.model.distinct 新数据结构的评论类
 */
public class NewComment implements Parcelable {
    private int id;//评论id
    private String content;//评论内容
    private NewUser authorInfo;//作者信息
    private long timestamp;//发表时间（秒）
    private int praisedNum;//点赞数量
    private int isCurUserPraise;//当前用户是否点赞
    private NewUser referCommentUinfo;//被回复评论的作者
    private String referCommentContent;//被回复评论的内容

    public NewComment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NewUser getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(NewUser authorInfo) {
        this.authorInfo = authorInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPraisedNum() {
        return praisedNum;
    }

    public void setPraisedNum(int praisedNum) {
        this.praisedNum = praisedNum;
    }

    public int getIsCurUserPraise() {
        return isCurUserPraise;
    }

    public void setIsCurUserPraise(int isCurUserPraise) {
        this.isCurUserPraise = isCurUserPraise;
    }

    public NewUser getReferCommentUinfo() {
        return referCommentUinfo;
    }

    public void setReferCommentUinfo(NewUser referCommentUinfo) {
        this.referCommentUinfo = referCommentUinfo;
    }

    public String getReferCommentContent() {
        return referCommentContent;
    }

    public void setReferCommentContent(String referCommentContent) {
        this.referCommentContent = referCommentContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeParcelable(this.authorInfo, flags);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.praisedNum);
        dest.writeInt(this.isCurUserPraise);
        dest.writeParcelable(this.referCommentUinfo, flags);
        dest.writeString(this.referCommentContent);
    }

    protected NewComment(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.authorInfo = in.readParcelable(NewUser.class.getClassLoader());
        this.timestamp = in.readLong();
        this.praisedNum = in.readInt();
        this.isCurUserPraise = in.readInt();
        this.referCommentUinfo = in.readParcelable(NewUser.class.getClassLoader());
        this.referCommentContent = in.readString();
    }

    public static final Parcelable.Creator<NewComment> CREATOR = new Parcelable.Creator<NewComment>() {
        @Override
        public NewComment createFromParcel(Parcel source) {
            return new NewComment(source);
        }

        @Override
        public NewComment[] newArray(int size) {
            return new NewComment[size];
        }
    };
}
