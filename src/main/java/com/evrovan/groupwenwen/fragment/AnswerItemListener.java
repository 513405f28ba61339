package com.evrovan.groupwenwen.fragment;

import com.evrovan.groupwenwen.adapter.ImageListAdapter;
import com.evrovan.groupwenwen.model.Group;

/**
 * Keeps the group picked in the answer screen's group list.
 */
class AnswerItemListener implements ImageListAdapter.ItemListener {
    private final AnswerFragment fragment;

    AnswerItemListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Group group) {
        fragment.group = group;
    }
}
