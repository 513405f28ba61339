package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 旧版消息列表里的一条消息。type 为消息类型码（如 10047 回答被赞、10049 文章被赞），
 * new_number 为新增数量，is_read 为 1 表示已读，is_followed 为 1 表示仍在关注。
 * 相关内容按类型放在 questionInfo、articleInfo、answerList 和评论字段里。
 */
public class Message implements Parcelable {
    private int type;
    private String msg_key;
    private String timestamp;//时间戳（秒）
    private int new_number;
    public int is_read;
    private int is_followed;
    private Question questionInfo;
    private Article articleInfo;
    private List<Answer> answerList;
    private Comment commentInfo;
    private Comment replyCommentInfo;
    private List<SimpleUser> userList;

    public Message() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg_key() {
        return msg_key;
    }

    public void setMsg_key(String msg_key) {
        this.msg_key = msg_key;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getNew_number() {
        return new_number;
    }

    public void setNew_number(int new_number) {
        this.new_number = new_number;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public Question getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(Question questionInfo) {
        this.questionInfo = questionInfo;
    }

    public Article getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(Article articleInfo) {
        this.articleInfo = articleInfo;
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
    }

    public Comment getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(Comment commentInfo) {
        this.commentInfo = commentInfo;
    }

    public Comment getReplyCommentInfo() {
        return replyCommentInfo;
    }

    public void setReplyCommentInfo(Comment replyCommentInfo) {
        this.replyCommentInfo = replyCommentInfo;
    }

    public List<SimpleUser> getUserList() {
        return userList;
    }

    public void setUserList(List<SimpleUser> userList) {
        this.userList = userList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.msg_key);
        dest.writeString(this.timestamp);
        dest.writeInt(this.new_number);
        dest.writeInt(this.is_read);
        dest.writeInt(this.is_followed);
        dest.writeParcelable(this.questionInfo, flags);
        dest.writeParcelable(this.articleInfo, flags);
        dest.writeTypedList(this.answerList);
        dest.writeParcelable(this.commentInfo, flags);
        dest.writeParcelable(this.replyCommentInfo, flags);
        dest.writeTypedList(this.userList);
    }

    protected Message(Parcel in) {
        this.type = in.readInt();
        this.msg_key = in.readString();
        this.timestamp = in.readString();
        this.new_number = in.readInt();
        this.is_read = in.readInt();
        this.is_followed = in.readInt();
        this.questionInfo = in.readParcelable(Question.class.getClassLoader());
        this.articleInfo = in.readParcelable(Article.class.getClassLoader());
        this.answerList = in.createTypedArrayList(Answer.CREATOR);
        this.commentInfo = in.readParcelable(Comment.class.getClassLoader());
        this.replyCommentInfo = in.readParcelable(Comment.class.getClassLoader());
        this.userList = in.createTypedArrayList(SimpleUser.CREATOR);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
