/*
 * Extends BaseData with one VoteInfoData payload, held in data and null until setData assigns it.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class VoteInfo extends BaseData {
    private VoteInfoData data;

    public VoteInfoData getData() {
        return data;
    }

    public void setData(VoteInfoData data) {
        this.data = data;
    }
}
