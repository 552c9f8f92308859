/*
 * Plays whole rounds from DashBoard's Play Now through the Playing table to Scoreboard, then
 * checks what Scoreboard shows and what its buttons do to the table. endRound is the core: it
 * waits for the bid popup, writes every seat's bids and tricks, leaves one last trick, and runs
 * the table's DelayedTask so the table ends the round and starts Scoreboard itself. playGame
 * repeats this for five rounds through Next. The table is kept in a field for the later helpers.
 * The static handlers are cleared before each test and every table is closed after it. Per-mode
 * counters are read before and compared after, so their starting values do not matter.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.GameData;
import com.utils.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.function.LongSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** After a round the table opens Scoreboard; its buttons, round 5's winners and the table's controls. */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {
	private Playing table;

	@Before
	public void freshTable() {
		Host.appInFront();
		// Both handlers are static and would still belong to an earlier test's screens.
		Playing.handler = null;
		Scoreboard.handler = null;
	}

	/** The table's exit path stops each countdown, so none runs into the next test. */
	@After
	public void closeTables() {
		Host.closeTables();
	}

	/** The table from DashBoard's Play Now, in the given mode. */
	private Playing openTable(String mode) throws Exception {
		PreferenceManager.setModeOfGame(mode);
		DashBoard dashBoard = Host.startApp();
		Host.idle(300);
		dashBoard.findViewById(R.id.play_normal).performClick();
		// Kept in the field because endRound, assertNewGame and the assertions all work on this
		// table.
		return table = Host.open(Host.nextStarted(dashBoard));
	}

	/**
	 * Waits for the player's bid, then gives the seats these bids and tricks and lets the round's
	 * last trick (the player's ace) resolve; opens the Scoreboard that the table starts.
	 */
	private Scoreboard endRound(int... bidsThenTricks) throws Exception {
		// Bids are written only once the popup shows, when the table has dealt and is waiting on
		// the player.
		Host.waitFor(() -> shown(table, R.id.bid_selection_popup));
		// The popup closes as the player's bid closes it, so that the next round's shows its own.
		table.findViewById(R.id.bid_selection_popup).setVisibility(View.GONE);
		int[] b = bidsThenTricks;
		table.myBid = b[0];
		table.bidSeatTwo = b[1];
		table.bidSeatThree = b[2];
		table.bidSeatFour = b[3];
		// One short for seat 1, because the trick below is won by the player's ace and brings seat
		// 1 to b[4].
		table.tricksWonOne = b[4] - 1;
		table.tricksWonTwo = b[5];
		table.tricksWonThree = b[6];
		table.tricksWonFour = b[7];
		// With the player's hand empty, this trick is the round's last.
		table.myHand.clear();
		// The ace comes first with leadSeat 1, so S-14 is the player's card and the three low
		// spades are those of seats 2 to 4.
		table.playedCards.addAll(Arrays.asList("S-14-1", "S-2-1", "S-3-1", "S-4-1"));
		table.leadSuit = "S";
		table.leadSeat = 1;
		// Runs the table's delayed step at once; idling afterwards lets the round end and the
		// table start Scoreboard's intent.
		new Playing.DelayedTask(table).run();
		Host.idle(1000);
		Scoreboard scoreboard = Host.open(Host.nextStarted(table));
		Host.idle(100);
		return scoreboard;
	}

	/** Five rounds with the same bids and tricks, each started by Scoreboard's Next. */
	private Scoreboard playGame(String mode, int... bidsThenTricks) throws Exception {
		openTable(mode);
		Scoreboard scoreboard = endRound(bidsThenTricks);
		// Round 1 is ended above; Next on each Scoreboard starts rounds 2 to 5, and the Scoreboard
		// of the finished game is returned.
		for (int round = 2; round <= 5; round++) {
			scoreboard.findViewById(R.id.next_button).performClick();
			scoreboard = endRound(bidsThenTricks);
		}
		return scoreboard;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static boolean[] rings(Scoreboard s) {
		boolean[] lit = new boolean[4];
		// The rings are found by resource name, winnerRing1 to winnerRing4, one per seat in order.
		for (int i = 0; i < 4; i++)
			lit[i] = shown(s, s.getResources().getIdentifier("winnerRing" + (i + 1), "id", s.getPackageName()));
		return lit;
	}

	private static boolean dialogShowing() {
		// Null when no dialog has been shown yet.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void roundEndShowsTheSeatsAndTheirScores() throws Exception {
		openTable("Easy");
		// The player bid 3 and took 4: 3.1. Seat 2 took 1 of 2: -2. Seat 3 made 2 exactly: 2. Seat
		// 4 took 3 against 2: 2.1.
		Scoreboard s = endRound(3, 2, 2, 2, 4, 1, 2, 3);

		assertEquals(PreferenceManager.getUserName(), text(s, R.id.user1_name));
		// Seats 2 to 4 take their names and pictures from GameData at the table's boardLeft,
		// boardTop and rightPlayerIndex.
		assertEquals(GameData.avatarNames[table.boardLeft], text(s, R.id.user2_name));
		assertEquals(GameData.avatarNames[table.boardTop], text(s, R.id.user3_name));
		assertEquals(GameData.avatarNames[table.rightPlayerIndex], text(s, R.id.user4_name));
		ImageView left = (ImageView) s.findViewById(R.id.user2_pic);
		assertEquals(GameData.avatarResIds[table.boardLeft], shadowOf(left.getDrawable()).getCreatedFromResId());
		// Bid made: the bid plus a tenth per extra trick; missed: minus the bid.
		assertEquals("3.1", text(s, R.id.user1_r1));
		assertEquals("-2", text(s, R.id.user2_r1));
		assertEquals("2", text(s, R.id.user3_r1));
		assertEquals("2.1", text(s, R.id.user4_r1));
		assertEquals("3.1", text(s, R.id.user1_t2));
		// A round-end Scoreboard offers Next and Leave without Close; the copy opened by the score
		// button shows the reverse.
		assertTrue(shown(s, R.id.next_button) && shown(s, R.id.button_leave));
		assertFalse(shown(s, R.id.close_button));
	}

	@Test
	public void nextStartsTheNextRoundWithTheDealerMovedOn() throws Exception {
		openTable("Easy");
		Scoreboard s = endRound(3, 2, 2, 2, 4, 1, 2, 3);
		// Seat 4 deals the first round.
		assertTrue(shown(table, R.id.right_user_dealer));

		s.findViewById(R.id.next_button).performClick();
		Host.idle(100);
		assertTrue(s.isFinishing());
		// The round display reads 2, and the dealer mark moves from the right place to the
		// player's bottom place.
		assertEquals("2", text(table, R.id.point_value_text));
		assertTrue(shown(table, R.id.bottom_user_dealer));
		assertFalse(shown(table, R.id.right_user_dealer));
	}

	@Test
	public void leaveClosesTheTable() throws Exception {
		openTable("Easy");
		Scoreboard s = endRound(3, 2, 2, 2, 4, 1, 2, 3);
		s.findViewById(R.id.button_leave).performClick();
		Host.idle(100);
		assertTrue(s.isFinishing());
		assertTrue(table.isFinishing());
		// Leaving also clears the table's static handler, besides finishing both screens.
		assertNull(Playing.handler);
	}

	@Test
	public void round5PlayerAloneHighestWinsAndExitClosesTheTable() throws Exception {
		long played = PreferenceManager.getMediumGamePlayCount(), won = PreferenceManager.getMediumGameWonCount(),
				lost = PreferenceManager.getMediumGameLossCount();
		// Each round the player bids 3 and takes 4 for 3.1, while seats 2 to 4 bid 2, take 1 and
		// lose 2. After five rounds that is 15.5 against -10 each, so only ring 1 lights and the
		// winner dialog opens.
		Scoreboard s = playGame("Medium", 3, 2, 2, 2, 4, 1, 1, 1);

		assertTrue(Arrays.equals(new boolean[]{true, false, false, false}, rings(s)));
		assertTrue(dialogShowing());
		// One Medium game is counted as played and won, and none as lost.
		assertEquals(played + 1, PreferenceManager.getMediumGamePlayCount());
		assertEquals(won + 1, PreferenceManager.getMediumGameWonCount());
		assertEquals(lost, PreferenceManager.getMediumGameLossCount());

		// Share, online, has DashBoard show its share list.
		Dialog winner = ShadowDialog.getLatestDialog();
		winner.findViewById(R.id.btnShare).performClick();
		Host.idle(100);
		assertEquals("Share Via...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Exit in the winner dialog finishes both Scoreboard and the table.
		winner.findViewById(R.id.btnExit).performClick();
		Host.idle(100);
		assertTrue(s.isFinishing());
		assertTrue(table.isFinishing());
	}

	@Test
	public void round5ContinueDealsANewGameAtTheSameTable() throws Exception {
		Scoreboard s = playGame("Medium", 3, 2, 2, 2, 4, 1, 1, 1);
		// Read after the game ends, so the difference counts only the game that Continue deals.
		long played = PreferenceManager.getMediumGamePlayCount();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCountinue).performClick();
		assertTrue(s.isFinishing());
		assertNewGame(() -> PreferenceManager.getMediumGamePlayCount() - played);
	}

	/**
	 * The table deals a new game: round 1 with no score history, 13 cards a seat, and the mode's
	 * game count one higher.
	 */
	private void assertNewGame(LongSupplier gamesCounted) throws Exception {
		Host.waitFor(() -> shown(table, R.id.bid_selection_popup));
		assertEquals(13, table.myHand.size());
		// PlayingRulesTest.get reads the table's private hands and round number.
		for (String seat : new String[]{"leftHand", "topHand", "rightHand"})
			assertEquals(13, ((List<?>) PlayingRulesTest.get(table, seat)).size());
		assertEquals(1, (int) PlayingRulesTest.get(table, "roundNumber"));
		assertEquals("1", text(table, R.id.point_value_text));
		// Nothing from the finished game remains in the score history.
		assertTrue(table.scoreHistory.isEmpty());
		assertEquals(1, gamesCounted.getAsLong());
		assertFalse(table.isFinishing());
	}

	@Test
	public void round5TieWithThePlayerLightsBothRingsWithoutTheDialog() throws Exception {
		long won = PreferenceManager.getHardGameWonCount();
		// The player bids and takes 3 each round for 15, and seat 3 does the same; seats 2 and 4
		// bid 2, take 1 and end at -10. The tie lights rings 1 and 3, opens no dialog, and still
		// counts as a Hard win.
		Scoreboard s = playGame("Hard", 3, 2, 3, 2, 3, 1, 3, 1);

		assertTrue(Arrays.equals(new boolean[]{true, false, true, false}, rings(s)));
		assertFalse(dialogShowing());
		assertEquals(won + 1, PreferenceManager.getHardGameWonCount());
	}

	@Test
	public void round5OtherSeatsHighestCountsALossAndNextDealsANewGame() throws Exception {
		long won = PreferenceManager.getEasyGameWonCount(), lost = PreferenceManager.getEasyGameLossCount();
		// The player and seat 3 bid 2 and take 1, ending at -10; seats 2 and 4 bid and take 3,
		// ending at 15. Rings 2 and 4 light, and Easy counts a loss, not a win.
		Scoreboard s = playGame("Easy", 2, 3, 2, 3, 1, 3, 1, 3);

		assertTrue(Arrays.equals(new boolean[]{false, true, false, true}, rings(s)));
		assertFalse(dialogShowing());
		assertEquals(won, PreferenceManager.getEasyGameWonCount());
		assertEquals(lost + 1, PreferenceManager.getEasyGameLossCount());

		// Next, after the last round, deals a new game at the same table.
		long played = PreferenceManager.getEasyGamePlayCount();
		// The play count is read just before Next, so the new game must add exactly one.
		s.findViewById(R.id.next_button).performClick();
		assertTrue(s.isFinishing());
		assertNewGame(() -> PreferenceManager.getEasyGamePlayCount() - played);
	}

	/** The table with its countdown to the deal running, and Back pressed on it. */
	private Dialog backDuringCountdown() throws Exception {
		openTable("Easy");
		// Back is pressed only once autoTimer is set, during the countdown to the deal.
		Host.waitFor(() -> table.autoTimer != null);
		table.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		return exit;
	}

	@Test
	public void exitDialogNoKeepsPlaying() throws Exception {
		long played = PreferenceManager.getEasyGamePlayCount();
		Dialog exit = backDuringCountdown();
		// button2 is No: the dialog closes, and the play count rising later shows the countdown
		// still reached the game's start.
		exit.findViewById(R.id.button2).performClick();
		assertFalse(exit.isShowing());
		// The countdown goes on to the game's start.
		Host.waitFor(() -> PreferenceManager.getEasyGamePlayCount() > played);
		assertFalse(table.isFinishing());
	}

	@Test
	public void exitDialogYesStopsTheCountdownAndClosesTheTable() throws Exception {
		long played = PreferenceManager.getEasyGamePlayCount();
		// button1 is Yes: the table finishes at once.
		backDuringCountdown().findViewById(R.id.button1).performClick();
		assertTrue(table.isFinishing());
		// Longer than the countdown: no game starts.
		for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; ) {
			// Sleeping lets wall-clock time pass while each idle runs the main looper, so anything
			// left by the countdown gets its chance to count a game.
			Thread.sleep(50);
			Host.idle(16);
		}
		assertEquals(played, PreferenceManager.getEasyGamePlayCount());
	}

	@Test
	public void scoreButtonShowsTheScoresSoFarWithClose() throws Exception {
		openTable("Easy");
		// One round is scored and Next is pressed, so the table sits in round 2 with one round
		// behind it.
		endRound(3, 2, 2, 2, 4, 1, 2, 3).findViewById(R.id.next_button).performClick();
		Host.waitFor(() -> table.findViewById(R.id.bid_selection_popup).getVisibility() == View.VISIBLE);

		table.findViewById(R.id.score_button).performClick();
		Intent intent = Host.nextStarted(table);
		Scoreboard s = Host.open(intent);
		Host.idle(100);
		assertEquals("3.1", text(s, R.id.user1_r1));
		// Round 2 has no score yet, so its cell is empty.
		assertEquals("", text(s, R.id.user1_r2));
		assertTrue(shown(s, R.id.close_button));
		assertFalse(shown(s, R.id.next_button) || shown(s, R.id.button_leave));

		// A refresh reaches this Scoreboard, not the one that Next closed, and its table shows it.
		JSONObject data = new JSONObject(intent.getStringExtra("data"));
		JSONArray rounds = data.getJSONObject("data").getJSONArray("result");
		// The first round is copied through its string form into a separate object and appended,
		// giving a second scored round.
		rounds.put(new JSONObject(rounds.getJSONObject(0).toString()));
		// Message 6005 carries the changed JSON as text; the idle that follows lets it be handled
		// before the cells are read.
		Scoreboard.handler.obtainMessage(6005, data.toString()).sendToTarget();
		Host.idle(100);
		assertEquals("3.1", text(s, R.id.user1_r2));
		assertEquals("ROUND 2", text(s, R.id.round2title));

		s.findViewById(R.id.close_button).performClick();
		assertTrue(s.isFinishing());
		// Close finishes only this Scoreboard, and the table keeps playing.
		assertFalse(table.isFinishing());
	}

	@Test
	public void playersAvatarOpensProfile() throws Exception {
		openTable("Easy");
		// The player's own avatar on the table opens Profile as the player's own, with MyProfile
		// true.
		table.findViewById(R.id.bottom_user_image).performClick();
		Intent intent = Host.nextStarted(table);
		assertTrue(intent.getBooleanExtra("MyProfile", false));
		Profile profile = Host.open(intent);
		assertFalse(profile.isFinishing());
	}
}
