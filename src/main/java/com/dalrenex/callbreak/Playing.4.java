package com.dalrenex.callbreak;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.CircularImageView;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Table screen for one game. Seat 1 is the local player, whose cards live in handCards. Seats 2
 * and 3 each have a moving view and a table card view. Card strings split on "-" into suit, rank
 * and a further part. The suits are S, F, L and K.
 */
public class Playing extends Activity implements View.OnClickListener {
	SoundManager turnController;
	public final int cardSlotCount;
	public final int cardLimit;
	/**
	 * handCards has 13 slots. handCards2 holds the card strings in the same order, so handCards[i]
	 * shows handCards2.get(i).
	 */
	ImageView[] handCards = new ImageView[13];
	private FrameLayout boardLayout;
	private TextView statusText, handCountText;
	FrameLayout cardLayer, boardLayout2;
	public boolean animationsEnabled, handSorted;
	private int roundNumber;
	CircularImageView avatarOne, avatarTwo, avatarThree, avatarFour;
	Timer autoTimer;
	private int countdownSeconds;
	public int currentPlayer;
	int index = 0;
	int pendingCount = 0;
	/**
	 * "N" means no suit is set yet; playCard takes it from the first card played.
	 */
	String trumpSuit;

	Button actionButton;
	long animDuration;
	int currentBidder;
	int animationDelay = 350;
	/**
	 * cardKeys, cardImageIds and alternateCardImageIds are parallel: image index v belongs to
	 * cardKeys[v].
	 */
	final String[] cardKeys;

	final int[] cardImageIds;

	final int[] alternateCardImageIds;
	private boolean cardPlayed;
	TextView leftUserBids, scoreSeat3View, bottomUserBids, leftScoreText;
	ImageView seatThreeTableCard;
	ImageView seatTwoTableCard;
	ImageView bidBadgeFour;
	ImageView seatThreeMovingCard;
	ImageView seatTwoMovingCard;
	private TextView bidValue4, bidValue3, bidValue1, bidValue2;
	ArrayList<String> handCards2 = new ArrayList<String>();
	private ArrayList<String> trickCards = new ArrayList<String>();

	ArrayList<String> playedCards = new ArrayList<String>();
	private TextView bidLabel3;
	private TextView bidLabel1;
	private TextView bidLabel2;
	private TextView bidLabel4;
	/**
	 * Each flag array is indexed by tag S, F, L, K as set by markOutcomeFlag.
	 */
	boolean[] playerPassed = new boolean[4];

	boolean[] bidTakenFlags = new boolean[4];
	boolean[] bidNoFlags = new boolean[4];
	boolean[] playerDone = new boolean[4];

	// ///////////////////////////////////////////////////////////////////////////////
	private void recordResult(int player, String result){
		if (player == 1) {
			markOutcomeFlag(playerPassed, result);

		} else if (player == 2) {
			markOutcomeFlag(bidTakenFlags, result);
		} else if (player == 4) {
			markOutcomeFlag(playerDone, result);
		} else if (player == 3) {
			markOutcomeFlag(bidNoFlags, result);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private static void markOutcomeFlag(boolean[] table, String tag) {
		if (tag.equals("S")) {
			table[0] = true;
		} else if (tag.equals("F")) {
			table[1] = true;
		} else if (tag.equals("L")) {
			table[2] = true;
		} else if (tag.equals("K")) {
			table[3] = true;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private int highestRankInSuit(ArrayList<String> cards, int threshold) {
		int topRank = 0;
		try {

			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).contains(trumpSuit)) {
					final String[] cardParts = cards.get(i).split("-");
					int value = Integer.parseInt(cardParts[1]);
					if (value > topRank && threshold < value) {
						topRank = value;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Because the return sits in finally, the method ends with the rank found so far even
			// if parsing throws partway through the list.
			return topRank;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private void scanCardSuits(int index) {
		for (int v = 0; v < cardKeys.length; v++) {
			if (handCards2.get(index).contains(cardKeys[v])) {
				handCards2.get(index);
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private static boolean containsKing(ArrayList<String> cards) {
		try {

			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).contains("K")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable ignored) {
		}
		return false;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Returns the suit's "13" card when the suit's "14" card is also present,
	// otherwise the "14" card or null.
	private static String findTopCardOfSuit2(String suit,
			ArrayList<String> cards) {
		String highestCard = null;
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).split("-")[0].contains(suit)
					&& cards.get(i).split("-")[1].contains("14")) {
				highestCard = cards.get(i);
				break;
			}
		}
		if (highestCard != null) {
			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).split("-")[0].contains(suit)
						&& cards.get(i).split("-")[1].contains("13")) {
					highestCard = cards.get(i);
					break;
				}
			}
		}
		return highestCard;

	}

	// ///////////////////////////////////////////////////////////////////////////////
	private static int findKingRankAbove(ArrayList<String> cards, int threshold) {
		int topRank = 0;
		try {
			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).contains("K")) {
					final String[] cardParts = cards.get(i).split("-");
					int value = Integer.parseInt(cardParts[1]);
					if (value > topRank && threshold < value) {
						topRank = value;
						break;
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			return topRank;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private static boolean containsCard(String suit, String rank,
			ArrayList<String> deck) {
		for (int i = 0; i < deck.size(); i++) {
			if (deck.get(i).split("-")[0].contains(suit)
					&& deck.get(i).split("-")[1].contains(rank)) {
				return true;
			}
		}
		return false;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private void disableActionButton() {
		actionButton.setEnabled(false);
		actionButton.setAlpha(0.6f);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	static void showSeatTwoCard(final Playing playing, String card) {
		playing.turnController.playThrowCard();
		playing.currentPlayer = 2;
		// The table card stays hidden until the moving card arrives.
		playing.seatTwoTableCard.setVisibility(View.INVISIBLE);
		if (playing.seatTwoTableCard.getAnimation() != null) {
			playing.seatTwoTableCard.clearAnimation();
		}
		for (int v = 0; v < playing.cardKeys.length; v++) {
			if (card.contains(playing.cardKeys[v])) {
				if (card.contains("K")) {
					playing.seatTwoMovingCard
							.setBackgroundResource(playing.alternateCardImageIds[v]);
					playing.seatTwoTableCard
							.setImageResource(playing.alternateCardImageIds[v]);
				} else {
					playing.seatTwoMovingCard
							.setBackgroundResource(playing.cardImageIds[v]);
					playing.seatTwoTableCard
							.setImageResource(playing.cardImageIds[v]);
				}
			}
		}
		playing.cardLayer.bringToFront();
		playing.boardLayout.invalidate();
		playing.boardLayout2.invalidate();
		playing.boardLayout.invalidate();

		// Offsets are the difference in absolute position, so the translation lands the moving
		// card over the table card.
		final float toXValue = (playing.absoluteLeft(playing.seatTwoTableCard) - playing
				.absoluteLeft(playing.seatTwoMovingCard));
		final float toYValue = (playing.getAbsoluteTop(playing.seatTwoTableCard) - playing
				.getAbsoluteTop(playing.seatTwoMovingCard));
		playing.reorderCardViews();

		final AnimationSet animSet = new AnimationSet(true);
		// The rotation starts 50 ms late and lasts animDuration - 50, so it ends with the
		// translation. With fillAfter false the moving view snaps back, which is why the end
		// handler hides it and shows the table card.
		RotateAnimation animationRotate = new RotateAnimation(0.0f, 180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationRotate.setStartOffset(50);
		animationRotate.setDuration(playing.animDuration - 50);
		animSet.addAnimation(animationRotate);

		final TranslateAnimation anim = new TranslateAnimation(0.0f, toXValue,
				0.0f, toYValue);
		anim.setDuration(playing.animDuration);
		animSet.addAnimation(anim);
		animSet.setFillAfter(false);

		playing.seatTwoMovingCard.setVisibility(View.VISIBLE);
		// Without animations the end state of the listener is applied at once.
		if (playing.animationsEnabled) {
			playing.seatTwoMovingCard.startAnimation(animSet);
		} else {
			playing.seatTwoMovingCard.setVisibility(View.INVISIBLE);
			playing.seatTwoTableCard.setVisibility(View.VISIBLE);
			playing.boardLayout2.invalidate();
			playing.reorderCardViews();
		}
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				playing.seatTwoMovingCard.setVisibility(View.INVISIBLE);
				playing.seatTwoTableCard.setVisibility(View.VISIBLE);
				playing.boardLayout2.invalidate();
				playing.reorderCardViews();
			}
		});
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private void beginRoundCountdown(boolean runCountdown) {

		avatarFour.setVisibility(View.VISIBLE);
		avatarOne.setVisibility(View.VISIBLE);
		avatarTwo.setVisibility(View.VISIBLE);
		avatarThree.setVisibility(View.VISIBLE);

		// Cancelling any old timer first keeps two countdowns from both reaching zero and dealing
		// twice.
		if (autoTimer != null) {
			autoTimer.cancel();
			autoTimer = null;
		}

		if (trickCards != null) {
			trickCards.clear();
		}

		resetBidFlags();

		// The action button is shown only from round 2 on.
		if (roundNumber > 1) {
			actionButton.setVisibility(View.VISIBLE);
		}
		handCountText.setText("" + roundNumber);

		statusText.bringToFront();

		boardLayout.invalidate();
		statusText.setVisibility(View.VISIBLE);

		statusText.setText("New Game starts in " + countdownSeconds
				+ " Seconds");
		cardLayer.bringToFront();
		if (!runCountdown) {
			dealCards();
		} else {
			autoTimer = new Timer();
			// The timer runs on its own thread. Only the decrement happens there, and every view
			// change is posted to the UI thread. With an initial delay of 0 the first tick fires
			// at once: starting from 5, the text shows 5, then 4 almost immediately, and the deal
			// comes about 4 seconds later.
			autoTimer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					countdownSeconds--;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (countdownSeconds <= 0) {
								if (autoTimer != null) {
									autoTimer.cancel();
									Playing.clearTimer(Playing.this);
								}
								statusText.setVisibility(View.GONE);

								// Only round 1 calls prepareNextRound before dealing; later rounds
								// deal straight away.
								if (roundNumber >= 2) {
									dealCards();
								} else {
									prepareNextRound(Playing.this);
									dealCards();
								}
							} else {
								statusText.setText("New Game starts in "
										+ countdownSeconds + " Seconds");
							}
						}
					});
				}
			}, 0, 1000);
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////
	private boolean containsTrumpSuit(ArrayList<String> cards) {
		boolean present = false;
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).contains(trumpSuit)) {
				present = true;
				break;
			}
		}
		return present;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private static ArrayList<String> sortCardsBySuit(ArrayList<String> deck) {
		ArrayList<String> sorted = new ArrayList<String>();
		if (deck != null) {
			Collections.sort(deck);
			ArrayList<Integer> s = new ArrayList<Integer>();
			for (int x = 0; x < deck.size(); x++) {
				if (deck.get(x).startsWith("S")) {
					// Dropping the dashes and the suit letter turns "S-12-3" into 123 and "S-9-1"
					// into 91, so rank 9 sorts before rank 12. Any string of another shape makes
					// parseInt throw.
					int c = Integer.parseInt(deck.get(x).replace("-", "")
							.replace("S", ""));
					s.add(c);
				}
			}
			Collections.sort(s);

			for (int m = 0; m < s.size(); m++) {

				String nn = String.valueOf(s.get(m));
				// Three digits means a two-digit rank, so 123 becomes "S-12-3". Two digits means a
				// one-digit rank, so 91 becomes "S-9-1". This rebuilds the card only when the part
				// after the rank is a single digit.
				if (nn.length() == 3) {
					sorted.add("S-" + nn.substring(0, 2) + "-" + nn.charAt(2));

				} else {
					sorted.add("S-" + nn.charAt(0) + "-" + nn.charAt(1));
				}
			}

			ArrayList<Integer> ss = new ArrayList<Integer>();
			for (int x = 0; x < deck.size(); x++) {
				if (deck.get(x).startsWith("F")) {
					int c = Integer.parseInt(deck.get(x).replace("-", "")
							.replace("F", ""));
					ss.add(c);
				}
			}
			Collections.sort(ss);

			for (int m = 0; m < ss.size(); m++) {

				String nn = String.valueOf(ss.get(m));
				if (nn.length() == 3) {
					sorted.add("F-" + nn.substring(0, 2) + "-" + nn.charAt(2));

				} else {
					sorted.add("F-" + nn.charAt(0) + "-" + nn.charAt(1));
				}
			}

			ArrayList<Integer> sss = new ArrayList<Integer>();
			for (int x = 0; x < deck.size(); x++) {
				if (deck.get(x).startsWith("L")) {
					int c = Integer.parseInt(deck.get(x).replace("-", "")
							.replace("L", ""));
					sss.add(c);
				}
			}
			Collections.sort(sss);

			for (int m = 0; m < sss.size(); m++) {

				String nn = String.valueOf(sss.get(m));
				if (nn.length() == 3) {
					sorted.add("L-" + nn.substring(0, 2) + "-" + nn.charAt(2));

				} else {
					sorted.add("L-" + nn.charAt(0) + "-" + nn.charAt(1));
				}
			}

			ArrayList<Integer> ssss = new ArrayList<Integer>();
			for (int x = 0; x < deck.size(); x++) {
				if (deck.get(x).startsWith("K")) {
					int c = Integer.parseInt(deck.get(x).replace("-", "")
							.replace("K", ""));
					ssss.add(c);
				}
			}
			Collections.sort(ssss);

			for (int m = 0; m < ssss.size(); m++) {

				String nn = String.valueOf(ssss.get(m));
				if (nn.length() == 3) {
					sorted.add("K-" + nn.substring(0, 2) + "-" + nn.charAt(2));

				} else {
					sorted.add("K-" + nn.charAt(0) + "-" + nn.charAt(1));
				}
			}
		}
		return sorted;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private static void notifyDashBoard() {
		Message m = new Message();
		m.what = 0x00000409;
		if (DashBoard.uiHandler != null) {
			DashBoard.uiHandler.sendMessage(m);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private void playCard(final int index) {
		turnController.playThrowCard();
		currentPlayer = 1;
		cardPlayed = true;
		final ImageView cardView = handCards[index];
		final ImageView targetView = bidBadgeFour;
		cardView.setDrawingCacheEnabled(true);

		int finall = 0;
		String value = handCards2.get(index);

		playedCards.add(value);

		trickCards.add(value);
		// The first cardKeys entry contained in the card picks the image index. finall stays 0 if
		// none matches.
		for (int v = 0; v < cardKeys.length; v++) {
			if (value.contains(cardKeys[v])) {
				final String[] cardParts = cardKeys[v].split("-");
				finall = v;
				// The first card played in a trick sets the suit.
				if (trumpSuit.equals("N")) {
					trumpSuit = cardParts[0];
				}

				break;
			}

		}

		targetView.setVisibility(View.INVISIBLE);
		// Cards containing "K" use alternateCardImageIds at the same index; all others use
		// cardImageIds.
		if (value.contains("K")) {
			cardView.setImageResource(alternateCardImageIds[finall]);
			targetView.setImageResource(alternateCardImageIds[finall]);
		} else {
			cardView.setImageResource(cardImageIds[finall]);
			targetView.setImageResource(cardImageIds[finall]);
		}
		targetView.setVisibility(View.GONE);

		final float toXValue = (absoluteLeft(targetView) - absoluteLeft(cardView));
		final float toYValue = (getAbsoluteTop(targetView) - getAbsoluteTop(cardView));
		final AnimationSet animSet1 = new AnimationSet(true);

		animSet1.setInterpolator(new LinearInterpolator());

		// The rotation starts 50 ms late and lasts animDuration - 50, so it ends together with the
		// translation.
		RotateAnimation animationRotate = new RotateAnimation(0.0f, 180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationRotate.setStartOffset(50);
		animationRotate.setInterpolator(new LinearInterpolator());
		animationRotate.setDuration(animDuration - 50);
		animSet1.addAnimation(animationRotate);

		final TranslateAnimation anim1 = new TranslateAnimation(0.0f, toXValue,
				0.0f, toYValue);
		anim1.setDuration(animDuration);
		anim1.setInterpolator(new LinearInterpolator());

		animSet1.addAnimation(anim1);

		animSet1.setFillAfter(false);
		animSet1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (cardPlayed) {
					isRoundOver(Playing.this);
					isTrickComplete(Playing.this);
					cardLayer.bringToFront();

					refreshCardFilters();

					// With four cards in playedCards the trick is finished; otherwise seat 2 plays
					// next. removeCardAt runs afterwards, using the index captured when the card
					// was played.
					if (playedCards.size() == 4) {
						finishTrick(Playing.this);
					} else {
						try {
							Playing.playSeatTurnSafely(Playing.this, 2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					removeCardAt(index);

				}
				cardView.bringToFront();

				boardLayout2.invalidate();
				refreshTrickView(Playing.this);
				arrangeCards();
				reorderCardViews();
			}
		});

		if (animationsEnabled) {
			cardView.bringToFront();
			cardView.startAnimation(animSet1);
		} else {
			// Without animation the card leaves the hand at once and cardPlayed is cleared, and
			// only the redraws are delayed. With animDuration 400, the view refresh runs at 200 ms
			// and arrangeCards at 360 ms.
			if (cardPlayed) {
				cardPlayed = false;
				removeCardAt(index);
			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					cardView.bringToFront();
					boardLayout2.invalidate();
					refreshTrickView(Playing.this);
				}
			}, animDuration / 2);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					arrangeCards();
				}
			}, animDuration - animDuration / 10);

		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private void showBidBubble(int userId, String bidText) {
		TextView bidTrackView = null;
		TextView scoreLabelView = null;
		TextView scoreValueView = null;

		if (userId == 2) {
			bidTrackView = bidLabel2;
			scoreLabelView = leftUserBids;
			scoreValueView = bidValue2;
		} else if (userId == 3) {
			bidTrackView = bidLabel3;
			scoreLabelView = scoreSeat3View;
			scoreValueView = bidValue3;
		} else if (userId == 4) {
			bidTrackView = bidLabel4;
			scoreLabelView = leftScoreText;
			scoreValueView = bidValue4;
		} else if (userId == 1) {
			showHandCards(true);
			bidTrackView = bidLabel1;
			scoreLabelView = bottomUserBids;
			scoreValueView = bidValue1;
		}
		final TextView labelCopy = bidTrackView;
		final TextView scoreCopy = scoreLabelView;
		final TextView valueCopy = scoreValueView;

		final String rawMessage = getResources().getString(
				R.string.i_bid);
		// The i_bid string marks the place of the bid with "##".
		labelCopy.setText(rawMessage.replace("##",
				String.valueOf(bidText.replace("nil", "00"))));
		scoreCopy.setText("0");
		valueCopy.setText(String.valueOf(bidText.replace("nil", "00")));
		absoluteLeft(scoreCopy);
		absoluteLeft(valueCopy);
		labelCopy.setVisibility(TextView.VISIBLE);

		// Hide the bid bubble again after a short delay.
		new Handler()
				.postDelayed(
						new Runnable() {

							@Override
							public void run() {
								// 0 is View.VISIBLE, so after 1.5 s the bubble is hidden only if
								// it is still showing.
								if (labelCopy.getVisibility() == 0) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											labelCopy
													.setVisibility(TextView.INVISIBLE);
										}
									});
								}
							}
						}, 1500);

	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Converts the given seat number to the local seat order and starts that turn.
	static void startTurnForServerSeat(Playing playing, int serverSeat) {
		// Maps the given seat to the local one: 4→1, 1 or 5→2, 2→3, 3→4, anything else→0. The
		// initial 3 is always overwritten.
		int seat = 3;
		if (serverSeat == 4) {
			seat = 1;
		} else if (serverSeat == 1 || serverSeat == 5) {
			seat = 2;
		} else if (serverSeat == 2) {
			seat = 3;
		} else if (serverSeat == 3) {
			seat = 4;
		} else {
			seat = 0;
		}
		// currentBidder is set before startTurn, so it holds the new seat even if startTurn
		// throws. Exceptions are only printed.
		playing.currentBidder = seat;
		try {
			playing.startTurn(seat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	static void showSeatThreeCard(final Playing playing, String card) {
		playing.turnController.playThrowCard();
		playing.currentPlayer = 3;
		if (playing.seatThreeTableCard.getAnimation() != null) {
			playing.seatThreeTableCard.clearAnimation();
		}
		playing.seatThreeTableCard.setVisibility(View.INVISIBLE);
		for (int v = 0; v < playing.cardKeys.length; v++) {
			if (card.contains(playing.cardKeys[v])) {
				if (card.contains("K")) {
					playing.seatThreeMovingCard
							.setBackgroundResource(playing.alternateCardImageIds[v]);
					playing.seatThreeTableCard
							.setImageResource(playing.alternateCardImageIds[v]);
				} else {
					playing.seatThreeMovingCard
							.setBackgroundResource(playing.cardImageIds[v]);
					playing.seatThreeTableCard
							.setImageResource(playing.cardImageIds[v]);
				}
			}
		}
		final float toXValue = (playing.absoluteLeft(playing.seatThreeTableCard) - playing
				.absoluteLeft(playing.seatThreeMovingCard));
		final float toYValue = (playing.getAbsoluteTop(playing.seatThreeTableCard) - playing
				.getAbsoluteTop(playing.seatThreeMovingCard));

		final AnimationSet animSet = new AnimationSet(true);
		RotateAnimation animationRotate = new RotateAnimation(0.0f, 180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationRotate.setStartOffset(50);
		animationRotate.setDuration(playing.animDuration - 50);
		animSet.addAnimation(animationRotate);

		final TranslateAnimation anim = new TranslateAnimation(0.0f, toXValue,
				0.0f, toYValue);
		anim.setDuration(playing.animDuration);
		animSet.addAnimation(anim);
		animSet.setFillAfter(false);

		playing.cardLayer.bringToFront();
		playing.boardLayout.invalidate();
		playing.boardLayout2.invalidate();
		playing.seatThreeMovingCard.setVisibility(View.VISIBLE);
		if (playing.animationsEnabled) {
			playing.seatThreeMovingCard.startAnimation(animSet);
		} else {
			playing.seatThreeMovingCard.setVisibility(View.INVISIBLE);
			playing.seatThreeTableCard.setVisibility(View.VISIBLE);
			playing.boardLayout2.invalidate();
			playing.reorderCardViews();
		}
		playing.boardLayout.invalidate();
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				playing.seatThreeMovingCard.setVisibility(View.INVISIBLE);
				playing.seatThreeTableCard.setVisibility(View.VISIBLE);
				playing.boardLayout2.invalidate();
				playing.reorderCardViews();
			}
		});
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private void showHandCards(boolean visible) {
		if (!handSorted && visible) {
			handCards2 = sortCardsBySuit(handCards2);

			for (int i = 0; i < handCards2.size(); i++) {

				for (int v = 0; v < cardKeys.length; v++) {
					if (i > handCards.length) {
						break;
					}

					if (handCards2.get(i).contains(cardKeys[v])) {
						try {
							handCards[i].setImageResource(cardImageIds[v]);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}

			for (int i = 0; i < handCards2.size(); i++) {

				for (int v = 0; v < cardKeys.length; v++) {

					if (handCards2.get(i).contains("K")) {
						if (i > handCards.length) {
							break;
						}
						if (handCards2.get(i).contains(cardKeys[v])) {
							try {
								handCards[i]
										.setImageResource(alternateCardImageIds[v]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			for (int i = 0; i < handCards.length; i++) {

				handCards[i].setVisibility(View.VISIBLE);

			}
		} else {

			for (int i = 0; i < handCards.length; i++) {

				handCards[i].setVisibility(View.GONE);

			}
		}
	}
	// ///////////////////////////////////////////////////////////////////////////////
}
