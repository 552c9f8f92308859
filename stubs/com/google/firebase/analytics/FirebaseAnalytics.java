// Stand-in for Firebase Analytics: one shared instance; events are dropped, as nothing is sent here.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public void logEvent(String name, Bundle params) {
	}
}
