/*
 * Carries an AppDiscoverData payload in data on top of BaseData; data is null until setData is
 * called.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class AppDiscover extends BaseData {
    private AppDiscoverData data;

    public AppDiscoverData getData() {
        return data;
    }

    public void setData(AppDiscoverData data) {
        this.data = data;
    }
}
