package com.ralrorex.model.distinct;

/**
 * 只带一个字符串结果的通用返回，例如点赞、收藏、关注的状态或视频的播放地址。
 */
public class CommonResponse extends BaseData {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
