/*
 * Posts one reminder notification each time its broadcast arrives; tapping it starts Splash and
 * the notification then cancels itself. On API 26 and above a channel is created first and the
 * builder is tied to it, while older versions build without one. Every post uses the same
 * notification id, so a new reminder replaces one still showing instead of stacking.
 */
package com.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalrenex.callbreak.R;
import com.dalrenex.callbreak.Splash;

/**
 * Receives DashBoard's daily alarms (13:00 and 21:00) and posts a reminder that opens Splash.
 */
public class NotifyUser extends BroadcastReceiver {
	static final String CHANNEL_ID = "daily_reminder";
	static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Creating the channel on every receive is allowed: an existing channel with the same id
		// is kept rather than duplicated.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else
			builder = new Notification.Builder(context);

		Intent open = new Intent(context, Splash.class);
		// NEW_TASK is required when an activity is started from a non-activity context such as a
		// receiver; CLEAR_TOP removes activities above an existing Splash.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with UPDATE_CURRENT keeps a single PendingIntent for Splash, whose extras
		// are refreshed on each post.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setSmallIcon(R.drawable.avatar9)
				.setContentTitle("Call Break")
				.setContentText("Your table is waiting. Come back and play a round!")
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
