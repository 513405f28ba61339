/*
 * Holds a list of TopicDataItem entries and a location anchor string, and is Parcelable with the
 * list written and read first and the anchor second. Its Parcel layout matches
 * AppDicoverTabListData field for field.
 */
package com.evrovan.groupwenwen.model.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.TopicDataItem;

import java.util.List;

public class DiscoverTabListData implements Parcelable {
  private List<TopicDataItem> dataList;
  /**
   * Written and read with writeString/readString, so a null anchor comes back as null after the
   * round trip.
   */
  private String location_anchor;

  public List<TopicDataItem> getDataList() {
    return this.dataList;
  }

  public void setDataList(List<TopicDataItem> dataList) {
    this.dataList = dataList;
  }

  public String getLocation_anchor() {
    return this.location_anchor;
  }

  public void setLocation_anchor(String location_anchor) {
    this.location_anchor = location_anchor;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.dataList);
    dest.writeString(this.location_anchor);
  }

  public DiscoverTabListData() {}

  protected DiscoverTabListData(Parcel in) {
    // Relies on TopicDataItem.CREATOR, so the list must have been written by writeTypedList, as
    // writeToParcel does.
    this.dataList = in.createTypedArrayList(TopicDataItem.CREATOR);
    this.location_anchor = in.readString();
  }

  public static final Parcelable.Creator<DiscoverTabListData> CREATOR = new Parcelable.Creator<DiscoverTabListData>()
    {
      public DiscoverTabListData createFromParcel(Parcel source) {
        return new DiscoverTabListData(source);
      }

      public DiscoverTabListData[] newArray(int size) {
        return new DiscoverTabListData[size];
      }
    };
}
