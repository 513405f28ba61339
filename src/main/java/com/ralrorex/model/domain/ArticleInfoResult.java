package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 长文章详情的返回。
 */
public class ArticleInfoResult extends BaseData {
    private ArticleData data;

    public ArticleData getData() {
        return data;
    }

    public void setData(ArticleData data) {
        this.data = data;
    }
}
