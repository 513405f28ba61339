/*
 * Response wrapper that adds one CollectArticleData page, held in data, to the BaseData fields.
 */
package com.ralrorex.model.distinct;

public class CollectArticleResult extends BaseData {

    /**
     * data : {"slipdownAnchor":"","articleList":[],"slipupAnchor":""}
     */

    private CollectArticleData data;

    public CollectArticleData getData() {
        return data;
    }

    public void setData(CollectArticleData data) {
        this.data = data;
    }


}
