/*
 * Opens LevelUp from DashBoard's leaderboard button with level 7 stored, and checks its buttons.
 * Continue finishes it; share while online finishes it and, once the looper runs, leaves the Share
 * Via list as the latest alert dialog; share while offline keeps it open behind a NO INTERNET
 * dialog.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** LevelUp, opened by DashBoard's leaderboard button. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {
	private LevelUp levelUp;

	@Before
	public void openLevelUp() throws Exception {
		// Level 7 is stored before start, so DashBoard and then LevelUp read it.
		PreferenceManager.setLevelCounterMain(7);
		DashBoard dashBoard = Host.startApp();
		dashBoard.findViewById(R.id.btn_leaderboard).performClick();
		levelUp = Host.open(Host.nextStarted(dashBoard));
	}

	@Test
	public void showsLevelAndContinueCloses() {
		assertEquals("7", ((TextView) levelUp.findViewById(R.id.level_txt)).getText().toString());
		levelUp.findViewById(R.id.btnContinue).performClick();
		assertTrue(levelUp.isFinishing());
	}

	@Test
	public void shareOnlineClosesAndDashBoardShowsTheShareList() {
		levelUp.findViewById(R.id.btnShare).performClick();
		assertTrue(levelUp.isFinishing());
		// The looper has to run before the share list shows on DashBoard.
		Host.idle(100);
		assertEquals("Share Via...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void shareOfflineShowsNoInternetAndStays() {
		Host.offline();
		levelUp.findViewById(R.id.btnShare).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("NO INTERNET", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertFalse(levelUp.isFinishing());
	}
}
