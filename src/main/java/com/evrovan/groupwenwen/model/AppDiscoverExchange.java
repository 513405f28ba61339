/*
 * Carries an AppDiscoverExchangeData payload in data on top of BaseData; data remains null until
 * setData is called.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class AppDiscoverExchange extends BaseData {

    private AppDiscoverExchangeData data;

    public AppDiscoverExchangeData getData() {
        return data;
    }

    public void setData(AppDiscoverExchangeData data) {
        this.data = data;
    }

}
