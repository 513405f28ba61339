/*
 * Detects presses of the Home key by listening for the close-system-dialogs broadcast and checking
 * its reason extra. A listener must be set before registerReceiver, because the receiver object is
 * only created in setOnHomeKeyListener. registerReceiver then registers it with the stored context
 * at most once.
 */
package com.evrovan.groupwenwen.view.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 通过关闭系统对话框的广播监听Home键的点击
 */

public class HomeButtonMonitor {

    private Context context;
    private HomeKeyListener listener;
    private IntentFilter filter;
    private HomeKeyReceiver receiver;
    private boolean registered;

    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }

    public HomeButtonMonitor(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomeKeyListener(HomeKeyListener listener) {
        this.listener = listener;
        if (receiver == null) {
            receiver = new HomeKeyReceiver();
        }
    }

    public void registerReceiver() {
        // Without a receiver, which means no listener was ever set, this does nothing; the
        // registered flag keeps a second call from registering the same receiver again.
        if (receiver != null && !registered) {
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (listener != null) {
                        // Only the reason value homekey triggers the callback; other reasons, and
                        // broadcasts without a reason extra, are ignored.
                        if (reason.equals(homeKeyReason)) {
                            listener.onHomeKeyPressed();
                        }
                    }
                }
            }
        }
    }
}
