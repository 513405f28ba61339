package com.evrovan.udp.push.prefs;

import android.content.Context;

/**
 * 流量统计的存储：按网络（wifi/移动）和方向（上行/下行）分别记录 HTTP 与 TCP 的字节数，以及统计周期的开始时间
 */
public class NetFlowPreferences {
	private static final String PREFS = "push_netflow";
	private static final String KEY_START_TIME = "start_time";

	private static NetFlowPreferences mInstance;

	private Context mContext;

	private NetFlowPreferences(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized NetFlowPreferences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetFlowPreferences(context);
		}
		return mInstance;
	}

	/**
	 * Keys look like "http_wifi_up" or "tcp_mobile_down".
	 */
	private static String key(String protocol, boolean isWifi, boolean isUp) {
		return protocol + (isWifi ? "_wifi" : "_mobile") + (isUp ? "_up" : "_down");
	}

	public int readHttp(boolean isWifi, boolean isUp) {
		return BasePreferences.readIntPrefs(mContext, PREFS, key("http", isWifi, isUp), 0);
	}

	public void writeHTTP(boolean isWifi, boolean isUp, int value) {
		BasePreferences.writeIntPrefs(mContext, PREFS, key("http", isWifi, isUp), value);
	}

	public int readTcp(boolean isWifi, boolean isUp) {
		return BasePreferences.readIntPrefs(mContext, PREFS, key("tcp", isWifi, isUp), 0);
	}

	public void writeTCP(boolean isWifi, boolean isUp, int value) {
		BasePreferences.writeIntPrefs(mContext, PREFS, key("tcp", isWifi, isUp), value);
	}

	public long readStartTime() {
		return BasePreferences.readLongPrefs(mContext, PREFS, KEY_START_TIME, 0L);
	}

	public void writeStartTime(long time) {
		BasePreferences.writeLongPrefs(mContext, PREFS, KEY_START_TIME, time);
	}
}
