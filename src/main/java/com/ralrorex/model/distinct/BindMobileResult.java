package com.ralrorex.model.distinct;

/**
 * 绑定手机号的返回。登录接口用 code/msg 表示结果：0 成功，-1 失败（msg 为原因），
 * -2 手机号有误，-3、-4、-5 验证码有误。
 */
public class BindMobileResult extends BaseData {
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
