/*
 * Message tab for type-3 messages. The base class builds its list from the MessageRemindBinder
 * returned here, and a main-thread event handler redraws the single row named by each
 * OfficialMessageEvent.
 */
package com.evrovan.groupwenwen.ui.fragment;

import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewMessage;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;
import com.evrovan.groupwenwen.ui.feed.message.MessageRemindBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfficialMessageFragment extends MessageBaseFragment {

    /**
     * Returns a new instance with no arguments set.
     */
    public static OfficialMessageFragment initViews() {
        OfficialMessageFragment fragment = new OfficialMessageFragment();

        return fragment;
    }

    @Override
    protected ItemViewDelegate<NewMessage> createAdapter() {
        return new MessageRemindBinder();
    }

    @Override
    protected int getMsgType() {
        return 3;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void officialStateChange(Event.OfficialMessageEvent event) {
        // Only the row at event.position is rebound, so it must be a valid index in the adapter.
        adapter.notifyItemChanged(event.position);
    }
}
