package com.ralrorex.model.distinct;

/**
 * 网页唤起 App 时带来的参数：要打开的内容类型（1 问题 2 文章 3 回答 4 文字 5 图片 6 视频）和 id。
 */
public class WebLaunchData {
    private int type;
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
