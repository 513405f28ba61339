/*
 * Adds one payload, data, of type TagInfoResult.Data to BaseData; the setter stores the given
 * reference and the getter returns it.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.TagInfoResult;

/**
 * 特定兴趣分类信息数据模型类
 */
public class CategoryDetail extends BaseData {

    private TagInfoResult.Data data;

    public TagInfoResult.Data getData() {
        return data;
    }

    public void setData(TagInfoResult.Data data) {
        this.data = data;
    }

}
