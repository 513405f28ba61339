package com.ralrorex.model.distinct;

/**
 * 修改昵称、签名或头像的返回，data 是修改后的用户信息。
 */
public class ModifyUserResult extends BaseData {
    private NewUser data;

    public NewUser getData() {
        return data;
    }

    public void setData(NewUser data) {
        this.data = data;
    }
}
