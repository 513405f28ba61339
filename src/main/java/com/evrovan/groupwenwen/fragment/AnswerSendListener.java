package com.evrovan.groupwenwen.fragment;

import android.view.View;

/**
 * The answer screen's publish button.
 */
class AnswerSendListener implements View.OnClickListener {
    private final AnswerFragment fragment;

    AnswerSendListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitAnswer();
    }
}
