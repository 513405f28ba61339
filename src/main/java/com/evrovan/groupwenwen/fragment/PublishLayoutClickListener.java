package com.evrovan.groupwenwen.fragment;

import android.view.View;

/**
 * The article screen's top bar: leaves the screen the way the host activity goes back.
 */
class PublishLayoutClickListener implements View.OnClickListener {
    private final PublishFragment fragment;

    PublishLayoutClickListener(PublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideActivityLoading();
    }
}
