package com.evrovan.groupwenwen.adapter;

import android.content.Context;

import com.evrovan.groupwenwen.model.Group;

/**
 * Group picker of the question screen (PublishQFragment): the same picker as ImageListAdapter
 * (article and answer screens), reporting the chosen group to an OnGroupSelectedListener.
 */
public class GroupSelectAdapter extends ImageListAdapter {

    public interface OnGroupSelectedListener {
        void onGroupSelected(Group group);
    }

    public GroupSelectAdapter(Context context) {
        super(context);
    }

    public void setOnGroupSelectedListener(final OnGroupSelectedListener listener) {
        setItemListener(new ItemListener() {
            @Override
            public void onItemSelected(Group group) {
                listener.onGroupSelected(group);
            }
        });
    }
}
