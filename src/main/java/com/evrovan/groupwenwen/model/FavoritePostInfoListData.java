/*
 * Response wrapper that adds a single FavoritePostInfoList page, held in data, to the BaseData
 * fields.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class FavoritePostInfoListData extends BaseData {

    /**
     * slipdownAnchor : string
     * slipupAnchor : string
     * isFinal : 1
     * articleList : [{}]
     */

    private FavoritePostInfoList data;


    public FavoritePostInfoList getData() {
        return data;
    }

    public void setData(FavoritePostInfoList data) {
        this.data = data;
    }


}
