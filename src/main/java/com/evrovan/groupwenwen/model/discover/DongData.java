/*
 * Holds five string fields (qid, picurl, topic, userNum and url) and can be written to and rebuilt
 * from an Android Parcel. writeToParcel and the Parcel constructor handle the strings in the same
 * order. Because all five are strings, reordering one side would not fail; it would silently swap
 * values between fields.
 */
package com.evrovan.groupwenwen.model.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class DongData implements Parcelable {
  private String qid;
  private String picurl;
  private String topic;
  /**
   * Kept as a string, not a number, so it is parcelled with writeString like the other fields.
   */
  private String userNum;
  private String url;

  public String getQid() {
    return this.qid;
  }

  public void setQid(String qid) {
    this.qid = qid;
  }

  public String getPicurl() {
    return this.picurl;
  }

  public void setPicurl(String picurl) {
    this.picurl = picurl;
  }

  public String getTopic() {
    return this.topic;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  public String getUserNum() {
    return this.userNum;
  }

  public void setUserNum(String userNum) {
    this.userNum = userNum;
  }

  public String getUrl() {
    return this.url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.qid);
    dest.writeString(this.picurl);
    dest.writeString(this.topic);
    dest.writeString(this.userNum);
    dest.writeString(this.url);
  }

  public DongData() {}

  protected DongData(Parcel in) {
    this.qid = in.readString();
    this.picurl = in.readString();
    this.topic = in.readString();
    this.userNum = in.readString();
    this.url = in.readString();
  }

  /**
   * AppDiscoverData rebuilds its sharpTopicList through this creator via createTypedArrayList.
   */
  public static final Parcelable.Creator<DongData> CREATOR = new Parcelable.Creator<DongData>()
    {
      public DongData createFromParcel(Parcel source) {
        return new DongData(source);
      }

      public DongData[] newArray(int size) {
        return new DongData[size];
      }
    };
}
