package com.ralrorex.model.distinct;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心（提醒、点赞、官方）一页的返回。
 */
public class NewMessageResult extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 一页消息、翻页锚点，以及三个消息标签的未读数。
     */
    public static class Data {
        private ArrayList<NewMessage> msgList;
        private String slipupAnchor;//上拉标识
        private List<Integer> unreadCount;//各标签未读数

        public ArrayList<NewMessage> getMsgList() {
            return msgList;
        }

        public void setMsgList(ArrayList<NewMessage> msgList) {
            this.msgList = msgList;
        }

        public String getSlipupAnchor() {
            return slipupAnchor;
        }

        public void setSlipupAnchor(String slipupAnchor) {
            this.slipupAnchor = slipupAnchor;
        }

        public List<Integer> getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(List<Integer> unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
