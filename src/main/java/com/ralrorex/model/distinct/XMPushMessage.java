/*
 * Carries a push message's numeric type and its article, topic, question and answer ids between
 * Android components as a Parcelable. The class exposes only getters. The no-argument constructor
 * leaves the ids null and type 0, and the Parcel constructor restores what writeToParcel wrote.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息转换类
 */
public class XMPushMessage implements Parcelable{

    public int getType() {
        return type;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswerId() {
        return answerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type first and then the four ids, in the same order the Parcel constructor reads
        // them; changing one side alone misreads every later field.
        dest.writeInt(this.type);
        dest.writeString(this.articleId);
        dest.writeString(this.topicId);
        dest.writeString(this.questionId);
        dest.writeString(this.answerId);
    }

    /**
     * @type（Int类型）：1 - 文章评论提醒 2 - 文章用户点赞提醒 3 - 文章热点点赞提醒  4 - 点杯进入
     */
    private int type;

    private String articleId;
    private String topicId;
    private String questionId;
    private String answerId;

    public XMPushMessage() {
    }

    /**
     * Reached through CREATOR.createFromParcel; it reads type as an int before the strings,
     * matching the write side.
     */
    protected XMPushMessage(Parcel in) {
        this.type = in.readInt();
        this.articleId = in.readString();
        this.topicId = in.readString();
        this.questionId = in.readString();
        this.answerId = in.readString();
    }

    public static final Parcelable.Creator<XMPushMessage> CREATOR = new Parcelable.Creator<XMPushMessage>() {
        @Override
        public XMPushMessage createFromParcel(Parcel source) {
            return new XMPushMessage(source);
        }

        @Override
        public XMPushMessage[] newArray(int size) {
            return new XMPushMessage[size];
        }
    };
}
