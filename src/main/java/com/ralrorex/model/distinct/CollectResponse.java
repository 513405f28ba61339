package com.ralrorex.model.distinct;

/**
 * 我的收藏一页的返回。
 */
public class CollectResponse extends BaseData {
    private CollectData data;

    public CollectData getData() {
        return data;
    }

    public void setData(CollectData data) {
        this.data = data;
    }
}
