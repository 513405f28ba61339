package com.evrovan.groupwenwen.model;

/**
 * 特定兴趣分类信息数据模型类
 */
public class CategoryDetail extends BaseData {

    /**
     * Category detail payload of this response, null unless assigned.
     */
    private CategoryDetailData data;

    public CategoryDetailData getData() {
        return data;
    }

    public void setData(CategoryDetailData data) {
        this.data = data;
    }

}
