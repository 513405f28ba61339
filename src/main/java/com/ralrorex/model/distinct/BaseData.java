package com.ralrorex.model.distinct;

/**
 * 所有接口返回的基类：{"result":{"errno":0,"errmsg":""},"data":...}。
 * 子类各自声明 data 字段，result 为 null 表示返回内容不合格式。
 */
public class BaseData {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
