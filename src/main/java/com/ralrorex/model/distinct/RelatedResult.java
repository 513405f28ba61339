package com.ralrorex.model.distinct;

/**
 * 消息相关用户列表一页的返回。
 */
public class RelatedResult extends BaseData {
    private RelatedData data;

    public RelatedData getData() {
        return data;
    }

    public void setData(RelatedData data) {
        this.data = data;
    }
}
