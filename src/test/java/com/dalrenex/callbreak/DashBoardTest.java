/*
 * Tests DashBoard's features by launching the app through Host.startApp and driving its views,
 * dialogs and Intents with Robolectric shadows. Each test sets preferences before starting, so
 * DashBoard reads them during start-up, then checks views, the Intent it started through
 * Host.nextStarted, or the latest dialog. setUp resets GameData's versionName and calls
 * d.ownForTest before every test. closeTables afterwards releases any table opened through
 * Host.open so its timer threads stop.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.c.a.d;
import com.utils.GameData;
import com.utils.Keys;
import com.utils.NotifyUser;
import com.utils.OnClearFromRecentService;
import com.utils.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** DashBoard's own jobs, as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
	/**
	 * The Robolectric application; its package, alarm, notification and service shadows are read
	 * and set through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// versionName is reset to null before each test so a value left by an earlier test does
		// not carry over.
		GameData.getInstance().versionName = null;
		d.ownForTest();
	}

	/** The table's exit path stops each countdown, so none runs into the next test. */
	@After
	public void closeTables() {
		Host.closeTables();
	}

	/**
	 * Runs 300 ms of queued main-looper work before the click, so the click follows whatever
	 * DashBoard posted on start.
	 */
	private static void tap(Activity a, int id) {
		Host.idle(300);
		a.findViewById(id).performClick();
	}

	/**
	 * Every custom dialog here shows its heading in a TextView with id title, so the tests tell
	 * dialogs apart by that text.
	 */
	private static String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Calls onPause then onResume through the instrumentation, which triggers DashBoard's
	 * resume-time refresh without leaving the activity.
	 */
	private static void pauseAndResume(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	@Test
	public void showsPlayerAndStoresTappedMode() throws Exception {
		PreferenceManager.setUserName("Ann Lee Ray");
		PreferenceManager.setLevelCounterMain(6);
		PreferenceManager.setLevelPointsMain(30);
		PreferenceManager.setModeOfGame("Hard");
		DashBoard dash = Host.startApp();

		// A three-word stored name is shown as its first word plus the second word's initial and a
		// dot.
		assertEquals("Ann L.", ((TextView) dash.findViewById(R.id.profile_name)).getText().toString());
		ImageView picture = dash.findViewById(R.id.profile_image);
		assertEquals(R.drawable.avatar9, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals("6", ((TextView) dash.findViewById(R.id.progress_level)).getText().toString());
		// For level 6 DashBoard sets the bar's maximum to 75 and its progress to the stored 30
		// points.
		SeekBar bar = dash.findViewById(R.id.profile_progress);
		assertEquals(75, bar.getMax());
		assertEquals(30, bar.getProgress());
		assertEquals("1.0", ((TextView) dash.findViewById(R.id.version)).getText().toString());
		// The stored mode selects its radio button, and a click on another button writes the new
		// mode back at once.
		assertTrue(((RadioButton) dash.findViewById(R.id.radio_hard)).isChecked());

		dash.findViewById(R.id.radio_easy).performClick();
		assertEquals("Easy", PreferenceManager.getModeOfGame());
	}

	@Test
	public void resumeShowsChangesAndOpensPendingLevelUpOnce() throws Exception {
		DashBoard dash = Host.startApp();
		// A 40 by 30 PNG is written to app storage so DashBoard has to load a real file as the
		// picture.
		File picture = new File(app.getFilesDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PreferenceManager.setUserPicture(picture.getPath());
		PreferenceManager.setUserName("Bob Stone");
		PreferenceManager.setLevelCounterMain(3);
		// After message 1061 reaches DashBoard's static handler, the next resume starts LevelUp.
		DashBoard.uiHandler.sendEmptyMessage(1061);
		Host.idle(100);
		pauseAndResume(dash);
		assertEquals("Bob S.", ((TextView) dash.findViewById(R.id.profile_name)).getText().toString());
		assertEquals("3", ((TextView) dash.findViewById(R.id.progress_level)).getText().toString());
		ImageView image = dash.findViewById(R.id.profile_image);
		// The loaded picture is scaled to 256 pixels wide, although the source is 40.
		assertEquals(256, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(LevelUp.class.getName(), Host.nextStarted(dash).getComponent().getClassName());
		// A second resume starts nothing, so the first resume used up the pending level-up.
		pauseAndResume(dash);
		assertNull(Host.nextStarted(dash));

		// A level-up won at the table (1062) waits for the table's exit message.
		PreferenceManager.markRestoreBtnClicked();
		DashBoard.uiHandler.sendEmptyMessage(1062);
		Host.idle(100);
		pauseAndResume(dash);
		assertNull(Host.nextStarted(dash));
		DashBoard.uiHandler.sendEmptyMessage(Keys.requestCode);
		Host.idle(100);
		assertEquals(LevelUp.class.getName(), Host.nextStarted(dash).getComponent().getClassName());
	}

	@Test
	public void playNowButtonAndIconOpenTable() throws Exception {
		DashBoard dash = Host.startApp();
		tap(dash, R.id.play_normal);
		assertEquals(Playing.class.getName(), Host.nextStarted(dash).getComponent().getClassName());
		tap(dash, R.id.icn_playNow);
		assertEquals(Playing.class.getName(), Host.nextStarted(dash).getComponent().getClassName());
	}

	@Test
	public void shareListsInstalledTargetsAndSharesToTheTappedOne() throws Exception {
		// Two targets are registered for plain-text sends, yet the list shows only the first, so
		// DashBoard filters the targets it offers.
		addShareApp("WhatsApp");
		addShareApp("Notes");
		DashBoard dash = Host.startApp();
		tap(dash, R.id.shareLinear);

		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share Via...", shadowOf(list).getTitle().toString());
		ListView rows = list.getListView();
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("WhatsApp", ((TextView) row.findViewById(R.id.textadaptermm)).getText().toString());
		assertTrue(((ImageView) row.findViewById(R.id.logomm)).getDrawable() != null);
		shadowOf(list).clickOnItem(0);
		Intent share = Host.nextStarted(dash);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share Intent goes straight to the tapped target's package and activity, not through
		// a chooser.
		assertEquals("app.whatsapp", share.getComponent().getPackageName());
		assertEquals("Share", share.getComponent().getClassName());
		assertEquals("Join me on World's Best CallBreak Play Offline https://play.google.com/store/apps/details?id=com.dalrenex.callbreak",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Registers a fake activity for ACTION_SEND with type text/plain; its package is "app." plus
	 * the lower-cased label and its class is "Share", which the share test asserts.
	 * nonLocalizedLabel gives the label without a string resource.
	 */
	private void addShareApp(String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "app." + label.toLowerCase();
		info.activityInfo.name = "Share";
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	@Test
	public void offlineRateShareAndRemoveAdsSayNoInternet() throws Exception {
		// With the launch count at 4 this launch is the fifth, so the rate dialog shows.
		PreferenceManager.setGameLaunchCount(4);
		DashBoard dash = Host.startApp();
		Dialog rate = ShadowDialog.getLatestDialog();
		// The network goes away only after the dialog is up; its rate button then records nothing
		// and a NO INTERNET dialog replaces it.
		Host.offline();
		rate.findViewById(R.id.button1).performClick();
		assertFalse(PreferenceManager.isRated());
		Dialog noInternet = ShadowDialog.getLatestDialog();
		assertEquals("NO INTERNET", title(noInternet));

		// The same NO INTERNET dialog object is reused: dismissed by its button, it shows again
		// for share and then for remove-ads.
		noInternet.findViewById(R.id.button1).performClick();
		assertFalse(noInternet.isShowing());
		tap(dash, R.id.shareLinear);
		assertTrue(noInternet.isShowing());

		noInternet.findViewById(R.id.button1).performClick();
		tap(dash, R.id.removeAdsLinear);
		assertTrue(noInternet.isShowing());
	}

	@Test
	public void rateButtonOpensStorePage() throws Exception {
		DashBoard dash = Host.startApp();
		// The menu's rate entry opens the store page as a web URL, while the rate dialog's button
		// uses a market URI.
		tap(dash, R.id.rateUsLinear);
		Intent store = Host.nextStarted(dash);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dalrenex.callbreak", store.getDataString());
	}

	@Test
	public void rateDialogShowsEveryFifthLaunchUntilRated() throws Exception {
		// Count 3 makes this launch the fourth, so no dialog shows; the next startApp is the
		// fifth.
		PreferenceManager.setGameLaunchCount(3);
		DashBoard first = Host.startApp();
		assertNull(ShadowDialog.getLatestDialog());
		// A game started at the table is no launch.
		long games = PreferenceManager.getGamePlayCount();
		tap(first, R.id.play_normal);
		// The table's game count rises by one, and the next startApp still shows the dialog, so a
		// game played does not count as a launch.
		Host.open(Host.nextStarted(first));
		Host.waitFor(() -> PreferenceManager.getGamePlayCount() == games + 1);

		DashBoard dash = Host.startApp();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertEquals("RATE OUR APP", title(rate));
		rate.findViewById(R.id.button1).performClick();
		assertFalse(rate.isShowing());
		assertTrue(PreferenceManager.isRated());
		Intent store = Host.nextStarted(dash);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dalrenex.callbreak", store.getDataString());

		// Once rated, even the tenth launch shows no dialog.
		PreferenceManager.setGameLaunchCount(9);
		// reset clears the latest-dialog record so the null check sees only this launch.
		ShadowDialog.reset();
		Host.startApp();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void rateDialogFeedbackMailsAndCrossCloses() throws Exception {
		PreferenceManager.setGameLaunchCount(4);
		DashBoard dash = Host.startApp();
		Dialog rate = ShadowDialog.getLatestDialog();
		// The rate dialog's second button closes it and starts a chooser for feedback; the close
		// cross starts nothing and leaves the app unrated.
		rate.findViewById(R.id.button2).performClick();
		assertFalse(rate.isShowing());
		assertEquals(Intent.ACTION_CHOOSER, Host.nextStarted(dash).getAction());

		PreferenceManager.setGameLaunchCount(9);
		dash = Host.startApp();
		rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.close).performClick();
		assertFalse(rate.isShowing());
		assertNull(Host.nextStarted(dash));
		assertFalse(PreferenceManager.isRated());
	}

	@Test
	public void feedbackMailsTheAddressNamingTheVersion() throws Exception {
		DashBoard dash = Host.startApp();
		tap(dash, R.id.btn_feedback);
		Intent chooser = Host.nextStarted(dash);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a SENDTO Intent with a mailto URI, so only mail apps are offered; the
		// subject carries the version name 1.0 inside fixed text.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("feedback@studio.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Call Break Play Feedback(Android V1.0 )", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void removeAdsUnpaidFailsAndBoughtAlerts() throws Exception {
		DashBoard dash = Host.startApp();
		// With neither purchase flag set the button shows an ERROR dialog; after
		// markRemoveAdPackPurchased the same dialog object comes back titled ALERT.
		tap(dash, R.id.removeAdsLinear);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("ERROR", title(dialog));
		assertEquals("Remove Ads Failed... ", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertFalse(PreferenceManager.isRemoveAdPackPurchased() || PreferenceManager.isRemoveAdPurchased());

		dialog.findViewById(R.id.button1).performClick();
		PreferenceManager.markRemoveAdPackPurchased();
		tap(dash, R.id.removeAdsLinear);
		assertTrue(dialog.isShowing());
		assertEquals("ALERT", title(dialog));
	}

	@Test
	public void firstLaunchOfDaySetsDailyRemindersAndSwitchCancelsThem() throws Exception {
		DashBoard dash = Host.startApp();
		// This launch sets two alarms repeating once a day, each firing NotifyUser.
		List<ScheduledAlarm> alarms = alarms();
		assertEquals(2, alarms.size());
		for (ScheduledAlarm alarm : alarms) { // request code 13 at 13:00, 21 at 21:00
			int code = shadowOf(alarm.operation).getRequestCode();
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			assertEquals(code, at.get(Calendar.HOUR_OF_DAY));
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			assertEquals(NotifyUser.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}

		// The push checkbox in Setting, reached by DashBoard's settings button, cancels both
		// alarms when cleared and sets them again when checked.
		tap(dash, R.id.setting_btn);
		Setting setting = Host.open(Host.nextStarted(dash));
		CheckBox push = setting.findViewById(R.id.push_check);
		push.performClick();
		Host.idle(100);
		assertEquals(0, alarms().size());
		push.performClick();
		Host.idle(100);
		assertEquals(2, alarms().size());
	}

	/**
	 * A cancel removes entries from the shadow AlarmManager, so the list's size follows the
	 * checkbox.
	 */
	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void reminderPostsNotificationOpeningSplash() throws Exception {
		Host.startApp();
		// The first alarm's saved Intent is handed straight to onReceive, as the alarm would
		// deliver it; exactly one notification results and its content Intent names Splash.
		new NotifyUser().onReceive(app, shadowOf(alarms().get(0).operation).getSavedIntent());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void startsServiceThatStopsWhenTaskRemoved() throws Exception {
		Host.startApp();
		Intent started = null;
		// Only Intents with a component are kept, and the last of them is taken as the service
		// DashBoard started.
		for (Intent intent : shadowOf(app).getAllStartedServices())
			if (intent.getComponent() != null)
				started = intent;
		assertEquals(OnClearFromRecentService.class.getName(), started.getComponent().getClassName());
		// The service is built with that Intent and taken through onCreate and onStartCommand
		// before the task is removed.
		OnClearFromRecentService service = Robolectric.buildService(OnClearFromRecentService.class, started).create().startCommand(0, 1).get();
		service.onTaskRemoved(started);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void backAsksToExitAndYesEndsApp() throws Exception {
		DashBoard dash = Host.startApp();
		// Back shows CONFIRM EXIT; button2 dismisses it, a second back reopens it and a third back
		// while it shows dismisses it.
		dash.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("CONFIRM EXIT", title(exit));
		exit.findViewById(R.id.button2).performClick();
		assertFalse(exit.isShowing());

		dash.onBackPressed();
		assertTrue(exit.isShowing());
		dash.onBackPressed();
		assertFalse(exit.isShowing());

		// The fourth back shows the dialog again for the yes path.
		dash.onBackPressed();
		// The host shares its JVM with the app: its process ends at System.exit, as on a device.
		SecurityManager host = System.getSecurityManager();
		// A SecurityManager that allows everything except exit turns System.exit into a
		// SecurityException carrying the status, so the test keeps running and can check that
		// status 0 was passed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.findViewById(R.id.button1).performClick();
			fail("YES must end the app");
		} catch (SecurityException ended) {
			assertEquals("exit 0", ended.getMessage());
		} finally {
			// The earlier manager is restored in finally so later tests in the same JVM are not
			// blocked from exiting.
			System.setSecurityManager(host);
		}
		// Before exiting, yes also finished DashBoard and killed the process, which ShadowProcess
		// records.
		assertTrue(dash.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
