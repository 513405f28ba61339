/*
 * Extends BaseData with one AppDiscoverData payload, held in data and null until setData assigns
 * it.
 */
package com.evrovan.groupwenwen.model.discover;

import com.ralrorex.model.distinct.BaseData;

public class AppDiscover
  extends BaseData {
  private AppDiscoverData data;

  public AppDiscoverData getData() {
    return this.data;
  }

  public void setData(AppDiscoverData data) {
    this.data = data;
  }
}
