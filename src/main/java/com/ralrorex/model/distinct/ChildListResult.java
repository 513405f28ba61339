/*
 * Response wrapper that adds one ChildListData, held in data, to the BaseData fields.
 */
package com.ralrorex.model.distinct;

public class ChildListResult extends BaseData {


    /**
     * data : {"followList":[],"childList":[]}
     */

    private ChildListData data;

    public ChildListData getData() {
        return data;
    }

    public void setData(ChildListData data) {
        this.data = data;
    }


}
