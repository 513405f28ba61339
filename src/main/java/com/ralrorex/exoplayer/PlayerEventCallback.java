package com.ralrorex.exoplayer;

/**
 * 标记接口：实现它的播放页在控制栏显示/隐藏时由 PlayerController 切换沉浸模式，
 * 退出全屏时不改状态栏颜色
 */
public interface PlayerEventCallback {
}
