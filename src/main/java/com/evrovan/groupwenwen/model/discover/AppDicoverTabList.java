/*
 * Extends BaseData with one AppDicoverTabListData payload, held in data and null until setData
 * assigns it.
 */
package com.evrovan.groupwenwen.model.discover;

import com.ralrorex.model.distinct.BaseData;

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
