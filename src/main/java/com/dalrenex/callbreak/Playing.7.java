package com.dalrenex.callbreak;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.utils.Keys;
import com.utils.PreferenceManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

public class Playing extends Activity implements View.OnClickListener {
    public static Handler handler;

    FrameLayout boardLayout2;
    Button actionButton;
    TextView fourTrickCount;

    // Cards played to the table, stacked by reorderCardViews()
    ImageView bidBadgeOne;
    ImageView bidBadgeTwo;
    ImageView bidBadgeThree;
    ImageView bidBadgeFour;

    ImageView centerCardOne;
    ImageView centerCardTwo;
    ImageView centerCardThree;
    ImageView centerCardFour;

    ImageView seatMarkerOne;
    ImageView seatMarkerTwo;
    ImageView seatMarkerThree;
    ImageView seatMarkerFour;

    TextView secondTrickCount;
    TextView thirdTrickCount;
    TextView firstTrickCount;

    // Timer & round state
    Timer autoTimer;
    int pendingCount = 0;

    // Card image views
    ImageView[] handCards = new ImageView[13];
    private ImageView[] leftCardViews = new ImageView[13];
    private ImageView[] playedCardsTop = new ImageView[13];
    private ImageView[] leftCards = new ImageView[13];

    int animationsEnded = 0;
    boolean roundStarted2 = false;

    ArrayList<String> handCards2 = new ArrayList<>();

    private ArrayList<String> currentTrick = new ArrayList<>();
    private ArrayList<String> leftHand = new ArrayList<>();
    private ArrayList<String> seatThreeBids = new ArrayList<>();
    private ArrayList<String> heartsCards = new ArrayList<>();
    private ArrayList<String> clubsCards = new ArrayList<>();
    ArrayList<String> playedCards = new ArrayList<>();

    boolean[] playerPassed = new boolean[4];
    boolean[] bidTakenFlags = new boolean[4];
    boolean[] bidNoFlags = new boolean[4];
    boolean[] playerDone = new boolean[4];
    boolean animating = false;

    public int bidAmount;
    public final int maxBidValue;
    public final int cardLimit;
    public final int cardSlotCount;

    String trumpSuit;
    private int dimColor;
    int highlightColor;

    private int roundNumber;
    boolean bootDone;
    int currentBidder;
    boolean isFirstRound;
    boolean isBidDone;

    ArrayList<HashMap<String, BigDecimal>> scoreHistory;
    boolean isHintShown;

    // Game state
    int currentSeat;
    int extraTrickCount;
    int tricksWonTwo;
    int tricksWonThree;
    int tricksWonFour;
    int tricksWonOne;

    final String[] cardNames;
    final int[] cardImageIds;
    final int[] alternateCardImageIds;

    // ─── Message handler ─────────────────────────────────────────────────────

    private void initMessageHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Codes handled here: 1017 starts the next round at the same table, 3001 starts a
                // new game, 2020 leaves the screen. Each is an independent check, so only one
                // should match a given message.
                new StringBuilder(">>>>> ============================").append(msg.what);

                if (msg.what == 1017) {
                    new StringBuilder(">>>>> =========================================== game start of new roundNo with same table = ")
                            .append(roundNumber + 1)
                            .append("--===================================================================================================");
                    isFirstRound = true;
                    // Passes the deal to the next seat and wraps 4 back to 1, keeping currentSeat
                    // in 1..4 (for example 4 becomes 1).
                    currentSeat++;
                    if (currentSeat == 5) currentSeat = 1;
                    new StringBuilder(">>>>>>> dealer value = ").append(currentSeat);
                    startRound();
                }

                if (msg.what == 3001) {
                    isFirstRound = true;
                    if (scoreHistory != null) scoreHistory.clear();
                    // With currentSeat at 4, startBidSelection gives seat 1 the first bid of the
                    // new game.
                    currentSeat = 4;
                    prepareNewGame(Playing.this);
                    actionButton.setVisibility(View.INVISIBLE);
                    startRound();
                }

                if (msg.what == 2020) {
                    if (bootDone) {
                        Message exitMsg = new Message();
                        exitMsg.what = Keys.requestCode;
                        if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(exitMsg);
                    }
                    // The timer is cancelled before releaseResources() and finish(), so no
                    // scheduled task runs against a finishing activity.
                    if (autoTimer != null) {
                        autoTimer.cancel();
                        getAutoTimer(Playing.this);
                    }
                    releaseResources(Playing.this);
                    Playing.this.finish();
                    // The transition has to be set right after finish() for it to apply to this
                    // exit.
                    Playing.this.overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                }
                // Returning false lets the Handler's own handleMessage() run after this callback.
                return false;
            }
        });
    }

    /**
     * A running animation can keep drawing a view after it is set INVISIBLE, so each animation is
     * cleared before hiding.
     */
    static void hideSeatMarkers(Playing playing) {
        if (playing.seatMarkerFour.getAnimation() != null) {
            playing.seatMarkerFour.clearAnimation();
        }
        if (playing.seatMarkerOne.getAnimation() != null) {
            playing.seatMarkerOne.clearAnimation();
        }
        if (playing.seatMarkerTwo.getAnimation() != null) {
            playing.seatMarkerTwo.clearAnimation();
        }
        if (playing.seatMarkerThree.getAnimation() != null) {
            playing.seatMarkerThree.clearAnimation();
        }
        playing.seatMarkerFour.setVisibility(View.INVISIBLE);
        playing.seatMarkerOne.setVisibility(View.INVISIBLE);
        playing.seatMarkerTwo.setVisibility(View.INVISIBLE);
        playing.seatMarkerThree.setVisibility(View.INVISIBLE);
    }

    // Counts a won trick for the given seat, shows it and clears the table
    static void awardTrick(Playing playing, int seat) {
        // Seat must be 1..4; any other value leaves countView null and setText() throws.
        String count = "";
        if (seat == 1) {
            playing.tricksWonOne++;
            count = String.valueOf(playing.tricksWonOne);
        }
        if (seat == 2) {
            playing.tricksWonTwo++;
            count = String.valueOf(playing.tricksWonTwo);
        }
        if (seat == 3) {
            playing.tricksWonThree++;
            count = String.valueOf(playing.tricksWonThree);
        }
        if (seat == 4) {
            playing.tricksWonFour++;
            count = String.valueOf(playing.tricksWonFour);
        }
        TextView countView = null;
        if (seat == 2) {
            countView = playing.secondTrickCount;
        } else if (seat == 3) {
            countView = playing.thirdTrickCount;
        } else if (seat == 4) {
            countView = playing.fourTrickCount;
        } else if (seat == 1) {
            countView = playing.firstTrickCount;
        }
        // Shows the seat's new running total, for example "3" after its third trick.
        countView.setText(count);
        animateTrickCount(countView);
        new StringBuilder("_MY_TURN : 8365 ").append(playing.animating);
        playing.isHintShown = false;
        if (playing.centerCardTwo.getAnimation() != null) {
            playing.centerCardTwo.clearAnimation();
        }
        if (playing.centerCardOne.getAnimation() != null) {
            playing.centerCardOne.clearAnimation();
        }
        if (playing.centerCardThree.getAnimation() != null) {
            playing.centerCardThree.clearAnimation();
        }
        if (playing.centerCardFour.getAnimation() != null) {
            playing.centerCardFour.clearAnimation();
        }
        if (playing.bidBadgeFour.getAnimation() != null) {
            playing.bidBadgeFour.clearAnimation();
        }
        if (playing.bidBadgeThree.getAnimation() != null) {
            playing.bidBadgeThree.clearAnimation();
        }
        if (playing.bidBadgeOne.getAnimation() != null) {
            playing.bidBadgeOne.clearAnimation();
        }
        if (playing.bidBadgeTwo.getAnimation() != null) {
            playing.bidBadgeTwo.clearAnimation();
        }
        playing.centerCardTwo.setVisibility(View.INVISIBLE);
        playing.centerCardOne.setVisibility(View.INVISIBLE);
        playing.centerCardThree.setVisibility(View.INVISIBLE);
        playing.centerCardFour.setVisibility(View.INVISIBLE);
        playing.bidBadgeFour.setVisibility(View.INVISIBLE);
        playing.bidBadgeThree.setVisibility(View.INVISIBLE);
        playing.bidBadgeOne.setVisibility(View.INVISIBLE);
        playing.bidBadgeTwo.setVisibility(View.INVISIBLE);
        // Walks all 13 hand views, not just the cards still held, so every entry in handCards must
        // be non-null.
        for (int i = 0; i < playing.handCards.length; i++) {
            playing.handCards[i].setColorFilter(playing.highlightColor);
        }
    }

    private void resetBidFlags() {
        // Uses the length of playerPassed for all four flag arrays, so they must stay the same
        // length.
        for (int i = 0; i < playerPassed.length; i++) {
            playerPassed[i] = false;
            bidTakenFlags[i] = false;
            bidNoFlags[i] = false;
            playerDone[i] = false;
        }
    }

    // The seat after the dealer bids first
    static void startBidSelection(Playing playing) {
        new StringBuilder(">>>>> @startBidSelection dealer = ").append(playing.currentSeat);
        int dealer = playing.currentSeat;
        // Dealer 2 keeps the default of 3. Dealer 5 is treated like dealer 1, and any value
        // outside 1..5 yields seat 0.
        int firstBidder = 3;
        if (dealer == 4) {
            firstBidder = 1;
        } else if (playing.currentSeat != 1 && playing.currentSeat != 5) {
            if (playing.currentSeat != 2) {
                firstBidder = playing.currentSeat == 3 ? 4 : 0;
            }
        } else {
            firstBidder = 2;
        }
        playing.beginBidTurn(firstBidder);
    }

    // ─── Deck dealing ────────────────────────────────────────────────────────

    private void dealDeck() {
        // Appends to currentTrick without clearing it, so it must be empty on entry or the deck
        // will hold cards twice.
        for (int i = 0; i < cardNames.length; i++) {
            currentTrick.add(cardNames[i]);
        }
        new StringBuilder(">>>>>>   full deck array = ").append(currentTrick);
        Collections.shuffle(currentTrick);
        new StringBuilder(">>>>>>   full deck array,,,,,,,shuffled= ").append(currentTrick);

        // isBidDone picks the narrower split of high cards. Only the three other hands are sorted
        // afterwards; clubsCards keeps its dealt order.
        if (isBidDone) distributeCardsNarrow();
        else distributeCardsWide();

        leftHand = sortCardsBySuit(leftHand);
        seatThreeBids = sortCardsBySuit(seatThreeBids);
        heartsCards = sortCardsBySuit(heartsCards);
    }

    private void distributeCardsWide() {
        // SPADES_THRESHOLD is 4..6 and HEARTS_THRESHOLD is 8 minus it, so clubsLimit is always 5.
        // For example, 5 + 3 + 5 = 13.
        int SPADES_THRESHOLD = new Random().nextInt(3) + 4;
        int HEARTS_THRESHOLD = 8 - SPADES_THRESHOLD;
        int clubsLimit = 13 - (SPADES_THRESHOLD + HEARTS_THRESHOLD);
        new StringBuilder("Cards::::").append(clubsLimit).append("::").append(SPADES_THRESHOLD).append("::").append(HEARTS_THRESHOLD);
        int spadesCount = 0, heartCount = 0, clubsCount = 0;

        for (int i = 0; i < currentTrick.size(); i++) {
            // Card strings must have the form "<name>-<number>"; anything else throws
            // NumberFormatException here.
            int cardValue = Integer.parseInt(currentTrick.get(i).split("-")[1]);
            final ArrayList<String> target;

            // The value test runs first, so a high card containing "K" counts toward
            // SPADES_THRESHOLD while that quota has room.
            if (cardValue >= 12 && spadesCount < SPADES_THRESHOLD) {
                spadesCount++;
                target = clubsCards;
            } else if (currentTrick.get(i).contains("K") && heartCount < HEARTS_THRESHOLD) {
                heartCount++;
                target = clubsCards;
            } else if (clubsCount < clubsLimit && cardValue < 12 && !currentTrick.get(i).contains("K")) {
                clubsCount++;
                target = clubsCards;
            } else if (leftHand.size() < 13) {
                new StringBuilder("Card user Left:::").append(currentTrick.get(i));
                target = leftHand;
            } else if (heartsCards.size() < 13) {
                new StringBuilder("Card user Right:::").append(currentTrick.get(i));
                target = heartsCards;
            } else if (seatThreeBids.size() < 13) {
                new StringBuilder("Card user Top:::").append(currentTrick.get(i));
                target = seatThreeBids;
            } else {
                continue; // every hand is full
            }
            target.add(currentTrick.get(i));
        }
    }

    static void showLeftHand(Playing playing) {
        for (int i = 0; i < playing.leftCardViews.length; i++) {
            playing.leftCardViews[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < playing.leftHand.size(); i++) {
            for (int j = 0; j < playing.cardNames.length; j++) {
                // Matching uses contains(), so every name contained in the card string applies,
                // and the last match in cardNames wins. Hand index i maps straight to view i, so a
                // hand may hold at most 13 cards.
                if (playing.leftHand.get(i).contains(playing.cardNames[j])) {
                    if (playing.leftHand.get(i).contains("K")) {
                        playing.leftCardViews[i].setBackgroundResource(playing.alternateCardImageIds[j]);
                    } else {
                        playing.leftCardViews[i].setBackgroundResource(playing.cardImageIds[j]);
                    }
                    playing.leftCardViews[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void distributeCardsNarrow() {
        // SPADES_THRESHOLD is 3..4 and HEARTS_THRESHOLD is 6 minus it, so clubsLimit is always 7.
        // The high-card cutoff here is 10 instead of 12.
        int SPADES_THRESHOLD = new Random().nextInt(2) + 3;
        int HEARTS_THRESHOLD = 6 - SPADES_THRESHOLD;
        int clubsLimit = 13 - (SPADES_THRESHOLD + HEARTS_THRESHOLD);
        new StringBuilder("Cards::::").append(clubsLimit).append("::").append(SPADES_THRESHOLD).append("::").append(HEARTS_THRESHOLD);
        int spadesCount = 0, heartCount = 0, clubsCount = 0;

        for (int i = 0; i < currentTrick.size(); i++) {
            int cardValue = Integer.parseInt(currentTrick.get(i).split("-")[1]);
            final ArrayList<String> target;

            if (cardValue >= 10 && spadesCount < SPADES_THRESHOLD) {
                spadesCount++;
                target = clubsCards;
            } else if (currentTrick.get(i).contains("K") && heartCount < HEARTS_THRESHOLD) {
                heartCount++;
                target = clubsCards;
            } else if (clubsCount < clubsLimit && cardValue < 10 && !currentTrick.get(i).contains("K")) {
                clubsCount++;
                target = clubsCards;
            } else if (leftHand.size() < 13) {
                new StringBuilder("Card user Left:::").append(currentTrick.get(i));
                target = leftHand;
            } else if (heartsCards.size() < 13) {
                new StringBuilder("Card user Right:::").append(currentTrick.get(i));
                target = heartsCards;
            } else if (seatThreeBids.size() < 13) {
                new StringBuilder("Card user Top:::").append(currentTrick.get(i));
                target = seatThreeBids;
            } else {
                continue; // every hand is full
            }
            target.add(currentTrick.get(i));
        }
    }

    static void showTopHand(Playing playing) {
        for (int i = 0; i < playing.playedCardsTop.length; i++) {
            playing.playedCardsTop[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < playing.seatThreeBids.size(); i++) {
            for (int j = 0; j < playing.cardNames.length; j++) {
                if (playing.seatThreeBids.get(i).contains(playing.cardNames[j])) {
                    if (playing.seatThreeBids.get(i).contains("K")) {
                        playing.playedCardsTop[i].setBackgroundResource(playing.alternateCardImageIds[j]);
                    } else {
                        playing.playedCardsTop[i].setBackgroundResource(playing.cardImageIds[j]);
                    }
                    playing.playedCardsTop[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // ─── Layout helpers ──────────────────────────────────────────────────────

    private boolean isTabletLayout() {
        // Only the size bits of screenLayout are compared; LARGE and XLARGE both count as tablet.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void vibrateIfEnabled() {
        // Needs the VIBRATE permission in the manifest.
        if (PreferenceManager.isVibrate()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(400L);
        }
    }

    static void showRightHand(Playing playing) {
        for (int i = 0; i < playing.leftCards.length; i++) {
            playing.leftCards[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < playing.heartsCards.size(); i++) {
            for (int j = 0; j < playing.cardNames.length; j++) {
                if (playing.heartsCards.get(i).contains(playing.cardNames[j])) {
                    if (playing.heartsCards.get(i).contains("K")) {
                        playing.leftCards[i].setBackgroundResource(playing.alternateCardImageIds[j]);
                    } else {
                        playing.leftCards[i].setBackgroundResource(playing.cardImageIds[j]);
                    }
                    playing.leftCards[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // ─── Card filtering ───────────────────────────────────────────────────────

    private void refreshCardFilters() {
        // While animating is false every held card is disabled. Only the first handCards2.size()
        // views are touched.
        if (!animating) {
            for (int i = 0; i < handCards2.size(); i++) {
                handCards[i].setColorFilter(highlightColor);
                handCards[i].setEnabled(false);
            }
            return;
        }

        // trumpSuit must be non-null. "N" enables every held card.
        if (trumpSuit.equals("N")) {
            for (int i = 0; i < handCards2.size(); i++) {
                handCards[i].setColorFilter(highlightColor);
                handCards[i].setEnabled(true);
            }
            return;
        }

        int playedTrumpValue = 0, playedKingValue = 0;
        if (playedCards.size() > 0) {
            playedCards.get(0);
            // A card matching trumpSuit counts only as trump, even if it contains "K". A parse
            // failure ends the scan, and the maxima found so far are kept.
            try {
                for (int i = 0; i < playedCards.size(); i++) {
                    if (playedCards.get(i).contains(trumpSuit) || playedCards.get(i).contains("K")) {
                        int val = Integer.valueOf(playedCards.get(i).split("-")[1]);
                        if (playedCards.get(i).contains(trumpSuit)) {
                            if (val > playedTrumpValue) playedTrumpValue = val;
                        } else if (val > playedKingValue) {
                            playedKingValue = val;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int trumpThreshold = findHigherRank(handCards2, playedTrumpValue);
        int kingThreshold = findKingRankAbove(handCards2, playedKingValue);
        boolean hasKing = containsKing(handCards2);
        boolean hasTrump = containsTrumpSuit(handCards2);

        for (int i = 0; i < handCards2.size(); i++) {
            try {
                // Holding trumpSuit restricts play to those cards, and only to ones at or above
                // trumpThreshold unless a "K" card is already on the table.
                if (hasTrump) {
                    if (handCards2.get(i).contains(trumpSuit)) {
                        int val = Integer.parseInt(handCards2.get(i).split("-")[1]);
                        if (val >= trumpThreshold || playedKingValue > 0) {
                            handCards[i].setColorFilter(highlightColor);
                            handCards[i].setEnabled(true);
                        } else {
                            handCards[i].setColorFilter(dimColor);
                            handCards[i].setEnabled(false);
                        }
                    } else {
                        handCards[i].setColorFilter(dimColor);
                        handCards[i].setEnabled(false);
                    }
                } else if (!hasKing) {
                    handCards[i].setColorFilter(highlightColor);
                    handCards[i].setEnabled(true);
                } else {
                    if (handCards2.get(i).contains("K")) {
                        // A kingThreshold of 0 lifts the limit, so every "K" card and every other
                        // card becomes playable.
                        if (kingThreshold == 0 || Integer.parseInt(handCards2.get(i).split("-")[1]) >= kingThreshold) {
                            handCards[i].setColorFilter(highlightColor);
                            handCards[i].setEnabled(true);
                        } else {
                            handCards[i].setColorFilter(dimColor);
                            handCards[i].setEnabled(false);
                        }
                    } else if (kingThreshold == 0) {
                        handCards[i].setColorFilter(highlightColor);
                        handCards[i].setEnabled(true);
                    } else {
                        handCards[i].setColorFilter(dimColor);
                        handCards[i].setEnabled(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each bringToFront() places the view above the others, so the last call ends on top. For
     * example, currentBidder 1 leaves bidBadgeTwo uppermost. Values outside 1..4 change nothing.
     */
    final void reorderCardViews() {
        if (currentBidder == 1) {
            bidBadgeFour.bringToFront();
            bidBadgeThree.bringToFront();
            bidBadgeOne.bringToFront();
            bidBadgeTwo.bringToFront();
            // Redraws the board so the new stacking order shows at once.
            boardLayout2.invalidate();
        } else if (currentBidder == 2) {
            bidBadgeThree.bringToFront();
            bidBadgeOne.bringToFront();
            bidBadgeTwo.bringToFront();
            bidBadgeFour.bringToFront();
            boardLayout2.invalidate();
        } else if (currentBidder == 3) {
            bidBadgeOne.bringToFront();
            bidBadgeTwo.bringToFront();
            bidBadgeFour.bringToFront();
            bidBadgeThree.bringToFront();
            boardLayout2.invalidate();
        } else if (currentBidder == 4) {
            bidBadgeTwo.bringToFront();
            bidBadgeFour.bringToFront();
            bidBadgeThree.bringToFront();
            bidBadgeOne.bringToFront();
            boardLayout2.invalidate();
        }
    }
}
