/*
 * Fills an existing Notification through the older setLatestEventInfo call, then assigns the
 * full-screen intent field directly and returns the same object it was given.
 */
package com.evrovan.udp.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

class LegacyNotificationHelper {

	public static Notification applyEventInfo(
			Notification notification, Context context,
			CharSequence contentTitle, CharSequence contentText,
			PendingIntent contentIntent, PendingIntent fullScreenIntent) {
		// 设置notification信息
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// 设置唤醒Intent
		notification.fullScreenIntent = fullScreenIntent;
		return notification;
	}
}
