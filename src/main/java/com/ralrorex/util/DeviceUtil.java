/*
 * Reads device identifiers, build details and the status bar height. IMSI and the second device id
 * share one cached TelephonyManager. Fixed marker strings replace an empty IMEI or IMSI.
 */
package com.ralrorex.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

public class DeviceUtil {

	/**
	 * Filled from the first context passed to getTelephonyManager and reused afterwards.
	 */
	private static TelephonyManager telephonyManager = null;
	
	public static String getImei(Context context){
		if(context == null){
			Log.e( "DeviceLog", "getIMEI  context为空" );
		}
		// Unlike the other identifier lookups, this asks for the telephony service on every call.
		TelephonyManager tm = ((TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE ));
		String IMEI = tm.getDeviceId();
		Log.e("DeviceLog","IMEI标识："+ IMEI);
		if(TextUtils.isEmpty( IMEI )){
			IMEI = "NOIMEI";
		}
		return IMEI;
	}

	/* 获取SIM卡的IMSI标识，取不到时返回NOIMSI */
	public static String getImsi(Context context){
		TelephonyManager tm = getTelephonyManager(context);
		String IMSI = tm.getSubscriberId();
		if(TextUtils.isEmpty( IMSI )){
			IMSI = "NOIMSI";
		}
		return IMSI;
	}

	/**
	 * 获得手机型号
	 */
	public static String getDeviceModel(){
		String mDeviceModel=android.os.Build.MODEL;
		Log.e("DeviceLog", "设备型号："+mDeviceModel);
		return mDeviceModel;
	}	

	/**
	 * 获得厂商名称
	 */
	public static String getManufacturer(){
		String manufacturer = android.os.Build.MANUFACTURER;
		return manufacturer;
	}	
		
	public static String getOsVersion(){
		String mOsVersion= android.os.Build.VERSION.RELEASE;
		return mOsVersion;
	}
	
	

	/**
	 * get the saved TelephonyManager
	 */
	public static TelephonyManager getTelephonyManager(Context context) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager;
	}

	public static String getDeviceId2(Context context) {
		// No fallback here: a null id reaches the cookie builders, where string concatenation
		// writes the text null.
		return getTelephonyManager(context).getDeviceId();
	}
	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;

		// The app's own dimension is the fallback height, kept if any reflection step throws.
		int x = 0, statusBarHeight = context.getResources()
				.getDimensionPixelSize(AppResources.Dimens.yms_dimens_50_0_px);
		try {
			// Reads the platform's internal status_bar_height resource id by reflection, then
			// converts it to pixels for the current display.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return statusBarHeight;
	}
}
