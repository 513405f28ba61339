/*
 * Forwards every push broadcast it receives as a "message RECEIVE" broadcast limited to the app's
 * own package, with the incoming action in the "type" extra. Connection and disconnection state
 * actions are also logged before forwarding.
 */
package com.evrovan.groupwenwen.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.groupwenwen.util.Logger;

public class MessageReceiver extends BroadcastReceiver {
    
    /**
     * Only the incoming action is copied, into "type"; no other extras of the incoming intent are
     * carried over.
     */
    private Intent buildReceiveIntent(Intent intent) {
        Intent sendIntent = new Intent("com.evrovan.test.action.message.RECEIVE");
        String type = intent.getAction();
        sendIntent.putExtra("type", type);
        return sendIntent;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getAction();
        Logger.d("MessageReceiver push action=" + type);
        
        if (type != null) {
            if (type.equals("com.evrovan.pushservice.action.pushstate.conn")) {
                Logger.i("push-receive-state-conn");
            } else if (type.equals("com.evrovan.pushservice.action.pushstate.unconn")) {
                Logger.i("push-receive-state-unconn");
            }
        }
        
        Intent broadcastIntent = buildReceiveIntent(intent);
        
        // Limiting the broadcast to the app's own package keeps it from reaching receivers in
        // other apps.
        broadcastIntent.setPackage(context.getApplicationContext().getPackageName());
        broadcastIntent.putExtra("type", type);
        context.sendBroadcast(broadcastIntent);
    }
    
}
