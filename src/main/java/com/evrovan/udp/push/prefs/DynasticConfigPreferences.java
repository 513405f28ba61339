package com.evrovan.udp.push.prefs;

import android.content.Context;

/**
 * 服务端下发的动态配置：每天的推送流量上限（字节）。未下发时使用默认值
 */
public class DynasticConfigPreferences {
	private static final String PREFS = "push_dynamic_config";

	private static final int DEFAULT_MOBILE_LIMIT = 1000 * 1000;
	private static final int DEFAULT_WIFI_LIMIT = 10 * 1000 * 1000;

	private static DynasticConfigPreferences mInstance;

	private Context mContext;

	private DynasticConfigPreferences(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized DynasticConfigPreferences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DynasticConfigPreferences(context);
		}
		return mInstance;
	}

	public int readNetFlowHttpMobileLimit() {
		return BasePreferences.readIntPrefs(mContext, PREFS, "netflow_http_mobile_limit", DEFAULT_MOBILE_LIMIT);
	}

	public int readNetFlowHttpWifiLimit() {
		return BasePreferences.readIntPrefs(mContext, PREFS, "netflow_http_wifi_limit", DEFAULT_WIFI_LIMIT);
	}

	public int readNetFlowTcpMobileLimit() {
		return BasePreferences.readIntPrefs(mContext, PREFS, "netflow_tcp_mobile_limit", DEFAULT_MOBILE_LIMIT);
	}

	public int readNetFlowTcpWifiLimit() {
		return BasePreferences.readIntPrefs(mContext, PREFS, "netflow_tcp_wifi_limit", DEFAULT_WIFI_LIMIT);
	}
}
