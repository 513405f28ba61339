/*
 * Classifies connectivity into a shared static status code (0 none, 1 wifi, 2 mobile) each time
 * the broadcast arrives, then passes the new code to an optional listener. When no active network
 * is reported, it checks the mobile and then the wifi interface directly; otherwise it relies on
 * the active network and only asks whether mobile is up.
 */
package com.evrovan.groupwenwen.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类名: 网络变化监听
 */
public class NetStatusReceiver extends BroadcastReceiver {


    public static int status = 0;//0，不可用；1，wifi；2，移动网络
    public static boolean networkAvailable = false;

    public interface OnNetStatusListener {
        public void onStatusChanged(int status);

    }

    private OnNetStatusListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo active = manager.getActiveNetworkInfo();
        // Without an active network, mobile wins over wifi when both report connected or
        // connecting.
        if (active == null) {
            if (mobile != null && (mobile.isConnected() || mobile.isConnectedOrConnecting())) {
                status = 2;
            } else if (wifi != null && (wifi.isConnected() || wifi.isConnectedOrConnecting())) {
                status = 1;
            } else {
                status = 0;
            }
        } else {
            // A network that is still connecting already counts as available.
            if (active.isConnected() || active.isConnectedOrConnecting()) {//有连接
                // A device with no mobile interface, or with mobile down, is reported as 1,
                // whatever kind the active network is; with mobile up the code is 2 even if wifi
                // is the active network.
                if (mobile == null) {
                    status = 1;
                } else if (mobile.isConnected() || mobile.isConnectedOrConnecting()) {//移动网络连接了。
                    status = 2;
                } else {
                    status = 1;
                }
            } else {//无连接
                status = 0;
            }
        }

        // The listener is called on every broadcast, even when the code has not changed.
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public void setListener(OnNetStatusListener listener) {
        this.listener = listener;
    }
}
