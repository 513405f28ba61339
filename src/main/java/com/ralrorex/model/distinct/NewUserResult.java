package com.ralrorex.model.distinct;

/**
 * 用户信息接口的返回。
 */
public class NewUserResult extends BaseData {
    private NewUser data;

    public NewUser getData() {
        return data;
    }

    public void setData(NewUser data) {
        this.data = data;
    }
}
