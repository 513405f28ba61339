// Stand-in for the Xiaomi push SDK (not served): the receiver the app extends. It hands what the push
// service broadcasts to the callbacks: command results (action com.xiaomi.mipush.RECEIVE_MESSAGE,
// extra key_command) and messages (extra key_message): a notification that arrived (action
// com.xiaomi.mipush.MESSAGE_ARRIVED), a notification the user tapped (RECEIVE_MESSAGE, notified) and a
// pass-through message (RECEIVE_MESSAGE, not notified).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(MiPushClient.EXTRA_COMMAND_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        }
        Object pushed = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (pushed instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) pushed;
            if (MiPushClient.ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, pushMessage);
            } else if (pushMessage.isNotified()) {
                onNotificationMessageClicked(context, pushMessage);
            } else {
                onReceivePassThroughMessage(context, pushMessage);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
