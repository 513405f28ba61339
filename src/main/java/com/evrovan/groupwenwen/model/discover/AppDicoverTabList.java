package com.evrovan.groupwenwen.model.discover;

import com.evrovan.groupwenwen.model.BaseData;

/**
 * Response wrapper for AppDicoverTabListData; data is null until set.
 */
public class AppDicoverTabList
  extends BaseData {
  private AppDicoverTabListData data;

  public AppDicoverTabListData getData() {
    return this.data;
  }

  public void setData(AppDicoverTabListData data) {
    this.data = data;
  }
}
