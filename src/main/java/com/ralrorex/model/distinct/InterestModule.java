package com.ralrorex.model.distinct;

/**
 * 兴趣详情页顶部的一个功能入口。
 */
public class InterestModule {
    private int type;
    private String name;
    private String icon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
