package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 文字/图片/视频文章评论一页的返回。
 */
public class ReferArticleCommentListResult extends BaseData {
    private ReferCommentListData data;

    public ReferCommentListData getData() {
        return data;
    }

    public void setData(ReferCommentListData data) {
        this.data = data;
    }
}
