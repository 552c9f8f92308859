package com.dalrenex.callbreak;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.utils.CircularImageView;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;

/**
 * Play screen for one player against three computer seats. Seats are numbered 1 to 4 and seat 1 is
 * the player; bidding steps through the seats with delayed posts on the shared handler, and
 * collectTrick moves the four played cards to the winner.
 */
public class Playing extends Activity implements View.OnClickListener {
    /**
     * Static, so one handler is shared by every instance of this screen.
     */
    public static Handler handler;
    FrameLayout boardLayout;
    CircularImageView avatarOne;
    CircularImageView avatarTwo;
    CircularImageView avatarThree;
    ImageView trickCardOne;
    ImageView trickCardTwo;
    ImageView trickCardThree;
    ImageView playerTrickCard;
    ImageView trickTargetSeatThree;
    ImageView trickTargetSeatTwo;
    ImageView trickTargetSeatFour;
    ImageView trickTargetSeatOne;
    ImageView seatFourIndicator;
    ImageView seatOneIndicator;
    ImageView seatThreeIndicator;
    ImageView seatTwoIndicator;
    private float cardHeight;
    private float cardWidth;
    FrameLayout bidPanel;
    private Button[] bidButtons;
    LinearLayout infoBar;
    SoundManager soundManager;
    int stepCount = 0;
    /**
     * One view per hand card; handCards and cardOffsets use the same indexes.
     */
    ImageView[] handCardSlots = new ImageView[13];
    int turnCount = 0;
    boolean waiting = false;
    int animationDuration = 350;
    private int[] cardOffsets = new int[13];
    ArrayList<String> handCards = new ArrayList<>();
    private ArrayList<String> seatTwoCards = new ArrayList<>();
    private ArrayList<String> seatThreeCards = new ArrayList<>();
    private ArrayList<String> seatFourCards = new ArrayList<>();
    private ArrayList<String> pendingCards = new ArrayList<>();
    boolean[] seatFlags = new boolean[4];
    public final int minBidValue;
    public final int maxBidValue;
    long animationTime;
    private int countdownSeconds;
    private boolean roundStarted;
    private int roundStartCount;
    public boolean animationsEnabled;
    GameData gameData;
    int trickAnimationStep;
    public boolean gameRunning;
    boolean isNewGame;
    int selectedCardIndex;
    int currentSeat;
    /**
     * Seats that have bid this round; 4 ends bidding.
     */
    int bidCount;
    int bidSeatTwo;
    int bidSeatThree;
    int bidSeatFour;
    /**
     * Parallel arrays: the code at an index is drawn with the image at the same index in
     * cardImages or altCardImages.
     */
    final String[] cardCodes;
    final int[] cardImages;
    final int[] altCardImages;

    /**
     * Sets the image of every hand card and, when raisedIndex is not -1,
     * enlarges and lifts that card above the others.
     */
    private void renderHand(int raisedIndex) {
        int raisedCodeIndex = 0;
        // handCards must not hold more than 13 entries, the number of slots and offsets.
        for (int cardIndex = 0; cardIndex < handCards.size(); cardIndex++) {
            for (int codeIndex = 0; codeIndex < cardCodes.length; codeIndex++) {
                // contains matches substrings, so a card string holding several codes is set once
                // per match and the last matching entry in cardCodes decides its picture.
                if (handCards.get(cardIndex).contains(cardCodes[codeIndex])) {
                    ImageView view;
                    int imageRes;
                    // Cards whose string contains "K" take their picture from altCardImages, the
                    // rest from cardImages.
                    if (handCards.get(cardIndex).contains("K")) {
                        view = handCardSlots[cardIndex];
                        imageRes = altCardImages[codeIndex];
                    } else {
                        view = handCardSlots[cardIndex];
                        imageRes = cardImages[codeIndex];
                    }
                    view.setImageResource(imageRes);
                }
            }
        }
        // This pass sets altCardImages again on every card containing "K", so those cards end on
        // that image whatever the first pass chose.
        for (int cardIndex = 0; cardIndex < handCards.size(); cardIndex++) {
            for (int codeIndex = 0; codeIndex < cardCodes.length; codeIndex++) {
                if (handCards.get(cardIndex).contains("K") && handCards.get(cardIndex).contains(cardCodes[codeIndex])) {
                    handCardSlots[cardIndex].setImageResource(altCardImages[codeIndex]);
                }
            }
        }
        // -1 means no card is raised; any other value must be a valid index into handCards.
        if (raisedIndex != -1) {
            for (int cardIndex = 0; cardIndex < handCards.size(); cardIndex++) {
                // Every card is reset to base size first, so a card raised by an earlier call
                // drops back before the new one is enlarged.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                params.leftMargin = cardOffsets[cardIndex];
                params.gravity = Gravity.BOTTOM;
                // Multiplying before dividing keeps the integer margin in step with screen height:
                // 720 px gives -30, 1080 gives -45, 1000 gives -41 after truncation toward zero.
                // The negative margin lets the cards sink partly below the bottom edge.
                params.bottomMargin = gameData.screenHeight * -30 / 720;
                handCardSlots[cardIndex].setLayoutParams(params);
            }
            for (; raisedCodeIndex < cardCodes.length; raisedCodeIndex++) {
                if (handCards.get(raisedIndex).contains(cardCodes[raisedCodeIndex])) {
                    ImageView view;
                    int imageRes;
                    if (handCards.get(raisedIndex).contains("K")) {
                        view = handCardSlots[raisedIndex];
                        imageRes = altCardImages[raisedCodeIndex];
                    } else {
                        view = handCardSlots[raisedIndex];
                        imageRes = cardImages[raisedCodeIndex];
                    }
                    view.setImageResource(imageRes);
                    // The raised card grows by a fixed 40 by 30 pixels, not scaled to the screen,
                    // and keeps its left offset.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth + 40, (int) cardHeight + 30);
                    params.leftMargin = cardOffsets[raisedIndex];
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = gameData.screenHeight * -30 / 720;
                    handCardSlots[raisedIndex].setLayoutParams(params);
                }
            }
        }
    }

    private void startRound() {
        // 3000 divided by 1000 leaves 3 seconds; Math.round on a whole number returns it
        // unchanged.
        countdownSeconds = 3000;
        new StringBuilder("isRoundStart in playing = : ").append(roundStarted);
        countdownSeconds /= 1000;
        countdownSeconds = Math.round(countdownSeconds);
        prepareRound(isNewGame);
        showDealer(currentSeat);
        roundStartCount++;
        // prepareRound and showDealer run on every call, but only the first call animates the
        // avatars and deals; from the second call on the result is shown instead.
        if (roundStartCount >= 2) {
            showResult(false);
            return;
        }
        animateAvatars();
    }

    /**
     * Lets the given seat bid; computer seats bid automatically and pass on
     * to the next seat, seat 1 enables the bid buttons for the player.
     */
    final void nextBid(int seat) {
        // Only one wrap is applied: seats 5 to 8 map to 1 to 4, while 9 becomes 5 and is handled
        // as the player below.
        if (seat > 4) {
            seat -= 4;
        }
        new StringBuilder(">>>>>>    value of seat  = ").append(seat).append(" totalBidLagavel = ").append(bidCount);
        // Every value other than 1 or 5 takes the computer path; for seats outside 2 to 4 nothing
        // is bid and bidCount stays the same, yet the next seat is still scheduled.
        if (seat != 1 && seat != 5) {
            int bidSeat = 2;
            int bid;
            if (seat == 2) {
                highlightSeat(seatTwoIndicator);
                bidCount++;
                bidSeatTwo = computeBid(seatTwoCards);
                bid = bidSeatTwo;
                showBid(bidSeat, String.valueOf(bid));
            } else {
                bidSeat = 3;
                if (seat != 3) {
                    if (seat == 4) {
                        highlightSeat(seatFourIndicator);
                        bidCount++;
                        bidSeatFour = computeBid(seatFourCards);
                        showBid(4, String.valueOf(bidSeatFour));
                    }
                } else {
                    highlightSeat(seatThreeIndicator);
                    bidCount++;
                    bidSeatThree = computeBid(seatThreeCards);
                    bid = bidSeatThree;
                    showBid(bidSeat, String.valueOf(bid));
                }
            }
            // The shared handler is made on first use; a Handler built with no arguments binds to
            // the calling thread's Looper, so this must run on a thread that has one, such as the
            // UI thread.
            if (handler == null) {
                handler = new Handler();
            }
            final int biddingSeat = seat;
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // bidCount reaches 4 once each seat, the player included, has bid once; play
                    // then starts from currentSeat, not from the seat after the last bidder.
                    if (Playing.this.bidCount < 4) {
                        Playing.this.nextBid(biddingSeat + 1);
                        return;
                    }
                    Playing.beginPlay(Playing.this, Playing.this.currentSeat);
                }
            }, 1500L);
            return;
        }
        // The player's turn posts no delayed call, so the bidding chain pauses here until
        // something else continues it. bidCount is raised now, before the player has chosen a bid.
        prepareUserBid();
        highlightSeat(seatOneIndicator);
        bidCount++;
        for (int buttonIndex = 0; buttonIndex < bidButtons.length; buttonIndex++) {
            bidButtons[buttonIndex].setEnabled(true);
        }
        // When Profile.messageHandler is null the message is skipped and bidding still opens.
        if (Profile.messageHandler != null) {
            Profile.messageHandler.sendEmptyMessage(2009);
        }
        bidPanel.setVisibility(View.VISIBLE);
        toggleTurnTimer(false);
    }

    /**
     * Pending cards enter the hand oldest first, one per call; the hand is rearranged even when
     * none is pending.
     */
    static void drawPendingCard(Playing playing) {
        if (playing.pendingCards.size() > 0) {
            playing.handCards.add(playing.pendingCards.get(0));
            playing.pendingCards.remove(0);
        }
        playing.arrangeHand();
    }

    /**
     * Moves the four played cards towards the winning seat and plays the
     * collect sound.
     */
    static void collectTrick(Playing playing, int winner) {
        // Clearing the selection first leaves no hand card marked as chosen while the trick is
        // collected.
        playing.selectedCardIndex = -1;
        playing.trickAnimationStep = 0;
        Handler delayHandler;
        Runnable onCollected;
        if (winner == 1) {
            AnimationSet playerSet = new AnimationSet(true);
            RotateAnimation playerRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            playerRotate.setStartOffset(50L);
            // The turn starts 50 ms late and lasts 50 ms less, so it ends together with the move;
            // an animationTime below 50 gives a negative duration, which setDuration rejects.
            playerRotate.setDuration(playing.animationTime - 50L);
            playerSet.addAnimation(playerRotate);
            float playerDx = playing.getViewX((View) playing.trickTargetSeatOne) - playing.getViewX((View) playing.playerTrickCard);
            float playerDy = playing.getViewY(playing.trickTargetSeatOne) - playing.getViewY(playing.playerTrickCard);
            TranslateAnimation playerMove = new TranslateAnimation(0.0F, playerDx, 0.0F, playerDy);
            playerMove.setDuration(playing.animationTime);
            playerSet.addAnimation(playerMove);
            // With fillAfter false each card springs back to its trick spot when the move ends;
            // the callback posted after animationTime runs once the moves are over.
            playerSet.setFillAfter(false);
            AnimationSet thirdSet = new AnimationSet(true);
            RotateAnimation thirdRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            thirdRotate.setStartOffset(50L);
            thirdRotate.setDuration(playing.animationTime - 50L);
            thirdSet.addAnimation(thirdRotate);
            float thirdDx = playing.getViewX((View) playing.trickTargetSeatOne) - playing.getViewX((View) playing.trickCardThree);
            float thirdDy = playing.getViewY(playing.trickTargetSeatOne) - playing.getViewY(playing.trickCardThree);
            TranslateAnimation thirdMove = new TranslateAnimation(0.0F, thirdDx, 0.0F, thirdDy);
            thirdMove.setDuration(playing.animationTime);
            thirdSet.addAnimation(thirdMove);
            thirdSet.setFillAfter(false);
            AnimationSet firstSet = new AnimationSet(true);
            RotateAnimation firstRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            firstRotate.setStartOffset(50L);
            firstRotate.setDuration(playing.animationTime - 50L);
            firstSet.addAnimation(firstRotate);
            float firstDx = playing.getViewX((View) playing.trickTargetSeatOne) - playing.getViewX((View) playing.trickCardOne);
            float firstDy = playing.getViewY(playing.trickTargetSeatOne) - playing.getViewY(playing.trickCardOne);
            TranslateAnimation firstMove = new TranslateAnimation(0.0F, firstDx, 0.0F, firstDy);
            firstMove.setDuration(playing.animationTime);
            firstMove.setFillAfter(false);
            firstSet.addAnimation(firstMove);
            firstSet.setFillAfter(false);
            AnimationSet secondSet = new AnimationSet(true);
            RotateAnimation secondRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            secondRotate.setStartOffset(50L);
            secondRotate.setDuration(playing.animationTime - 50L);
            secondSet.addAnimation(secondRotate);
            float secondDx = playing.getViewX((View) playing.trickTargetSeatOne) - playing.getViewX((View) playing.trickCardTwo);
            float secondDy = playing.getViewY(playing.trickTargetSeatOne) - playing.getViewY(playing.trickCardTwo);
            TranslateAnimation secondMove = new TranslateAnimation(0.0F, secondDx, 0.0F, secondDy);
            secondMove.setDuration(playing.animationTime);
            secondSet.addAnimation(secondMove);
            secondSet.setFillAfter(false);
            // All four cards start together and share one duration, so they reach the winner's
            // spot at the same moment.
            playing.playerTrickCard.startAnimation(playerSet);
            playing.trickCardThree.startAnimation(thirdSet);
            playing.trickCardOne.startAnimation(firstSet);
            playing.trickCardTwo.startAnimation(secondSet);
            delayHandler = new Handler();
            onCollected = new TrickCollectedSeatOne(playing, winner);
            // The seat's callback runs when the moves end; a fresh delayHandler is made for each
            // trick.
            delayHandler.postDelayed(onCollected, playing.animationTime);
        } else if (winner == 2) {
            AnimationSet playerSet = new AnimationSet(true);
            RotateAnimation playerRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            playerRotate.setStartOffset(50L);
            playerRotate.setDuration(playing.animationTime - 50L);
            playerSet.addAnimation(playerRotate);
            float playerDx = playing.getViewX((View) playing.trickTargetSeatTwo) - playing.getViewX((View) playing.playerTrickCard);
            float playerDy = playing.getViewY(playing.trickTargetSeatTwo) - playing.getViewY(playing.playerTrickCard);
            TranslateAnimation playerMove = new TranslateAnimation(0.0F, playerDx, 0.0F, playerDy);
            playerMove.setDuration(playing.animationTime);
            playerSet.addAnimation(playerMove);
            playerSet.setFillAfter(false);
            AnimationSet thirdSet = new AnimationSet(true);
            RotateAnimation thirdRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            thirdRotate.setStartOffset(50L);
            thirdRotate.setDuration(playing.animationTime - 50L);
            thirdSet.addAnimation(thirdRotate);
            float thirdDx = playing.getViewX((View) playing.trickTargetSeatTwo) - playing.getViewX((View) playing.trickCardThree);
            float thirdDy = playing.getViewY(playing.trickTargetSeatTwo) - playing.getViewY(playing.trickCardThree);
            TranslateAnimation thirdMove = new TranslateAnimation(0.0F, thirdDx, 0.0F, thirdDy);
            thirdMove.setDuration(playing.animationTime);
            thirdSet.addAnimation(thirdMove);
            thirdSet.setFillAfter(false);
            AnimationSet firstSet = new AnimationSet(true);
            RotateAnimation firstRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            firstRotate.setStartOffset(50L);
            firstRotate.setDuration(playing.animationTime - 50L);
            firstSet.addAnimation(firstRotate);
            float firstDx = playing.getViewX((View) playing.trickTargetSeatTwo) - playing.getViewX((View) playing.trickCardOne);
            float firstDy = playing.getViewY(playing.trickTargetSeatTwo) - playing.getViewY(playing.trickCardOne);
            TranslateAnimation firstMove = new TranslateAnimation(0.0F, firstDx, 0.0F, firstDy);
            firstMove.setDuration(playing.animationTime);
            firstMove.setFillAfter(false);
            firstSet.addAnimation(firstMove);
            firstSet.setFillAfter(false);
            AnimationSet secondSet = new AnimationSet(true);
            RotateAnimation secondRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            secondRotate.setStartOffset(50L);
            secondRotate.setDuration(playing.animationTime - 50L);
            secondSet.addAnimation(secondRotate);
            float secondDx = playing.getViewX((View) playing.trickTargetSeatTwo) - playing.getViewX((View) playing.trickCardTwo);
            float secondDy = playing.getViewY(playing.trickTargetSeatTwo) - playing.getViewY(playing.trickCardTwo);
            TranslateAnimation secondMove = new TranslateAnimation(0.0F, secondDx, 0.0F, secondDy);
            secondMove.setDuration(playing.animationTime);
            secondMove.setFillAfter(false);
            secondSet.addAnimation(secondMove);
            secondSet.setFillAfter(false);
            playing.playerTrickCard.startAnimation(playerSet);
            playing.trickCardThree.startAnimation(thirdSet);
            playing.trickCardOne.startAnimation(firstSet);
            playing.trickCardTwo.startAnimation(secondSet);
            delayHandler = new Handler();
            onCollected = new TrickCollectedSeatTwo(playing, winner);
            delayHandler.postDelayed(onCollected, playing.animationTime);
        } else if (winner == 3) {
            AnimationSet playerSet = new AnimationSet(true);
            RotateAnimation playerRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            playerRotate.setStartOffset(50L);
            playerRotate.setDuration(playing.animationTime - 50L);
            playerSet.addAnimation(playerRotate);
            float playerDx = playing.getViewX((View) playing.trickTargetSeatThree) - playing.getViewX((View) playing.playerTrickCard);
            float playerDy = playing.getViewY(playing.trickTargetSeatThree) - playing.getViewY(playing.playerTrickCard);
            TranslateAnimation playerMove = new TranslateAnimation(0.0F, playerDx, 0.0F, playerDy);
            playerMove.setDuration(playing.animationTime);
            playerMove.setFillAfter(false);
            playerSet.addAnimation(playerMove);
            playerSet.setFillAfter(false);
            AnimationSet thirdSet = new AnimationSet(true);
            RotateAnimation thirdRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            thirdRotate.setStartOffset(50L);
            thirdRotate.setDuration(playing.animationTime - 50L);
            thirdSet.addAnimation(thirdRotate);
            float thirdDx = playing.getViewX((View) playing.trickTargetSeatThree) - playing.getViewX((View) playing.trickCardThree);
            float thirdDy = playing.getViewY(playing.trickTargetSeatThree) - playing.getViewY(playing.trickCardThree);
            TranslateAnimation thirdMove = new TranslateAnimation(0.0F, thirdDx, 0.0F, thirdDy);
            thirdMove.setDuration(playing.animationTime);
            thirdMove.setFillAfter(false);
            thirdSet.addAnimation(thirdMove);
            thirdSet.setFillAfter(false);
            AnimationSet firstSet = new AnimationSet(true);
            RotateAnimation firstRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            firstRotate.setStartOffset(50L);
            firstRotate.setDuration(playing.animationTime - 50L);
            firstSet.addAnimation(firstRotate);
            float firstDx = playing.getViewX((View) playing.trickTargetSeatThree) - playing.getViewX((View) playing.trickCardOne);
            float firstDy = playing.getViewY(playing.trickTargetSeatThree) - playing.getViewY(playing.trickCardOne);
            TranslateAnimation firstMove = new TranslateAnimation(0.0F, firstDx, 0.0F, firstDy);
            firstMove.setDuration(playing.animationTime);
            firstMove.setFillAfter(false);
            firstSet.addAnimation(firstMove);
            firstSet.setFillAfter(false);
            AnimationSet secondSet = new AnimationSet(true);
            RotateAnimation secondRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            secondRotate.setStartOffset(50L);
            secondRotate.setDuration(playing.animationTime - 50L);
            secondSet.addAnimation(secondRotate);
            float secondDx = playing.getViewX((View) playing.trickTargetSeatThree) - playing.getViewX((View) playing.trickCardTwo);
            float secondDy = playing.getViewY(playing.trickTargetSeatThree) - playing.getViewY(playing.trickCardTwo);
            TranslateAnimation secondMove = new TranslateAnimation(0.0F, secondDx, 0.0F, secondDy);
            secondMove.setDuration(playing.animationTime);
            secondMove.setFillAfter(false);
            secondSet.addAnimation(secondMove);
            secondSet.setFillAfter(false);
            playing.playerTrickCard.startAnimation(playerSet);
            playing.trickCardThree.startAnimation(thirdSet);
            playing.trickCardOne.startAnimation(firstSet);
            playing.trickCardTwo.startAnimation(secondSet);
            delayHandler = new Handler();
            onCollected = new TrickCollectedSeatThree(playing, winner);
            delayHandler.postDelayed(onCollected, playing.animationTime);
        } else if (winner == 4) {
            AnimationSet playerSet = new AnimationSet(true);
            RotateAnimation playerRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            playerRotate.setStartOffset(50L);
            playerRotate.setDuration(playing.animationTime - 50L);
            playerSet.addAnimation(playerRotate);
            float playerDx = playing.getViewX((View) playing.trickTargetSeatFour) - playing.getViewX((View) playing.playerTrickCard);
            float playerDy = playing.getViewY(playing.trickTargetSeatFour) - playing.getViewY(playing.playerTrickCard);
            TranslateAnimation playerMove = new TranslateAnimation(0.0F, playerDx, 0.0F, playerDy);
            playerMove.setDuration(playing.animationTime);
            playerMove.setFillAfter(false);
            playerSet.addAnimation(playerMove);
            playerSet.setFillAfter(false);
            AnimationSet thirdSet = new AnimationSet(true);
            // Toward seat 4 the third and first cards turn the opposite way from the other seats.
            RotateAnimation thirdRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            thirdRotate.setStartOffset(50L);
            thirdRotate.setDuration(playing.animationTime - 50L);
            thirdSet.addAnimation(thirdRotate);
            float thirdDx = playing.getViewX((View) playing.trickTargetSeatFour) - playing.getViewX((View) playing.trickCardThree);
            float thirdDy = playing.getViewY(playing.trickTargetSeatFour) - playing.getViewY(playing.trickCardThree);
            TranslateAnimation thirdMove = new TranslateAnimation(0.0F, thirdDx, 0.0F, thirdDy);
            thirdMove.setDuration(playing.animationTime);
            thirdMove.setFillAfter(false);
            thirdSet.addAnimation(thirdMove);
            thirdSet.setFillAfter(false);
            AnimationSet firstSet = new AnimationSet(true);
            RotateAnimation firstRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            firstRotate.setStartOffset(50L);
            firstRotate.setDuration(playing.animationTime - 50L);
            firstSet.addAnimation(firstRotate);
            float firstDx = playing.getViewX((View) playing.trickTargetSeatFour) - playing.getViewX((View) playing.trickCardOne);
            float firstDy = playing.getViewY(playing.trickTargetSeatFour) - playing.getViewY(playing.trickCardOne);
            TranslateAnimation firstMove = new TranslateAnimation(0.0F, firstDx, 0.0F, firstDy);
            firstMove.setDuration(playing.animationTime);
            firstMove.setFillAfter(false);
            firstSet.addAnimation(firstMove);
            firstSet.setFillAfter(false);
            AnimationSet secondSet = new AnimationSet(true);
            RotateAnimation secondRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            secondRotate.setStartOffset(50L);
            secondRotate.setDuration(playing.animationTime - 50L);
            secondSet.addAnimation(secondRotate);
            float secondDx = playing.getViewX((View) playing.trickTargetSeatFour) - playing.getViewX((View) playing.trickCardTwo);
            float secondDy = playing.getViewY(playing.trickTargetSeatFour) - playing.getViewY(playing.trickCardTwo);
            TranslateAnimation secondMove = new TranslateAnimation(0.0F, secondDx, 0.0F, secondDy);
            secondMove.setDuration(playing.animationTime);
            secondMove.setFillAfter(false);
            secondSet.addAnimation(secondMove);
            secondSet.setFillAfter(false);
            playing.playerTrickCard.startAnimation(playerSet);
            playing.trickCardThree.startAnimation(thirdSet);
            playing.trickCardOne.startAnimation(firstSet);
            playing.trickCardTwo.startAnimation(secondSet);
            delayHandler = new Handler();
            onCollected = new TrickCollectedSeatFour(playing, winner);
            delayHandler.postDelayed(onCollected, playing.animationTime);
        }
        // A winner outside 1 to 4 starts no animation and posts no callback, but the sound below
        // still plays.
        SoundManager soundManager = playing.soundManager;
        try {
            if (PreferenceManager.isSoundEnabled() && SoundManager.isInitialized() && !SoundManager.isMuted()) {
                // Casting to float before dividing keeps the fraction: stream volume 7 of a
                // maximum 15 gives about 0.47, where integer division would give 0 for any level
                // below the maximum.
                soundManager.volume = (float) soundManager.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / soundManager.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                SoundManager.soundPool.play(SoundManager.trickCollectSound, soundManager.volume, soundManager.volume, 1, 0, 1.0F);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Pops in the three avatars one after another, then hands over to the deal.
     */
    private void animateAvatars() {
        // Scales from nothing to full size about the avatar centre; fillAfter keeps the avatars at
        // full size afterwards.
        Animation popIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        popIn.setFillAfter(true);
        popIn.setDuration(800L);
        if (handler == null) {
            handler = new Handler();
        }
        // Avatar two appears first, then one, then three, then the deal starts; with animationTime
        // 350 these run at 350, 700, 1050 and 1400 ms, so each 800 ms pop-in overlaps the next.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Playing.this.avatarTwo.startAnimation(popIn);
            }
        }, animationTime);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Playing.this.avatarOne.startAnimation(popIn);
            }
        }, animationTime * 2L);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Playing.this.avatarThree.startAnimation(popIn);
            }
        }, animationTime * 3L);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Playing.dealCards(Playing.this);
            }
        }, animationTime * 4L);
    }

    private void playCardFromHand(int index) {
        playerTrickCard.setVisibility(View.VISIBLE);
        // The trick card is shown and raised before the hand changes, so it draws above the hand
        // cards.
        playerTrickCard.bringToFront();
        // An out-of-range index is only logged; the hand is still rearranged and the board
        // redrawn.
        try {
            handCards.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            arrangeHand();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Forces the board to redraw with the new hand layout.
        boardLayout.invalidate();
    }
}
