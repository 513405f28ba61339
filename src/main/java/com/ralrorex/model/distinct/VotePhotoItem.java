package com.ralrorex.model.distinct;

/**
 * 图片投票的一个选项：图片地址、得票百分比、当前用户是否投了它。
 */
public class VotePhotoItem {
    private String url;
    private int percent;
    private boolean voted;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
