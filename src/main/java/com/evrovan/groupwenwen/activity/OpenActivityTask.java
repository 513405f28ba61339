package com.evrovan.groupwenwen.activity;

import android.content.Intent;

/**
 * 从引导页打开指定页面并关闭引导页。
 * It runs on a pool thread (GuideActivity.openActivity), so the switch itself is handed to the
 * main thread.
 */
final class OpenActivityTask implements Runnable {
    private final GuideActivity activity;
    private final Class clazz;

    OpenActivityTask(GuideActivity activity, Class clazz) {
        this.activity = activity;
        this.clazz = clazz;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, clazz));
                activity.finish();
            }
        });
    }
}
