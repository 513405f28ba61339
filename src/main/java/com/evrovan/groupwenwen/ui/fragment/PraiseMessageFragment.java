/*
 * Message tab for type-2 messages. The base class fills its list through the MessageLikeBinder
 * returned here, and a main-thread EventBus handler redraws the row named by each
 * PraiseMessageEvent.
 */
package com.evrovan.groupwenwen.ui.fragment;

import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewMessage;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;
import com.evrovan.groupwenwen.ui.feed.message.MessageLikeBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PraiseMessageFragment extends MessageBaseFragment {

    /**
     * Creates the fragment without arguments.
     */
    public static PraiseMessageFragment initViews() {
        PraiseMessageFragment fragment = new PraiseMessageFragment();
        return fragment;
    }

    @Override
    protected ItemViewDelegate<NewMessage> createAdapter() {
        return new MessageLikeBinder();
    }

    @Override
    protected int getMsgType() {
        return 2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseStateEvent(Event.PraiseMessageEvent event) {
        // Rebinds just the row at event.position, which must index the adapter's current list.
        adapter.notifyItemChanged(event.position);
    }
}
