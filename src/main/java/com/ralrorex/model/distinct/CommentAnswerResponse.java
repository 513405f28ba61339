package com.ralrorex.model.distinct;

/**
 * 回答、投票页发表评论的返回，data 是新发出的这条评论。
 */
public class CommentAnswerResponse extends BaseData {
    private Comment data;

    public Comment getData() {
        return data;
    }

    public void setData(Comment data) {
        this.data = data;
    }
}
