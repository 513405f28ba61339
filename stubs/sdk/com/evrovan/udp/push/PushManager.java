// Stand-in for the rest of the maker's UDP push SDK (not in the tree): keeps the app id and the
// notification setting, and does what its push service does once bound: it hands the app its client
// id (made once per install and kept; the push server that would assign one cannot be reached from
// here) by starting the app's receive service with the bind action. No message ever arrives.
package com.evrovan.udp.push;

import android.content.Context;
import android.content.Intent;

import com.evrovan.udp.push.prefs.BasePreferences;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "push";
    private static final String ACTION_BIND = "com.evrovan.pushservice.action.bind.RECEIVE";

    public static void initialize(Context context, String appId) {
        BasePreferences.writeStringPrefs(context, PREFS, "app_id", appId);
        String clientId = BasePreferences.readStringPrefs(context, PREFS, "client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            BasePreferences.writeStringPrefs(context, PREFS, "client_id", clientId);
        }
        Intent bind = new Intent(ACTION_BIND);
        bind.setPackage(context.getPackageName());
        bind.putExtra("clientid", clientId);
        bind.putExtra("app_id", appId);
        context.startService(bind);
    }

    public static void setNotificationDisplay(Context context, boolean display) {
        BasePreferences.writeBoolPrefs(context, PREFS, "notification_display", display);
    }
}
