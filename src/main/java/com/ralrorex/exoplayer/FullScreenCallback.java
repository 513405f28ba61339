package com.ralrorex.exoplayer;

/**
 * 全屏播放页实现的接口：页面自行处理沉浸式布局与软键盘
 */
public interface FullScreenCallback {

    boolean isSoftKeyboardShown();
}
