// Stand-in for the rest of the maker's UDP push SDK (not in the tree): the daily traffic limits (bytes)
// the push server configures, in preferences. Until it sets one, a limit is unbounded.
package com.evrovan.udp.push.prefs;

import android.content.Context;

public class DynasticConfigPreferences {
    private static final String PREFS = "dynastic_config";
    private static DynasticConfigPreferences instance;
    private final Context context;

    private DynasticConfigPreferences(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DynasticConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new DynasticConfigPreferences(context);
        }
        return instance;
    }

    public int readNetFlowHttpMobileLimit() {
        return BasePreferences.readIntPrefs(context, PREFS, "netflow_http_mobile_limit", Integer.MAX_VALUE);
    }

    public int readNetFlowHttpWifiLimit() {
        return BasePreferences.readIntPrefs(context, PREFS, "netflow_http_wifi_limit", Integer.MAX_VALUE);
    }

    public int readNetFlowTcpMobileLimit() {
        return BasePreferences.readIntPrefs(context, PREFS, "netflow_tcp_mobile_limit", Integer.MAX_VALUE);
    }

    public int readNetFlowTcpWifiLimit() {
        return BasePreferences.readIntPrefs(context, PREFS, "netflow_tcp_wifi_limit", Integer.MAX_VALUE);
    }
}
