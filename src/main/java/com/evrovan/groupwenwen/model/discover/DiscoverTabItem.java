package com.evrovan.groupwenwen.model.discover;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the discover page: id names the list the tab loads, name is the tab title.
 */
public class DiscoverTabItem implements Parcelable {
  private String id;
  private String name;

  public String getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
  }

  public DiscoverTabItem() {}

  /**
   * Same order as writeToParcel: id, then name.
   */
  protected DiscoverTabItem(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
  }

  public static final Parcelable.Creator<DiscoverTabItem> CREATOR = new Parcelable.Creator<DiscoverTabItem>()
    {
      public DiscoverTabItem createFromParcel(Parcel source) {
        return new DiscoverTabItem(source);
      }

      public DiscoverTabItem[] newArray(int size) {
        return new DiscoverTabItem[size];
      }
    };
}
