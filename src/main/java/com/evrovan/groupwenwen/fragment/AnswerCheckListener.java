package com.evrovan.groupwenwen.fragment;

import android.view.View;

/**
 * The answer screen's check box: re-applies the last group picked in the list, which is still
 * null until the user picks one (as PublishQFragment's check box does).
 */
class AnswerCheckListener implements View.OnClickListener {
    private final AnswerFragment fragment;

    AnswerCheckListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adapter.selectGroup(fragment.group);
    }
}
