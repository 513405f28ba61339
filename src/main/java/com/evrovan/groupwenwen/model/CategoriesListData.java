/*
 * Adds one CategoriesList payload, data, to BaseData; the accessors store and return the same
 * reference.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

/**
 * 兴趣分类数据模型类
 */
public class CategoriesListData extends BaseData {

    private CategoriesList data;

    public CategoriesList getData() {
        return data;
    }

    public void setData(CategoriesList data) {
        this.data = data;
    }

}
