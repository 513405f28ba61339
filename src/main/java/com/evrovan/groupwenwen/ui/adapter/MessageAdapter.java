/*
 * Holds NewMessage rows in the inherited items list of a MultiTypeAdapter with a single delegate,
 * and sends range or row notifications where it can.
 */
package com.evrovan.groupwenwen.ui.adapter;

import com.ralrorex.model.distinct.NewMessage;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;

import java.util.ArrayList;

public class MessageAdapter extends MultiTypeAdapter<NewMessage> {

    public MessageAdapter(ItemViewDelegate<NewMessage> newMsgDelegate) {
        addDelegate(newMsgDelegate);
    }

    /**
     * 加载消息
     */
    public void setMessages(ArrayList<NewMessage> newMessages) {
        // Null or empty input leaves the current rows in place; clearMessages is the way to empty
        // the list.
        if (newMessages != null && newMessages.size() > 0) {
            items.clear();
            items.addAll(newMessages);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多消息
     */
    public void appendMessages(ArrayList<NewMessage> newMessages) {
        if (newMessages != null && newMessages.size() > 0) {
            items.addAll(newMessages);
            // The range starts at the old size: 10 rows plus 5 new ones give size 15, so the
            // insertion is reported at 10 for 5 items.
            notifyItemRangeInserted(items.size() - newMessages.size(), newMessages.size());
        }
    }

    public void markAllRead() {
        for (int i = 0; i < items.size(); i++) {
            NewMessage message = items.get(i);
            if (!message.isRead()) {
                message.setRead(true);
                // Only rows that actually change are notified, each on its own.
                notifyItemChanged(i);
            }
        }
    }

    public void clearMessages() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean hasMessages() {
        return items != null && items.size() > 0;
    }

}
