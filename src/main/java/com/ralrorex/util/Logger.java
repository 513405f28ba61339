/*
 * Writes log lines under the tag SGLog, each prefixed with the class and method that called the
 * public logging method. logWithLevel finds that caller in the current stack trace. A
 * level-specific printer then formats the line and drops it when a filter prefix is set and the
 * message does not start with it.
 */
package com.ralrorex.util;

import android.util.Log;

/**
 * 日志工具类，输出时带上调用者的类名和方法名，可通过filterPrefix按消息前缀过滤
 */
public class Logger {
	/**
	 * While null, as it starts, every message passes the filter.
	 */
	private static String filterPrefix = null;

	private static void printInfo(String className, String methodName, String message) {
		String msg = formatMessage(className, methodName, message);
		if (msg != null)
			Log.i("SGLog", msg);

	}

	private static void printError(String className, String methodName, String message) {
		String msg = formatMessage(className, methodName, message);
		if (msg != null)
			Log.e("SGLog", msg);

	}

	private static void printWarn(String className, String methodName, String message) {
		String msg = formatMessage(className, methodName, message);
		if (msg != null)
			Log.w("SGLog", msg);

	}

	private static void printVerbose(String className, String methodName, String message) {
		String msg = formatMessage(className, methodName, message);
		if (msg != null)
			Log.v("SGLog", msg);

	}

	private static void printDebug(String className, String methodName, String message) {
		String msg = formatMessage(className, methodName, message);
		if (msg != null)
			Log.d("SGLog", msg);

	}

	private static String formatMessage(String className, String methodName, String message) {
		// A null return tells each printer to skip the line.
		if ((null != filterPrefix) && !message.startsWith(filterPrefix))
			return null;
		// Output has the form className:methodName:message, for example
		// com.ralrorex.b.token.LoginManager:getCookie:http cookie built, login_mode=0.
		StringBuffer returnString = new StringBuffer(100).append(className).append(":").append(methodName).append(":")
				.append(message);
		return returnString.toString();

	}

	// level: 0 error, 1 warn, 2 info, 3 debug, other verbose
	public static int logWithLevel(int level, String message) {

		StackTraceElement[] stackArray = Thread.currentThread().getStackTrace();
		// The frame at this fixed depth is reported as the caller, which fits calls made through
		// the one-line wrappers below. Calling logWithLevel directly shifts the reported frame by
		// one.
		int methodIndex = 4;

		String className;
		String methodName;

		// Returns -1 without logging when the stack is too shallow to hold that frame, and 0
		// otherwise.
		if (stackArray.length < methodIndex + 1) {
			return -1;
		}

		StackTraceElement traceElment = stackArray[methodIndex];

		methodName = traceElment.getMethodName();
		className = traceElment.getClassName();

		if (level == 0) {
			printError(className, methodName, message);
		} else if (level == 1) {
			printWarn(className, methodName, message);
		} else if (level == 2) {
			printInfo(className, methodName, message);
		} else if (level == 3) {
			printDebug(className, methodName, message);
		} else {
			printVerbose(className, methodName, message);
		}

		return 0;
	}

	public static int logError(Throwable e) {
		return logWithLevel(0, e.getMessage());
	}

	public static int logError(String error) {
		return logWithLevel(0, error);
	}

	public static int logInfo(String info) {
		return logWithLevel(2, info);
	}

	public static int log(String info) {
		return logWithLevel(2, info);
	}

	public static int logDebug(String message) {
		// The message is written twice: first raw and unfiltered, then formatted through
		// logWithLevel.
		Log.d("SGLog", message);
		return logWithLevel(3, message);
	}

	public static int logVerbose(String warn) {
		// Level 4 falls to the verbose branch, as does any level above 3 or below 0.
		return logWithLevel(4, warn);
	}
}
