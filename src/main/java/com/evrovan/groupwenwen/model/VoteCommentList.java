/*
 * Extends BaseData with one VoteCommentListData payload, held in data and null until setData
 * assigns it.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class VoteCommentList extends BaseData {
    private VoteCommentListData data;

    public VoteCommentListData getData() {
        return data;
    }

    public void setData(VoteCommentListData data) {
        this.data = data;
    }
}
