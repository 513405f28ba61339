/*
 * Response wrapper that adds one ProfileList payload, reached through getData and setData, to
 * BaseData.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class ProfileListModel extends BaseData {


    private ProfileList data;

    public ProfileList getData() {
        return data;
    }

    public void setData(ProfileList data) {
        this.data = data;
    }

}
