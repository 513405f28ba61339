package com.ralrorex.model.distinct;

import java.util.List;

/**
 * 消息盒子里的一行：相关用户、他的回答或投票，以及是否已读。
 */
public class MessageBoxItem {
    private SimpleUser userInfo;
    private NewAnswer answerInfo;
    private List<String> vote;
    private boolean read;

    public SimpleUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SimpleUser userInfo) {
        this.userInfo = userInfo;
    }

    public NewAnswer getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(NewAnswer answerInfo) {
        this.answerInfo = answerInfo;
    }

    public List<String> getVote() {
        return vote;
    }

    public void setVote(List<String> vote) {
        this.vote = vote;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
