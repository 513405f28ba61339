package com.evrovan.groupwenwen.util;

/**
 * 首页统计：持有首页频道切换时要通知的回调（由宿主页面注册，未注册时为 null）
 */
public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    private IntCallback indexCallback;

    private StatsManager() {
    }

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public IntCallback getIndexCallback() {
        return indexCallback;
    }

    public void setIndexCallback(IntCallback indexCallback) {
        this.indexCallback = indexCallback;
    }
}
