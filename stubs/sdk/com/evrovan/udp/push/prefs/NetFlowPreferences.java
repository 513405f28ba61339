// Stand-in for the rest of the maker's UDP push SDK (not in the tree): the traffic counters (bytes,
// per network and direction) and the start of the counting period, in preferences.
package com.evrovan.udp.push.prefs;

import android.content.Context;

public class NetFlowPreferences {
    private static final String PREFS = "netflow";
    private static NetFlowPreferences instance;
    private final Context context;

    private NetFlowPreferences(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetFlowPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new NetFlowPreferences(context);
        }
        return instance;
    }

    private static String key(String kind, boolean isWifi, boolean isUp) {
        return kind + (isWifi ? "_wifi" : "_mobile") + (isUp ? "_up" : "_down");
    }

    public int readHttp(boolean isWifi, boolean isUp) {
        return BasePreferences.readIntPrefs(context, PREFS, key("http", isWifi, isUp), 0);
    }

    public void writeHTTP(boolean isWifi, boolean isUp, int value) {
        BasePreferences.writeIntPrefs(context, PREFS, key("http", isWifi, isUp), value);
    }

    public int readTcp(boolean isWifi, boolean isUp) {
        return BasePreferences.readIntPrefs(context, PREFS, key("tcp", isWifi, isUp), 0);
    }

    public void writeTCP(boolean isWifi, boolean isUp, int value) {
        BasePreferences.writeIntPrefs(context, PREFS, key("tcp", isWifi, isUp), value);
    }

    public long readStartTime() {
        return BasePreferences.readLongPrefs(context, PREFS, "start_time", 0L);
    }

    public void writeStartTime(long time) {
        BasePreferences.writeLongPrefs(context, PREFS, "start_time", time);
    }
}
