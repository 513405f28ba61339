// Stand-in for the rest of the maker's UDP push SDK (not in the tree): keeps the app id and the
// notification setting. The push server cannot be reached from here, so no connection is made and
// no message arrives.
package com.evrovan.udp.push;

import android.content.Context;

import com.evrovan.udp.push.prefs.BasePreferences;

public class PushManager {
    private static final String PREFS = "push";

    public static void initialize(Context context, String appId) {
        BasePreferences.writeStringPrefs(context, PREFS, "app_id", appId);
    }

    public static void setNotificationDisplay(Context context, boolean display) {
        BasePreferences.writeBoolPrefs(context, PREFS, "notification_display", display);
    }
}
