package com.ralrorex.model.distinct;

import java.util.List;

/**
 * 我的收藏一页：收藏列表和下一页的锚点。
 */
public class CollectData {
    private List<Collect> collectList;
    private String anchor;

    public List<Collect> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<Collect> collectList) {
        this.collectList = collectList;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
