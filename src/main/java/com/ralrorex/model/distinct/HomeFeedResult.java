package com.ralrorex.model.distinct;

/**
 * 首页信息流一页的返回。
 */
public class HomeFeedResult extends BaseData {
    private HomeFeedData data;

    public HomeFeedData getData() {
        return data;
    }

    public void setData(HomeFeedData data) {
        this.data = data;
    }
}
