/*
 * Wraps an AnswerCommentListData payload in the data field on top of BaseData; data stays null
 * until setData is called.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class AnswerCommentList extends BaseData {
    private AnswerCommentListData data;

    public AnswerCommentListData getData() {
        return data;
    }

    public void setData(AnswerCommentListData data) {
        this.data = data;
    }
}
