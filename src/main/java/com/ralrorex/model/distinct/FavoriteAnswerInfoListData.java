/*
 * Response wrapper that adds one FavoriteAnswerInfoList page, held in data, to the BaseData
 * fields.
 */
package com.ralrorex.model.distinct;

public class FavoriteAnswerInfoListData extends BaseData {

    /**
     * slipdownAnchor : string
     * slipupAnchor : string
     * isFinal : 1
     * answerList : [{}]
     */

    private FavoriteAnswerInfoList data;


    public FavoriteAnswerInfoList getData() {
        return data;
    }

    public void setData(FavoriteAnswerInfoList data) {
        this.data = data;
    }


}
