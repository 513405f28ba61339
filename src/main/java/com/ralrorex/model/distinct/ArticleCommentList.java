/*
 * Adds one ArticleCommentListData payload, data, to BaseData; the accessors store and return the
 * same reference.
 */
package com.ralrorex.model.distinct;

/**
 * 文章评论列表数据模型类
 */
public class ArticleCommentList extends BaseData {

    private ArticleCommentListData data;

    public ArticleCommentListData getData() {
        return data;
    }

    public void setData(ArticleCommentListData data) {
        this.data = data;
    }

}
