package com.ralrorex.model.distinct;

/**
 * 发现页信息流一页的返回。
 */
public class DiscoverResult extends BaseData {
    private DiscoverData data;

    public DiscoverData getData() {
        return data;
    }

    public void setData(DiscoverData data) {
        this.data = data;
    }
}
