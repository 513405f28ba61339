package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 文字/图片/视频文章详情的返回。
 */
public class ReferArticleInfoResult extends BaseData {
    private ReferDetailData data;

    public ReferDetailData getData() {
        return data;
    }

    public void setData(ReferDetailData data) {
        this.data = data;
    }
}
