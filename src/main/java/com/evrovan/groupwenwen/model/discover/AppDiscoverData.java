/*
 * Groups four typed lists (Ads, NewTagInfo, DongData and DiscoverTabItem) plus the string
 * sharpTopicHtml5, and makes them Parcelable. writeToParcel writes the four lists with
 * writeTypedList and then the string. The Parcel constructor reads them back with each type's
 * CREATOR in that same order, so a new field must be added at the same position in both.
 */
package com.evrovan.groupwenwen.model.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovan.groupwenwen.model.Ads;
import com.ralrorex.model.distinct.NewTagInfo;

import java.util.List;

public class AppDiscoverData implements Parcelable {
  /**
   * All four list fields start null; a null list is written as null and comes back null from
   * createTypedArrayList.
   */
  private List<Ads> bannerList;
  private List<NewTagInfo> recTagList;
  private List<DongData> sharpTopicList;
  private List<DiscoverTabItem> tabList;
  private String sharpTopicHtml5;

  public List<Ads> getBannerList() {
    return this.bannerList;
  }

  public void setBannerList(List<Ads> bannerList) {
    this.bannerList = bannerList;
  }

  public List<NewTagInfo> getRecTagList() {
    return this.recTagList;
  }

  public void setRecTagList(List<NewTagInfo> recTagList) {
    this.recTagList = recTagList;
  }

  public List<DongData> getSharpTopicList() {
    return this.sharpTopicList;
  }

  public void setSharpTopicList(List<DongData> sharpTopicList) {
    this.sharpTopicList = sharpTopicList;
  }

  public List<DiscoverTabItem> getTabList() {
    return this.tabList;
  }

  public void setTabList(List<DiscoverTabItem> tabList) {
    this.tabList = tabList;
  }

  public AppDiscoverData() {}

  @Override
  public int describeContents() {
    return 0;
  }

  public String getSharpTopicHtml5() {
    return this.sharpTopicHtml5;
  }

  public void setSharpTopicHtml5(String sharpTopicHtml5) {
    this.sharpTopicHtml5 = sharpTopicHtml5;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.bannerList);
    dest.writeTypedList(this.recTagList);
    dest.writeTypedList(this.sharpTopicList);
    dest.writeTypedList(this.tabList);
    dest.writeString(this.sharpTopicHtml5);
  }

  /**
   * Each createTypedArrayList call must use the CREATOR of the type written in that slot. Swapping
   * two lines would decode one type's data with another type's creator.
   */
  protected AppDiscoverData(Parcel in) {
    this.bannerList = in.createTypedArrayList(Ads.CREATOR);
    this.recTagList = in.createTypedArrayList(NewTagInfo.CREATOR);
    this.sharpTopicList = in.createTypedArrayList(DongData.CREATOR);
    this.tabList = in.createTypedArrayList(DiscoverTabItem.CREATOR);
    this.sharpTopicHtml5 = in.readString();
  }

  public static final Parcelable.Creator<AppDiscoverData> CREATOR = new Parcelable.Creator<AppDiscoverData>()
    {
      public AppDiscoverData createFromParcel(Parcel source) {
        return new AppDiscoverData(source);
      }

      public AppDiscoverData[] newArray(int size) {
        return new AppDiscoverData[size];
      }
    };
}
