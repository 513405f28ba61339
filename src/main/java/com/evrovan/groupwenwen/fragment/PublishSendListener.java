package com.evrovan.groupwenwen.fragment;

import android.view.View;

/**
 * The article screen's publish button.
 */
class PublishSendListener implements View.OnClickListener {
    private final PublishFragment fragment;

    PublishSendListener(PublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitArticle();
    }
}
