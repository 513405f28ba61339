/*
 * Holds one user-profile entry and can be sent through an Android Parcel. The entry has a byte
 * type, optional NewArticle, NewAnswer, NewQuestion and NewUser objects, and a long timestamp.
 * writeToParcel and the Parcel constructor must handle these six fields in the same order. The
 * Parcel stores no field names, so a mismatch would shift every later read onto the wrong field.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewUser;

public class UserProfileItem
  implements Parcelable
{
  /**
   * Stored and parcelled as a single byte; nothing in this class gives meaning to its values.
   */
  private byte type;
  private NewArticle articleInfo;
  private NewAnswer answerInfo;
  private NewQuestion questionInfo;
  private NewUser curUserInfo;
  private long timestamp;

  /**
   * Android uses this creator to rebuild instances; createFromParcel only hands the Parcel to the
   * Parcel constructor.
   */
  public static final Parcelable.Creator<UserProfileItem> CREATOR = new Parcelable.Creator<UserProfileItem>()
  {
    public UserProfileItem createFromParcel(Parcel source) {
      return new UserProfileItem(source);
    }

    public UserProfileItem[] newArray(int size) {
      return new UserProfileItem[size];
    }
  };

  public UserProfileItem() {}

  /**
   * Reads fields back in exactly the order writeToParcel wrote them. Each nested object is read
   * with its own class's loader, and an object written as null comes back as null.
   */
  public UserProfileItem(Parcel in) {
    this.type = in.readByte();
    this.articleInfo = (NewArticle)in.readParcelable(NewArticle.class.getClassLoader());
    this.answerInfo = (NewAnswer)in.readParcelable(NewAnswer.class.getClassLoader());
    this.questionInfo = (NewQuestion)in.readParcelable(NewQuestion.class.getClassLoader());
    this.curUserInfo = (NewUser)in.readParcelable(NewUser.class.getClassLoader());
    this.timestamp = in.readLong();
  }

  public int describeContents() {
    return 0;
  }

  /**
   * writeParcelable records each nested object's class name before its contents, so the reader can
   * find the right creator. The flags argument is passed through unchanged.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte(this.type);
    dest.writeParcelable(this.articleInfo, flags);
    dest.writeParcelable(this.answerInfo, flags);
    dest.writeParcelable(this.questionInfo, flags);
    dest.writeParcelable(this.curUserInfo, flags);
    dest.writeLong(this.timestamp);
  }

  public byte getType() {
    return this.type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  public NewArticle getArticleInfo() {
    return this.articleInfo;
  }

  public void setArticleInfo(NewArticle articleInfo) {
    this.articleInfo = articleInfo;
  }

  public NewAnswer getAnswerInfo() {
    return this.answerInfo;
  }

  public void setAnswerInfo(NewAnswer answerInfo) {
    this.answerInfo = answerInfo;
  }

  public NewQuestion getQuestionInfo() {
    return this.questionInfo;
  }

  public void setQuestionInfo(NewQuestion questionInfo) {
    this.questionInfo = questionInfo;
  }

  public NewUser getCurUserInfo() {
    return this.curUserInfo;
  }

  public void setCurUserInfo(NewUser curUserInfo) {
    this.curUserInfo = curUserInfo;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
