/*
 * Receives push-state broadcasts and logs whether the action is the connected or the disconnected
 * state. It then rebroadcasts every intent, including one with a null action, to receivers inside
 * this app, with the original action carried in the "type" extra.
 */
package com.evrovan.groupwenwen.core.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrorex.util.Logger;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logVerbose("MessageReceiver push action=" + action);
        if(action != null){
            if (action.equals("com.evrovan.pushservice.action.pushstate.conn")) {
                Logger.logDebug("push-receive-state-conn");
            } else if (action.equals("com.evrovan.pushservice.action.pushstate.unconn")) {
                Logger.logDebug("push-receive-state-unconn");
            }
        }

        // 转发给应用内的接收者
        Intent newIntent = createReceiveIntent(intent);
        // setPackage confines the forwarded broadcast to this app's own package, so other
        // installed apps do not receive the copy.
        newIntent.setPackage(context.getApplicationContext().getPackageName());
        newIntent.putExtra("type", action);
        context.sendBroadcast(newIntent);
    }

    /**
     * 生成转发用的广播
     */
    private Intent createReceiveIntent(Intent intent) {
        // Only the action is copied into the forwarded intent; none of the incoming extras are
        // carried over.
        Intent newIntent = new Intent("com.evrovan.test.action.message.RECEIVE");
        newIntent.putExtra("type", intent.getAction());
        return newIntent;
    }

}
