/*
 * Static helpers read and write single typed values, or clear everything, in a private
 * SharedPreferences file named by the app's package name, a dot, and the given packageName. Each
 * method first checks its inputs: writes do nothing and reads return the default when the context
 * is null or the file or key name is empty.
 */
package com.evrovan.udp.push.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 这里是底层读写SharedPreferences的方法
 */
public class BasePreferences {

	/*
	 * Write an String attribute into the SharedPreferences
	 */
	public static void writeStringPrefs(Context context,
			String packageName, String name, String value) {
		// The same guard opens every writer: a null context or an empty file or key name returns
		// without writing anything.
		if (context == null || TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(name))
			return;
		// For an app package app.pkg and packageName push, the file is app.pkg.push, so the same
		// packageName in another app names a different file.
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				context.getPackageName() + "." + packageName,
				Context.MODE_PRIVATE).edit();
		// commit writes to storage before returning; its boolean result is not passed back to the
		// caller.
		prefs.putString(name, value).commit();
	}

	/*
	 * Write an Boolean attribute into the SharedPreferences
	 */
	public static void writeBoolPrefs(Context context, String packageName,
			String name, boolean value) {
		if (context == null || TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(name))
			return;
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				context.getPackageName() + "." + packageName,
				Context.MODE_PRIVATE).edit();
		prefs.putBoolean(name, value).commit();
	}

	/*
	 * Write an Integer attribute into the SharedPreferences
	 */
	public static void writeIntPrefs(Context context, String packageName,
			String name, int value) {
		if (context == null || TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(name))
			return;
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				context.getPackageName() + "." + packageName,
				Context.MODE_PRIVATE).edit();
		prefs.putInt(name, value).commit();
	}

	/*
	 * Write an Long attribute into the SharedPreferences
	 */
	public static void writeLongPrefs(Context context, String packageName,
			String name, long value) {
		if (context == null || TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(name))
			return;
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				context.getPackageName() + "." + packageName,
				Context.MODE_PRIVATE).edit();
		prefs.putLong(name, value).commit();
	}

	/*
	 * Read an String attribute from the SharedPreferences
	 */
	public static String readStringPrefs(Context context, String packageName,
			String key, String defValue) {
		if (context == null || TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(key))
			return defValue;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + "." + packageName,
				Context.MODE_PRIVATE);
		// Reading with a null default lets a missing key and an empty stored string both fall back
		// to defValue.
		String result = prefs.getString(key, null);
		return (!TextUtils.isEmpty(result)) ? result : defValue;
	}

	/*
	 * Read an Integer attribute from the SharedPreferences
	 */
	public static int readIntPrefs(Context context, String packageName, String key,
			int defValue) {
		if (context == null || TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(key))
			return defValue;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + "." + packageName,
				Context.MODE_PRIVATE);
		// Unlike the string reader, any stored value is returned as is, including zero; a key
		// stored under another type makes getInt throw ClassCastException.
		int result = prefs.getInt(key, defValue);
		return result;
	}

	/*
	 * Read an Long attribute from the SharedPreferences
	 */
	public static long readLongPrefs(Context context, String packageName, String key,
			long defValue) {
		if (context == null || TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(key))
			return defValue;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + "." + packageName,
				Context.MODE_PRIVATE);
		long result = prefs.getLong(key, defValue);
		return result;
	}

	/*
	 * Read an Boolean attribute from the SharedPreferences
	 */
	public static boolean readBoolPrefs(Context context, String packageName, String key,
			boolean defValue) {
		if (context == null || TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(key))
			return defValue;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + "." + packageName,
				Context.MODE_PRIVATE);
		boolean result = prefs.getBoolean(key, defValue);
		return result;
	}

	/*
	 * Clear all the attributes of a certain SharedPreferences
	 */
	public static void clearPrefs(Context context, String packageName) {
		// Clearing removes every key in that one file; files named with a different packageName
		// are left as they are.
		if (context == null || TextUtils.isEmpty(packageName))
			return;
		SharedPreferences.Editor prefs = context
				.getSharedPreferences(
						context.getPackageName() + "." + packageName,
						Context.MODE_PRIVATE).edit();
		prefs.clear().commit();
	}
}
