package com.evrovan.groupwenwen.fragment;

import com.evrovan.groupwenwen.adapter.ImageListAdapter;
import com.evrovan.groupwenwen.model.Group;

/**
 * Keeps the group picked in the article screen's group list.
 */
class PublishItemListener implements ImageListAdapter.ItemListener {
    private final PublishFragment fragment;

    PublishItemListener(PublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Group group) {
        fragment.group = group;
    }
}
