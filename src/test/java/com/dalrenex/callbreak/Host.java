/*
 * Gathers the set-up the app's tests share: Robolectric's choreographer, media player, activity
 * and connectivity shadows, a main looper advanced by time, and activities launched from the
 * Intents the app starts. startApp chains prepare, Splash and DashBoard the way a launch does.
 * open records each Playing it builds in tables, and closeTables releases them after a test so
 * their countdown threads stop. The settings it changes are static, so each test applies them
 * again through prepare or startApp.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.utils.GameData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part in the tests: what a device does by itself and Robolectric must be told. */
final class Host {
	/** The tables that the test opened; their countdowns run on real threads, past the test. */
	static final List<Playing> tables = new ArrayList<>();

	private Host() {
	}

	/**
	 * A device decodes the project's sounds; the host is told their length. Frames come only as
	 * time passes, as on a device, so DashBoard's endless play-icon animation doesn't spin the
	 * host. The launch flag is fresh.
	 */
	static void prepare() {
		// With the choreographer paused, frames come only as the looper's clock advances, 16 ms
		// apart.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// Every media source reports 1000 ms and no preparation delay, so players prepare without
		// a decoder.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameData.getInstance().isActive = false;
	}

	/** Lets the main looper run what was posted within the next ms milliseconds. */
	static void idle(long ms) {
		// idleFor advances the looper's clock and runs the tasks due by then; tasks due later stay
		// queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Lets the app's time pass a frame at a time, so that its animations run, and real time too
	 * for its timers, until done; up to 15 s.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each turn sleeps 2 ms of real time for background timers, then advances one 16 ms frame;
		// the loop stops when done holds or after 15 s of real time, and the final assert fails
		// the test on timeout.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(2);
			idle(16);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The Intent that the activity started last, or null. */
	static Intent nextStarted(Activity from) {
		// getNextStartedActivity removes the Intent it returns, so a second call gives the next
		// one or null; tests use that null to show nothing new was started.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the activity that the Intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The class is loaded by the Intent's component name, so the Intent must be explicit; with
		// no component this line throws a NullPointerException.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start, post-create, resume and visible.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		if (activity instanceof Playing) {
			tables.add((Playing) activity);
		}
		return activity;
	}

	/** Ends each table that the test opened as the table's exit does, so no countdown outlives the test. */
	static void closeTables() {
		for (Playing table : tables) {
			// releaseResources is the table's own exit path, so closing uses the app's code rather
			// than the test's.
			Playing.releaseResources(table);
		}
		// Cleared so the next test starts with no tables recorded.
		tables.clear();
	}

	/** The app as it starts: Splash, then the DashBoard that it opens. */
	static DashBoard startApp() throws ClassNotFoundException {
		prepare();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// 1600 ms of looper time lets Splash start DashBoard, whose Intent is then opened.
		idle(1600);
		return open(nextStarted(splash));
	}

	/** The app's task is the one in front, as on a device while the app shows. */
	static void appInFront() {
		Context app = RuntimeEnvironment.getApplication();
		// A single running task whose top activity is DashBoard, so code that asks ActivityManager
		// for its tasks finds the app in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, DashBoard.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** No network is connected. */
	static void offline() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both the default-network flag and the active NetworkInfo are cleared, so a check using
		// either sees no connection.
		network.setDefaultNetworkActive(false);
		network.setActiveNetworkInfo(null);
	}
}
