/*
 * Holds one page of collected NewArticle items and the two anchor strings that come with it. None
 * of the fields is initialized, so each stays null until it is set.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

public class CollectArticleData {
    private String slipdownAnchor;
    private ArrayList<NewArticle> articleList;
    private String slipupAnchor;

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public ArrayList<NewArticle> getArticleList() {
        return articleList;
    }

    public void setArticleList(ArrayList<NewArticle> articleList) {
        this.articleList = articleList;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }
}
