package com.ralrorex.model.distinct;

/**
 * 引用评论：一条评论和它所在的文章。
 */
public class YsCommentInfo {
    private NewArticle articleInfo;
    private NewComment commentInfo;

    public NewArticle getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(NewArticle articleInfo) {
        this.articleInfo = articleInfo;
    }

    public NewComment getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(NewComment commentInfo) {
        this.commentInfo = commentInfo;
    }
}
