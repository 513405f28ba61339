package com.evrovan.groupwenwen.activity;

import android.view.View;

import com.evrovan.groupwenwen.ui.activity.LoginActivity;

/**
 * 引导页最后一页的“立即体验”按钮：进入登录页，与首次启动（未存登录方式）时一样
 */
final class GuideButtonClickListener implements View.OnClickListener {
    private final GuideActivity activity;

    GuideButtonClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivity(LoginActivity.class);
    }
}
