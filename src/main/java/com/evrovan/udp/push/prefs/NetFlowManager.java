/*
 * Counts HTTP and TCP traffic per network type (wifi or mobile) and direction in persisted
 * counters and checks the totals against configured limits. After each exchange callers add
 * traffic: the counter for the current network is read, the estimate added and the sum written
 * back. Limit checks go through the inner monitor, which first restarts the period when the stored
 * start time is over a day old or in the future, zeroing all eight counters. One shared instance
 * holds the context, preferences and monitor.
 */
package com.evrovan.udp.push.prefs;

import android.content.Context;

import com.evrovan.udp.push.util.NetworkUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 流量限制
 */
public class NetFlowManager {

	private static final String CHARSET = "UTF-8";

	private static final int ONE_K = 1000;
	private static final int ONE_M = 1000000;
	
	private static final int ONE_HOUR = 1000 * 60 * 60;
	/**
	 * ONE_DAY is 86,400,000 milliseconds, within int range, and is the length of one counting
	 * period.
	 */
	private static final int ONE_DAY = ONE_HOUR * 24;

	private static NetFlowManager mInstance;

	private Context mContext;

	private NetFlowPreferences mPreferences;
	private NetFlowMonitor mMonitor;

	private NetFlowManager(Context context) {
		mContext = context;
		mPreferences = NetFlowPreferences.getInstance(mContext);
		mMonitor = new NetFlowMonitor(mContext);
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; later calls ignore their
	 * context argument.
	 */
	public static synchronized NetFlowManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetFlowManager(context);
		}
		return mInstance;
	}

	/**
	 * 添加HTTP上行流量
	 */
	public void addHttpUp(String url, Header[] headers, String content) {
		// estimated fixed request overhead
		int traffic = 79;
		// Each header with a non-null name and value adds its name length plus value length plus
		// 4; null headers or parts add nothing.
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				if (headers[i] != null && headers[i].getName() != null
						&& headers[i].getValue() != null)
					traffic += headers[i].getName().length()
							+ headers[i].getValue().length() + 4;
			}
		}
		if (url != null)
			traffic += url.length() + 4;
		if (content != null)
			traffic += content.length();
		// Example: one header of 4 and 10 characters, a 20-character URL and 100 characters of
		// content give 79 + 18 + 24 + 100 = 221; lengths count chars, not encoded bytes, and the
		// long sum is cast to int when stored.
		boolean isWifi = isWifi(mContext);
		long total = mPreferences.readHttp(isWifi, true) + traffic;
		mPreferences.writeHTTP(isWifi, true, (int) total);
	}

	/**
	 * 添加HTTP下行流量
	 */
	public void addHttpDown(String url, Header[] headers, String content) {
		// Download estimates start from zero, with no fixed overhead, but otherwise count headers,
		// URL and content as uploads do.
		int traffic = 0;
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				if (headers[i] != null && headers[i].getName() != null
						&& headers[i].getValue() != null)
					traffic += headers[i].getName().length()
							+ headers[i].getValue().length() + 4;
			}
		}
		if (url != null)
			traffic += url.length() + 4;
		if (content != null)
			traffic += content.length();
		boolean isWifi = isWifi(mContext);
		long total = mPreferences.readHttp(isWifi, false) + traffic;
		mPreferences.writeHTTP(isWifi, false, (int) total);
	}

	/**
	 * 添加TCP上行流量
	 */
	public void addTcpUp(byte[] content) {
		if (content != null) {
			boolean isWifi = isWifi(mContext);
			// An exception from reading or writing the counter is printed and dropped, so those
			// bytes are not counted.
			try {
				long tmp = mPreferences.readTcp(isWifi, true);
				long total = tmp + content.length;
				mPreferences.writeTCP(isWifi, true, (int) total);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加TCP下行流量
	 */
	public void addTcpDown(byte[] content) {
		if (content != null) {
			boolean isWifi = isWifi(mContext);
			try {
				long tmp = mPreferences.readTcp(isWifi, false);
				long total = tmp + content.length;
				mPreferences.writeTCP(isWifi, false, (int) total);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The check may first zero all counters when the period has expired, so it can change stored
	 * state.
	 */
	public boolean checkEnableHttpNetFlow() {
		boolean isWifi = isWifi(mContext);
		return mMonitor.isHttpWithinLimit(isWifi);
	}

	public boolean checkEnableTcpNetFlow() {
		boolean isWifi = isWifi(mContext);
		return mMonitor.isTcpWithinLimit(isWifi);
	}

	public void resetNetFlow() {
		mMonitor.resetIfExpired(true);
	}

	/**
	 * The counters go into an inner object stored as a string under data, so readers must parse it
	 * a second time; an exception leaves output without data.
	 */
	public JSONObject getNetFlowJson() {
		JSONObject output = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			data.put("mobile_down_http", mPreferences.readHttp(false, false));
			data.put("mobile_up_http", mPreferences.readHttp(false, true));
			data.put("wifi_down_http", mPreferences.readHttp(true, false));
			data.put("wifi_up_http", mPreferences.readHttp(true, true));

			data.put("mobile_down_tcp", mPreferences.readTcp(false, false));
			data.put("mobile_up_tcp", mPreferences.readTcp(false, true));
			data.put("wifi_down_tcp", mPreferences.readTcp(true, false));
			data.put("wifi_up_tcp", mPreferences.readTcp(true, true));

			data.put("start_time", mPreferences.readStartTime());
			data.put("now_time", System.currentTimeMillis());

			output.put("data", data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * Any network type other than wifi, including none, counts as mobile.
	 */
	private boolean isWifi(Context context) {
		return "wifi".equals(NetworkUtil.getNetType(context));
	}

	private class NetFlowMonitor {
		private Context context;

		public NetFlowMonitor(Context context) {
			this.context = context;
		}

		/**
		 * Expired periods are cleared before reading, so the totals are for the current period;
		 * usage equal to the limit still passes.
		 */
		public boolean isTcpWithinLimit(boolean isWifi) {
			resetIfExpired(false);
			if (isWifi) {
				int used = mPreferences.readTcp(true, true)
						+ mPreferences.readTcp(true, false);
				int max = getTcpWifiLimit();

				if (max < used) {
					return false;
				}
			} else {
				long used = mPreferences.readTcp(false, true)
						+ mPreferences.readTcp(false, false);
				int max = getTcpMobileLimit();

				if (max < used) {
					return false;
				}
			}
			return true;
		}

		public boolean isHttpWithinLimit(boolean isWifi) {
			resetIfExpired(false);

			if (isWifi) {
				int used = mPreferences.readHttp(true, true)
						+ mPreferences.readHttp(true, false);
				int max = getHttpWifiLimit();

				if (max < used) {
					return false;
				}
			} else {
				long used = mPreferences.readHttp(false, true)
						+ mPreferences.readHttp(false, false);
				int max = getHttpMobileLimit();

				if (max < used) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Resets when start time plus one day is before now, or the start time is ahead of now.
		 * Example: start 1,000 and now 86,401,001 give 86,401,000 < 86,401,001, so the counters
		 * clear.
		 */
		public void resetIfExpired(boolean force) {
			if (force) {
				clearCounters();
			} else if (mPreferences.readStartTime() + getPeriodMillis() < System.currentTimeMillis()
					|| mPreferences.readStartTime() > System.currentTimeMillis()) {
				clearCounters();
			}
		}

		private void clearCounters() {
			mPreferences.writeHTTP(true, false, 0);
			mPreferences.writeHTTP(true, true, 0);
			mPreferences.writeHTTP(false, false, 0);
			mPreferences.writeHTTP(false, true, 0);

			mPreferences.writeTCP(true, false, 0);
			mPreferences.writeTCP(true, true, 0);
			mPreferences.writeTCP(false, false, 0);
			mPreferences.writeTCP(false, true, 0);

			mPreferences.writeStartTime(System.currentTimeMillis());
		}

		private long getPeriodMillis() {
			return ONE_DAY;
		}

		/**
		 * Limits are read from the config store on every check, so a changed limit applies at the
		 * next check.
		 */
		private int getHttpMobileLimit() {
			return DynasticConfigPreferences.getInstance(mContext)
					.readNetFlowHttpMobileLimit();
		}

		private int getHttpWifiLimit() {
			return DynasticConfigPreferences.getInstance(mContext)
					.readNetFlowHttpWifiLimit();
		}

		private int getTcpMobileLimit() {
			return DynasticConfigPreferences.getInstance(mContext)
					.readNetFlowTcpMobileLimit();
		}

		private int getTcpWifiLimit() {
			return DynasticConfigPreferences.getInstance(mContext)
					.readNetFlowTcpWifiLimit();
		}
	}
}
