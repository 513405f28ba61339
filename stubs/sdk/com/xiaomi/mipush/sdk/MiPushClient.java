// Stand-in for the Xiaomi push SDK (not served): the Xiaomi push service cannot be reached from
// here, so every command is answered to the app's PushMessageReceiver as failed (service
// unavailable); messages come only as the push service's broadcasts (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String EXTRA_COMMAND_MESSAGE = "key_command";
    static final String EXTRA_MESSAGE = "key_message";
    private static final long ERROR_SERVICE_UNAVAILABLE = 70000001L;

    public static void registerPush(Context context, String appId, String appKey) {
        answer(context, COMMAND_REGISTER, null, null);
    }

    public static void unregisterPush(Context context) {
        answer(context, COMMAND_UNREGISTER, null, null);
    }

    public static void setAlias(Context context, String alias, String category) {
        answer(context, COMMAND_SET_ALIAS, alias, category);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        answer(context, COMMAND_UNSET_ALIAS, alias, category);
    }

    public static void subscribe(Context context, String topic, String category) {
        answer(context, COMMAND_SUBSCRIBE_TOPIC, topic, category);
    }

    private static void answer(Context context, String command, String argument, String category) {
        MiPushCommandMessage result = new MiPushCommandMessage(command,
                argument == null ? Collections.<String>emptyList() : Collections.singletonList(argument),
                ERROR_SERVICE_UNAVAILABLE, "service unavailable", category);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COMMAND_MESSAGE, result);
        context.sendBroadcast(intent);
    }
}
