/*
 * Tells DiffUtil how an old and a new list of Topic objects line up. Two topics count as the same
 * item when their ids are equal. Contents are never reported equal, so every matched topic is
 * refreshed. Unlike the ListData variant, both lists must be non-null.
 */
package com.evrovan.groupwenwen.ui.diff;

import android.support.v7.util.DiffUtil;

import com.ralrorex.model.pretty.Topic;

import java.util.List;

public class TopicDiffCallback extends DiffUtil.Callback {

    private List<Topic> oldList;
    private List<Topic> newList;

    public TopicDiffCallback(List<Topic> oldList, List<Topic> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // The size is read directly, with no null check, so a null list passed to the constructor
        // throws here.
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean change = false;

        Topic oldTopic = null;
        // An out-of-range position leaves the topic null, and the pair is then reported as not the
        // same.
        if (getOldListSize() > 0 && oldItemPosition < getOldListSize()) {
            oldTopic = oldList.get(oldItemPosition);
        }

        Topic newTopic = null;
        if (getNewListSize() > 0 && newItemPosition < getNewListSize()) {
            newTopic = newList.get(newItemPosition);
        }

        if (oldTopic != null && newTopic != null) {
            // equals is called on the old topic's id, so that id must be non-null.
            if (oldTopic.getId().equals(newTopic.getId())) {
                change = true;
            }
        }
        return change;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // 内容始终视为已变化，每项都会刷新
        return false;
    }
}
