package com.ralrorex.model.distinct;

/**
 * 用户关注的兴趣，关注列表在 data.followList。
 */
public class InterestResult extends BaseData {
    private ChildListData data;

    public ChildListData getData() {
        return data;
    }

    public void setData(ChildListData data) {
        this.data = data;
    }
}
