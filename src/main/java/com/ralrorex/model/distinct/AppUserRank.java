/*
 * Holds an AppUserRankData payload in data on top of BaseData; null until set.
 */
package com.ralrorex.model.distinct;

public class AppUserRank extends BaseData {

    private AppUserRankData data;

    public AppUserRankData getData() {
        return data;
    }

    public void setData(AppUserRankData data) {
        this.data = data;
    }

}
