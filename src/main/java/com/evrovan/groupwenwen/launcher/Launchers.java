/*
 * Static shortcuts that each create a fresh launcher and run its start at once, with the given
 * context and view.
 */
package com.evrovan.groupwenwen.launcher;

import android.content.Context;
import android.view.View;

/**
 * 启动操作辅助类
 */
public class Launchers {

    /**
     * 检查更新版本信息 加载App配置
     */
    public static void initAppConfig(final Context context, final View backup) {
        // Starts the update check and an asynchronous config fetch; it returns before the fetch
        // answers.
        new AppConfigLoader().start(context, backup);
    }

    /**
     * 初始化push
     */
    public static void initPush(final Context context, final View backup) {
        new PushInitializer().start(context, backup);
    }

    /**
     * 弹出详情页面
     */
    public static void openDetail(final Context context, final View backup) {
        new DetailLauncher().start(context, backup);
    }
}
