/*
 * Checks under Robolectric that button clicks, dealing and the player's-turn vibration follow
 * PreferenceManager's settings. It reads plays from the shadow of SoundManager's SoundPool and
 * vibration from the shadow Vibrator. Game screens are reached through DashBoard's play_normal
 * button and polled until real-time timers fire.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sounds follow the sound setting, from the app's start on. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@Before
	public void freshSounds() {
		// Drops the static instance, so no SoundManager from an earlier test carries into this
		// one.
		SoundManager.instance = null;
		Host.appInFront();
	}

	/** The table's exit path stops each countdown, so none runs into the next test. */
	@After
	public void closeTables() {
		Host.closeTables();
	}

	private static boolean played(int sound) {
		// Reads the shadow of whatever pool SoundManager holds now, so plays on an earlier pool
		// are not seen.
		return shadowOf(SoundManager.soundPool).wasResourcePlayed(sound);
	}

	/** Taps DashBoard's help button, which opens Help. */
	private static void tapHelp(DashBoard dashBoard) {
		Host.idle(300);
		dashBoard.findViewById(R.id.help_btn).performClick();
		assertEquals(Help.class.getName(), Host.nextStarted(dashBoard).getComponent().getClassName());
	}

	@Test
	public void tapsClickOnlyWithSoundOn() throws Exception {
		DashBoard dashBoard = Host.startApp();
		tapHelp(dashBoard);
		assertTrue(played(R.raw.button_click));

		// Forgets the first tap's click so the check below sees only the tap made with sound off.
		shadowOf(SoundManager.soundPool).clearPlayed();
		PreferenceManager.setSound(false);
		tapHelp(dashBoard);
		assertFalse(played(R.raw.button_click));
	}

	@Test
	public void cardsDealtWithSoundOn() throws Exception {
		DashBoard dashBoard = Host.startApp();
		Host.idle(300);
		dashBoard.findViewById(R.id.play_normal).performClick();
		Host.open(Host.nextStarted(dashBoard));
		// The deal follows a countdown on a java.util.Timer, which runs in real time.
		for (int i = 0; i < 100 && !played(R.raw.dealt_card); i++) {
			Thread.sleep(100);
			Host.idle(100);
		}
		assertTrue(played(R.raw.dealt_card));
	}

	@Test
	public void playersTurnVibratesOnlyWithVibrationOn() throws Exception {
		DashBoard dashBoard = Host.startApp();
		PreferenceManager.setVibrate(false);
		Host.idle(300);
		dashBoard.findViewById(R.id.play_normal).performClick();
		Playing playing = Host.open(Host.nextStarted(dashBoard));
		Vibrator vibrator = (Vibrator) playing.getSystemService(Context.VIBRATOR_SERVICE);
		// The player's bid turn comes after the countdown (a java.util.Timer, in real time) and the deal.
		View bidPopup = playing.findViewById(R.id.bid_selection_popup);
		// Polls for up to 15 seconds of wall-clock time, idling 16 each pass, until the bid popup
		// shows.
		for (long end = System.currentTimeMillis() + 15000; bidPopup.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end;) {
			Thread.sleep(2);
			Host.idle(16);
		}
		assertEquals(View.VISIBLE, bidPopup.getVisibility());
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		// With vibration on, the player's first card turn vibrates.
		PreferenceManager.setVibrate(true);
		// Bidding 2 moves play past the bid. The loop then idles up to 1500 times, 16 each, until
		// isMyTurn is set.
		playing.findViewById(R.id.btnBid2).performClick();
		for (int i = 0; i < 1500 && !playing.isMyTurn; i++) {
			Host.idle(16);
		}
		assertEquals(400, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void soundsPlayAfterSplashCloses() throws Exception {
		Host.prepare();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Idles 1600 so Splash has started DashBoard before the next line opens it.
		Host.idle(1600);
		DashBoard dashBoard = Host.open(Host.nextStarted(splash.get()));
		// The pool held while Splash lives. After Splash is destroyed, the click must land on
		// SoundManager's current pool and never on this one.
		SoundPool released = SoundManager.soundPool;
		splash.pause().stop().destroy();

		tapHelp(dashBoard);
		assertTrue(played(R.raw.button_click));
		assertFalse(shadowOf(released).wasResourcePlayed(R.raw.button_click));
	}
}
