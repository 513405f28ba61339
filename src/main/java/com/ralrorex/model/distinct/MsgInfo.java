package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 某条消息相关条目一页的返回。
 */
public class MsgInfo extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 相关条目和下一页的锚点。
     */
    public static class Data {
        private ArrayList<MessageBoxItem> relatedList;
        private int anchor_last;//下一页锚点

        public ArrayList<MessageBoxItem> getRelatedList() {
            return relatedList;
        }

        public void setRelatedList(ArrayList<MessageBoxItem> relatedList) {
            this.relatedList = relatedList;
        }

        public int getAnchor_last() {
            return anchor_last;
        }

        public void setAnchor_last(int anchor_last) {
            this.anchor_last = anchor_last;
        }
    }
}
