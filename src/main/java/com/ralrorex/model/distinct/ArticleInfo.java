package com.ralrorex.model.distinct;

/**
 * BaseData wrapper around one ArticleInfoData (the legacy article page: the article and a page
 * of its comments). data stays null until set.
 */
public class ArticleInfo extends BaseData {

    private ArticleInfoData data;

    public ArticleInfoData getData() {
        return data;
    }

    public void setData(ArticleInfoData data) {
        this.data = data;
    }
}
