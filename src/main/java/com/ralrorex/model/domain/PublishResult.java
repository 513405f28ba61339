package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 发布的返回，data 是刚发布的内容（至少带 id）。
 */
public class PublishResult extends BaseData {
    private ReferArticle data;

    public ReferArticle getData() {
        return data;
    }

    public void setData(ReferArticle data) {
        this.data = data;
    }
}
