package com.ralrorex.model.distinct;

/**
 * 发送短信验证码的返回：code 为 0 表示已发送，-1 失败，-2 当日次数已满，-3 手机号已被绑定。
 */
public class MobileMsgResult extends BaseData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
