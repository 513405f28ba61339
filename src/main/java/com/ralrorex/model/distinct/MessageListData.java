package com.ralrorex.model.distinct;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表一页的返回。
 */
public class MessageListData extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 一页消息、两个方向的翻页锚点，以及各消息标签的未读数。
     */
    public static class Data {
        private ArrayList<Message> msgList;
        private String slipupAnchor;//上拉标识
        private String slipdownAnchor;//下拉标识
        private List<Integer> unreadCount;//各标签未读数
        private int isFinal;//是否最后一页
        private int allTotal;//消息总数

        public int getIsFinal() {
            return isFinal;
        }

        public int getAllTotal() {
            return allTotal;
        }

        public ArrayList<Message> getMsgList() {
            return msgList;
        }

        public void setMsgList(ArrayList<Message> msgList) {
            this.msgList = msgList;
        }

        public String getSlipupAnchor() {
            return slipupAnchor;
        }

        public void setSlipupAnchor(String slipupAnchor) {
            this.slipupAnchor = slipupAnchor;
        }

        public String getSlipdownAnchor() {
            return slipdownAnchor;
        }

        public void setSlipdownAnchor(String slipdownAnchor) {
            this.slipdownAnchor = slipdownAnchor;
        }

        public List<Integer> getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(List<Integer> unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
