/*
 * Holds an AppConfigData payload in data on top of BaseData; null until set.
 */
package com.ralrorex.model.distinct;

public class AppConfigInfo extends BaseData {
    private AppConfigData data;

    public AppConfigData getData() {
        return data;
    }

    public void setData(AppConfigData data) {
        this.data = data;
    }
}
