package com.ralrorex.model.distinct;

/**
 * 兴趣广场顶部的一级兴趣。selected 只在客户端使用，表示当前选中。
 */
public class TopicItem {
    private int tag_id;
    private String tag_name;
    private boolean selected;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
