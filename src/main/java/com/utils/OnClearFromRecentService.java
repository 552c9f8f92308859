/*
 * A started, unbound service that does no work: START_NOT_STICKY keeps the system from restarting
 * it after a kill, and onTaskRemoved stops it once the task leaves recents.
 */
package com.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by DashBoard; it ends itself when the app's task is removed from recents.
 */
public class OnClearFromRecentService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		stopSelf();
	}
}
