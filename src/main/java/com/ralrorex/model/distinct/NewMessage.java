/*
 * Models one message entry, linking the article, comments, question, answer, a second article and
 * users it refers to, and moves it between components as a Parcelable. The Parcel constructor and
 * writeToParcel use the same sequence, which differs from field declaration order
 * (replyCommentInfo comes after read), so edits must follow the methods rather than the field
 * list. Nested NewArticle values are parcelled through their own writeToParcel, so a change there
 * shifts this stream too.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * com.ralrorex.model.distinct 消息类
 */
public class NewMessage implements Parcelable {
    private NewArticle articleInfo;//文章信息
    private NewComment commentInfo;//用户评论
    private NewComment replyCommentInfo;//回复评论
    private String msgKey;//消息id
    private int newNumber;//新消息数量
    private String ownerUid;
    /**
     * A boolean, so it is parcelled as one byte: 1 for true, 0 for false, and any byte above zero
     * reads back as true.
     */
    private boolean read;//是否已读
    private long timestamp;//时间戳
    /**
     * An int message type; this class does not interpret its values.
     */
    private int type;//消息类型
    private ArrayList<NewUser> userList;

    private int reasonType;//文章审核失败等其他通知
    private String reasonStr;

    /**
     * Not written to or read from the parcel, so an instance rebuilt from a Parcel starts with
     * position 0.
     */
    private int position;
    private NewQuestion questionInfo;
    private NewAnswer answerInfo;
    private NewArticle ysArticleInfo; //引申文章

    public NewMessage() {
    }

    /**
     * Order: articleInfo, commentInfo, msgKey, newNumber, ownerUid, read, replyCommentInfo,
     * timestamp, type, userList, reasonType, reasonStr, questionInfo, answerInfo, ysArticleInfo;
     * writeToParcel must match it step for step.
     */
    public NewMessage(Parcel in) {
        // Each nested parcelable is read with its own class's loader; a null written by
        // writeParcelable reads back as null.
        articleInfo = in.readParcelable(NewArticle.class.getClassLoader());
        commentInfo = in.readParcelable(NewComment.class.getClassLoader());
        msgKey = in.readString();
        newNumber = in.readInt();
        ownerUid = in.readString();
        read = in.readByte() > 0;
        replyCommentInfo = in.readParcelable(NewComment.class.getClassLoader());
        timestamp = in.readLong();
        type = in.readInt();
        // createTypedArrayList gives null when a null userList was written.
        userList = in.createTypedArrayList(NewUser.CREATOR);
        reasonType = in.readInt();
        reasonStr = in.readString();
        questionInfo = in.readParcelable(NewQuestion.class.getClassLoader());
        answerInfo = in.readParcelable(NewAnswer.class.getClassLoader());
        ysArticleInfo = in.readParcelable(NewArticle.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(articleInfo, flags);
        dest.writeParcelable(commentInfo, flags);
        dest.writeString(msgKey);
        dest.writeInt(newNumber);
        dest.writeString(ownerUid);
        dest.writeByte((byte)(read ? 1 : 0));
        dest.writeParcelable(replyCommentInfo, flags);
        dest.writeLong(timestamp);
        dest.writeInt(type);
        dest.writeTypedList(userList);
        dest.writeInt(reasonType);
        dest.writeString(reasonStr);
        dest.writeParcelable(questionInfo, flags);
        dest.writeParcelable(answerInfo, flags);
        dest.writeParcelable(ysArticleInfo, flags);
    }

    /**
     * Parcelable needs this field; createFromParcel delegates to the Parcel constructor and
     * newArray sizes arrays.
     */
    public static final Creator<NewMessage> CREATOR = new Creator<NewMessage>() {
        @Override
        public NewMessage createFromParcel(Parcel source) {
            return new NewMessage(source);
        }

        @Override
        public NewMessage[] newArray(int size) {
            return new NewMessage[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public NewArticle getYsArticleInfo() {
        return ysArticleInfo;
    }

    public void setYsArticleInfo(NewArticle ysArticleInfo) {
        this.ysArticleInfo = ysArticleInfo;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public NewQuestion getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(NewQuestion questionInfo) {
        this.questionInfo = questionInfo;
    }

    public NewAnswer getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(NewAnswer answerInfo) {
        this.answerInfo = answerInfo;
    }

    public int getNewNumber() {
        return newNumber;
    }

    public void setNewNumber(int newNumber) {
        this.newNumber = newNumber;
    }

    public NewArticle getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(NewArticle articleInfo) {
        this.articleInfo = articleInfo;
    }

    public NewComment getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(NewComment commentInfo) {
        this.commentInfo = commentInfo;
    }

    public NewComment getReplyCommentInfo() {
        return replyCommentInfo;
    }

    public void setReplyCommentInfo(NewComment replyCommentInfo) {
        this.replyCommentInfo = replyCommentInfo;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<NewUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<NewUser> userList) {
        this.userList = userList;
    }
}
