/*
 * Plays one Hard round through the real views and checks it against the table's own fields. The
 * test opens Playing from DashBoard, waits for the deal, bids through the popup, then loops: on
 * the player's turn it taps the first enabled card, and it lets frames pass while the computer
 * seats play. For each finished trick it works out the expected winner from the four played cards
 * and compares it with the seat whose trick count rose. When Playing starts the Scoreboard, the
 * Intent's JSON is checked for names, avatars and scores.
 */
package com.dalrenex.callbreak;

import static com.dalrenex.callbreak.PlayingRulesTest.call;
import static com.dalrenex.callbreak.PlayingRulesTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.GameData;
import com.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A round on the table, from DashBoard's Play Now to the Scoreboard, played through the views. */
@RunWith(RobolectricTestRunner.class)
public class PlayingRoundTest {
	/**
	 * The six arrays hold one id per seat in the order bottom, left, top, right, which is seats 1
	 * to 4; ROWS has 0 for the player, whose cards are read from handCards instead.
	 */
	private static final int[] NAMES = {R.id.bottom_user_name, R.id.left_user_name, R.id.top_user_name, R.id.right_user_name};
	private static final int[] BIDS = {R.id.bottom_user_total_bids, R.id.left_user_total_bids, R.id.top_user_total_bids, R.id.right_user_total_bids};
	private static final int[] TRICKS = {R.id.bottom_user_bids, R.id.left_user_bids, R.id.top_user_bids, R.id.right_user_bids};
	private static final int[] DEALERS = {R.id.bottom_user_dealer, R.id.left_user_dealer, R.id.top_user_dealer, R.id.right_user_dealer};
	private static final int[] ROWS = {0, R.id.leftCards, R.id.topCards, R.id.rightCards};
	private static final int[] AVATARS = {R.id.bottom_user_image, R.id.left_user_image, R.id.top_user_image, R.id.right_user_image};

	private static String text(Playing playing, int id) {
		return ((TextView) playing.findViewById(id)).getText().toString();
	}

	/**
	 * The drawable resource id a view's image was created from, as Robolectric records it.
	 */
	private static int face(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The face that the table gives a card: trump K with the hukum faces. */
	private static int face(Playing playing, String card) {
		// cardNames, cardImageIds and alternateCardImageIds are parallel arrays, so one index
		// selects a card's name and both of its faces.
		int index = Arrays.asList(playing.cardNames).indexOf(card);
		return (card.startsWith("K") ? playing.alternateCardImageIds : playing.cardImageIds)[index];
	}

	/** The faces that a computer seat's card row shows. */
	private static List<Integer> row(Playing playing, int id) {
		List<Integer> faces = new ArrayList<>();
		ViewGroup row = playing.findViewById(id);
		for (int i = 0; i < row.getChildCount(); i++) {
			// Hidden children are cards already played, so only visible ones count; faces are read
			// from backgrounds, not image drawables.
			if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
				faces.add(shadowOf(row.getChildAt(i).getBackground()).getCreatedFromResId());
			}
		}
		return faces;
	}

	private static int rank(String card) {
		// The rank is the number after the dash, so a name such as X-10 gives 10; the suit is the
		// first character.
		return Integer.parseInt(card.split("-")[1]);
	}

	/** Lets ms of the table's time pass, a frame at a time, so that its animations run. */
	private static void pass(long ms) {
		// Frames are whole 16 ms steps, so pass(100) runs 7 frames, 112 ms.
		for (long t = 0; t < ms; t += 16) {
			Host.idle(16);
		}
	}

	/** The table's exit path stops each countdown, so none runs into the next test. */
	@After
	public void closeTables() {
		Host.closeTables();
	}

	@Test
	public void roundPlaysFromPlayNowToScoreboard() throws Exception {
		Playing.handler = null;
		DashBoard dashBoard = Host.startApp();
		// The app's task is made the front one before the table opens.
		Host.appInFront();
		Host.idle(300);
		dashBoard.findViewById(R.id.radio_hard).performClick();
		dashBoard.findViewById(R.id.play_normal).performClick();
		Playing playing = Host.open(Host.nextStarted(dashBoard));

		// The countdown before the deal runs on a java.util.Timer, in real time; then the deal.
		for (long end = System.currentTimeMillis() + 15000; playing.myHand.isEmpty() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			Host.idle(16);
		}
		// 15 s more of table time let the dealing finish before the bid popup is checked.
		pass(15000);
		View bidPopup = playing.findViewById(R.id.bid_selection_popup);
		assertEquals(View.VISIBLE, bidPopup.getVisibility());

		// One deck dealt 13 a seat; Hard deals the player the narrow split, with 7 low plain cards.
		ArrayList<String> hand = playing.myHand;
		List<ArrayList<String>> hands = Arrays.asList(hand, get(playing, "leftHand"), get(playing, "topHand"), get(playing, "rightHand"));
		Set<String> dealt = new HashSet<>();
		int low = 0;
		for (ArrayList<String> seat : hands) {
			assertEquals(13, seat.size());
			dealt.addAll(seat);
		}
		for (String card : hand) {
			// A low card is a non-trump with rank under 10.
			low += !card.startsWith("K") && rank(card) < 10 ? 1 : 0;
		}
		// Four hands of 13 whose union is the full card set means no card was dealt twice.
		assertEquals(new HashSet<>(Arrays.asList(playing.cardNames)), dealt);
		assertEquals(7, low);
		assertEquals(1, PreferenceManager.getHardGamePlayCount());
		// The hand shows sorted, trump K with the hukum faces; seat 4 (right) deals.
		assertEquals(call(null, "sortCardsBySuit", new ArrayList<>(hand)), hand);
		for (int i = 0; i < 13; i++) {
			assertEquals(face(playing, hand.get(i)), face(playing.handCards[i]));
		}
		for (int seat = 0; seat < 4; seat++) {
			assertEquals(seat == 3 ? View.VISIBLE : View.INVISIBLE, playing.findViewById(DEALERS[seat]).getVisibility());
		}

		// The player, after the dealer, bids first; then seats 2 to 4 bid from their hands.
		playing.findViewById(R.id.btnBid3).performClick();
		assertEquals(3, playing.myBid);
		assertEquals("3", text(playing, BIDS[0]));
		assertEquals(View.GONE, bidPopup.getVisibility());
		pass(6000);
		int[] bids = {3, playing.bidSeatTwo, playing.bidSeatThree, playing.bidSeatFour};
		for (int seat = 1; seat < 4; seat++) {
			// Each computer bid must equal what evaluateHand returns for that seat's hand and lie
			// between 1 and 13.
			assertEquals(bids[seat], call(playing, "evaluateHand", hands.get(seat)));
			assertTrue(bids[seat] >= 1 && bids[seat] <= 13);
			assertEquals(String.valueOf(bids[seat]), text(playing, BIDS[seat]));
		}
		// Each trick: the player taps a card the filter allows, once to raise it, again to play it.
		Map<String, Integer> owner = new HashMap<>();
		// owner maps every card to its seat, 1 to 4, before any card is played, because the hands
		// shrink as the round goes on.
		for (int seat = 0; seat < 4; seat++) {
			for (String card : hands.get(seat)) {
				owner.put(card, seat + 1);
			}
		}
		List<Integer> leaders = new ArrayList<>();
		List<Integer> expected = new ArrayList<>();
		List<Integer> winners = new ArrayList<>();
		int[] tricks = new int[4];
		String lead = null;
		Intent scoreboard = null;
		// The loop is capped at 3000 steps and ends as soon as the Scoreboard Intent appears.
		for (int step = 0; step < 3000 && scoreboard == null; step++) {
			if (playing.isMyTurn && playing.myHand.size() > 1) {
				int i = 0;
				// Cards the filter disables are skipped; the loop assumes at least one card is
				// enabled.
				while (!playing.handCards[i].isEnabled()) {
					i++;
				}
				ImageView card = playing.handCards[i];
				String name = playing.myHand.get(i);
				int width = card.getLayoutParams().width;
				card.performClick();
				// A raised card is 40 pixels wider than at rest; 150 ms of frames let the raise
				// finish before the second tap plays it.
				assertEquals(width + 40, card.getLayoutParams().width);
				pass(150);
				card.performClick();
				assertTrue(playing.playedCards.contains(name));
			}
			pass(100);
			// A trick is taken once: only a lead card different from the last trick's lead starts
			// a new one, so the same four cards are not counted again on later steps.
			if (playing.playedCards.size() == 4 && !playing.playedCards.get(0).equals(lead)) {
				lead = playing.playedCards.get(0);
				String best = lead;
				for (String card : playing.playedCards) {
					// A trump beats any non-trump; otherwise only a higher card of the current
					// best's suit replaces it. Led 5, then a 9 of the same suit, a higher card of
					// another plain suit and the lowest trump: the trump wins.
					if (card.startsWith("K") && !best.startsWith("K") || card.charAt(0) == best.charAt(0) && rank(card) > rank(best)) {
						best = card;
					}
				}
				leaders.add(owner.get(lead));
				expected.add(owner.get(best));
			}
			// A rise in a seat's trick count since the last step marks that seat as the trick's
			// winner.
			int[] now = {playing.tricksWonOne, playing.tricksWonTwo, playing.tricksWonThree, playing.tricksWonFour};
			for (int seat = 0; seat < 4; seat++) {
				if (now[seat] > tricks[seat]) {
					winners.add(seat + 1);
				}
			}
			tricks = now;
			// Each computer seat's row shows just what the seat still holds, so a card played
			// leaves it.
			for (int seat = 1; seat < 4; seat++) {
				List<Integer> held = new ArrayList<>();
				for (String card : hands.get(seat)) {
					held.add(face(playing, card));
				}
				assertEquals(held, row(playing, ROWS[seat]));
			}
			scoreboard = Host.nextStarted(playing);
		}
		assertNotNull(scoreboard);
		// At the end every computer row is empty.
		for (int seat = 1; seat < 4; seat++) {
			assertTrue(row(playing, ROWS[seat]).isEmpty());
		}
		// 13 tricks, each to the highest trump, else the highest of the led suit; the player leads
		// the first, each trick's winner the next.
		assertEquals(13, leaders.size());
		assertEquals(expected, winners);
		assertEquals(1, (int) leaders.get(0));
		assertEquals(winners.subList(0, 12), leaders.subList(1, 13));

		// Each seat's trick count shows; the Scoreboard gets the seats' names, pictures and scores.
		JSONObject data = new JSONObject(scoreboard.getStringExtra("data")).getJSONObject("data");
		JSONObject round = data.getJSONArray("result").getJSONObject(0);
		for (int seat = 0; seat < 4; seat++) {
			assertEquals(String.valueOf(tricks[seat]), text(playing, TRICKS[seat]));
			JSONObject user = data.getJSONObject("user").getJSONObject("s" + (seat + 1));
			assertEquals(text(playing, NAMES[seat]), user.getString("un"));
			if (seat > 0) {
				// pp indexes GameData.avatarResIds; the player's own picture is not checked.
				assertEquals(GameData.avatarResIds[user.getInt("pp")], face(playing.findViewById(AVATARS[seat])));
			}
			// Making the bid scores the bid plus a tenth per extra trick, missing it scores minus
			// the bid: bid 3 with 5 tricks gives 3.2, with 2 tricks -3.
			double score = tricks[seat] >= bids[seat] ? bids[seat] + (tricks[seat] - bids[seat]) / 10.0 : -bids[seat];
			assertEquals(score, round.getJSONObject("g" + (seat + 1)).getDouble("rtotal"), 1e-9);
		}
		// Exactly one Hard round is recorded, as either a win or a loss.
		assertEquals(1, PreferenceManager.getHardRoundWonCount() + PreferenceManager.getHardRoundLossCount());
	}
}
