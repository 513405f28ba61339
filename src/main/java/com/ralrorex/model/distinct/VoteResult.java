/*
 * Extends BaseData with one VoteData payload, held in data and null until setData assigns it.
 */
package com.ralrorex.model.distinct;

public class VoteResult extends BaseData {
    private VoteData data;

    public VoteData getData() {
        return data;
    }

    public void setData(VoteData data) {
        this.data = data;
    }
}
