/*
 * Holds an AnswerListData payload in data on top of BaseData; null until set.
 */
package com.ralrorex.model.distinct;

public class AnswerListResult extends BaseData {
    private AnswerListData data;

    public AnswerListData getData() {
        return data;
    }

    public void setData(AnswerListData data) {
        this.data = data;
    }
}
