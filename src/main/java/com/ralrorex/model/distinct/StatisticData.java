package com.ralrorex.model.distinct;

/**
 * 一个页面的停留统计：页面类型、累计停留时长（毫秒）和是否优质内容。
 */
public class StatisticData implements java.io.Serializable {
    private int type;
    private long time;
    private int isGood;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }
}
