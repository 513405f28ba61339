package com.evrovan.groupwenwen.model;

/**
 * Response wrapper for VoteCommentListData; data is null until set.
 */
public class VoteCommentList extends BaseData {
    private VoteCommentListData data;

    public VoteCommentListData getData() {
        return data;
    }

    public void setData(VoteCommentListData data) {
        this.data = data;
    }
}
