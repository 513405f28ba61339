/*
 * Tells DiffUtil how an old and a new list of ListData rows line up. Two rows count as the same
 * item only when both wrap a Topic and the two Topic ids are equal. Contents are never reported
 * equal, so every matched row is refreshed. A null list is treated as empty.
 */
package com.evrovan.groupwenwen.ui.diff;

import android.support.v7.util.DiffUtil;

import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.pretty.Topic;

import java.util.List;

public class ListDataDiffCallback extends DiffUtil.Callback {

    /**
     * Either list may be null; the size getters below turn null into 0.
     */
    private List<ListData> oldList;
    private List<ListData> newList;

    public ListDataDiffCallback(List<ListData> oldList, List<ListData> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean change = false;

        ListData oldData = null;
        // A position outside the old list leaves oldData null, and the pair is then reported as
        // different items.
        if (getOldListSize() > 0 && oldItemPosition < getOldListSize()) {
            oldData = oldList.get(oldItemPosition);
        }

        ListData newData = null;
        if (getNewListSize() > 0 && newItemPosition < getNewListSize()) {
            newData = newList.get(newItemPosition);
        }

        if (oldData != null && newData != null) {
            // getData() must hold a Topic for every row, or this cast throws ClassCastException.
            Topic oldTopic = (Topic) oldData.getData();
            Topic newTopic = (Topic) newData.getData();

            if (oldTopic != null && newTopic != null) {
                // The old topic's id must be non-null, because equals is called on it.
                if (oldTopic.getId().equals(newTopic.getId())) {
                    change = true;
                }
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
