package com.ralrorex.model.distinct;

/**
 * 发表评论的返回，data 是新发出的这条评论。
 */
public class CommentArticleResponse extends BaseData {
    private NewComment data;

    public NewComment getData() {
        return data;
    }

    public void setData(NewComment data) {
        this.data = data;
    }
}
