package com.evrovan.groupwenwen.event;

/**
 * 下拉刷新开关事件：列表行横滑时关闭下拉刷新，行收起后再打开
 */
public class PullModeEvent {
    public boolean isPullModeOn;

    public PullModeEvent(boolean isPullModeOn) {
        this.isPullModeOn = isPullModeOn;
    }
}
