/*
 * Message list page whose items are drawn by MessageRemindItem and whose message type is 1; it
 * redraws a single row when a RemindMessageEvent arrives.
 */
package com.evrovan.groupwenwen.ui.fragment;

import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewMessage;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;
import com.evrovan.groupwenwen.ui.feed.message.MessageRemindItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindMessageFragment extends MessageBaseFragment {

    public static RemindMessageFragment initViews() {
        return new RemindMessageFragment();
    }

    @Override
    protected ItemViewDelegate<NewMessage> createAdapter() {
        return new MessageRemindItem();
    }

    @Override
    protected int getMsgType() {
        return 1;
    }

    /**
     * Runs on the main thread because it touches the adapter, and redraws only the row at
     * event.position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remindMessageEvent(Event.RemindMessageEvent event) {
        adapter.notifyItemChanged(event.position);
    }
}
