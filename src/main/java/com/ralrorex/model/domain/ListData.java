package com.ralrorex.model.domain;

/**
 * 详情页列表的一行：type 决定这一行的样式，data 是这一行要展示的对象，
 * extra 放这一行额外需要的对象（例如回答所属的问题）。只在客户端组装，不来自接口。
 */
public class ListData<T> {
    private int type;
    private T data;
    private Object extra;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
