/*
 * Adds one CategoryInfoData payload, data, to BaseData, stored and returned as the same reference.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class CategoryInfo extends BaseData {

    private CategoryInfoData data;

    public CategoryInfoData getData() {
        return data;
    }

    public void setData(CategoryInfoData data) {
        this.data = data;
    }

}
