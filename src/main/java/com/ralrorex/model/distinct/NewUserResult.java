package com.ralrorex.model.distinct;

/**
 * 用户信息接口的返回。isNewUser 为 1 表示账号是这次登录刚注册的。
 */
public class NewUserResult extends BaseData {
    private NewUser data;
    private int isNewUser;

    public NewUser getData() {
        return data;
    }

    public void setData(NewUser data) {
        this.data = data;
    }

    public int getIsNewUser() {
        return isNewUser;
    }
}
