package com.evrovan.groupwenwen.fragment;

import android.view.View;

/**
 * The answer screen's back area: leaves the screen the way the host activity goes back.
 */
class AnswerLayoutClickListener implements View.OnClickListener {
    private final AnswerFragment fragment;

    AnswerLayoutClickListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideActivityLoading();
    }
}
