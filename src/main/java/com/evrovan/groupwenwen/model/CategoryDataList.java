/*
 * Adds one CategoryDataListData payload, data, to BaseData; the setter keeps the given reference
 * and the getter returns it.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

/**
 * 兴趣列表数据模型类
 */
public class CategoryDataList extends BaseData {

    private CategoryDataListData data;

    public CategoryDataListData getData() {
        return data;
    }

    public void setData(CategoryDataListData data) {
        this.data = data;
    }

}
