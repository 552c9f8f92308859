package com.dalrenex.callbreak;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.CircularImageView;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.Random;

/**
 * Game table screen. Seat 1 is the local player, whose hand is handCards2; seats 2, 3 and 4 each
 * play from their own list through chooseCard. The static handler must be set before playSeatTurn
 * posts its delayed throws.
 */
public class Playing extends Activity implements View.OnClickListener {

    public static Handler handler;
    int rightPlayerIndex;
    private FrameLayout boardLayout;
    FrameLayout boardLayout2;
    private ImageView backButton;
    Button actionButton;
    CircularImageView avatarOne;
    CircularImageView avatarTwo;
    CircularImageView avatarThree;
    CircularImageView avatarFour;
    private ImageView seatSlotOne;
    private ImageView leftUserForeground;
    private ImageView rightUserForeground;
    private ImageView bottomUserForeground;
    private TextView bottomUserName;
    private TextView playerNameTwo;
    private TextView firstLabel;
    private TextView playerFourScore;
    ImageView bidBadgeTwo;
    ImageView cardSlotFive;
    ImageView cardSlotSix;
    ImageView cardSlotSeven;
    ImageView bottomCardBottom;
    ImageView centerCardOne;
    ImageView centerCardTwo;
    ImageView centerCardThree;
    ImageView centerCardFour;
    ImageView bottomAnimCard;
    ImageView bottomCardSlotOne;
    ImageView bottomCardSlotTwo;
    ImageView bottomCardSlotThree;
    ImageView bottomCardSlotFour;

    private TextView statusText;
    LinearLayout bottomLayout;
    SoundManager turnController;
    FrameLayout cardLayer;
    int boardLeft;
    int boardTop;
    int pendingCount = 0;
    int animationsEnded = 0;
    boolean roundStarted2 = false;
    ArrayList<String> handCards2 = new ArrayList<>();
    private ArrayList<String> leftHand = new ArrayList<>();
    private ArrayList<String> seatThreeBids = new ArrayList<>();
    private ArrayList<String> heartsCards = new ArrayList<>();
    private ArrayList<String> trickCards = new ArrayList<>();
    private ArrayList<String> clubsCards = new ArrayList<>();
    ArrayList<String> playedCards = new ArrayList<>();
    boolean[] playerPassed = new boolean[4];
    boolean[] bidTakenFlags = new boolean[4];
    boolean animating = false;
    public int bidAmount;
    public final int cardSlotCount;
    public final int cardLimit;
    public final int maxBidValue;
    long animDuration;
    String trumpSuit;
    public boolean animationsEnabled;
    private int currentPlayer;
    boolean autoPlay;
    Random random;
    private boolean isAnimating;
    final String[] suitCodes;
    final int[] cardImageIds;
    final int[] alternateCardImageIds;

    // Deals the cards by chaining one animation per seat until the hand is full.
    private void dealCards() {
        this.statusText.setText("Dealing cards");
        // A new list is made before dealDeck, so cards from the previous round are dropped.
        this.clubsCards = new ArrayList();
        dealDeck();

        float dxM;
        float dyM;

        final AnimationSet animationSet = new AnimationSet(true);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the card spins about its own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(150);
        animationSet.addAnimation(rotateAnimation);
        // The offset runs from the moving card to its destination slot, since TranslateAnimation
        // moves by a delta from the view's current spot.
        dxM = absoluteLeft(this.bottomCardBottom) - absoluteLeft(this.bottomAnimCard);
        dyM = getAbsoluteTop(this.bottomCardBottom) - getAbsoluteTop(this.bottomAnimCard);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, dxM, 0.0f, dyM);
        translateAnimation2.setDuration(225);
        animationSet.addAnimation(translateAnimation2);
        animationSet.setFillAfter(false);
        // The duration set on an AnimationSet is applied to all its children, so the 150 ms
        // rotation is stretched to 225 ms here.
        animationSet.setDuration(225);

        final AnimationSet animationSet2 = new AnimationSet(true);
        RotateAnimation rotateAnimation3 = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation3.setDuration(150);
        animationSet2.addAnimation(rotateAnimation3);
        dxM = absoluteLeft(this.cardSlotFive) - absoluteLeft(this.centerCardThree);
        dyM = getAbsoluteTop(this.cardSlotFive) - getAbsoluteTop(this.centerCardThree);
        TranslateAnimation translateAnimation4 = new TranslateAnimation(0.0f, dxM, 0.0f, dyM);
        translateAnimation4.setDuration(150);
        animationSet2.addAnimation(translateAnimation4);
        animationSet2.setFillAfter(false);
        animationSet2.setDuration(150);

        final AnimationSet animationSet3 = new AnimationSet(true);
        RotateAnimation rotateAnimation5 = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation5.setDuration(150);
        animationSet3.addAnimation(rotateAnimation5);

        final AnimationSet animationSet4 = new AnimationSet(true);
        RotateAnimation rotateAnimation7 = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation7.setDuration(150);
        animationSet4.addAnimation(rotateAnimation7);

        dxM = absoluteLeft(this.cardSlotSix) - absoluteLeft(this.centerCardTwo);
        dyM = getAbsoluteTop(this.cardSlotSix) - getAbsoluteTop(this.centerCardTwo);
        TranslateAnimation translateAnimation6 = new TranslateAnimation(0.0f, dxM, 0.0f, dyM);
        translateAnimation6.setDuration(150);
        animationSet3.addAnimation(translateAnimation6);
        animationSet3.setFillAfter(false);
        animationSet3.setDuration(150);

        float dxS = absoluteLeft(this.cardSlotSeven) - absoluteLeft(this.centerCardFour);
        float dyS = getAbsoluteTop(this.cardSlotSeven) - getAbsoluteTop(this.centerCardFour);
        TranslateAnimation translateAnimation8 = new TranslateAnimation(0.0f, dxS, 0.0f, dyS);
        translateAnimation8.setDuration(150);
        animationSet4.addAnimation(translateAnimation8);
        animationSet4.setFillAfter(false);
        animationSet4.setDuration(150);
        this.boardLayout2.invalidate();
        this.boardLayout.invalidate();

        // These views are reused each round and were left GONE at the end of the last deal. Stale
        // animations are cleared and visibility is restored before the chain starts again.
        if (centerCardThree.getAnimation() != null) {
            centerCardThree.clearAnimation();
        }
        if (centerCardFour.getAnimation() != null) {
            centerCardFour.clearAnimation();
        }
        if (bottomAnimCard.getAnimation() != null) {
            bottomAnimCard.clearAnimation();
        }
        if (centerCardTwo.getAnimation() != null) {
            centerCardTwo.clearAnimation();
        }

        centerCardTwo.setAnimation(null);
        centerCardTwo.setVisibility(View.VISIBLE);
        centerCardFour.setAnimation(null);
        centerCardFour.setVisibility(View.VISIBLE);
        bottomAnimCard.setAnimation(null);
        bottomAnimCard.setVisibility(View.VISIBLE);
        centerCardThree.setAnimation(null);
        centerCardThree.setVisibility(View.VISIBLE);
        centerCardThree.setVisibility(View.VISIBLE);
        bottomAnimCard.setVisibility(View.VISIBLE);
        centerCardFour.setVisibility(View.VISIBLE);
        centerCardTwo.setVisibility(View.VISIBLE);
        // Reset before the first animation so the listeners treat this as a fresh deal; setting
        // roundStarted2 true mid-chain makes each listener stop instead of dealing on.
        this.roundStarted2 = false;
        this.animationsEnded = 0;
        new StringBuilder("isAnimStop : cardDistribute : ").append(this.roundStarted2);
        turnController.playDealtCard();
        // The chain runs bottom, then seat 2, then seat 3, then seat 4, then back to bottom. Each
        // listener starts the next seat's set, and there is no loop or timer besides these
        // callbacks.
        bottomAnimCard.startAnimation(animationSet);
        // The listener is attached after startAnimation. It still receives the start and end
        // callbacks because the animation only begins on a later frame on the UI thread.
        translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                bottomAnimCard.bringToFront();
                statusText.bringToFront();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (bottomAnimCard.getAnimation() != null) {
                    bottomAnimCard.clearAnimation();
                }
                animationsEnded++;
                if (!roundStarted2) {
                    // Every listener repeats the 13-card check, so the chain stops at whichever
                    // seat's animation ends next once the local hand is full.
                    if (handCards2.size() >= 13) {
                        if (bottomAnimCard.getAnimation() != null) {
                            bottomAnimCard.clearAnimation();
                        }
                        bottomAnimCard.setVisibility(View.GONE);
                        centerCardOne.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        return;
                    }
                    turnController.playDealtCard();
                    Playing.onBottomCardDealt(Playing.this);
                    centerCardTwo.startAnimation(animationSet3);
                    return;
                }
                // Once roundStarted2 is true, the bottom seat only hides its views. Seats 2 to 4
                // also hand on the turn when autoPlay is on.
                animationsEnded = 0;
                statusText.setVisibility(View.GONE);
                if (bottomAnimCard.getAnimation() != null) {
                    bottomAnimCard.clearAnimation();
                }
                bottomAnimCard.setVisibility(View.GONE);
                centerCardOne.setVisibility(View.GONE);
            }
        });
        translateAnimation6.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (centerCardTwo.getAnimation() != null) {
                    centerCardTwo.clearAnimation();
                }
                animationsEnded++;
                if (!roundStarted2) {
                    if (handCards2.size() >= 13) {
                        if (centerCardTwo.getAnimation() != null) {
                            centerCardTwo.clearAnimation();
                        }
                        // Only this branch calls finishDealing. This listener is the first to run
                        // after onBottomCardDealt, so if that call brings the hand to 13, dealing
                        // ends here rather than at seat 3 or 4.
                        Playing.playersData(Playing.this);
                        // 8 is View.GONE.
                        centerCardTwo.setVisibility(8);
                        centerCardOne.setVisibility(8);
                        animationsEnded = 0;
                        statusText.setVisibility(8);
                        Playing.finishDealing(Playing.this);
                        return;
                    }
                    turnController.playDealtCard();
                    centerCardThree.startAnimation(animationSet2);
                    return;
                }
                animationsEnded = 0;
                statusText.setVisibility(8);
                if (centerCardTwo.getAnimation() != null) {
                    centerCardTwo.clearAnimation();
                }
                if (autoPlay) {
                    Playing.nextTurnAfterSeatTwo(Playing.this);
                }
                centerCardTwo.setVisibility(View.GONE);
                centerCardOne.setVisibility(View.GONE);
            }
        });
        translateAnimation4.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (centerCardThree.getAnimation() != null) {
                    centerCardThree.clearAnimation();
                }
                animationsEnded++;
                if (!roundStarted2) {
                    if (handCards2.size() >= 13) {
                        if (centerCardThree.getAnimation() != null) {
                            centerCardThree.clearAnimation();
                        }
                        Playing.playersData(Playing.this);
                        centerCardThree.setVisibility(8);
                        centerCardOne.setVisibility(8);
                        animationsEnded = 0;
                        statusText.setVisibility(8);
                        return;
                    }
                    turnController.playDealtCard();
                    centerCardFour.startAnimation(animationSet4);
                    return;
                }
                animationsEnded = 0;
                statusText.setVisibility(8);
                if (centerCardThree.getAnimation() != null) {
                    centerCardThree.clearAnimation();
                }
                if (autoPlay) {
                    Playing.nextTurnAfterSeatThree(Playing.this);
                }
                centerCardThree.setVisibility(8);
                centerCardOne.setVisibility(8);
            }
        });
        translateAnimation8.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (centerCardFour.getAnimation() != null) {
                    centerCardFour.clearAnimation();
                }
                animationsEnded++;
                if (!roundStarted2) {
                    if (handCards2.size() >= 13) {
                        if (centerCardFour.getAnimation() != null) {
                            centerCardFour.clearAnimation();
                        }
                        centerCardFour.setVisibility(View.GONE);
                        centerCardOne.setVisibility(View.GONE);
                        animationsEnded = 0;
                        statusText.setVisibility(View.GONE);
                        return;
                    }
                    turnController.playDealtCard();
                    bottomAnimCard.startAnimation(animationSet);
                    return;
                }
                animationsEnded = 0;
                statusText.setVisibility(View.GONE);
                if (centerCardFour.getAnimation() != null) {
                    centerCardFour.clearAnimation();
                }
                if (autoPlay) {
                    Playing.nextTurnAfterSeatFour(Playing.this);
                }
                centerCardFour.setVisibility(View.GONE);
                centerCardOne.setVisibility(View.GONE);
            }
        });
    }

    private void playSeatTurn(int seat) {
        String card;
        new StringBuilder(">>>>>>===turn of === seat Number ====== ").append(seat).append("=======");
        if (seat == 2) {
            pulseView(bottomCardSlotFour);
            card = chooseCard(2, this.leftHand);
            this.playedCards.add(card);
            this.trickCards.add(card);
            // "N" means no card has led this trick yet. The first card thrown sets trumpSuit to
            // the text before its first "-".
            if (this.trumpSuit.equals("N")) {
                this.trumpSuit = card.split("-")[0];
            }
            // remove(Object) drops only the first equal string, so a duplicate card string would
            // stay in the hand.
            this.leftHand.remove(card);
            new StringBuilder(">>>>>>>>> Current-Color= ").append(this.trumpSuit).append(" and thrown-card  = ").append(card);
            final String thrownCard = card;
            // The throw animation starts one second after the card is taken from the hand. The
            // hand and trick lists are already updated during that delay. Any exception inside is
            // printed and swallowed, so the turn simply does not advance.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Playing.throwCardMini(Playing.this, thrownCard);
                        if (autoPlay) {
                            Playing.nextTurnAfterSeatTwo(Playing.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
            return;
        }
        if (seat == 3) {
            pulseView(bottomCardSlotThree);
            card = chooseCard(3, this.seatThreeBids);
            this.playedCards.add(card);
            this.trickCards.add(card);
            if (this.trumpSuit.equals("N")) {
                this.trumpSuit = card.split("-")[0];
            }
            this.seatThreeBids.remove(card);
            new StringBuilder(">>>>>>>>> Current-Color= ").append(this.trumpSuit).append(" and thrown-card  = ").append(card);
            final String thrownCard = card;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Playing.throwCardMax(Playing.this, thrownCard);
                        if (autoPlay) {
                            Playing.nextTurnAfterSeatThree(Playing.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
            return;
        }
        if (seat == 4) {
            pulseView(bottomCardSlotOne);
            card = chooseCard(4, this.heartsCards);
            this.playedCards.add(card);
            this.trickCards.add(card);
            if (this.trumpSuit.equals("N")) {
                this.trumpSuit = card.split("-")[0];
            }
            this.heartsCards.remove(card);
            new StringBuilder(">>>>>>>>> Current-Color= ").append(this.trumpSuit).append(" and thrown-card  = ").append(card);
            final String thrownCard = card;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Playing.throwCardRight(Playing.this, thrownCard);
                        if (autoPlay) {
                            Playing.nextTurnAfterSeatFour(Playing.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
            return;
        }
        // A seat value outside 1 to 4 changes nothing.
        if (seat == 1) {
            vibrateIfEnabled();
            if (Profile.messageHandler != null) {
                Profile.messageHandler.sendEmptyMessage(2009);
            }
            pulseView(bottomCardSlotTwo);
            // bidAmount is set to the acting seat's number; throwCardRight sets it to 4.
            bidAmount = 1;
            this.animating = true;
            this.isAnimating = false;
            refreshCardFilters();
            // With two cards left, the action button is turned off.
            if (this.handCards2.size() == 2) {
                disableActionButton();
            }
            // With one card left, the score window opens 1.5 s later. new Handler() binds to the
            // calling thread's looper, so this must run on a looper thread.
            if (this.handCards2.size() == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            Playing.scoreWindow(Playing.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);
            }
            new StringBuilder(">>>>>> mycard aaray = ").append(this.handCards2);
        }
        new StringBuilder(">>>>>>>>> Current-Color= ").append(this.trumpSuit).append(" and thrown-card  = ").append((String) null);
    }

    // Moves the card thrown by seat 4 to the table.
    static void throwCardRight(final Playing playing, String card) {
        playing.turnController.playThrowCard();
        playing.bidAmount = 4;
        if (playing.bidBadgeTwo.getAnimation() != null)
            playing.bidBadgeTwo.clearAnimation();
        // The badge is hidden while the card flies and shown when the card lands, so only one copy
        // is on screen at a time.
        playing.bidBadgeTwo.setVisibility(8);
        // The loop does not break, so if several suit codes occur in the card string, the last
        // match sets the image. If none match, both views keep their previous image.
        for (int i = 0; i < playing.suitCodes.length; i++) {
            if (card.contains(playing.suitCodes[i])) {
                // Cards containing "K" take their image from the alternate table at the same suit
                // index.
                if (card.contains("K")) {
                    playing.cardSlotSeven.setBackgroundResource(playing.alternateCardImageIds[i]);
                    playing.bidBadgeTwo.setImageResource(playing.alternateCardImageIds[i]);
                } else {
                    playing.cardSlotSeven.setBackgroundResource(playing.cardImageIds[i]);
                    playing.bidBadgeTwo.setImageResource(playing.cardImageIds[i]);
                }
            }
        }
        float dx = playing.absoluteLeft(playing.bidBadgeTwo) - playing.absoluteLeft(playing.cardSlotSeven);
        float dy = playing.getAbsoluteTop(playing.bidBadgeTwo) - playing.getAbsoluteTop(playing.cardSlotSeven);
        playing.reorderCardViews();
        AnimationSet p4BidMoveSet = new AnimationSet(true);
        RotateAnimation p4BidRotate = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        // The rotation starts 50 ms late and runs animDuration - 50 ms, so it ends with the
        // translation. animDuration must be at least 50, because a negative duration makes
        // setDuration throw.
        p4BidRotate.setStartOffset(50);
        p4BidRotate.setDuration(playing.animDuration - 50);
        p4BidMoveSet.addAnimation(p4BidRotate);
        TranslateAnimation p4BidTransp = new TranslateAnimation(0.0f, dx, 0.0f, dy);
        p4BidTransp.setDuration(playing.animDuration);
        p4BidMoveSet.addAnimation(p4BidTransp);
        p4BidMoveSet.setFillAfter(false);
        playing.cardLayer.bringToFront();
        playing.boardLayout.invalidate();
        playing.boardLayout2.invalidate();
        playing.cardSlotSeven.setVisibility(View.VISIBLE);
        if (playing.animationsEnabled) {
            playing.cardSlotSeven.startAnimation(p4BidMoveSet);
        } else {
            playing.cardSlotSeven.setVisibility(View.GONE);
            playing.bidBadgeTwo.setVisibility(View.VISIBLE);
            playing.boardLayout2.invalidate();
            playing.reorderCardViews();
        }
        playing.boardLayout.invalidate();
        p4BidMoveSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                playing.cardSlotSeven.clearAnimation();
                playing.cardSlotSeven.setVisibility(View.GONE);
                playing.bidBadgeTwo.setVisibility(View.VISIBLE);
                playing.boardLayout2.invalidate();
                playing.reorderCardViews();
            }
        });
    }

    /**
     * Turns every clickable control on the table on or off together.
     */
    private void setButtonsEnabled(boolean enabled) {
        this.backButton.setEnabled(enabled);
        this.avatarFour.setEnabled(enabled);
        this.bottomUserForeground.setEnabled(enabled);
        this.avatarTwo.setEnabled(enabled);
        this.leftUserForeground.setEnabled(enabled);
        this.avatarOne.setEnabled(enabled);
        this.seatSlotOne.setEnabled(enabled);
        this.avatarThree.setEnabled(enabled);
        this.rightUserForeground.setEnabled(enabled);
        this.actionButton.setEnabled(enabled);
    }

    // Rates a hand by its high cards to pick a bid.
    private int evaluateHand(ArrayList<String> cardArrayList) {
        // Each card is checked by substring, so one card can count in several tallies, for example
        // once for "K" and once for a number.
        int i;
        int i2 = 0;
        int k = 0;
        int count14 = 0;
        int count13 = 0;
        int count12 = 0;
        int sum = 0;
        for (i = 0; i < cardArrayList.size(); i++) {
            if (((String) cardArrayList.get(i)).contains("K")) {
                k++;
            }
            if (((String) cardArrayList.get(i)).contains("14")) {
                count14++;
            }
            if (((String) cardArrayList.get(i)).contains("13")) {
                count13++;
            }
            if (((String) cardArrayList.get(i)).contains("12")) {
                count12++;
            }
            if (((String) cardArrayList.get(i)).contains("11")) {
                sum++;
            }
        }
        // Player 1 gets a bid from 1 to 5. The score bands are: over 300 gives 5, 251 to 300 gives
        // 4, 151 to 250 gives 3, 101 to 150 gives 2, and 100 or less gives 1. For example, two
        // "14" and two "13" cards score 70 + 50 = 120, which gives 2.
        if (this.currentPlayer == 1) {
            i = (count14 * 35) + (k * 30) + (count13 * 25) + (count12 * 20) + (sum * 20);
            if (i > 300) {
                i2 = 5;
            } else if (i > 250 && i <= 300) {
                i2 = 4;
            } else if ((i > 200 && i <= 250) || (i > 150 && i <= 200)) {
                i2 = 3;
            } else if (i <= 100 || i > 150) {
                i2 = 1;
            } else {
                i2 = 2;
            }
        } else {
            // Other players get a score clamped to 300 to 500. For example, four "14" and two "13"
            // cards score 180 + 80 = 260, which rises to 300. Six "14" and four "13" cards score
            // 270 + 160 = 430, which stays 430.
            i = (count14 * 45) + (count13 * 40) + (count12 * 35) + (sum * 30);
            new StringBuilder("Card Array2  : ").append(cardArrayList);
            new StringBuilder().append(count14).append(" , ").append(count13).append(" , ").append(count12).append(" Sum2=  ").append(i);
            if (i > 300 && i <= 500) {
                i2 = i;
            } else if (i > 500) {
                i2 = 500;
            } else {
                i2 = 300;
            }
        }
        return i2;
    }

    private void initRound() {
        // Picks three different avatar indices from 0 to 25 for seats 2 to 4, so
        // GameData.avatarNames and avatarResIds need at least 26 entries. The retry loops redraw
        // until no index repeats.
        this.boardLeft = this.random.nextInt(26);
        this.firstLabel.setText("" + GameData.avatarNames[this.boardLeft]);
        this.avatarTwo.setImageResource(GameData.avatarResIds[this.boardLeft]);
        // Opponent avatars start invisible.
        this.avatarTwo.setVisibility(View.INVISIBLE);
        do {
            this.boardTop = this.random.nextInt(26);
        } while (this.boardTop == this.boardLeft);
        this.playerNameTwo.setText("" + GameData.avatarNames[this.boardTop]);
        this.avatarOne.setImageResource(GameData.avatarResIds[this.boardTop]);
        this.avatarOne.setVisibility(View.INVISIBLE);
        do {
            this.rightPlayerIndex = this.random.nextInt(26);
        } while (this.boardTop == this.rightPlayerIndex || this.rightPlayerIndex == this.boardLeft);
        this.playerFourScore.setText("" + GameData.avatarNames[this.rightPlayerIndex]);
        this.avatarThree.setImageResource(GameData.avatarResIds[this.rightPlayerIndex]);
        this.avatarThree.setVisibility(View.INVISIBLE);
        // An empty stored path means no custom picture, so the default drawable is used.
        if (PreferenceManager.getUserPicture().equals("")) {
            avatarFour.setImageResource(R.drawable.avatar9);
        } else {
            try {
                // decodeFile returns null for an unreadable file. createScaledBitmap then throws,
                // which the catch absorbs, and avatarFour keeps its current image. false turns off
                // filtering, so the scaling is nearest-neighbour.
                Bitmap icon = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                avatarFour.setImageBitmap(Bitmap.createScaledBitmap(icon, 256, 256, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bottomUserName.setText("" + PreferenceManager.getFirstName(PreferenceManager.getUserName()));
    }
}
