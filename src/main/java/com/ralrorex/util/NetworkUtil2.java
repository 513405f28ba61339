/*
 * Classifies the current connection as none, Wifi, 2G, 3G, 4G or other, and caches the result in
 * static fields for 120000 milliseconds. getNetType checks the cache, then the active network,
 * then Wifi before mobile, and records each computed type with the time. getNetworkStatus turns
 * the code into a label, while isNetworkAvailable asks the system directly without the cache.
 */
package com.ralrorex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型检测，检测结果缓存两分钟
 * 类型：0 无网络，1 Wifi，2 2G，3 3G，4 4G，5 其他
 */
public class NetworkUtil2 {
    private static long lastCheckTime = 0;
    /**
     * Public, so other classes can read or set it directly; getNetType uses it only while the time
     * window is open.
     */
    public static int cachedType = 0;

    public static String getNetworkStatus(Context context) {
        int status = getNetType(context);
        Logger.logError("net status="+status);
        switch (status) {
        case 0:
            return "NotReach";
        case 1:
            return "Wifi";
        case 2:
            return "2G";
        case 3:
            return "3G";
        case 4:
            return "4G";
        // Type 5 and any unknown code are reported as Wifi.
        case 5:
            return "Wifi";
        default:
            return "Wifi";
        }
    }
    
	private static int cacheNetType(int type){
		cachedType = type;
		lastCheckTime = System.currentTimeMillis();
		return cachedType;
	}

	private static int getCachedNetType(){
		// A stale cache returns 0, the same code as no network.
		if(System.currentTimeMillis() - lastCheckTime < 120000){
			return cachedType;
		}
		return 0;
	}

    /**
     * 获取网络连接状态
     */
    public static int getNetType(Context context) {
		// Because 0 doubles as the miss marker, a cached no-network result is never reused, and
		// each call while offline queries the system again.
		if(getCachedNetType()!=0){
			return cachedType;
		}
        if(context == null){
            // A null context returns 0 without touching the cache.
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null){
        	return cacheNetType(0);
        }
		NetworkInfo anInfo = cm.getActiveNetworkInfo();
        if (anInfo == null || !anInfo.isAvailable())
        	return cacheNetType(0);

        NetworkInfo anInfo2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (anInfo2 != null) {
        	NetworkInfo.State state = anInfo2.getState();
        	// Connecting counts as connected, so a Wifi link still being set up wins over an
        	// active mobile one.
        	if(state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)){
				return cacheNetType(1);
			}
		}

        NetworkInfo anInfo3 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (anInfo3 != null){
        	NetworkInfo.State state = anInfo3.getState();
			String netType = anInfo3.getSubtypeName();
			if(state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)){
				// The subtype comes from the active network, while the name checked in the default
				// branch comes from the mobile info. Example: an active LTE subtype gives 4 and
				// the label 4G.
				int type = anInfo.getSubtype();
				switch (type) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return cacheNetType(2);

				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return cacheNetType(3);

				case TelephonyManager.NETWORK_TYPE_LTE:
					return cacheNetType(4);

				default :
					// Recognize the remaining 3G networks by subtype name
					if (netType.equalsIgnoreCase("TD-SCDMA") || netType.equalsIgnoreCase("WCDMA") || netType.equalsIgnoreCase("CDMA2000"))
						return cacheNetType(3);
					// Any other mobile subtype counts as type 5, which getNetworkStatus shows as
					// Wifi.
					return cacheNetType(5);
				}
			}
		}
        // Reached when an active network exists but neither Wifi nor mobile is connected or
        // connecting.
        return cacheNetType(0);
    }
    
    /**
     * check network
     */
    public static boolean isNetworkAvailable(Context context) {
    	  ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
          NetworkInfo info = manager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself available.
		boolean b = !((info == null || !info.isAvailable()));
        return b;  
    }
}
