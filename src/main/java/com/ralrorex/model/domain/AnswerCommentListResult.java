package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

/**
 * 热门或最新评论一页的返回。
 */
public class AnswerCommentListResult extends BaseData {
    private CommentListData data;

    public CommentListData getData() {
        return data;
    }

    public void setData(CommentListData data) {
        this.data = data;
    }
}
