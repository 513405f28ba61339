package com.ralrorex.model.distinct;

/**
 * 话题参与用户排行一页的返回。
 */
public class UserJoinTopicResult extends BaseData {
    private UserJoinTopicData data;

    public UserJoinTopicData getData() {
        return data;
    }

    public void setData(UserJoinTopicData data) {
        this.data = data;
    }
}
