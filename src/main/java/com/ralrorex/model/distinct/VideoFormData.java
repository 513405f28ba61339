package com.ralrorex.model.distinct;

/**
 * 视频所属的内容：id 和类型（1 文章，2 回答）。
 */
public class VideoFormData {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
