/*
 * Maps each connectivity broadcast to a coarse network code (0 none, 1 wifi or other, 2 mobile),
 * stores it in a static field readable anywhere, and passes it to one optional listener.
 */
package com.evrovan.groupwenwen.core.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusReceiver extends BroadcastReceiver {
    /**
     * Static, so it is shared by every receiver instance and holds whatever the most recent
     * onReceive wrote.
     */
    public static int networkType = 0;
    public static boolean networkConnected = false;
    private NetStatusListener statusListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network reported, fall back to the per-type infos, checking mobile before
        // wifi.
        if (activeInfo == null) {
            // 如果为null，侦测 3g 2g或wifi
            if (mobileInfo != null && (mobileInfo.isConnected() || mobileInfo.isConnectedOrConnecting())) {
                networkType = 2;  // mobile network
            } else if (wifiInfo != null && (wifiInfo.isConnected() || wifiInfo.isConnectedOrConnecting())) {
                networkType = 1;  // wifi
            } else {
                networkType = 0; // no network
            }
        } else if (!activeInfo.isConnected() && !activeInfo.isConnectedOrConnecting()) {
            // 如果不为null，侦测 3g 2g或wifi
            networkType = 0; // no network
        } else {
            // A connected active network counts as mobile whenever mobile is connected, even if
            // wifi is up too; any other connected network counts as 1.
            if (mobileInfo == null) {
                networkType = 1;  // wifi
            } else if (mobileInfo.isConnected() || mobileInfo.isConnectedOrConnecting()) {
                networkType = 2;  // mobile network
            } else {
                networkType = 1;  // wifi
            }
        }
        // The listener fires on every broadcast, even when the code hasn't changed.
        if (statusListener != null) statusListener.onNetStatusChanged(networkType);
    }

    public void setStatusListener(NetStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface NetStatusListener {
        void onNetStatusChanged(int networkType);
    }

}
