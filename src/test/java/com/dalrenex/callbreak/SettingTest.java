/*
 * Drives the Setting screen under Robolectric, reaching it as a user would: the app starts into
 * DashBoard, the settings button is tapped, and the activity that tap started is opened. The tests
 * check three things: the controls write PreferenceManager, close, back and the rules row finish
 * the screen, and the restore row's dialog message depends on connectivity and on what the billing
 * inventory owns.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.utils.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Settings, opened by DashBoard's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Kept between openSetting calls in one test, so reopening Setting goes through the same
	 * DashBoard. JUnit builds a new test object per test, so each test starts the app once.
	 */
	private DashBoard dashBoard;

	@After
	public void ownNothing() {
		// With no SKUs this empties the static owned set, so restoreAfterPurchase's purchase can't
		// reach another test.
		com.c.a.d.ownForTest();
	}

	private Setting openSetting() throws Exception {
		if (dashBoard == null)
			dashBoard = Host.startApp();
		Host.idle(1000);
		dashBoard.findViewById(R.id.setting_btn).performClick();
		return Host.open(Host.nextStarted(dashBoard));
	}

	private static String restore(Setting setting, int id) {
		Host.idle(1000);
		setting.findViewById(id).performClick();
		// Reads the message view of the newest dialog, so the tap must have shown a dialog that
		// has R.id.message.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void storesChoices() throws Exception {
		Setting setting = openSetting();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		CheckBox sound = setting.findViewById(R.id.sound_check);
		// Sound starts on, so one click turns it off. The vibrate click below likewise needs
		// vibration on at first for its assertion to hold.
		assertTrue(sound.isChecked());
		sound.performClick();
		((CheckBox) setting.findViewById(R.id.vibrate_check)).performClick();
		setting.findViewById(R.id.radio_hard).performClick();
		assertFalse(PreferenceManager.isSound());
		assertFalse(PreferenceManager.isVibrate());
		assertEquals("Hard", PreferenceManager.getModeOfGame());
	}

	@Test
	public void closeBackAndRulesLeave() throws Exception {
		Setting setting = openSetting();
		setting.findViewById(R.id.close).performClick();
		assertTrue(setting.isFinishing());

		setting = openSetting();
		setting.onBackPressed();
		assertTrue(setting.isFinishing());

		setting = openSetting();
		Host.idle(1000);
		setting.findViewById(R.id.rules_linear).performClick();
		Intent help = Host.nextStarted(setting);
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		assertTrue(setting.isFinishing());

		setting = openSetting();
		Host.idle(1000);
		setting.findViewById(R.id.rules_text).performClick();
		assertEquals(Help.class.getName(), Host.nextStarted(setting).getComponent().getClassName());
	}

	@Test
	public void restoreOfflineOrWithNothingBought() throws Exception {
		Setting setting = openSetting();
		assertEquals("You have not purchased any Pack", restore(setting, R.id.restore_linear));
		// Once offline, the connection message replaces the "not purchased" answer on the same
		// screen.
		Host.offline();
		// The row's words take the tap as the row does.
		assertEquals("Please check your Internet Connection.", restore(setting, R.id.restore_text));
		assertFalse(PreferenceManager.isRemoveAdPurchased());
	}

	@Test
	public void restoreAfterPurchase() throws Exception {
		com.c.a.d.ownForTest("callbreakremoveads");
		Setting setting = openSetting();
		assertEquals("Remove Ads Successfully", restore(setting, R.id.restore_linear));
		assertTrue(PreferenceManager.isRemoveAdPurchased());
	}
}
