/*
 * Checks the rules of a Call Break round by building a Playing activity under Robolectric and
 * reaching its private methods and fields through reflection. Each test writes the table's state
 * directly (lead seat, led suit, cards down, hands, bids, tricks), then runs one step: trick
 * winner, card filter, computer choice, trick play-out, bar drawing or end-of-round scoring. The
 * helpers winner, playable and choose overwrite the same shared fields on every call, so each call
 * stands on its own. A new table is built before each test and registered with Host, so the
 * after-test step closes it.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.utils.PreferenceManager;
import com.utils.SquareProgressView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules a round of Call Break rests on, through the table's own methods. */
@RunWith(RobolectricTestRunner.class)
public class PlayingRulesTest {
	private Playing playing;

	/** Calls the table's own (possibly private) method. */
	static Object call(Object on, String name, Object... args) throws Exception {
		// Matches on name and argument count only, so the arguments must suit the parameter types
		// of the first such method found. invoke unboxes boxed numbers, a null target reaches a
		// static method, and anything the method throws arrives wrapped in an
		// InvocationTargetException.
		for (Method method : Playing.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(on, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Reads the table's own (possibly private) field. */
	@SuppressWarnings("unchecked")
	static <T> T get(Playing playing, String name) throws Exception {
		// The cast is unchecked, so a wrong T only fails where the caller uses the value, with a
		// ClassCastException; a list read this way is the table's own, and changing it changes the
		// table.
		Field field = Playing.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(playing);
	}

	private static ArrayList<String> cards(String... names) {
		// Copied into a new ArrayList because the list from Arrays.asList has a fixed size, and
		// these lists are added to and removed from.
		return new ArrayList<>(Arrays.asList(names));
	}

	@Before
	public void openTable() {
		Host.prepare();
		// The static handler is cleared so that the table built next does not begin with one left
		// behind by an earlier test's table.
		Playing.handler = null;
		playing = Robolectric.buildActivity(Playing.class).setup().get();
		// Only tables added here are reached by closeTables; a test that builds a second table
		// through openTable registers that one too.
		Host.tables.add(playing);
	}

	/** The table's exit path stops each countdown, so none runs into the next test. */
	@After
	public void closeTables() {
		Host.closeTables();
	}

	/**
	 * Seats are numbered 1 to 4 and play in turn from the leader, so the card at index i belongs
	 * to seat (leader - 1 + i) % 4 + 1. The led suit is the text of the first card before its
	 * first dash.
	 */
	private int winner(int leader, String... played) throws Exception {
		playing.leadSeat = leader;
		playing.playedCards = cards(played);
		playing.leadSuit = played[0].split("-")[0];
		return (Integer) call(playing, "findTrickWinner");
	}

	@Test
	public void trickGoesToHighestTrumpElseHighestOfLedSuit() throws Exception {
		// Led suit: the highest of it wins, an off-suit ace does not.
		assertEquals(3, winner(2, "F-9-1", "F-13-1", "S-14-1", "F-2-1"));
		// Leader 2 above makes the cards those of seats 2, 3, 4 and 1, so F-13 wins for seat 3.
		// Here leader 1 and S-11 at index 3 give seat 4, while the off-suit F-14 counts for
		// nothing.
		assertEquals(4, winner(1, "S-3-1", "F-14-1", "S-2-1", "S-11-1"));
		// Trump K beats the led suit's ace; the highest trump wins.
		assertEquals(1, winner(2, "F-14-1", "K-2-1", "F-13-1", "K-5-1"));
		// From leader 3, K-3 at index 1 is seat 4's card, and it beats K-2; the led suit's ace
		// loses to any trump.
		assertEquals(4, winner(3, "L-14-1", "K-3-1", "K-2-1", "L-2-1"));
		// Trump led.
		assertEquals(1, winner(4, "K-3-1", "K-12-1", "S-14-1", "K-10-1"));
	}

	/** Which of the player's cards the filter lets be played, after the given cards are down. */
	private List<Boolean> playable(ArrayList<String> hand, String... played) throws Exception {
		// The filter reads the hand, the cards down, the led suit and the turn flag, so all four
		// are set before it runs. The result is each hand card's enabled state in hand order, read
		// back from handCards.
		playing.myHand = hand;
		playing.playedCards = cards(played);
		playing.leadSuit = played[0].split("-")[0];
		playing.isMyTurn = true;
		call(playing, "refreshCardFilters");
		List<Boolean> enabled = new ArrayList<>();
		for (int i = 0; i < hand.size(); i++) {
			enabled.add(playing.handCards[i].isEnabled());
		}
		return enabled;
	}

	@Test
	public void playerMayFollowAndBeatElseTrumpElseAnything() throws Exception {
		ArrayList<String> hand = cards("S-4-1", "S-9-1", "S-12-1", "F-3-1", "K-2-1", "K-8-1");
		// Following suit, a card that beats the table is required when held.
		assertEquals(Arrays.asList(false, false, true, false, false, false), playable(hand, "S-10-1"));
		// No spade held beats S-13, so every spade is allowed, while against S-10 only S-12 was.
		assertEquals(Arrays.asList(true, true, true, false, false, false), playable(hand, "S-13-1"));
		// Once trumped, any card of the led suit follows.
		assertEquals(Arrays.asList(true, true, true, false, false, false), playable(hand, "S-10-1", "K-3-1"));
		// Void in the led suit: trump, one above a trump on the table, else anything.
		assertEquals(Arrays.asList(false, false, false, false, true, true), playable(hand, "L-5-1"));
		// Only K-8 overtakes K-3, so K-2 is refused along with the rest.
		assertEquals(Arrays.asList(false, false, false, false, false, true), playable(hand, "L-5-1", "K-3-1"));
		// No trump held beats K-9, so the filter opens the whole hand, off-suit cards included,
		// not only the trumps.
		assertEquals(Collections.nCopies(6, true), playable(hand, "L-5-1", "K-9-1"));
		// With neither the led suit nor a trump in hand, every card is playable.
		assertEquals(Collections.nCopies(2, true), playable(cards("S-4-1", "F-3-1"), "L-5-1"));
	}

	/** The card seat 2 chooses after the given cards are down, checked against the player's filter. */
	@SuppressWarnings("unchecked")
	private String choose(ArrayList<String> hand, String... played) throws Exception {
		playing.playedCards = cards(played);
		playing.leadSuit = played[0].split("-")[0];
		// chooseCard gets a copy of the hand, so nothing it does to its list can change the hand
		// checked afterwards.
		String chosen = (String) call(playing, "chooseCard", 2, new ArrayList<>(hand));
		// The null target works only because sortCardsBySuit is static; the sorted hand then goes
		// through the player's filter, and the chosen card must be in it and enabled.
		ArrayList<String> sorted = (ArrayList<String>) call(null, "sortCardsBySuit", hand);
		List<Boolean> allowed = playable(sorted, played);
		assertTrue(sorted + " after " + Arrays.toString(played) + ": " + chosen, sorted.contains(chosen) && allowed.get(sorted.indexOf(chosen)));
		return chosen;
	}

	@Test
	public void computerSeatsPlayOnlyWhatThePlayerMay() throws Exception {
		// The table's live list, so clearing and refilling it sets the cards the computer counts
		// as already seen.
		ArrayList<String> seen = get(playing, "roundCards");
		// Trumped, and the led suit's only card held is its ace.
		assertEquals("F-14-1", choose(cards("S-3-1", "F-14-1"), "F-5-1", "K-2-1"));
		// A fixed seed makes all 1000 deals the same on every run, so any failure repeats.
		Random random = new Random(7);
		for (int deal = 0; deal < 1000; deal++) {
			ArrayList<String> deck = cards(playing.cardNames);
			Collections.shuffle(deck, random);
			// Hands of 1 to 13 cards, with 1 to 3 cards down drawn from the deck just after the
			// hand, so no card is both held and on the table.
			int size = 1 + random.nextInt(13);
			int down = 1 + random.nextInt(3);
			seen.clear();
			// The seen cards are those down plus 0 to 19 more from the same stretch; the end index
			// is at most 13 + 3 + 19 = 35.
			seen.addAll(deck.subList(size, size + down + random.nextInt(20)));
			choose(new ArrayList<>(deck.subList(0, size)), deck.subList(size, size + down).toArray(new String[0]));
		}
	}

	@Test
	public void trickPlaysOutWithAnimationsOff() throws Exception {
		// Turned off so the whole trick can finish within the idle loop below.
		playing.animationsEnabled = false;
		playing.myHand = cards("S-4-1", "F-3-1");
		// Each row names a hand field and its two cards. Seats 2, 3 and 4 follow the player's S-4
		// with S-9, S-12 and S-2, so the queen takes the trick.
		String[][] seats = {{"leftHand", "S-9-1", "L-2-1"}, {"topHand", "S-12-1", "F-5-1"}, {"rightHand", "S-2-1", "F-6-1"}};
		for (String[] seat : seats) {
			ArrayList<String> hand = get(playing, seat[0]);
			hand.addAll(Arrays.asList(seat).subList(1, 3));
		}
		playing.playedCards = cards();
		playing.leadSuit = "N";
		playing.leadSeat = 1;
		// The player leads; seats 2 to 4 follow and the trick goes to seat 3's queen.
		call(playing, "playCard", 0);
		// At most 500 idle steps of 16 each; the loop ends as soon as seat 3 is credited, so a
		// stalled trick fails the check instead of hanging.
		for (int frame = 0; frame < 500 && playing.tricksWonThree == 0; frame++) {
			Host.idle(16);
		}
		assertEquals(1, playing.tricksWonThree);
		assertEquals(0, playing.tricksWonOne + playing.tricksWonTwo + playing.tricksWonFour);
		// Only the played S-4 has left the player's hand.
		assertEquals(cards("F-3-1"), playing.myHand);
	}

	@Test
	public void seatBarIsEmptyAtFullProgress() {
		SquareProgressView bar = new SquareProgressView(playing);
		for (int progress : new int[] {450, 500}) {
			// An odd width, whose half is rounded down.
			Canvas canvas = new Canvas(Bitmap.createBitmap(201, 100, Bitmap.Config.ARGB_8888));
			bar.setProgress(progress);
			bar.draw(canvas);
			// Below full progress the bar draws one path; at 500 it draws none.
			assertEquals(progress == 500 ? 0 : 1, shadowOf(canvas).getPathPaintHistoryCount());
		}
	}

	/**
	 * Writes each seat's bid and tricks, ends the round through endRound, and returns the last
	 * entry of data.result from the JSON the table hands to Scoreboard in the data extra.
	 */
	private JSONObject scoreRound(int[] bids, int[] tricks) throws Exception {
		playing.myBid = bids[0];
		playing.bidSeatTwo = bids[1];
		playing.bidSeatThree = bids[2];
		playing.bidSeatFour = bids[3];
		playing.tricksWonOne = tricks[0];
		playing.tricksWonTwo = tricks[1];
		playing.tricksWonThree = tricks[2];
		playing.tricksWonFour = tricks[3];
		call(playing, "endRound", true, false);
		Intent scoreboard = Host.nextStarted(playing);
		assertEquals(Scoreboard.class.getName(), scoreboard.getComponent().getClassName());
		JSONArray rounds = new JSONObject(scoreboard.getStringExtra("data")).getJSONObject("data").getJSONArray("result");
		return rounds.getJSONObject(rounds.length() - 1);
	}

	private static double score(JSONObject round, int seat) throws Exception {
		// A seat's round total is stored as rtotal under "g" followed by its seat number.
		return round.getJSONObject("g" + seat).getDouble("rtotal");
	}

	@Test
	public void bidsMadeScoreBidPlusTenthPerExtraTrickMissedLoseTheBid() throws Exception {
		// Seat 1 bid 3 and took 5: 3 + 2 × 0.1 = 3.2. Seat 2 took 2 of 4 and loses 4. Seats 3 and
		// 4 made their bids exactly.
		JSONObject round = scoreRound(new int[] {3, 4, 2, 4}, new int[] {5, 2, 2, 4});
		assertEquals(3.2, score(round, 1), 1e-9);
		assertEquals(-4, score(round, 2), 1e-9);
		assertEquals(2, score(round, 3), 1e-9);
		assertEquals(4, score(round, 4), 1e-9);
		// The player's 3.2 is not the best: a lost round.
		assertEquals(1, PreferenceManager.getRoundLossCount());
		assertEquals(0, PreferenceManager.getRoundWonCount());
	}

	@Test
	public void wonRoundCountsForTheModeAndLevelsUp() throws Exception {
		// The mode is set before a second table is built, so this round is counted under Medium.
		PreferenceManager.setModeOfGame("Medium");
		openTable();
		PreferenceManager.setLevelCounterMain(1);
		PreferenceManager.setLevelPointsMain(9);
		// A handler on the main looper is placed in DashBoard.uiHandler, so the message it
		// receives can be checked with hasMessages.
		DashBoard.uiHandler = new Handler(Looper.getMainLooper());

		// Bid 5 and 7 taken: 5 + 0.2 = 5.2, above seats 2 to 4 at 3, 1 and 2, so the player wins
		// the round.
		JSONObject round = scoreRound(new int[] {5, 3, 1, 2}, new int[] {7, 3, 1, 2});
		assertEquals(5.2, score(round, 1), 1e-9);
		assertEquals(1, PreferenceManager.getMediumRoundWonCount());
		assertEquals(0, PreferenceManager.getEasyRoundWonCount());
		// 9 + 2 points pass level 1's threshold of 10: level 2 with 1 point over, and DashBoard hears of it.
		assertEquals(2, PreferenceManager.getLevelCounterMain());
		assertEquals(1, PreferenceManager.getLevelPointsMain());
		assertTrue(DashBoard.uiHandler.hasMessages(1062));
	}
}
