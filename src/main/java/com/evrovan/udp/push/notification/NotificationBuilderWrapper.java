/*
 * Builds a Notification with Notification.Builder. The constructor copies sound, vibration,
 * lights, icon, ticker, defaults and flags from an existing Notification, and takes the text,
 * intents, large icon, progress and priority from its own arguments. Callers may then add actions
 * and one expanded style, each attached to the same builder, and call build last to get the
 * result.
 */
package com.evrovan.udp.push.notification;

import static android.app.Notification.FLAG_AUTO_CANCEL;
import static android.app.Notification.FLAG_HIGH_PRIORITY;
import static android.app.Notification.FLAG_ONGOING_EVENT;
import static android.app.Notification.FLAG_ONLY_ALERT_ONCE;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

class NotificationBuilderWrapper {

	private Notification.Builder builder;

	@SuppressWarnings("deprecation")
	public NotificationBuilderWrapper(Context context, Notification notiObj,
			CharSequence contentTitle, CharSequence contentText,
			CharSequence contentInfo, RemoteViews contentView, int number,
			PendingIntent contentIntent, PendingIntent fullScreenIntent,
			Bitmap largeIcon, int progressMax, int progress,
			boolean isIndeterminate, boolean showChronometer, int priority,
			CharSequence summaryText) {

		// Bit tests turn flag bits into builder booleans: flags holding FLAG_ONGOING_EVENT and
		// FLAG_AUTO_CANCEL but not FLAG_ONLY_ALERT_ONCE give setOngoing(true), setAutoCancel(true)
		// and setOnlyAlertOnce(false). FLAG_HIGH_PRIORITY has no setter of its own; it becomes the
		// second argument of setFullScreenIntent.
		builder = new Notification.Builder(context).setWhen(notiObj.when)
				.setSmallIcon(notiObj.icon, notiObj.iconLevel)
				.setContent(contentView)
				.setTicker(notiObj.tickerText, notiObj.tickerView)
				.setSound(notiObj.sound, notiObj.audioStreamType)
				.setVibrate(notiObj.vibrate)
				.setLights(notiObj.ledARGB, notiObj.ledOnMS, notiObj.ledOffMS)
				.setOngoing((notiObj.flags & FLAG_ONGOING_EVENT) != 0)
				.setOnlyAlertOnce((notiObj.flags & FLAG_ONLY_ALERT_ONCE) != 0)
				.setAutoCancel((notiObj.flags & FLAG_AUTO_CANCEL) != 0)
				.setDefaults(notiObj.defaults)
				.setContentTitle(contentTitle).setContentText(contentText)
				.setSubText(summaryText).setContentInfo(contentInfo)
				.setContentIntent(contentIntent)
				.setDeleteIntent(notiObj.deleteIntent)
				.setFullScreenIntent(fullScreenIntent,
						(notiObj.flags & FLAG_HIGH_PRIORITY) != 0)
				.setLargeIcon(largeIcon).setNumber(number)
				.setUsesChronometer(showChronometer).setPriority(priority)
				.setProgress(progressMax, progress, isIndeterminate);

	}

	/**
	 * Actions accumulate on the builder in call order and appear only in notifications built after
	 * the call.
	 */
	public void addAction(int icon, CharSequence title, PendingIntent intent) {
		builder.addAction(icon, title, intent);
	}

	public void setBigTextStyle(CharSequence bigContentTitle, boolean hasSummaryText,
			CharSequence summaryText, CharSequence bigText) {

		// Passing the builder to the style constructor attaches the style to it, so the returned
		// style need not be kept; a later style call on this wrapper replaces it.
		Notification.BigTextStyle style = new Notification.BigTextStyle(builder)
				.setBigContentTitle(bigContentTitle).bigText(bigText);

		if (hasSummaryText) {
			style.setSummaryText(summaryText);
		}
	}

	public void setBigPictureStyle(CharSequence bigContentTitle, boolean hasSummaryText,
			CharSequence summaryText, Bitmap picture, Bitmap bigLargeIcon,
			boolean hasBigLargeIcon) {

		Notification.BigPictureStyle bigPictureStyleElement = new Notification.BigPictureStyle(
				builder).setBigContentTitle(bigContentTitle)
				.bigPicture(picture);

		// Both optional parts follow their boolean flags rather than null checks, so with
		// hasBigLargeIcon true a null bitmap is still passed through.
		if (hasBigLargeIcon)
			bigPictureStyleElement.bigLargeIcon(bigLargeIcon);
		if (hasSummaryText)
			bigPictureStyleElement.setSummaryText(summaryText);
	}

	public void setInboxStyle(CharSequence bigContentTitle, boolean hasSummaryText,
			CharSequence summaryText, ArrayList<CharSequence> lines) {

		Notification.InboxStyle style = new Notification.InboxStyle(builder)
				.setBigContentTitle(bigContentTitle);
		if (hasSummaryText) {
			style.setSummaryText(summaryText);
		}

		// lines must not be null; an empty list leaves the inbox with only its title and optional
		// summary.
		for (CharSequence line : lines) {
			style.addLine(line);
		}
	}

	/**
	 * Only the actions and styles added before this call are included.
	 */
	public Notification build() {
		return builder.build();
	}
}
