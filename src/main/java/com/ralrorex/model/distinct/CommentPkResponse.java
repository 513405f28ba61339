/*
 * Response wrapper that adds a single NewAnswer, held in data, to the BaseData fields.
 */
package com.ralrorex.model.distinct;

public class CommentPkResponse extends BaseData {
    private NewAnswer data;

    public NewAnswer getData() {
        return data;
    }

    public void setData(NewAnswer data) {
        this.data = data;
    }
}
