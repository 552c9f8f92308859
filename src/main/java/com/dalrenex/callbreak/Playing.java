/*
 * Runs one Call Break table on the device, with seat 1 as the local player and seats 2, 3 and 4 as
 * computer hands. startRound resets the table; in the first round animateAvatars and
 * beginRoundCountdown lead to dealCards. dealDeck splits a shuffled deck between pendingCards and
 * the three computer hands, and a chain of deal flights moves pendingCards into myHand one card
 * per cycle until it holds 13. Bidding then goes round the seats through nextBid, and play passes
 * from seat to seat through playSeatTurn and the throw animations. Once playedCards holds four
 * cards, DelayedTask finds the winner, collectTrick gathers the cards and the winner leads the
 * next trick. endRound scores bids against tricks and opens Scoreboard with a JSON summary, while
 * the static handler, leadSuit, playedCards and roundCards are shared by every step.
 */
package com.dalrenex.callbreak;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.CircularImageView;
import com.utils.FontManager;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import com.utils.SquareProgressView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.utils.Keys;
import java.math.MathContext;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbreak card game activity.
 *
 * Game screen: handles card taps, resets the table between rounds and, at round end, builds the
 * score JSON passed to the Scoreboard activity.
 *
 * Table screen for one game. Seat 1 is the local player, whose cards live in handCards. Seats 2
 * and 3 each have a moving view and a table card view. Card strings split on "-" into suit, rank
 * and a further part. The suits are S, F, L and K.
 *
 * Game table screen. Seat 1 is the local player, whose hand is myHand; seats 2, 3 and 4 each
 * play from their own list through chooseCard. The static handler must be set before playSeatTurn
 * posts its delayed throws.
 *
 * Play screen for one player against three computer seats. Seats are numbered 1 to 4 and seat 1 is
 * the player; bidding steps through the seats with delayed posts on the shared handler, and
 * collectTrick moves the four played cards to the winner.
 *
 * Activity for the play table. All sizing here is done in code from adConfig rather than fixed in
 * XML, so one layout file can serve any screen size.
 *
 * Activity for one Call Break table; it handles clicks from the back button, score button, avatars
 * and bid labels itself.
 */
public class Playing extends Activity implements View.OnClickListener {

    // ─────────────────────────────────────────────────────────
    //  HANDLER for deferred / animated UI updates
    // ─────────────────────────────────────────────────────────

    /**
     * Shared handler used across the class to post delayed UI actions.
     * Static, so one handler outlives any single Playing instance; it is created only while null
     * and handed to adConfig on every resume.
     */
    public static Handler handler;

    /**
     * Width in pixels of one card in the player's hand, set by applyLayout from
     * adConfig.scaleHeight(140). arrangeCards and renderHand build each hand slot's layout params
     * from it, and cards are spaced cardWidth / 1.5 apart, so neighbouring cards overlap by a
     * third of a card.
     */
    private float cardWidth;

    // =====================================================================
    //  UI REFERENCES
    // =====================================================================
    private FrameLayout boardLayout;
    /**
     * Distinct from boardLayout, whose background is cleared on release.
     */
    FrameLayout backgroundFrame;
    /**
     * The felt picture behind the table; applyLayout sizes it to 1262 by 684 reference units
     * through adConfig's scaling helpers.
     */
    private ImageView tableImage;
    /**
     * Back arrow in the top bar. Its taps go through onClick, which opens the exit dialog only
     * while the bid popup is hidden, and setButtonsEnabled switches it together with the avatars.
     */
    private ImageView backButton;
    /**
     * The score button. onClick disables it and calls endRound(false, true), and endRound enables
     * it again through a post on the static handler 1 s later. beginRoundCountdown shows it from
     * the second round on, and playSeatTurn disables it when the player is down to two cards.
     */
    Button actionButton;

    // Centre trick cards
    ImageView centerCardOne;
    /**
     * centerCardTwo, centerCardThree, centerCardFour and bottomAnimCard are the flying cards of
     * the deal animation in dealCards. centerCardOne is not flown; the deal listeners and
     * awardTrick only hide it.
     */
    ImageView centerCardTwo;
    ImageView centerCardThree;
    ImageView centerCardFour;

    // Player avatars
    CircularImageView avatarOne;
    /**
     * Seat avatars: avatarFour belongs to seat 1, avatarTwo to seat 2, avatarOne to seat 3 and
     * avatarThree to seat 4. collectTrick flies the trick to the avatar of the winning seat in
     * this mapping, and initRound fills avatarTwo, avatarOne and avatarThree from the randomly
     * chosen opponents.
     */
    CircularImageView avatarTwo;
    CircularImageView avatarThree;
    CircularImageView avatarFour;

    /**
     * Picture loaders of the seats; applyLayout only pads them by 15/1280 of screenHeight on every
     * side.
     */
    private ProgressBar playerOneProgress;
    private ProgressBar playerTwoProgress;
    private ProgressBar playerThreeProgress;
    private ProgressBar playerFourProgress;

    /**
     * Bid bubbles per seat: bidLabel1 for seat 1, bidLabel2 for seat 2, bidLabel3 for seat 3 and
     * bidLabel4 for seat 4. showBidBubble fills one with the bid text and hides it 1.5 s later;
     * resetRound and onCreate start them hidden.
     */
    private TextView bidLabel1;
    private TextView bidLabel2;
    private TextView bidLabel3;
    private TextView bidLabel4;

    // Progress / timer rings
    private SquareProgressView timerOne;
    private SquareProgressView timerTwo;
    private SquareProgressView timerThree;
    private SquareProgressView timerFour;

    TextView nameTextOne;
    /**
     * Seat 1's bid total beside the avatar; showBidBubble writes the bid here with "nil" shown as
     * "00", and resetRound empties it. bidValue2, bidValue3 and bidValue4 do the same for seats 2,
     * 3 and 4.
     */
    private TextView bidValue1;
    /**
     * End point of the first leg of every deal cycle: dealCards flies bottomAnimCard onto this
     * view's position, which stands for a card going to seat 1.
     */
    ImageView bottomCardBottom;
    /**
     * Starting points of the computer throws: showSeatThreeCard flies cardSlotFive onto
     * bidBadgeOne, showSeatTwoCard flies cardSlotSix onto bidBadgeThree, and throwCardRight flies
     * cardSlotSeven onto bidBadgeTwo. In dealCards the same three views are the targets of the
     * deal flights to seats 3, 2 and 4.
     */
    ImageView cardSlotFive;
    ImageView cardSlotSix;
    ImageView cardSlotSeven;
    /**
     * Image hidden at each resetRound, with any running animation cancelled first; applyLayout
     * makes it square at 140/1280 of screenHeight.
     */
    ImageView centerImage;
    /**
     * Turn markers pulsed by pulseView: bottomCardSlotTwo for seat 1, bottomCardSlotFour for seat
     * 2, bottomCardSlotThree for seat 3 and bottomCardSlotOne for seat 4. pulseView hides all four
     * before starting the chosen one, and hideSeatMarkers stops them when the player has bid.
     */
    ImageView bottomCardSlotOne;
    ImageView bottomCardSlotTwo;
    ImageView bottomCardSlotThree;
    ImageView bottomCardSlotFour;

    /**
     * Seat frames, each given three hidden bidCards views in applyLayout: bottomUserFrame for seat
     * 1, leftTrickArea for seat 2, playerThreeLayout for seat 3 and bottomTrickArea for seat 4.
     * The last three take the bidWidth by bidHeight size.
     */
    RelativeLayout bottomTrickArea;
    RelativeLayout bottomUserFrame;
    RelativeLayout playerThreeLayout;
    RelativeLayout leftTrickArea;
    private RelativeLayout bidLayoutOne;
    private RelativeLayout bidLayoutTwo;
    private RelativeLayout bidLayoutThree;
    private RelativeLayout bidLayoutFour;

    /**
     * Row that, after applyLayout, holds the 13 leftCards views used by showRightHand for seat 4's
     * cards.
     */
    LinearLayout bottomLayout;

    private TextView tricksTextOne;
    private TextView tricksTextTwo;
    private TextView tricksTextThree;
    private TextView tricksTextFour;
    private Animation cardAnimation;
    private ImageView dealerIcon;
    private Animation showAnimation;
    private Animation hideAnimation;

    // Card unit dimensions used for drawing
    private float cardUnitWidth;
    /**
     * applyLayout derives cardUnitWidth as cardHeight / 1.7 cut to a whole number, and
     * cardUnitHeight as 130/178 of that width. With cardHeight 170, cardUnitWidth is 100 and
     * cardUnitHeight about 73.03.
     */
    private float cardUnitHeight;
    private float cardOffsetX;
    private float cardOffsetY;

    TextView nameTextTwo;
    private TextView bidValue2;
    TextView nameTextThree;
    private TextView bidValue3;
    TextView nameTextFour;
    private TextView bidValue4;

    /**
     * Frame whose background releaseResources clears; onCreate shows it, and applyLayout sizes it
     * to 257 by 244 reference units through its LinearLayout params.
     */
    LinearLayout bidPanel;
    /**
     * Centre message line. beginRoundCountdown shows it with the countdown text, dealCards
     * switches it to "Dealing cards", and the deal listeners hide it again once the hand is full.
     */
    private TextView statusText;
    private LinearLayout actionBar;
    private TextView bidPromptText;
    private TextView bidSelectText;
    private LinearLayout bidLayout;
    /**
     * leftTrickStack, sideLayoutOne and rightTrickStack each receive 13 overlapping views in
     * applyLayout's first loop, which start hidden. The arrays that held them are refilled with
     * new views later in applyLayout, so later code reaches only the newer views.
     */
    private LinearLayout leftTrickStack;
    private LinearLayout rightTrickStack;

    // HUD labels
    private TextView handCountText;
    private LinearLayout sideLayoutOne;
    /**
     * Thirteen bid buttons found by the ids btnBid1 to btnBid13 in onCreate, each with its own
     * BidButtonClick. The button's tag is the bid that BidButtonClick reads, and nextBid enables
     * all of them when seat 1 must bid.
     */
    private Button[] bidButtons;
    LinearLayout bottomPanel;
    /**
     * Shared sound helper taken from SoundManager.getInstance in onCreate; it plays the click,
     * deal and throw sounds and is stopped when a bid is chosen or the player exits.
     */
    SoundManager soundManager;
    /**
     * Exit confirmation built once by showExitDialog and reused on later calls; releaseResources
     * dismisses it when it is showing.
     */
    Dialog exitDialog;
    /**
     * Timer of the pre-deal countdown, started by beginRoundCountdown with one tick per second.
     * resetRound, showExitDialog, releaseResources and both exit paths cancel it, and
     * clearCountdownTimer drops the reference after a cancel.
     */
    Timer autoTimer;
    /**
     * Cancelled and set to null by resetRound, ExitConfirmed and releaseResources, so each of them
     * can be called when it is already null.
     */
    Timer bidTimer;

    private RelativeLayout.LayoutParams layoutParamsOne;
    private RelativeLayout.LayoutParams layoutParamsTwo;
    private RelativeLayout.LayoutParams layoutParamsThree;
    private RelativeLayout.LayoutParams layoutParamsFour;
    private RelativeLayout.LayoutParams layoutParamsFive;
    private RelativeLayout.LayoutParams layoutParamsSix;
    private RelativeLayout.LayoutParams layoutParamsSeven;
    private RelativeLayout.LayoutParams layoutParamsEight;
    private FrameLayout.LayoutParams frameParamsOne;
    private FrameLayout.LayoutParams frameParamsTwo;
    private FrameLayout.LayoutParams frameParamsThree;
    private FrameLayout.LayoutParams frameParamsFour;

    // FrameLayout for animated flying cards
    FrameLayout cardLayer;
    /**
     * Row that holds the 13 playedCardsTop views after applyLayout; showTopHand shows seat 3's
     * cards in them.
     */
    LinearLayout rightHandPanel;

    // Game board
    FontManager fontManager;
    /**
     * Index into GameData.avatarNames and avatarResIds for seat 2, drawn by initRound from 0 to
     * 25. boardTop plays the same role for seat 3 and rightPlayerIndex for seat 4, and initRound
     * keeps all three distinct. endRound reports them as each seat's pp and un.
     */
    int boardLeft;
    int boardTop;

    // =====================================================================
    //  PLAYER STATE
    // =====================================================================

    int cardIndex = 0;
    /**
     * One view per card of a 13-card hand. Every entry must be set before applyLayout runs,
     * because the hand loop there dereferences each one.
     * handCards has 13 slots. myHand holds the card strings in the same order, so handCards[i]
     * shows myHand.get(i).
     */
    ImageView[] handCards = new ImageView[13];
    /**
     * Game mode read from PreferenceManager when the activity object is built. It is compared,
     * ignoring case, with Easy, Medium and Hard; any other value skips the difficulty rules in
     * startGame and every per-mode counter in startGame and endRound.
     */
    private String difficulty = PreferenceManager.getModeOfGame();

    /** Internal card-image views used when animating hand dealing */
    ImageView[] bidCardsOne = new ImageView[3];
    private ImageView[] bidCardsTwo = new ImageView[3];
    private ImageView[] bidCardsThree = new ImageView[3];
    private ImageView[] bidCardsFour = new ImageView[3];

    /**
     * Holds 10 views, fewer than the 13 used by the other hand arrays.
     * Ten extra views created in code, never from the layout.
     */
    private ImageView[] hiddenCardViews = new ImageView[10];
    /**
     * After applyLayout, leftCardViews sit in bottomPanel and show leftHand (seat 2), leftCards
     * sit in bottomLayout and show rightHand (seat 4), and playedCardsTop sits in rightHandPanel
     * and shows topHand (seat 3). Each array has 13 views, one per possible card.
     */
    private ImageView[] leftCardViews = new ImageView[13];
    private ImageView[] topCardViews = new ImageView[13];
    private ImageView[] rightCardViews = new ImageView[13];

    int dealIndex = 0;
    boolean isDealing = false;
    /**
     * Duration in milliseconds of each trick-collection flight in collectTrick and of the delay
     * before TrickCollected counts the trick. animateAvatars also spaces its four posts by
     * multiples of it.
     */
    int animationTime = 350;

    // =====================================================================
    //  TRICK / HAND STATE
    // =====================================================================

    private int[] cardOffsets = new int[13];

    /** Local player's current hand */
    ArrayList<String> myHand = new ArrayList<String>();
    /**
     * Deck that dealDeck fills with the 52 cardNames entries and shuffles; the distribute methods
     * then walk it in order. resetRound empties it so the next deal starts from 52 cards.
     */
    private ArrayList<String> fullDeck = new ArrayList<String>();
    /**
     * Seat 2's unplayed cards; topHand is seat 3's and rightHand is seat 4's. The distribute
     * methods fill each to 13, dealDeck sorts them with sortCardsBySuit, and playSeatTurn removes
     * one card per turn.
     */
    private ArrayList<String> leftHand = new ArrayList<String>();
    private ArrayList<String> topHand = new ArrayList<String>();
    private ArrayList<String> rightHand = new ArrayList<String>();
    /**
     * Every card played this round by any seat, appended by playCard and playSeatTurn and cleared
     * by beginRoundCountdown. hasCard reads it to learn whether a top card is already out, and
     * chooseCard's lead-suit logic checks whether every higher card has been played.
     */
    private ArrayList<String> roundCards = new ArrayList<String>();
    /**
     * The player's dealt cards not yet moved into the hand. dealCards starts it as a new list, the
     * distribute methods fill it, and drawPendingCard moves its first card into myHand on every
     * deal cycle.
     */
    private ArrayList<String> pendingCards = new ArrayList<String>();
    /**
     * Cards of the current trick in play order, the first from the leading seat. playCard and
     * playSeatTurn append to it, a size of 4 marks the trick complete, and DelayedTask clears it
     * after the winner has been read from it.
     */
    ArrayList<String> playedCards = new ArrayList<String>();

    // =====================================================================
    //  PER-SEAT GAME STATE
    // =====================================================================

    boolean[] playerPassed = new boolean[4];
    /**
     * Suit-void flags, one table per seat, each indexed S, F, L and K as 0 to 3 by markOutcomeFlag
     * and isSuitFlagged. handleMissingSuit sets them from chooseCard, hasSuitCards reads them, and
     * resetBidFlags clears every table at each countdown.
     */
    boolean[] bidTakenFlags = new boolean[4];
    boolean[] bidNoFlags = new boolean[4];
    boolean[] playerDone = new boolean[4];
    /**
     * True only while seat 1 may play. playSeatTurn(1) sets it, and playing a card clears it
     * before the flight starts. onCardClicked ignores taps while it is false, and
     * refreshCardFilters then disables every held card.
     */
    boolean isMyTurn = false;

    // =====================================================================
    //  GAME CONSTANTS
    // =====================================================================

    private final int seatOne = 1;
    private final int seatTwo = 2;
    private final int seatThree = 3;
    private final int seatFour = 4;

    /**
     * Seat whose card was thrown last: playCard and playSeatTurn(1) set 1, and showSeatTwoCard,
     * showSeatThreeCard and throwCardRight set 2, 3 and 4.
     */
    public int turnSeat = 0;
    public final int maxBidValue = 1;
    public final int cardLimit = 2;
    public final int cardSlotCount = 3;
    public final int minBidValue = 4;
    public final int roundLimit = 1000;
    /** The round ends when the hand holds no more cards than this. */
    int minHandSize = 0;
    /**
     * Used as a duration in milliseconds, like animationTime.
     */
    long animDuration = 300L;       // default animation duration ms

    /**
     * Seconds left before the deal. startRound sets it to 3, the countdown task lowers it by one
     * per tick on the timer thread, and the UI runnable deals once it reaches 0. The exit dialog's
     * No restarts the countdown only while it is above 0 in the first round.
     */
    private int countdownSeconds = 0;
    /**
     * The suit led in this trick, held as a one-letter string, "N" before any is set.
     * "N" means no suit is set yet; playCard takes it from the first card played.
     */
    String leadSuit = "N";

    /**
     * Set by startGame when the first game's counters are written; onClick passes it to Profile as
     * isRoundStart.
     */
    private boolean roundStarted = false;

    private HashMap<String, String> cardNameMap = new HashMap<String, String>();

    /** Translucent overlay colour used to grey-out non-playable cards */
    private int dimColor = Color.argb(0x96, 0x4d, 0x4d, 0x4d);
    /** Transparent colour (used to clear dim state) */
    int highlightColor = Color.argb(0x00, 0x00, 0x00, 0x00);
    /**
     * Rounds dealt in this game. startRound raises it, resetRound(false) puts it back to 0,
     * handCountText shows it, and endRound treats roundNumber 5 as the last round, when it picks
     * the winners.
     */
    private int roundNumber = 0;

    /**
     * When false, each throw skips its flight and calls its end listener directly. onResume sets
     * it to true.
     */
    public boolean animationsEnabled = true;
    /**
     * Only ever 1 in this class, so evaluateHand takes its first scoring branch for every computer
     * seat.
     */
    private int currentPlayer = 1;
    /**
     * Gates the DashBoard exit message sent by the 2020 message and by ExitConfirmed. It starts
     * true and startGame sets it true again after notifyDashBoard returns.
     */
    boolean bootDone = true;

    /** When false, the shared game state is cleared on release */
    boolean keepGameState = false;
    /**
     * The shared GameData object. It provides the scaling helpers and screen sizes used by
     * applyLayout, receives the static handler in onResume, and holds the seat data and saved
     * rounds that releaseResources clears.
     */
    GameData adConfig = GameData.getInstance();
    int pendingCount = 0;
    /**
     * Cleared by releaseResources when the table closes.
     */
    public boolean gameActive = false;
    boolean isPaused = false;

    int[] bidValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Points needed to leave each level, indexed by the level counter. endRound reads entries 0 to
     * 11 and uses 200 for any higher counter.
     */
    int[] levelThresholds = {0, 10, 20, 30, 40, 50, 75, 100, 125, 150, 175, 200, 200};

    /**
     * Random source used by initRound to choose the three opponent avatars.
     */
    Random random = new Random();

    /**
     * Passed to resetRound as completeReset. The 1017 message sets it true so roundNumber keeps
     * counting, while the 3001 message sets it false so roundNumber restarts at 0 for a new game.
     */
    boolean isFirstRound = false;
    /**
     * Set by startGame from the current mode's win and loss record. When true, dealDeck deals with
     * distributeCardsNarrow instead of distributeCardsWide.
     */
    boolean gameComplicated = false;

    /** Currently highlighted (selected) card index for user */
    int selectedCardIndex = -1;

    // =====================================================================
    //  TOUCH / CLICK LISTENERS
    // =====================================================================

    /** Plays a card when it is swiped upwards */
    View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        /** Where the finger went down, kept until it is lifted. */
        int startY = -1;

        // ACTION_DOWN stores the touch's y; on ACTION_UP a smaller y, a finger that ended higher
        // on screen, plays through onCardClicked. Returning false leaves the event for the click
        // listener too, so a swipe can reach onCardClicked twice, and its 100 ms guard drops the
        // second call.
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            startY = event.getAction() == MotionEvent.ACTION_DOWN ? (int) event.getY() : startY;
            if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < startY) {
                onCardClicked(v);
            }
            return false;
        }
    };

    /**
     * Plain taps go to onCardClicked, which selects a card on the first tap and plays it on the
     * second.
     */
    View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Ignore taps on the last card or while the overlay is visible
            if (myHand.size() == 1) return;
            // cardLayer being visible means a message or overlay is on top, so hand taps are
            // dropped until it is hidden.
            if (cardLayer.getVisibility() == View.VISIBLE) return;
            onCardClicked(v);
        }
    };

    private boolean clickLocked = false;
    /**
     * Elapsed-realtime of the last hand tap that passed onCardClicked's guard; a tap less than 100
     * ms after it is ignored.
     */
    private long lastClickTime = 0L;

    /** Computed score snapshot for each seat after each round */
    ArrayList<HashMap<String, BigDecimal>> scoreHistory = new ArrayList<HashMap<String, BigDecimal>>();

    /**
     * Set when seat 1 plays a card. playCard's end listener acts only while it is true and clears
     * it, so the hand-over to the next seat runs once per card.
     */
    private boolean cardPlayed = true;

    // =====================================================================
    //  BID STATE
    // =====================================================================

    boolean isBidPhase = false;
    /**
     * Dealer seat, 1 to 4, starting at 4. The 1017 message advances it with wrap-around and the
     * 3001 message resets it to 4. startBidSelection lets the seat after it bid first, and
     * startTurnForServerSeat maps it to the seat that leads the first trick.
     */
    int dealerSeat = 4;
    /**
     * Bids placed this round; each nextBid call for seats 1 to 4 adds one, and at 4 bidding ends
     * and play starts. resetRound zeroes it.
     */
    int bidCount = 0;
    boolean bidSubmitted = false;
    /**
     * Seat 1's bid, parsed from the tapped bid button's tag. bidSeatTwo, bidSeatThree and
     * bidSeatFour hold the computer seats' bids from evaluateHand, and endRound scores all four
     * against the tricks won.
     */
    int myBid = 0;
    int bidAmount2 = 0;
    /**
     * Seat that led the current trick, 1 to 4. winnerSeat maps playedCards indexes to seats from
     * it, reorderCardViews stacks the table cards by it, and DelayedTask sets it to the trick
     * winner.
     */
    int leadSeat = 0;
    int bidSeatTwo = 0;
    int bidSeatThree = 0;
    int bidSeatFour = 0;
    /**
     * Tricks taken per seat this round: awardTrick raises them, endRound scores them against the
     * bids, and resetRound zeroes them.
     */
    int tricksWonTwo = 0;
    int tricksWonThree = 0;
    int tricksWonFour = 0;
    int tricksWonOne = 0;
    int pointsThree = 0;

    /**
     * Fades a tapped view from full to half opacity; onClick and BidButtonClick share it.
     */
    AlphaAnimation clickAnimation = new AlphaAnimation(1f, 0.5f);
    private long lastTapTime = 0L;
    private final String kSuitPrefix = "K";

    /**
     * 52 names in four blocks of 13, one block per prefix. In each block the 14 entry comes first,
     * then 2 to 13, so 14 sits at block index 0, 13, 26 and 39. cardNames, cardImageIds and
     * alternateCardImageIds are parallel: image index v belongs to cardNames[v].
     */
    final String[] cardNames = {
            "S-14-1", "S-2-1", "S-3-1", "S-4-1", "S-5-1", "S-6-1", "S-7-1", "S-8-1", "S-9-1", "S-10-1", "S-11-1", "S-12-1", "S-13-1",
            "F-14-1", "F-2-1", "F-3-1", "F-4-1", "F-5-1", "F-6-1", "F-7-1", "F-8-1", "F-9-1", "F-10-1", "F-11-1", "F-12-1", "F-13-1",
            "K-14-1", "K-2-1", "K-3-1", "K-4-1", "K-5-1", "K-6-1", "K-7-1", "K-8-1", "K-9-1", "K-10-1", "K-11-1", "K-12-1", "K-13-1",
            "L-14-1", "L-2-1", "L-3-1", "L-4-1", "L-5-1", "L-6-1", "L-7-1", "L-8-1", "L-9-1", "L-10-1", "L-11-1", "L-12-1", "L-13-1"
    };

    /** Standard card face drawables (PNG naming: card_<suit>_<index>) */
    final int[] cardImageIds = {
            R.drawable.card_c_1, R.drawable.card_c_2, R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11, R.drawable.card_c_12, R.drawable.card_c_13,
            R.drawable.card_f_1, R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10, R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13,
            R.drawable.card_k_1, R.drawable.card_k_2, R.drawable.card_k_3, R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6, R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12, R.drawable.card_k_13,
            R.drawable.card_l_1, R.drawable.card_l_2, R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5, R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12, R.drawable.card_l_13
    };

    /**
     * Card faces used for K cards. Every face lookup here picks from this array when the card
     * string contains "K", at the same index as the matching cardNames entry, and from
     * cardImageIds otherwise.
     */
    final int[] alternateCardImageIds = {
            R.drawable.card_hukum_c_1, R.drawable.card_hukum_c_2, R.drawable.card_hukum_c_3, R.drawable.card_hukum_c_4, R.drawable.card_hukum_c_5, R.drawable.card_hukum_c_6, R.drawable.card_hukum_c_7, R.drawable.card_hukum_c_8, R.drawable.card_hukum_c_9, R.drawable.card_hukum_c_10, R.drawable.card_hukum_c_11, R.drawable.card_hukum_c_12, R.drawable.card_hukum_c_13,
            R.drawable.card_hukum_f_1, R.drawable.card_hukum_f_2, R.drawable.card_hukum_f_3, R.drawable.card_hukum_f_4, R.drawable.card_hukum_f_5, R.drawable.card_hukum_f_6, R.drawable.card_hukum_f_7, R.drawable.card_hukum_f_8, R.drawable.card_hukum_f_9, R.drawable.card_hukum_f_10, R.drawable.card_hukum_f_11, R.drawable.card_hukum_f_12, R.drawable.card_hukum_f_13,
            R.drawable.card_hukum_k_1, R.drawable.card_hukum_k_2, R.drawable.card_hukum_k_3, R.drawable.card_hukum_k_4, R.drawable.card_hukum_k_5, R.drawable.card_hukum_k_6, R.drawable.card_hukum_k_7, R.drawable.card_hukum_k_8, R.drawable.card_hukum_k_9, R.drawable.card_hukum_k_10, R.drawable.card_hukum_k_11, R.drawable.card_hukum_k_12, R.drawable.card_hukum_k_13,
            R.drawable.card_hukum_l_1, R.drawable.card_hukum_l_2, R.drawable.card_hukum_l_3, R.drawable.card_hukum_l_4, R.drawable.card_hukum_l_5, R.drawable.card_hukum_l_6, R.drawable.card_hukum_l_7, R.drawable.card_hukum_l_8, R.drawable.card_hukum_l_9, R.drawable.card_hukum_l_10, R.drawable.card_hukum_l_11, R.drawable.card_hukum_l_12, R.drawable.card_hukum_l_13
    };

    /**
     * Dealer markers set by updateDealerIcon: cornerIconTopLeft for seat 2, cornerIconBottomRight
     * for seat 3, cornerIconBottomLeft for seat 4 and bottomUserDealer for seat 1.
     */
    ImageView cornerIconTopLeft, cornerIconBottomRight, cornerIconBottomLeft, bottomUserDealer;
    int animationsEnded = 0;
    /**
     * dealCards sets it to false, which makes each deal listener either start the next flight or
     * stop once myHand holds 13 cards.
     */
    boolean roundStarted2 = false;
    /**
     * Stamped by onDestroy just before releaseViews, whose 8000 ms check compares the current time
     * against it.
     */
    private long lastActionTime;

    int rightPlayerIndex;
    private TextView bottomUserName;
    private SquareProgressView leftTimer;
    private SquareProgressView myTimer;
    private SquareProgressView bottomUserProgress;
    private SquareProgressView leftUserProgress;
    /**
     * Trick counts per seat shown by the avatars: bottomUserBids for seat 1, leftUserBids for seat
     * 2, scoreSeat3View for seat 3 and leftScoreText for seat 4. awardTrick writes them,
     * showBidBubble resets one to 0, and resetRound empties them.
     */
    TextView leftScoreText;
    TextView leftUserBids;
    TextView scoreSeat3View;
    TextView bottomUserBids;
    private ImageView[] playedCardsTop = new ImageView[13];
    private ImageView[] leftCards = new ImageView[13];
    boolean isHintShown;
    /**
     * When true, the deal listeners and the computer throws also call playSeatTurn for the next
     * seat directly.
     */
    boolean autoPlay;
    /**
     * Set by endRound for a completed round and cleared by resetRound and by playing a card.
     * onCardClicked ignores hand taps while it is true, and endRound passes it to Scoreboard as
     * IsRoundEnd.
     */
    private boolean isRoundEnd;
    /**
     * While true, a second tap on the selected card does not play it; it is cleared on each new
     * selection and at the start of seat 1's turn.
     */
    boolean dragging;
    int seatThreeIndex;
    int seatFourIndex;

    /**
     * While false, showHandCards(true) sorts myHand and sets every slot's face; when true, that
     * call hides the hand slots instead.
     */
    public boolean handSorted;
    int index = 0;

    /**
     * Frame holding the hand cards and table cards. onCreate hides it, arrangeCards shows it, and
     * the throw paths invalidate it after each move.
     */
    FrameLayout boardLayout2;
    private ImageView seatSlotOne;
    private ImageView leftUserForeground;
    private ImageView rightUserForeground;
    private ImageView bottomUserForeground;
    private TextView playerNameTwo;
    private TextView firstLabel;
    private TextView playerFourScore;
    /**
     * Starting point of the first leg of every deal cycle, sized with the other flying cards in
     * applyLayout.
     */
    ImageView bottomAnimCard;

    /**
     * Hand card height in pixels from adConfig.scaleWidth(154). renderHand raises the selected
     * card by making it 30 px taller and 40 px wider than this.
     */
    private float cardHeight;
    LinearLayout infoBar;
    int stepCount = 0;
    int turnCount = 0;
    boolean waiting = false;
    boolean[] seatFlags = new boolean[4];
    int trickAnimationStep;
    public boolean gameRunning;

    // Cards played to the table, stacked by reorderCardViews()
    ImageView bidBadgeOne;
    /**
     * Table cards of the current trick: bidBadgeFour holds seat 1's card, bidBadgeThree seat 2's,
     * bidBadgeOne seat 3's and bidBadgeTwo seat 4's. collectTrick flies all four to the winner's
     * avatar and awardTrick hides them again.
     */
    ImageView bidBadgeTwo;
    ImageView bidBadgeThree;
    ImageView bidBadgeFour;
    int extraTrickCount;

    private ProgressBar leftPicLoader;
    private ProgressBar bottomPicLoader;
    private RelativeLayout rightBid;
    private RelativeLayout bottomBid;
    private RelativeLayout scoreLayoutThree;
    private RelativeLayout leftBid;
    private TextView bidPromptBottom;
    /**
     * Size of the three computer seat frames, from scaleHeight(202) and scaleHeight(194) in
     * applyLayout.
     */
    int bidWidth, bidHeight;
    private RelativeLayout.LayoutParams playerParamsOne;
    private RelativeLayout.LayoutParams playerParamsTwo;
    private RelativeLayout.LayoutParams playerParamsThree;
    private RelativeLayout.LayoutParams playerParamsFour;
    private RelativeLayout.LayoutParams seatParamsOne;
    private RelativeLayout.LayoutParams seatParamsTwo;
    private RelativeLayout.LayoutParams seatParamsThree;
    private RelativeLayout.LayoutParams seatParamsFour;
    private FrameLayout.LayoutParams bottomLeftTrickParams;
    private FrameLayout.LayoutParams bottomRightTrickParams;

    LinearLayout linearContainer;

    private Animation fadeInAnimation;
    private Animation slideAnimation;
    private Animation scaleAnimation;

    // =====================================================================
    //  UTILITY HELPERS
    // =====================================================================

    static Timer clearCountdownTimer(Playing playing) {
        // Drops the autoTimer reference after the caller has cancelled it; the null it returns is
        // discarded by every caller.
        playing.autoTimer = null;
        return null;
    }

    /** Stops timers, animations and music and frees the drawables held by the views. */
    static void releaseResources(Playing playing) {
        // gameClosed on the shared GameData is raised before any timer or view is touched.
        playing.adConfig.gameClosed = true;
        if (playing.autoTimer != null) {
            playing.autoTimer.cancel();
        }
        // Removes every post queued on the static handler, such as pending bids, computer throws,
        // avatar pop-ins and the round end. Posts made on separate new Handler() objects, like the
        // trick count and seat 1's last card, are not affected.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Any running avatar animation, for example an unfinished pop-in, is cleared on each of
        // the four seats.
        if (playing.avatarFour.getAnimation() != null) {
            playing.avatarFour.clearAnimation();
        }
        if (playing.avatarTwo.getAnimation() != null) {
            playing.avatarTwo.clearAnimation();
        }
        if (playing.avatarOne.getAnimation() != null) {
            playing.avatarOne.clearAnimation();
        }
        if (playing.avatarThree.getAnimation() != null) {
            playing.avatarThree.clearAnimation();
        }
        // A failure while dismissing the dialog is printed so the rest of the release still runs.
        try {
            if (playing.exitDialog != null && playing.exitDialog.isShowing()) {
                PreferenceManager.dismissDialogSafely(playing.exitDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playing.gameActive = false;
        // With keepGameState true, the seat data, saved rounds, the shared handler and bidTimer
        // all stay alive for the next screen. With false, they are cleared and the handler becomes
        // null, so anything posting to it afterwards must check for null.
        if (!playing.keepGameState) {
            playing.adConfig.seatOneData = "";
            playing.adConfig.seatTwoData = "";
            playing.adConfig.seatThreeData = "";
            playing.adConfig.seatFourData = "";
            playing.adConfig.savedRounds.clear();
            handler = null;
            playing.keepGameState = false;
            if (playing.bidTimer != null) {
                playing.bidTimer.cancel();
                playing.bidTimer = null;
            }
        }
        // The last-ten-seconds player is paused and rewound only while it is playing, music is on
        // and music continuation is off; any error is printed and ignored.
        try {
            if (SoundManager.lastTenSecondsPlayer != null && SoundManager.lastTenSecondsPlayer.isPlaying()
                    && SoundManager.isMusicEnabled() && !SoundManager.isMusicContinued()) {
                SoundManager.lastTenSecondsPlayer.pause();
                SoundManager.lastTenSecondsPlayer.seekTo(0);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            // Backgrounds and images are cleared to release their drawables. The first failing
            // call, for example on a view that was never found, ends the clearing there and is
            // only printed.
            playing.boardLayout.setBackgroundResource(0);
            playing.actionButton.setBackgroundResource(0);
            playing.cardSlotFive.setBackgroundResource(0);
            playing.cardSlotSix.setBackgroundResource(0);
            playing.cardSlotSeven.setBackgroundResource(0);
            playing.bidBadgeThree.setBackgroundResource(0);
            playing.bottomCardSlotThree.setBackgroundResource(0);
            playing.bottomCardSlotFour.setBackgroundResource(0);
            playing.bottomCardSlotOne.setBackgroundResource(0);
            playing.bottomCardSlotTwo.setBackgroundResource(0);
            playing.playerThreeLayout.setBackgroundResource(0);
            playing.bottomTrickArea.setBackgroundResource(0);
            playing.leftTrickArea.setBackgroundResource(0);
            playing.bottomUserFrame.setBackgroundResource(0);
            playing.centerCardTwo.setImageResource(0);
            playing.centerCardThree.setImageResource(0);
            playing.centerCardFour.setImageResource(0);
            playing.centerCardOne.setImageResource(0);
            playing.bidBadgeOne.setBackgroundResource(0);
            playing.bidBadgeTwo.setBackgroundResource(0);
            playing.bidBadgeFour.setBackgroundResource(0);
            playing.bottomCardBottom.setBackgroundResource(0);
            playing.centerImage.setBackgroundResource(0);
            playing.bidBadgeOne.setImageResource(0);
            playing.bidBadgeTwo.setImageResource(0);
            playing.bidBadgeThree.setImageResource(0);
            playing.bidBadgeFour.setImageResource(0);
            playing.bidPanel.setBackgroundResource(0);
            playing.cardClickListener = null;
            playing.cardTouchListener = null;
            // bidCardsOne's three views, created in applyLayout, lose their images and
            // backgrounds; the loop relies on applyLayout having filled the array.
            for (int i = 0; i < playing.bidCardsOne.length; i++) {
                playing.bidCardsOne[i].setImageResource(0);
                playing.bidCardsOne[i].setBackgroundResource(0);
            }
            return;
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
    }

    // Starts a game: updates the counters and decides from the win/loss record of the
    // current mode whether the opponents play harder.
    static void startGame(Playing playing) {
        try {
            // The status line is set and shown, and cardLayer brought to the front, before any
            // counter is touched.
            playing.animationsEnded = 0;
            playing.statusText.setText("Collecting boot values");
            playing.statusText.setVisibility(View.VISIBLE);
            playing.cardLayer.bringToFront();
            // SmartCount goes up by one per game start; the read after it does not use the
            // returned value.
            PreferenceManager.setSmartCount(PreferenceManager.getSmartCount() + 1);
            PreferenceManager.getSmartCount();
            try {
                // Easy: once 10 or more games are recorded and either 7 wins with 3 losses are
                // reached or 12 games are played, wins are taken modulo 7 and losses modulo 3.
                // With 9 wins and 3 losses that gives 2 and 0, a lead of 2, so gameComplicated
                // keeps its value. With 6 wins and 1 loss nothing is reduced, the lead is 5, and
                // it becomes true.
                if (playing.difficulty.equalsIgnoreCase("Easy")) {
                    int wins = (int) PreferenceManager.getEasyGameWonCount();
                    int losses = (int) PreferenceManager.getEasyGameLossCount();
                    int total = wins + losses;
                    if (total >= 10 && (wins >= 7 && losses >= 3 || total >= 12)) {
                        wins %= 7;
                        losses %= 3;
                    }
                    if (wins - losses >= 4) {
                        playing.gameComplicated = true;
                    }
                } else if (playing.difficulty.equalsIgnoreCase("Medium")) {
                    // Medium: the reduction needs exactly 10 games with at least 5 wins and 5
                    // losses, so it applies only at 5 and 5, which become 0 and 0. Otherwise any
                    // lead of wins over losses sets gameComplicated; 4 wins and 3 losses give a
                    // lead of 1, so it becomes true.
                    int wins = (int) PreferenceManager.getMediumGameWonCount();
                    int losses = (int) PreferenceManager.getMediumGameLossCount();
                    int total = wins + losses;
                    if (total == 10 && (wins >= 5 && losses >= 5 || total >= 12)) {
                        wins %= 5;
                        losses %= 5;
                    }
                    if (wins - losses > 0) {
                        playing.gameComplicated = true;
                    }
                } else if (playing.difficulty.equalsIgnoreCase("Hard")) {
                    // Hard starts with gameComplicated true and turns it false only when losses
                    // exceed wins by 6 or more; the modulo 7 and 3 reduction applies only at
                    // exactly 10 games. With 8 losses and 1 win there are 9 games, no reduction
                    // and a gap of 7, so it becomes false.
                    playing.gameComplicated = true;
                    int losses = (int) PreferenceManager.getHardGameLossCount();
                    int wins = (int) PreferenceManager.getHardGameWonCount();
                    int total = losses + wins;
                    if (total == 10 && (losses >= 7 && wins >= 3 || total >= 12)) {
                        losses %= 7;
                        wins %= 3;
                    }
                    if (losses - wins >= 6) {
                        playing.gameComplicated = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The total play count is read as a long, narrowed to int, raised by one and stored
            // back; the count for the current mode is raised as well.
            int playCount = (int) PreferenceManager.getGamePlayCount();
            PreferenceManager.setGamePlayCount((long) (playCount + 1));
            if (playing.difficulty.equalsIgnoreCase("Easy")) {
                PreferenceManager.setEasyGamePlayCount(PreferenceManager.getEasyGamePlayCount() + 1L);
            } else if (playing.difficulty.equalsIgnoreCase("Medium")) {
                PreferenceManager.setMediumGamePlayCount(PreferenceManager.getMediumGamePlayCount() + 1L);
            } else if (playing.difficulty.equalsIgnoreCase("Hard")) {
                PreferenceManager.setHardGamePlayCount(PreferenceManager.getHardGamePlayCount() + 1L);
            }
            // roundStarted is set before notifyDashBoard runs. bootDone is set only after it
            // returns, since an exception jumps to the catch and leaves bootDone unchanged.
            playing.roundStarted = true;
            notifyDashBoard();
            playing.bootDone = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void continueTurnOf(Playing playing) {
        // Starts beginRoundCountdown with the one-second timer, so the deal begins when the
        // countdown reaches zero.
        playing.beginRoundCountdown(true);
    }

    static boolean clearCardPlayed(Playing playing) {
        // Clears cardPlayed for playCard's end listener; the false it returns is ignored there.
        playing.cardPlayed = false;
        return false;
    }

    static boolean clearAnimating(Playing playing) {
        // Ends seat 1's turn by clearing isMyTurn, so taps during the rest of the trick are
        // ignored; the false it returns is ignored by the caller.
        playing.isMyTurn = false;
        return false;
    }

    static void postDelayedTask(Playing playing) {
        // Schedules DelayedTask, which resolves a full trick, after half of animDuration; with the
        // default 300 ms that is 150 ms. It posts on the static handler, which releaseResources
        // sets to null when keepGameState is false, so it must only run while the table is open.
        handler.postDelayed(new DelayedTask(playing), playing.animDuration / 2L);
    }

    static void invalidateBoard(Playing playing) {
        // Asks boardLayout to redraw; the throw paths call it after a card lands.
        playing.boardLayout.invalidate();
    }

    static void resetTurn(Playing playing) {
        // Calls playSeatTurn(0), which matches none of that method's seat branches and so does
        // nothing.
        playing.playSeatTurn(0);
    }

    private int absoluteLeft(final View view) {
        // Adds getLeft up the parent chain until the parent is the root view, giving the view's x
        // within the root. The throw and deal flights subtract two such values to get a
        // TranslateAnimation distance, and they read positions from the last layout pass.
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + absoluteLeft((View) (view.getParent()));
    }

    // Returns the seat whose card wins the current trick among cards of the given suit.
    private int winnerSeat(final String winnerCrt) {
        // Keeps only the trick's cards whose string contains winnerCrt, then takes the highest
        // rank among them. Because of >=, a later card wins a tie.
        final ArrayList<String> al = new ArrayList<String>();
        for (int i = 0; i < playedCards.size(); ++i) {
            if (playedCards.get(i).contains(winnerCrt)) {
                al.add(playedCards.get(i));
            }
        }
        // max starts from the first matching card, so at least one card must contain winnerCrt or
        // get(0) throws. findTrickWinner passes K only when a K card is down and leadSuit
        // otherwise, and the first card played set leadSuit. With S led and S-9-1, S-12-1, F-14-1
        // and S-3-1 played, the list holds the three S cards and winCrt is S-12-1.
        int max = parseCardValue(al.get(0)), winner = 1;
        String winCrt = "N";
        for (int j = 0; j < al.size(); ++j) {
            if (parseCardValue(al.get(j)) >= max) {
                max = parseCardValue(al.get(j));
                winCrt = al.get(j);
            }
        }
        // Index i of playedCards is credited to seat ((leadSeat - 1 + i) mod 4) + 1; with
        // leadSeat 3, indexes 0 to 3 go to seats 3, 4, 1 and 2. All four indexes are read, so
        // the trick must hold four cards. The winner stays 1 when leadSeat is outside 1 to 4.
        if (leadSeat == 1) {
            if (playedCards.get(3).equals(winCrt)) {
                winner = 4;
            } else if (playedCards.get(2).equals(winCrt)) {
                winner = 3;
            } else if (playedCards.get(1).equals(winCrt)) {
                winner = 2;
            } else if (playedCards.get(0).equals(winCrt)) {
                winner = 1;
            }
        } else if (leadSeat == 2) {
            if (playedCards.get(3).equals(winCrt)) {
                winner = 1;
            } else if (playedCards.get(2).equals(winCrt)) {
                winner = 4;
            } else if (playedCards.get(1).equals(winCrt)) {
                winner = 3;
            } else if (playedCards.get(0).equals(winCrt)) {
                winner = 2;
            }
        } else if (leadSeat == 3) {
            if (playedCards.get(3).equals(winCrt)) {
                winner = 2;
            } else if (playedCards.get(2).equals(winCrt)) {
                winner = 1;
            } else if (playedCards.get(1).equals(winCrt)) {
                winner = 4;
            } else if (playedCards.get(0).equals(winCrt)) {
                winner = 3;
            }
        } else if (leadSeat == 4) {
            if (playedCards.get(3).equals(winCrt)) {
                winner = 3;
            } else if (playedCards.get(2).equals(winCrt)) {
                winner = 2;
            } else if (playedCards.get(1).equals(winCrt)) {
                winner = 1;
            } else if (playedCards.get(0).equals(winCrt)) {
                winner = 4;
            }
        }
        return winner;
    }

    /**
     * Returns the rank of the first lead-suit card above n in list order, not the smallest such rank.
     * Returns 0 when none exists or a rank fails to parse.
     */
    private int findHigherRank(final ArrayList<String> list, final int n) {
        try {
            try {
                // Only cards containing leadSuit are checked, in list order. With leadSuit F,
                // cards F-3-1, F-11-1 and F-13-1 and n 10, F-11-1 is the first above 10, so 11 is
                // returned.
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).contains(leadSuit)) {
                        final int int1 = Integer.parseInt(list.get(i).split("-")[1]);
                        if (int1 > 0 && n < int1) {
                            return int1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }
        return 0;
    }

    /**
     * Returns 0 both when the first card matches and when none does. Callers must recheck the card
     * at that index, as the lead-suit test in chooseCard does.
     */
    private static int indexOfHigherCard(final ArrayList<String> list, final String s, final int n) {
        int n2 = 0;
        // With s S, n 9 and the list F-2-1, S-5-1, S-12-1, index 2 is returned. With n 12 no card
        // qualifies, 0 comes back and points at F-2-1, which is why callers check the card again.
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).contains(s) && Integer.parseInt(list.get(i).split("-")[1]) > n) {
                n2 = i;
                break;
            }
        }
        return n2;
    }

    /**
     * Before choosing, each seat's list is checked for each of the four suits: myHand as seat
     * 1, leftHand as 2, topHand as 3 and rightHand as 4. recordResult is called for every
     * suit a list lacks.
     */
    private String chooseCard(int n, ArrayList<String> subArray) {
        // Each seat's missing suits are recorded before choosing, so hasSuitCards below sees every
        // void known so far, including a suit a seat has used up through play.
        handleMissingSuit(1, myHand, "S");
        handleMissingSuit(1, myHand, "F");
        handleMissingSuit(1, myHand, "L");
        handleMissingSuit(1, myHand, "K");
        handleMissingSuit(4, rightHand, "S");
        handleMissingSuit(4, rightHand, "F");
        handleMissingSuit(4, rightHand, "L");
        handleMissingSuit(4, rightHand, "K");
        handleMissingSuit(2, leftHand, "S");
        handleMissingSuit(2, leftHand, "F");
        handleMissingSuit(2, leftHand, "L");
        handleMissingSuit(2, leftHand, "K");
        handleMissingSuit(3, topHand, "S");
        handleMissingSuit(3, topHand, "F");
        handleMissingSuit(3, topHand, "L");
        handleMissingSuit(3, topHand, "K");
        // throwCards gathers candidate cards; the method returns its first entry, or the first
        // card of the sorted hand when it stays empty.
        ArrayList<String> throwCards = new ArrayList<String>();
        // sortCardsBySuit also sorts subArray in place, so the seat's own list is reordered, and
        // it returns a new list ordered S, F, L, K with ranks rising inside each suit.
        ArrayList<String> userFullCard = sortCardsBySuit(subArray);
        // With leadSuit N, the search tries suit K first, then S, L and F. It goes through
        // findTopCardOfSuit2 first, then findTopCardOfSuit. An S, L or F pick is dropped when
        // hasSuitCards reports that suit but not K. If nothing is left, every card in the hand
        // becomes throwable.
        if (leadSuit.equals("N")) {
            // Each flag is true when some other seat has shown it holds no card of that suit, as
            // hasSuitCards reports for seat n. The !b4 tests below keep a top card of a suit a
            // seat is void in only when some other seat is also known to be void in K.
            final boolean b = hasSuitCards(n, "S");
            final boolean b2 = hasSuitCards(n, "F");
            final boolean b3 = hasSuitCards(n, "L");
            final boolean b4 = hasSuitCards(n, "K");
            String s = findTopCardOfSuit2("K", userFullCard);
            if (s == null) {
                s = findTopCardOfSuit2("S", userFullCard);
                if (b && !b4) {
                    s = null;
                }
                if (s == null) {
                    s = findTopCardOfSuit2("L", userFullCard);
                    if (b3 && !b4) {
                        s = null;
                    }
                    if (s == null) {
                        s = findTopCardOfSuit2("F", userFullCard);
                        if (b2 && !b4) {
                            s = null;
                        }
                        if (s == null) {
                            s = findTopCardOfSuit("K", userFullCard);
                            if (s == null) {
                                s = findTopCardOfSuit("S", userFullCard);
                                if (b && !b4) {
                                    s = null;
                                }
                                if (s == null) {
                                    s = findTopCardOfSuit("L", userFullCard);
                                    if (b3 && !b4) {
                                        s = null;
                                    }
                                    if (s == null) {
                                        s = findTopCardOfSuit("F", userFullCard);
                                        if (b2 && !b4) {
                                            s = null;
                                        }
                                        if (s == null) {
                                            throwCards = userFullCard;
                                        } else {
                                            throwCards.add(s);
                                        }
                                    } else {
                                        throwCards.add(s);
                                    }
                                } else {
                                    throwCards.add(s);
                                }
                            } else {
                                throwCards.add(s);
                            }
                        } else {
                            throwCards.add(s);
                        }
                    } else {
                        throwCards.add(s);
                    }
                } else {
                    throwCards.add(s);
                }
            } else {
                throwCards.add(s);
            }
        } else {
            int n2 = 0;
            int n3 = 0;
            int n4 = 0;
            int n5 = 0;
            int n6 = 0;
            int n7 = 0;
            // n7 ends as the highest lead-suit rank already played and n6 as the highest trump (K)
            // rank. With S led and played S-9-1, K-3-1 and S-12-1, n7 is 12 and n6 is 3. When
            // leadSuit is K, K cards count as the lead suit and n6 stays 0.
            if (playedCards.size() > 0) {
                playedCards.get(0);
                n6 = 0;
                n7 = 0;
                try {
                    for (int l = 0; l < playedCards.size(); ++l) {
                        if (playedCards.get(l).contains(leadSuit) || playedCards.get(l).contains("K")) {
                            int n8 = Integer.valueOf(playedCards.get(l).split("-")[1]);
                            if (playedCards.get(l).contains(leadSuit)) {
                                if (n8 > n7) {
                                    n7 = n8;
                                }
                            } else if (n8 > n6) {
                                n6 = n8;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // n2 is the hand's highest lead-suit rank above n7, or 0 when none beats the table. n5
            // is the first K rank above n6 in the sorted hand, which is the lowest trump that
            // beats the trumps played, or 0 when none does.
            n2 = highestRankInSuit(userFullCard, n7);
            n5 = findTrumpRankAbove(userFullCard, n6);
            // b tells whether the hand holds any K card and b5 whether it holds the lead suit;
            // these choose which of the three card rules below applies.
            boolean b = containsTrump(userFullCard);
            boolean b5 = containsLeadSuit(userFullCard);
            for (int j = 0; j < userFullCard.size(); ++j) {
                // Holding neither the lead suit nor K, only the lowest card of any suit is
                // throwable.
                if (!b5 && !b) {
                    throwCards.add(lowestCard(userFullCard));
                    continue;
                }
                try {
                    Object obj;
                    // Holding the lead suit, only lead-suit cards can be chosen.
                    if (b5) {
                        obj = userFullCard.get(indexOfHigherCard(userFullCard, leadSuit, n7));
                        // On the last card of a trick, when three are already played, the first
                        // lead-suit card above n7 is kept. This holds unless a trump (K) card has been
                        // played.
                        if (((String) obj).contains(leadSuit) && playedCards.size() == 3 && Integer.parseInt(((String) obj).split("-")[1]) > n7 && (n6 <= 0 || leadSuit.equals("K"))) {
                            obj = userFullCard.get(indexOfHigherCard(userFullCard, leadSuit, n7));
                        } else {
                            // Otherwise the candidate is the suit's 14, or its 13 when both are
                            // held. When such a card exists and no trump is down on a non-trump
                            // lead, it passes straight to the candidate list below; else the
                            // per-card rules decide.
                            obj = findTopCardOfSuit2(leadSuit, userFullCard);
                            if (obj == null || (containsTrump(playedCards) && !leadSuit.equals("K"))) {
                                if (userFullCard.get(j).contains(leadSuit)) {
                                    // True while every higher card of the suit has already been played
                                    boolean b6 = true;
                                    String s4 = leadSuit;
                                    // With leadSuit L and n2 12, the loop looks for L-13-1 and
                                    // L-14-1 in roundCards, and b6 becomes false as soon as one of
                                    // them is missing.
                                    for (n3 = n2 + 1; n3 <= 14; ++n3) {
                                        if (!roundCards.contains(s4 + "-" + n3 + "-1")) {
                                            b6 = false;
                                            break;
                                        }
                                    }
                                    // Here n2 becomes the first higher lead-suit card in the hand. Card j
                                    // is thrown alone only when it reaches that rank, n2 beats n7
                                    // and no trump (K) card has been played. Otherwise the
                                    // lowest lead-suit card is queued and the scan moves on.
                                    if ((n6 > 0 && !leadSuit.equals("K")) || !b6 || n2 <= n7) {
                                        n2 = findHigherRank(userFullCard, n7);
                                        n3 = Integer.parseInt(userFullCard.get(j).split("-")[1]);
                                        n4 = n6;
                                        if (n3 >= n2 && (n4 <= 0 || leadSuit.equals("K")) && n2 > n7) {
                                            n4 = j;
                                            throwCards.clear();
                                            throwCards.add(userFullCard.get(n4));
                                            break;
                                        }
                                        // lowestCardOfSuit returns the same lowest lead-suit card
                                        // on each pass, so throwCards may hold it several times;
                                        // only its first entry matters.
                                        throwCards.add(lowestCardOfSuit(userFullCard, leadSuit));
                                        continue;
                                    }
                                    // No higher lead-suit card is missing from roundCards and n2 beats n7,
                                    // so the card of rank n2 is played alone.
                                    obj = findCardBySuitRank(leadSuit, String.valueOf(n2), userFullCard);
                                    throwCards.clear();
                                    throwCards.add((String) obj);
                                    break;
                                } else {
                                    // Cards of other suits add nothing while the hand holds the
                                    // lead suit.
                                    continue;
                                }
                            }
                        }
                    } else if (userFullCard.get(j).contains("K")) {
                        // Without the lead suit, a K card is a candidate when no held trump beats
                        // those played (n5 is 0) or when it reaches n5. With n6 9 and K cards of
                        // ranks 4, 10 and 13, n5 is 10, so K-10-1 and K-13-1 are candidates.
                        if (n5 == 0 || Integer.parseInt(userFullCard.get(j).split("-")[1]) >= n5) {
                            final Object obj2 = userFullCard.get(j);
                            obj = obj2;
                        } else {
                            obj = null;
                        }
                    } else {
                        // A card of another suit is a candidate only when no held trump beats the
                        // trumps on the table.
                        obj = null;
                        if (n5 == 0) {
                            obj = userFullCard.get(j);
                        }
                    }
                    if (obj != null) {
                        throwCards.add((String) obj);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Except on the last card of a trick, a throwable lead-suit 14 is played outright. Otherwise a
        // throwable 13 is preferred when hasCard reports 14 and no lead-suit 14 is among the played
        // cards.
        if (playedCards.size() != 3) {
            try {
                // While leadSuit is still N, no card's suit part contains N, so neither swap below
                // happens when leading.
                if (containsCard(leadSuit, "14", throwCards)) {
                    final String cardBySuitRank = findCardBySuitRank(leadSuit, "14", throwCards);
                    throwCards.clear();
                    throwCards.add(cardBySuitRank);
                } else {
                    final boolean hasCard = hasCard(leadSuit, "14");
                    final boolean containsCard = containsCard(leadSuit, "14", playedCards);
                    if (hasCard && !containsCard && containsCard(leadSuit, "13", throwCards)) {
                        final String cardBySuitRank2 = findCardBySuitRank(leadSuit, "13", throwCards);
                        throwCards.clear();
                        throwCards.add(cardBySuitRank2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fallback get(0) needs a non-empty hand, so a seat must hold at least one card when
        // asked to play.
        String s5 = userFullCard.get(0);
        try {
            s5 = throwCards.get(0);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return s5;
    }

    private static String findCardBySuitRank(final String s, final String s2, final ArrayList<String> list) {
        // Returns the first card whose suit part contains s and whose rank part contains s2, or
        // null. Matching is by substring, so callers pass whole ranks such as "14", "13" or the
        // value of n2.
        int n = 0;
        while (true) {
            if (n >= list.size()) {
                return null;
            }
            if (list.get(n).split("-")[0].contains(s) && list.get(n).split("-")[1].contains(s2)) {
                break;
            }
            ++n;
        }
        return list.get(n);
    }

    private String findTopCardOfSuit(final String s, final ArrayList<String> list) {
        // Looks for the card that became the top of its suit: with the suit's 14 already in
        // roundCards it returns the list's 13, or, when the 13 is out too, the list's 12. It
        // returns null while the 14 is still unplayed or when the list lacks the needed card.
        String s2;
        if (hasCard(s, "14")) {
            if (containsCard(s, "13", list)) {
                s2 = "13";
            } else {
                if (!hasCard(s, "13") || !containsCard(s, "12", list)) {
                    return null;
                }
                s2 = "12";
            }
            return findCardBySuitRank(s, s2, list);
        }
        return null;
    }

    private static String lowestCard(final ArrayList<String> list) {
        // Starts from the first card and keeps any strictly lower rank, so among equal ranks the
        // earliest wins. The list must not be empty.
        int int1 = Integer.parseInt(list.get(0).split("-")[1]);
        String s = list.get(0);
        for (int i = 0; i < list.size(); ++i) {
            final int int2 = Integer.valueOf(list.get(i).split("-")[1]);
            if (int2 < int1) {
                s = list.get(i);
                int1 = int2;
            }
        }
        return s;
    }

    /**
     * The bound starts above 14, so a lone 14 of the suit is chosen too. When the list holds no
     * card of the suit, the first card of the list is returned, whatever its suit.
     */
    private static String lowestCardOfSuit(final ArrayList<String> list, final String s) {
        int i = 0;
        // For suit S in F-2-1, S-9-1, S-4-1, n ends at 4 and S-4-1 is returned; with no S card, n2
        // stays 0 and F-2-1 is returned.
        int n = 15;
        int n2 = 0;
        while (i < list.size()) {
            if (list.get(i).contains(s) && Integer.parseInt(list.get(i).split("-")[1]) < n) {
                n = Integer.parseInt(list.get(i).split("-")[1]);
                n2 = i;
            }
            ++i;
        }
        return list.get(n2);
    }

    private static BigDecimal adjustTowards(final BigDecimal bigDecimal, final BigDecimal bigDecimal2) {
        // Scores a seat's round from its bid (first argument) and tricks won (second). Tricks
        // equal to the bid score the bid, fewer score minus the bid, and each extra trick adds a
        // tenth. Bid 3 with 5 tricks gives 3 + 2/10 = 3.2, bid 4 with 2 tricks gives -4, and bid 3
        // with 3 tricks gives 3.
        BigDecimal negate = bigDecimal2;
        if (bigDecimal2.compareTo(bigDecimal) == 1) {
            negate = bigDecimal.add(bigDecimal2.subtract(bigDecimal, new MathContext(2)).divide(new BigDecimal(10)));
        } else if (bigDecimal2.compareTo(bigDecimal) != 0) {
            negate = bigDecimal.negate();
        }
        return negate;
    }

    public static void toggleAd() {
        // The interstitial is shown only when ad removal has not been bought and DashBoard's ad
        // has loaded; otherwise the load state is only queried.
        if (!PreferenceManager.isRemoveAdPurchased()) {
            if (DashBoard.interstitialAds.isAdLoaded()) {
                DashBoard.interstitialAds.showAd();
            } else {
                DashBoard.interstitialAds.isAdLoaded();
            }
        }
    }

    private void updateDealerIcon(final int n) {
        // Runs on the UI thread. It sets the dealer picture on all four markers, then shows only
        // seat n's marker: seats 2, 3 and 4 use the corner icons and hide bottomUserDealer at the
        // end, and seat 1 hides the corners and shows bottomUserDealer. Any other n returns after
        // the pictures are set and leaves visibility unchanged.
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                cornerIconTopLeft.setBackgroundResource(R.drawable.ic_dealer);
                cornerIconBottomRight.setBackgroundResource(R.drawable.ic_dealer);
                cornerIconBottomLeft.setBackgroundResource(R.drawable.ic_dealer);
                bottomUserDealer.setBackgroundResource(R.drawable.ic_dealer);
                if (n == 2){
                    cornerIconTopLeft.setVisibility(View.VISIBLE);
                    cornerIconTopLeft.bringToFront();

                    cornerIconBottomRight.setVisibility(View.INVISIBLE);
                    cornerIconBottomLeft.setVisibility(View.INVISIBLE);
                }else if (n == 3){
                    cornerIconTopLeft.setVisibility(View.INVISIBLE);
                    cornerIconBottomRight.setVisibility(View.VISIBLE);
                    cornerIconBottomRight.bringToFront();
                    cornerIconBottomLeft.setVisibility(View.INVISIBLE);
                }else if (n == 4){
                    cornerIconTopLeft.setVisibility(View.INVISIBLE);
                    cornerIconBottomRight.setVisibility(View.INVISIBLE);
                    cornerIconBottomLeft.setVisibility(View.VISIBLE);
                    cornerIconBottomLeft.bringToFront();
                }else {
                    if (n == 1){
                        cornerIconTopLeft.setVisibility(View.INVISIBLE);
                        cornerIconBottomRight.setVisibility(View.INVISIBLE);
                        cornerIconBottomLeft.setVisibility(View.INVISIBLE);
                        bottomUserDealer.setVisibility(View.VISIBLE);
                        bottomUserDealer.bringToFront();
                    }
                    return;
                }

                bottomUserDealer.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void handleMissingSuit(final int n, final ArrayList<String> list, final String s) {
        // Scans the whole list for a card containing s, and only when none is found does
        // recordResult mark seat n as void in that suit. The lists hold unplayed cards only, so a
        // suit whose cards are all played also counts as missing, and a flag stays set until
        // resetBidFlags.
        boolean value = false;
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).contains(s)) {
                value = true;
            }
        }
        if (!value) {
            this.recordResult(n, s);
        }
    }

    private void releaseViews(final ViewGroup viewGroup) {
        // Returns at once when more than 8000 ms have passed since lastActionTime; onDestroy
        // stamps it just before calling, so the walk runs. It goes from the last child back,
        // recursing into child groups, and clears each leaf's image and background.
        if ((SystemClock.elapsedRealtime() - this.lastActionTime) > 8000L) {
            return;
        }
        if (viewGroup == null) {
            return;
        }
        for (int i = viewGroup.getChildCount() - 1; i >= 0; --i) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                this.releaseViews((ViewGroup) child);
            } else {
                if (child != null) {
                    try {
                        if (child instanceof ImageView) {
                            try {
                                ((ImageView) child).setImageResource(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        child.setBackgroundResource(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void pulseView(ImageView view) {
        // Grows the view to 120% around its centre over 1 s and back again, repeating without end
        // (repeat -1 with REVERSE). All four turn markers are halted and hidden first, so only the
        // given one shows.
        float scaleFactor = 1.2f;
        Animation scaleAnimation = new ScaleAnimation(
                1.0f, scaleFactor,
                1.0f, scaleFactor,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        long duration = 1000;
        scaleAnimation.setDuration(duration);

        haltAnimation(bottomCardSlotOne);
        haltAnimation(bottomCardSlotTwo);
        haltAnimation(bottomCardSlotFour);
        haltAnimation(bottomCardSlotThree);


        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        view.startAnimation(scaleAnimation);
        view.setVisibility(View.VISIBLE);
    }

    private void haltAnimation(ImageView view) {
        // Hides the view and cancels, resets and clears any running animation, which stops a pulse
        // started by pulseView.
        view.setVisibility(View.INVISIBLE);
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.getAnimation().reset();
            view.clearAnimation();
        }
    }

    private static void flashText(TextView textView) {
        // Shrinks the text from three times its size to normal over 500 ms around its centre;
        // awardTrick uses it to draw attention to a changed trick count.
        float scaleFactor = 3f;
        Animation anim = new ScaleAnimation(
                scaleFactor, 1f,
                scaleFactor, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setFillAfter(false);
        anim.setDuration(500);

        textView.startAnimation(anim);
    }

    private void onCardClicked(View view) {
        try {
            // Ignore taps that follow the previous one within 100 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 100L) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // The tapped view is matched against each hand slot. A slot that refreshCardFilters
            // disabled, a tap while isRoundEnd is set, or a tap outside seat 1's turn does
            // nothing.
            for (int i = 0; i < handCards.length; i++) {
                if (view == handCards[i] && !isRoundEnd) {
                    if (isMyTurn) {
                        if (handCards[i].isEnabled()) {
                            // A second tap on the selected card plays it; a tap on another card selects that one
                            if (selectedCardIndex == i) {
                                if (!dragging) {
                                    soundManager.playButtonClick();
                                    // cardPlayed is set and isMyTurn cleared before playCard
                                    // starts the flight, so further taps during the flight are
                                    // ignored.
                                    cardPlayed = true;
                                    isRoundEnd = false;
                                    isMyTurn = false;
                                    playCard(i);
                                    scanCardSuits(i);
                                }
                            } else {
                                dragging = false;
                                selectedCardIndex = i;
                                // renderHand redraws every card and enlarges the chosen one;
                                // tapping it again plays it.
                                renderHand(i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetRound(boolean completeReset) {
        // Zeroes the trick counts and empties the deck and all four hands so dealDeck can fill
        // them again; roundNumber goes back to 0 only when completeReset is false.
        pointsThree = 0;
        bidCount = 0;
        tricksWonTwo = 0;
        tricksWonThree = 0;
        tricksWonFour = 0;
        tricksWonOne = 0;

        if (fullDeck.size() > 0)
            fullDeck.clear();
        
        isMyTurn = false;
        isBidPhase = false;
        bidCount = 0;
        isRoundEnd = false;

        if (myHand != null)
            myHand.clear();
        if (leftHand != null)
            leftHand.clear();
        if (topHand != null)
            topHand.clear();
        if (rightHand != null)
            rightHand.clear();
        // Dealer markers are hidden here; startRound sets the new dealer's marker right after.
        cornerIconTopLeft.setVisibility(View.INVISIBLE);
        cornerIconBottomRight.setVisibility(View.INVISIBLE);
        cornerIconBottomLeft.setVisibility(View.INVISIBLE);
        bottomUserDealer.setVisibility(View.INVISIBLE);
        if (!completeReset)
            roundNumber = 0;
        if (bidTimer != null) {
            bidTimer.cancel();
            bidTimer = null;
        }
        if (centerImage.getAnimation() != null) {
            try {
                centerImage.getAnimation().cancel();
                centerImage.getAnimation().reset();
                centerImage.clearAnimation();
            } catch (Exception e) {

            }
        }
        centerImage.setVisibility(View.INVISIBLE);
        if (bottomCardSlotOne.getAnimation() != null) {
            bottomCardSlotOne.clearAnimation();
        }
        if (bottomCardSlotFour.getAnimation() != null) {
            bottomCardSlotFour.clearAnimation();
        }
        if (bottomCardSlotThree.getAnimation() != null) {
            bottomCardSlotThree.clearAnimation();
        }
        if (bottomCardSlotTwo.getAnimation() != null) {
            bottomCardSlotTwo.clearAnimation();
        }
        centerImage.setVisibility(View.INVISIBLE);
        myTimer.setVisibility(View.GONE);
        leftTimer.setVisibility(View.GONE);
        bottomUserProgress.setVisibility(View.GONE);
        leftUserProgress.setVisibility(View.GONE);
        // The four turn markers are shown and then hidden at once, so they end INVISIBLE.
        bottomCardSlotFour.setVisibility(View.VISIBLE);
        bottomCardSlotOne.setVisibility(View.VISIBLE);
        bottomCardSlotThree.setVisibility(View.VISIBLE);
        bottomCardSlotTwo.setVisibility(View.VISIBLE);
        bottomCardSlotFour.setVisibility(View.INVISIBLE);
        bottomCardSlotOne.setVisibility(View.INVISIBLE);
        bottomCardSlotThree.setVisibility(View.INVISIBLE);
        bottomCardSlotTwo.setVisibility(View.INVISIBLE);
        bottomUserBids.setText("");
        bidValue1.setText("");
        leftUserBids.setText("");
        bidValue2.setText("");
        leftScoreText.setText("");
        bidValue4.setText("");
        scoreSeat3View.setText("");
        bidValue3.setText("");
        bidLabel1.setVisibility(View.INVISIBLE);
        bidLabel3.setVisibility(View.INVISIBLE);

        bidLabel2.setVisibility(View.INVISIBLE);
        bidLabel4.setVisibility(View.INVISIBLE);
        // No suit has been led before the round's first trick.
        leadSuit = "N";

        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }

        // Every view of the three computer hands is hidden; applyLayout must already have created
        // them.
        for (int i1 = 0; i1 < playedCardsTop.length; i1++) {
            playedCardsTop[i1].setVisibility(View.GONE);
            leftCardViews[i1].setVisibility(View.GONE);
            leftCards[i1].setVisibility(View.GONE);

        }        
    }


    private void endRound(boolean roundCompleted, boolean fromButton) {
        // Level points added to the saved total when seat 1 wins the round.
        int bonusAmount = 2;
        BigDecimal myScore, leftScore, topScore, rightScore;
        // true means a full round was played, so the tricks are scored and recorded; false comes
        // from the score button and sends zero scores without adding a history entry.
        if (roundCompleted) {
            isRoundEnd = true;
            
            bottomCardSlotOne.setVisibility(View.INVISIBLE);
            bottomCardSlotTwo.setVisibility(View.INVISIBLE);
            bottomCardSlotFour.setVisibility(View.INVISIBLE);
            bottomCardSlotThree.setVisibility(View.INVISIBLE);

            // Each seat's round score comes from adjustTowards(bid, tricks): bid 4 with 6 tricks
            // gives 4.2 and bid 4 with 3 tricks gives -4.
            myScore = adjustTowards(new BigDecimal(myBid), new BigDecimal(tricksWonOne));
            
            leftScore = adjustTowards(new BigDecimal(bidSeatTwo), new BigDecimal(tricksWonTwo));
            
            topScore = adjustTowards(new BigDecimal(bidSeatThree), new BigDecimal(tricksWonThree));
            
            rightScore = adjustTowards(new BigDecimal(bidSeatFour), new BigDecimal(tricksWonFour));
            // The round counts as won only when seat 1's score is strictly above all three others,
            // so a shared top score counts as a loss.
            if (myScore.compareTo(leftScore) == 1 &&
                    myScore.compareTo(topScore) == 1 &&
                    myScore.compareTo(rightScore) == 1) {
                
                PreferenceManager.setRoundWonCount(PreferenceManager.getRoundWonCount() + 1);
                
                if (difficulty.equalsIgnoreCase("Easy"))
                    PreferenceManager.setEasyRoundWonCount(PreferenceManager.getEasyRoundWonCount() + 1);
                else if (difficulty.equalsIgnoreCase("Medium"))
                    PreferenceManager.setMediumRoundWonCount(PreferenceManager.getMediumRoundWonCount() + 1);
                else if (difficulty.equalsIgnoreCase("Hard"))
                    PreferenceManager.setHardRoundWonCount(PreferenceManager.getHardRoundWonCount() + 1);
                PreferenceManager.setLevelPointsMain(PreferenceManager.getLevelPointsMain() + bonusAmount);
                Log.e("LevelPoints>>>>>>>>>", " *** " + PreferenceManager.getLevelPointsMain());
                // Once the points pass the threshold of the current level counter, the counter
                // goes up by one and the surplus carries over. At counter 2 the threshold is 20;
                // with 21 points the counter becomes 3 and 1 point remains.
                int threshold;
                if (PreferenceManager.getLevelCounterMain() <= 11) {
                    threshold = levelThresholds[PreferenceManager.getLevelCounterMain()];
                    
                } else {
                    threshold = 200;
                }
                if (threshold < PreferenceManager.getLevelPointsMain()) {
                    int extraPoints = PreferenceManager.getLevelPointsMain() - threshold;
                    Log.e("LevelPoints>>>>>>>>>", " " + extraPoints);
                    PreferenceManager.setLevelCounterMain(PreferenceManager.getLevelCounterMain() + 1);
                    PreferenceManager.setLevelPointsMain(extraPoints);
                    if (DashBoard.uiHandler != null) {
                        Message msg = new Message();
                        msg.what = 1062;
                        DashBoard.uiHandler.sendMessage(msg);
                    }
                }
            } else {
                // Every round that is not a win for seat 1 adds to the overall and per-mode loss
                // counts.
                PreferenceManager.setRoundLossCount(PreferenceManager.getRoundLossCount() + 1);
                if (difficulty.equalsIgnoreCase("Easy"))
                    PreferenceManager.setEasyRoundLossCount(PreferenceManager.getEasyRoundLossCount() + 1);
                else if (difficulty.equalsIgnoreCase("Medium"))
                    PreferenceManager.setMediumRoundLossCount(PreferenceManager.getMediumRoundLossCount() + 1);
                else if (difficulty.equalsIgnoreCase("Hard"))
                    PreferenceManager.setHardRoundLossCount(PreferenceManager.getHardRoundLossCount() + 1);
            }

            // One map per completed round with keys user1 to user4; the loop below reads them back
            // by those keys.
            HashMap<String, BigDecimal> scoreMap = new HashMap<String, BigDecimal>();
            scoreMap.put("user1", myScore);
            scoreMap.put("user2", leftScore);
            scoreMap.put("user3", topScore);
            scoreMap.put("user4", rightScore);
            scoreHistory.add(scoreMap);
        } else {
            myScore = BigDecimal.ZERO;
            rightScore = BigDecimal.ZERO;
            topScore = BigDecimal.ZERO;
            leftScore = BigDecimal.ZERO;
        }
        Intent intent;
        // The user block gives each seat's picture and name: seat 1 uses the local name with the
        // default picture, and seats 2 to 4 use the avatar indexes drawn by initRound.
        JSONObject userObj = new JSONObject();
        try {
            JSONObject myUserObj = new JSONObject();
            myUserObj.put("pp", R.drawable.user_default);
            myUserObj.put("un", bottomUserName.getText().toString());
            myUserObj.put("chips", 1);
            
            userObj.put("s1", myUserObj);
            JSONObject leftUserObj = new JSONObject();
            leftUserObj.put("pp", boardLeft);
            leftUserObj.put("un", GameData.avatarNames[boardLeft]);
            leftUserObj.put("chips", 1);
            
            userObj.put("s2", leftUserObj);
            JSONObject topUserObj = new JSONObject();
            topUserObj.put("pp", boardTop);
            topUserObj.put("un", GameData.avatarNames[boardTop]);
            topUserObj.put("chips", 1);
            
            userObj.put("s3", topUserObj);
            JSONObject rightUserObj = new JSONObject();
            rightUserObj.put("pp", rightPlayerIndex);
            rightUserObj.put("un", GameData.avatarNames[rightPlayerIndex]);
            rightUserObj.put("chips", 1);
            
            userObj.put("s4", rightUserObj);
        } catch (JSONException e) {
        }
        // For each recorded round, result gets one object with g1 to g4: rtotal is that round's
        // score and total the sum from the first round up to it. If seat 1 scored 3 and then -2,
        // the second entry shows rtotal -2 and total 1.
        JSONArray resultArray = new JSONArray();
        int eee_size = 4;
        double eee[] = new double[eee_size];
        for (int i3 = 0; i3 < scoreHistory.size(); i3++) {
            try {
                HashMap<String, BigDecimal> map1 = scoreHistory.get(i3);
                JSONObject obj = new JSONObject();
                for (int i4 = 0; i4 < map1.size(); i4++) {
                    
                    JSONObject gObj = new JSONObject();
                    gObj.put("rtotal", map1.get("user" + (i4 + 1)));
                    
                    BigDecimal newScore = BigDecimal.ZERO;
                    for (int j = 0; j <= i3; j++) {
                        BigDecimal ds = scoreHistory.get(j).get("user" + (i4 + 1));
                        newScore = newScore.add(ds);
                    }
                    
                    gObj.put("total", newScore);
                    // eee is written only while roundNumber is 5, and each round overwrites it, so
                    // after the loop it holds the totals through the last round.
                    if (roundNumber == 5) {
                        eee[i4] = newScore.doubleValue();
                        
                    }
                    obj.put("g" + (i4 + 1), gObj);
                }
                resultArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject main1 = new JSONObject();
        intent = new Intent(this, Scoreboard.class);
        intent.putExtra("isFromButton", fromButton);

        try {
            JSONObject main11 = new JSONObject();
            main11.put("user", userObj);
            
            main11.put("result", resultArray);
            // Before round 5, or when the score button opened the board, game is rematch; after a
            // completed fifth round it is new and the winners are listed.
            if (!roundCompleted || roundNumber < 5) {
                main11.put("game", "rematch");
            } else {
                JSONArray win = new JSONArray();
                // The totals are sorted to find the highest, and every seat whose unsorted total
                // equals it is a winner, so tied seats all appear in win. With totals 12.3, 8,
                // 12.3 and -5, win is [1, 3].
                double unsorteded[] = new double[eee_size];
                for (int i = 0; i < 4; i++) {
                    unsorteded[i] = eee[i];
                }
                Arrays.sort(eee);
                
                double sorteded[] = new double[eee_size];
                for (int i = 0; i < 4; i++) {
                    sorteded[i] = eee[i];
                }
                ArrayList<Integer> victoryArray = new ArrayList<Integer>();
                int winner = 0;
                for (int i = 0; i < 4; i++) {
                    if (unsorteded[i] == sorteded[eee_size - 1]) {
                        winner = (i + 1);
                        
                        
                        victoryArray.add(winner);
                    }
                }
                for (int j = 0; j < victoryArray.size(); j++) {
                    // Each game counts once for the current difficulty: won when seat 1 is
                    // among the winners, lost otherwise.
                    if (j == 0) {
                        int _wownwe = victoryArray.contains(1) ? 1 : 0;
                        if (difficulty.equalsIgnoreCase("Easy")) {
                            if (_wownwe != 1) {
                                PreferenceManager.setGameLossCount(PreferenceManager.getGameLossCount() + 1L);
                                PreferenceManager.setEasyGameLossCount(PreferenceManager.getEasyGameLossCount() + 1L);
                            } else {
                                PreferenceManager.setGameWonCount(PreferenceManager.getGameWonCount() + 1L);
                                notifyDashBoard();
                                PreferenceManager.setEasyGameWonCount(PreferenceManager.getEasyGameWonCount() + 1L);
                            }
                        } else if (difficulty.equalsIgnoreCase("Medium")) {
                            if (_wownwe != 1) {
                                PreferenceManager.setGameLossCount(PreferenceManager.getGameLossCount() + 1L);
                                PreferenceManager.setMediumGameLossCount(PreferenceManager.getMediumGameLossCount() + 1L);
                            } else {
                                PreferenceManager.setGameWonCount(PreferenceManager.getGameWonCount() + 1L);
                                notifyDashBoard();
                                PreferenceManager.setMediumGameWonCount(PreferenceManager.getMediumGameWonCount() + 1L);
                            }
                        } else if (difficulty.equalsIgnoreCase("Hard")) {
                            if (_wownwe != 1) {
                                PreferenceManager.setGameLossCount(PreferenceManager.getGameLossCount() + 1L);
                                PreferenceManager.setHardGameLossCount(PreferenceManager.getHardGameLossCount() + 1L);
                            } else {
                                PreferenceManager.setGameWonCount(PreferenceManager.getGameWonCount() + 1L);
                                notifyDashBoard();
                                PreferenceManager.setHardGameWonCount(PreferenceManager.getHardGameWonCount() + 1L);
                            }
                        }
                    }
                    win.put(victoryArray.get(j));
                    
                }
                main11.put("win", win);
                main11.put("game", "new");
                // isRoundEnd was set when endRound began for this completed round, so both extras
                // are added on this path.
                if (isRoundEnd) {
                    intent.putExtra("time2", 8000);
                    intent.putExtra("time3", 8000);
                }
            }

            main11.put("time", 8000);
            main1.put("data", main11);
        } catch (JSONException e) {
        }

        // showAds comes from adConfig.enabled and is added only for completed rounds.
        if (roundCompleted) {
            intent.putExtra("showAds", adConfig.enabled);
        }

        intent.putExtra("IsFromWiFi", false);
        intent.putExtra("points", handCountText.getText().toString());
        intent.putExtra("data", String.valueOf(main1));
        intent.putExtra("IsRoundEnd", isRoundEnd);


        // The intent carries isFromButton, showAds, IsFromWiFi, points, data and IsRoundEnd.
        startActivity(intent);
        if (Profile.messageHandler != null)
            Profile.messageHandler.sendEmptyMessage(2009);
        // The score button is enabled again 1 s later on the static handler, which must be
        // non-null at this point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableActionButton();
            }
        }, 1000);
        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
    }

    private boolean hasSuitCards(int flagType, String suit) {
        // Reports whether any seat other than flagType is known to be void in suit, reading the
        // other three seats' tables: for seat 2 those of seats 3, 4 and 1, for seat 4 those of 3,
        // 2 and 1, and for seat 3 those of 2, 4 and 1. Any other flagType returns false.
        if (flagType == 2) {
            boolean hasFirst = isSuitFlagged(bidNoFlags, suit);
            boolean hasSecond = isSuitFlagged(playerDone, suit);
            boolean hasThird = isSuitFlagged(playerPassed, suit);
            if (hasFirst || hasSecond || hasThird) {
                return true;
            }
        } else if (flagType == 4) {
            boolean hasFirst = isSuitFlagged(bidNoFlags, suit);
            boolean hasSecond = isSuitFlagged(bidTakenFlags, suit);
            boolean hasThird = isSuitFlagged(playerPassed, suit);
            if (hasFirst || hasSecond || hasThird) {
                return true;
            }
        } else if (flagType == 3) {
            boolean hasFirst = isSuitFlagged(bidTakenFlags, suit);
            boolean hasSecond = isSuitFlagged(playerDone, suit);
            boolean hasThird = isSuitFlagged(playerPassed, suit);
            if (hasFirst || hasSecond || hasThird) {
                return true;
            }
        }
        return false;

    }

    private boolean hasCard(String r, String s) {
        // Looks in roundCards, the cards played so far this round, for a card of suit r whose rank
        // part contains s; with s "14" it tells whether that card is already out.
        for (int i = 0; i < roundCards.size(); i++) {
            if (roundCards.get(i).split("-")[0].contains(r)) {
                if (roundCards.get(i).split("-")[1].contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSuitFlagged(boolean[] array, String suit) {
        // S, F, L and K map to indexes 0 to 3, the order markOutcomeFlag writes, and any other
        // suit reads as false.
        boolean result = false;

        if (suit.equals("S")) {
            result = array[0];
        } else if (suit.equals("F")) {
            result = array[1];
        } else if (suit.equals("L")) {
            result = array[2];
        } else if (suit.equals("K")) {
            result = array[3];
        }

        return result;
    }

    // Uses suit "K" when any entry of playedCards contains it, otherwise leadSuit.
    private int findTrickWinner() {
        // A single K card on the table means only K cards are compared, so any K outranks every
        // card of the led suit.
        boolean hasK = false;
        for (int i1 = 0; i1 < playedCards.size(); i1++) {
            if (playedCards.get(i1).contains("K")) {
                hasK = true;
            }
        }
        return winnerSeat(hasK ? "K" : leadSuit);
    }

    private void enableActionButton() {
        // Full opacity marks the button usable again; disableActionButton dims it to 0.6.
        actionButton.setEnabled(true);
        actionButton.setAlpha(1.0f);
    }

    private int getAbsoluteTop(View view) {
        // Vertical counterpart of absoluteLeft: adds getTop up the parent chain until the parent
        // is the root view.
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    private static int parseCardValue(String r) {
        // The rank is the middle part of the card string, so S-12-1 gives 12; a string with fewer
        // than two parts throws.
        return Integer.parseInt(r.split("-")[1]);
    }

    // ///////////////////////////////////////////////////////////////////////////////
    private void recordResult(int player, String result){
        // Seat 1 writes playerPassed, seat 2 bidTakenFlags, seat 3 bidNoFlags and seat 4
        // playerDone; any other seat number records nothing.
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
        // Sets the index for tag to true (S 0, F 1, L 2, K 3); any other tag leaves the table
        // unchanged.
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
        // Returns the highest lead-suit rank above threshold, or 0 when none exists: with leadSuit
        // S, cards S-4-1, S-11-1 and S-13-1 and threshold 10 it returns 13. The return inside
        // finally also hides any exception and gives back the best rank found so far.
        int topRank = 0;
        try {

            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).contains(leadSuit)) {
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
            return topRank;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    private void scanCardSuits(int index) {
        for (int v = 0; v < cardNames.length; v++) {
            if (myHand.get(index).contains(cardNames[v])) {
                myHand.get(index);
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    private static boolean containsTrump(ArrayList<String> cards) {
        // True when any card string contains K, the suit treated as trump throughout.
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
        // For suit F with F-14-1 and F-13-1 it returns F-13-1; with only F-14-1 it returns F-14-1;
        // without F-14-1 it returns null.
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
    private static int findTrumpRankAbove(ArrayList<String> cards, int threshold) {
        // Because of the break, it returns the first K card above threshold in list order, which
        // is the lowest such rank when the list is sorted as sortCardsBySuit leaves it. The return
        // in finally also ends the method when parsing fails.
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
        // Suit and rank are matched by substring on the split parts, so callers pass whole ranks
        // such as "14" or "13".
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
        // The button stops taking taps and is dimmed to 60% opacity until enableActionButton runs.
        actionButton.setEnabled(false);
        actionButton.setAlpha(0.6f);
    }

    // ///////////////////////////////////////////////////////////////////////////////
    static void showSeatTwoCard(final Playing playing, String card) {
        // Shows seat 2's thrown card: the face goes on cardSlotSix, the flying copy, and
        // bidBadgeThree, its place on the table. cardSlotSix flies there while turning half a
        // turn, and SeatTwoThrown continues the trick.
        playing.soundManager.playThrowCard();
        playing.turnSeat = 2;
        playing.bidBadgeThree.setVisibility(View.INVISIBLE);
        if (playing.bidBadgeThree.getAnimation() != null) {
            playing.bidBadgeThree.clearAnimation();
        }
        for (int v = 0; v < playing.cardNames.length; v++) {
            if (card.contains(playing.cardNames[v])) {
                if (card.contains("K")) {
                    playing.cardSlotSix
                            .setBackgroundResource(playing.alternateCardImageIds[v]);
                    playing.bidBadgeThree
                            .setImageResource(playing.alternateCardImageIds[v]);
                } else {
                    playing.cardSlotSix
                            .setBackgroundResource(playing.cardImageIds[v]);
                    playing.bidBadgeThree
                            .setImageResource(playing.cardImageIds[v]);
                }
            }
        }
        playing.cardLayer.bringToFront();
        playing.boardLayout.invalidate();
        playing.boardLayout2.invalidate();
        playing.boardLayout.invalidate();

        // The distance is the table slot's position minus the flying card's, both in root
        // coordinates, so the flight ends over bidBadgeThree.
        final float toXValue = (playing.absoluteLeft(playing.bidBadgeThree) - playing
                .absoluteLeft(playing.cardSlotSix));
        final float toYValue = (playing.getAbsoluteTop(playing.bidBadgeThree) - playing
                .getAbsoluteTop(playing.cardSlotSix));
        playing.reorderCardViews();

        final AnimationSet animSet = new AnimationSet(true);
        RotateAnimation animationRotate = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // The rotation starts 50 ms late and ends together with the translation; with animDuration
        // 300 it turns 180 degrees over 250 ms.
        animationRotate.setStartOffset(50);
        animationRotate.setDuration(playing.animDuration - 50);
        animSet.addAnimation(animationRotate);

        final TranslateAnimation anim = new TranslateAnimation(0.0f, toXValue,
                0.0f, toYValue);
        anim.setDuration(playing.animDuration);
        animSet.addAnimation(anim);
        animSet.setFillAfter(false);

        playing.cardSlotSix.setVisibility(View.VISIBLE);
        // Without animations the end listener runs at once, and the listener attached below is not
        // triggered, since no animation was started.
        if (playing.animationsEnabled) {
            playing.cardSlotSix.startAnimation(animSet);
        } else {
            playing.cardSlotSix.setVisibility(View.INVISIBLE);
            playing.bidBadgeThree.setVisibility(View.VISIBLE);
            playing.boardLayout2.invalidate();
            playing.reorderCardViews();
            new SeatTwoThrown(playing).onAnimationEnd(animSet);
        }
        // The listener can be attached after startAnimation because the animation reports its end
        // on a later frame.
        animSet.setAnimationListener(new SeatTwoThrown(playing));
    }

    // ///////////////////////////////////////////////////////////////////////////////
    private void beginRoundCountdown(boolean runCountdown) {

        // Shows all avatars, stops any earlier countdown, forgets the cards played last round and
        // clears the void flags before the new deal.
        avatarFour.setVisibility(View.VISIBLE);
        avatarOne.setVisibility(View.VISIBLE);
        avatarTwo.setVisibility(View.VISIBLE);
        avatarThree.setVisibility(View.VISIBLE);

        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }

        if (roundCards != null) {
            roundCards.clear();
        }

        resetBidFlags();

        // The score button becomes visible from the second round on.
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
        // false deals at once. true starts a timer that ticks every second on a background thread
        // and switches to the UI thread to update the text or, at zero, to deal.
        if (!runCountdown) {
            dealCards();
        } else {
            autoTimer = new Timer();
            autoTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    // With 3 seconds, the ticks at 0, 1 and 2 s leave 2, 1 and then 0, so the deal
                    // starts about 2 s after the countdown began.
                    countdownSeconds--;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            if (countdownSeconds <= 0) {
                                if (autoTimer != null) {
                                    autoTimer.cancel();
                                    Playing.clearCountdownTimer(Playing.this);
                                }
                                statusText.setVisibility(View.GONE);

                                // Only round 1 calls startGame before dealing; later rounds
                                // deal straight away.
                                if (roundNumber >= 2) {
                                    dealCards();
                                } else {
                                    startGame(Playing.this);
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
    private boolean containsLeadSuit(ArrayList<String> cards) {
        // Stops at the first card containing leadSuit; an empty list gives false.
        boolean present = false;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).contains(leadSuit)) {
                present = true;
                break;
            }
        }
        return present;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    private static ArrayList<String> sortCardsBySuit(ArrayList<String> deck) {
        // Builds a new list in the order S, F, L, K with ranks rising inside each suit; a null
        // deck gives an empty list. Each card becomes an integer by dropping the dashes and the
        // suit letter, so S-12-1 gives 121 and S-2-1 gives 21, and sorting these sorts by rank
        // because the last part is one digit. Three digits are split back into a two-digit rank
        // and two digits into a one-digit rank.
        ArrayList<String> sorted = new ArrayList<String>();
        if (deck != null) {
            // The given list is sorted in place as well, so callers see their own list reordered.
            Collections.sort(deck);
            ArrayList<Integer> s = new ArrayList<Integer>();
            for (int x = 0; x < deck.size(); x++) {
                if (deck.get(x).startsWith("S")) {
                    int c = Integer.parseInt(deck.get(x).replace("-", "")
                            .replace("S", ""));
                    s.add(c);
                }
            }
            Collections.sort(s);

            for (int m = 0; m < s.size(); m++) {

                String nn = String.valueOf(s.get(m));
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
        // Sends message 1033 to DashBoard's handler when that handler exists.
        Message m = new Message();
        m.what = 1033;
        if (DashBoard.uiHandler != null) {
            DashBoard.uiHandler.sendMessage(m);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    private void playCard(final int index) {
        // Plays myHand[index] for seat 1: it records the card in playedCards and roundCards, sets
        // the lead suit if none is set, flies the hand view onto bidBadgeFour, and at the end
        // hands the turn to seat 2 or resolves a full trick.
        soundManager.playThrowCard();
        turnSeat = 1;
        cardPlayed = true;
        final ImageView cardView = handCards[index];
        final ImageView targetView = bidBadgeFour;
        cardView.setDrawingCacheEnabled(true);

        int finall = 0;
        String value = myHand.get(index);

        // The card counts as played before the flight, so the four-card check at the end already
        // includes it.
        playedCards.add(value);

        roundCards.add(value);
        // The first cardNames entry contained in the card picks the image index. finall stays 0 if
        // none matches.
        for (int v = 0; v < cardNames.length; v++) {
            if (value.contains(cardNames[v])) {
                final String[] cardParts = cardNames[v].split("-");
                finall = v;
                // The first card played in a trick sets the suit.
                if (leadSuit.equals("N")) {
                    leadSuit = cardParts[0];
                }

                break;
            }

        }

        // bidBadgeFour gets the face but stays GONE until playCardFromHand shows it after the
        // flight.
        targetView.setVisibility(View.INVISIBLE);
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

        // Linear interpolation keeps the card moving and turning at a constant speed.
        animSet1.setInterpolator(new LinearInterpolator());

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
                    clearCardPlayed(Playing.this);
                    clearAnimating(Playing.this);
                    cardLayer.bringToFront();

                    refreshCardFilters();

                    // With four cards in playedCards the trick is finished; otherwise seat 2 plays
                    // next. playCardFromHand runs afterwards, using the index captured when the card
                    // was played.
                    if (playedCards.size() == 4) {
                        postDelayedTask(Playing.this);
                    } else {
                        try {
                            playSeatTurn(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    playCardFromHand(index);

                }
                // These redraws and the re-layout run on every animation end, even when cardPlayed
                // was already false.
                cardView.bringToFront();

                boardLayout2.invalidate();
                invalidateBoard(Playing.this);
                arrangeCards();
                reorderCardViews();
            }
        });

        // With animations on, the hand card is brought above its neighbours and flown onto the
        // table.
        if (animationsEnabled) {
            cardView.bringToFront();
            cardView.startAnimation(animSet1);
        } else {
            // Without animation the card leaves the hand at once, cardPlayed is cleared and the
            // trick is finished or seat 2 plays, as at the animation's end; only the redraws are
            // delayed. With animDuration 400, the view refresh runs at 200 ms and arrangeCards at
            // 360 ms.
            if (cardPlayed) {
                cardPlayed = false;
                playCardFromHand(index);
                if (playedCards.size() == 4) {
                    postDelayedTask(Playing.this);
                } else {
                    playSeatTurn(2);
                }
            }
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    cardView.bringToFront();
                    boardLayout2.invalidate();
                    invalidateBoard(Playing.this);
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
        // Fills the seat's bid bubble from the i_bid string with any "##" replaced by the bid,
        // writes the bid into the seat's bid total and sets its trick count to 0. A bid of "nil"
        // shows as "00". A userId outside 1 to 4 leaves the views null, and the first setText
        // throws.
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
            // For seat 1 the sorted hand is shown as the bid is made.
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
                                // 0 is View.VISIBLE: the bubble is hidden 1.5 s later only if it
                                // is still showing.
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
        // Maps the given seat to the one after it: 4 goes to 1, 1 or 5 to 2, 2 to 3 and 3 to 4,
        // and anything else to 0, which playSeatTurn ignores. Callers pass dealerSeat, so with
        // dealer 2, seat 3 leads the first trick.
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
        // leadSeat is set before playSeatTurn, so it holds the new seat even if playSeatTurn
        // throws. Exceptions are only printed.
        playing.leadSeat = seat;
        try {
            playing.playSeatTurn(seat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    static void showSeatThreeCard(final Playing playing, String card) {
        // Seat 3's counterpart of showSeatTwoCard: cardSlotFive flies onto bidBadgeOne and
        // SeatThreeThrown continues the trick.
        playing.soundManager.playThrowCard();
        playing.turnSeat = 3;
        if (playing.bidBadgeOne.getAnimation() != null) {
            playing.bidBadgeOne.clearAnimation();
        }
        playing.bidBadgeOne.setVisibility(View.INVISIBLE);
        for (int v = 0; v < playing.cardNames.length; v++) {
            if (card.contains(playing.cardNames[v])) {
                if (card.contains("K")) {
                    playing.cardSlotFive
                            .setBackgroundResource(playing.alternateCardImageIds[v]);
                    playing.bidBadgeOne
                            .setImageResource(playing.alternateCardImageIds[v]);
                } else {
                    playing.cardSlotFive
                            .setBackgroundResource(playing.cardImageIds[v]);
                    playing.bidBadgeOne
                            .setImageResource(playing.cardImageIds[v]);
                }
            }
        }
        final float toXValue = (playing.absoluteLeft(playing.bidBadgeOne) - playing
                .absoluteLeft(playing.cardSlotFive));
        final float toYValue = (playing.getAbsoluteTop(playing.bidBadgeOne) - playing
                .getAbsoluteTop(playing.cardSlotFive));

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
        playing.cardSlotFive.setVisibility(View.VISIBLE);
        // Here reorderCardViews runs only on the path without animation, where the end listener is
        // called directly.
        if (playing.animationsEnabled) {
            playing.cardSlotFive.startAnimation(animSet);
        } else {
            playing.cardSlotFive.setVisibility(View.INVISIBLE);
            playing.bidBadgeOne.setVisibility(View.VISIBLE);
            playing.boardLayout2.invalidate();
            playing.reorderCardViews();
            new SeatThreeThrown(playing).onAnimationEnd(animSet);
        }
        playing.boardLayout.invalidate();
        animSet.setAnimationListener(new SeatThreeThrown(playing));
    }

    // ///////////////////////////////////////////////////////////////////////////////
    private void showHandCards(boolean visible) {
        // Runs only when visible is true and handSorted is false: it sorts myHand and sets each
        // slot's face, then the K cards' faces again. handSorted is not changed here.
        if (!handSorted && visible) {
            myHand = sortCardsBySuit(myHand);

            for (int i = 0; i < myHand.size(); i++) {

                for (int v = 0; v < cardNames.length; v++) {
                    if (i > handCards.length) {
                        break;
                    }

                    if (myHand.get(i).contains(cardNames[v])) {
                        try {
                            handCards[i].setImageResource(cardImageIds[v]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            for (int i = 0; i < myHand.size(); i++) {

                for (int v = 0; v < cardNames.length; v++) {

                    if (myHand.get(i).contains("K")) {
                        if (i > handCards.length) {
                            break;
                        }
                        if (myHand.get(i).contains(cardNames[v])) {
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
            // All 13 slots become visible, including slots past the hand's current size.
            for (int i = 0; i < handCards.length; i++) {

                handCards[i].setVisibility(View.VISIBLE);

            }
        } else {

            // Reached when visible is false or handSorted is true; every slot is hidden.
            for (int i = 0; i < handCards.length; i++) {

                handCards[i].setVisibility(View.GONE);

            }
        }
    }

    // Deals the cards by chaining one animation per seat until the hand is full.
    private void dealCards() {
        // Deals by chaining four flights: bottomAnimCard to seat 1, then centerCardTwo to seat 2,
        // centerCardThree to seat 3 and centerCardFour to seat 4, then bottomAnimCard again. Each
        // flight's end listener starts the next, and one card moves from pendingCards into myHand
        // per cycle, so 13 cycles fill the hand.
        this.statusText.setText("Dealing cards");
        // pendingCards is replaced with a fresh list before dealDeck fills it.
        this.pendingCards = new ArrayList();
        dealDeck();

        float dxM;
        float dyM;

        final AnimationSet animationSet = new AnimationSet(true);
        // The constant 1 is Animation.RELATIVE_TO_SELF, so each flying card turns about its own
        // centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(150);
        animationSet.addAnimation(rotateAnimation);
        dxM = absoluteLeft(this.bottomCardBottom) - absoluteLeft(this.bottomAnimCard);
        dyM = getAbsoluteTop(this.bottomCardBottom) - getAbsoluteTop(this.bottomAnimCard);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, dxM, 0.0f, dyM);
        translateAnimation2.setDuration(225);
        animationSet.addAnimation(translateAnimation2);
        animationSet.setFillAfter(false);
        // An AnimationSet's duration is passed to its children, so the 150 ms rotation is
        // stretched to the full 225 ms flight.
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

        // Leftover animations are cleared and the four flying cards made visible before the first
        // flight starts.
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
        this.roundStarted2 = false;
        this.animationsEnded = 0;
        soundManager.playDealtCard();
        // Starts the first leg; the rest follows from the listeners.
        bottomAnimCard.startAnimation(animationSet);
        // The listeners sit on the translation inside each set, which ends with its set.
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
                    if (myHand.size() >= 13) {
                        if (bottomAnimCard.getAnimation() != null) {
                            bottomAnimCard.clearAnimation();
                        }
                        bottomAnimCard.setVisibility(View.GONE);
                        centerCardOne.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        return;
                    }
                    soundManager.playDealtCard();
                    // The card is drawn into myHand before seat 2's leg starts, so the next
                    // listener already sees the new hand size.
                    Playing.drawPendingCard(Playing.this);
                    centerCardTwo.startAnimation(animationSet3);
                    return;
                }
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
                    if (myHand.size() >= 13) {
                        if (centerCardTwo.getAnimation() != null) {
                            centerCardTwo.clearAnimation();
                        }
                        // Only this branch calls startBidSelection. This listener is the first to run
                        // after drawPendingCard, so if that call brings the hand to 13, dealing
                        // ends here rather than at seat 3 or 4.
                        Playing.playersData(Playing.this);
                        centerCardTwo.setVisibility(8);
                        centerCardOne.setVisibility(8);
                        animationsEnded = 0;
                        statusText.setVisibility(8);
                        Playing.startBidSelection(Playing.this);
                        return;
                    }
                    soundManager.playDealtCard();
                    centerCardThree.startAnimation(animationSet2);
                    return;
                }
                animationsEnded = 0;
                statusText.setVisibility(8);
                if (centerCardTwo.getAnimation() != null) {
                    centerCardTwo.clearAnimation();
                }
                // With autoPlay set, seat 3 plays as soon as the flight ends.
                if (autoPlay) {
                    playSeatTurn(3);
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
                    if (myHand.size() >= 13) {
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
                    soundManager.playDealtCard();
                    centerCardFour.startAnimation(animationSet4);
                    return;
                }
                animationsEnded = 0;
                statusText.setVisibility(8);
                if (centerCardThree.getAnimation() != null) {
                    centerCardThree.clearAnimation();
                }
                if (autoPlay) {
                    playSeatTurn(4);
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
                    // Seat 4's leg stops here once the hand is full; otherwise the next cycle
                    // starts with bottomAnimCard.
                    if (myHand.size() >= 13) {
                        if (centerCardFour.getAnimation() != null) {
                            centerCardFour.clearAnimation();
                        }
                        centerCardFour.setVisibility(View.GONE);
                        centerCardOne.setVisibility(View.GONE);
                        animationsEnded = 0;
                        statusText.setVisibility(View.GONE);
                        return;
                    }
                    soundManager.playDealtCard();
                    bottomAnimCard.startAnimation(animationSet);
                    return;
                }
                animationsEnded = 0;
                statusText.setVisibility(View.GONE);
                if (centerCardFour.getAnimation() != null) {
                    centerCardFour.clearAnimation();
                }
                if (autoPlay) {
                    playSeatTurn(1);
                }
                centerCardFour.setVisibility(View.GONE);
                centerCardOne.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Plays one turn for the given seat. Seats 2, 3 and 4 choose a card with chooseCard, record it
     * in playedCards and roundCards, drop it from their hand and redraw that hand, then show the
     * throw 1 s later. Seat 1 only opens the player's turn, and any other seat value does nothing.
     */
    private void playSeatTurn(int seat) {
        String card;
        if (seat == 2) {
            pulseView(bottomCardSlotFour);
            card = chooseCard(2, this.leftHand);
            // The card counts as played before its throw is shown, so the four-card check in the
            // throw listeners includes it.
            this.playedCards.add(card);
            this.roundCards.add(card);
            // "N" means no card has led this trick yet. The first card thrown sets leadSuit to
            // the text before its first "-".
            if (this.leadSuit.equals("N")) {
                this.leadSuit = card.split("-")[0];
            }
            // Removing the chosen card before the redraw keeps the seat's visible hand in step
            // with its list.
            this.leftHand.remove(card);
            showLeftHand(this);
            final String thrownCard = card;
            // The throw is posted on the static handler, which must be non-null here.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Playing.showSeatTwoCard(Playing.this, thrownCard);
                        if (autoPlay) {
                            playSeatTurn(3);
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
            card = chooseCard(3, this.topHand);
            this.playedCards.add(card);
            this.roundCards.add(card);
            if (this.leadSuit.equals("N")) {
                this.leadSuit = card.split("-")[0];
            }
            this.topHand.remove(card);
            showTopHand(this);
            final String thrownCard = card;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Playing.showSeatThreeCard(Playing.this, thrownCard);
                        if (autoPlay) {
                            playSeatTurn(4);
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
            card = chooseCard(4, this.rightHand);
            this.playedCards.add(card);
            this.roundCards.add(card);
            if (this.leadSuit.equals("N")) {
                this.leadSuit = card.split("-")[0];
            }
            this.rightHand.remove(card);
            showRightHand(this);
            final String thrownCard = card;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Playing.throwCardRight(Playing.this, thrownCard);
                        if (autoPlay) {
                            playSeatTurn(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
            return;
        }
        // Seat 1's turn: vibrate when enabled, pulse its marker and let the player pick a card.
        if (seat == 1) {
            vibrateIfEnabled();
            if (Profile.messageHandler != null) {
                Profile.messageHandler.sendEmptyMessage(2009);
            }
            pulseView(bottomCardSlotTwo);
            // turnSeat is set to the acting seat's number; throwCardRight sets it to 4.
            turnSeat = 1;
            this.isMyTurn = true;
            this.dragging = false;
            // refreshCardFilters enables only the cards the following rules allow for the current
            // trick.
            refreshCardFilters();
            if (this.myHand.size() == 2) {
                disableActionButton();
            }
            // With one card left, it is played 1.5 s later. new Handler() binds to the
            // calling thread's looper, so this must run on a looper thread.
            if (this.myHand.size() == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            Playing.this.playCard(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);
            }
        }
    }

    // Moves the card thrown by seat 4 to the table.
    static void throwCardRight(final Playing playing, String card) {
        // Seat 4's counterpart of showSeatTwoCard: cardSlotSeven flies onto bidBadgeTwo and
        // SeatFourThrown continues the trick.
        playing.soundManager.playThrowCard();
        playing.turnSeat = 4;
        if (playing.bidBadgeTwo.getAnimation() != null)
            playing.bidBadgeTwo.clearAnimation();
        // 8 is View.GONE; the table card stays hidden while its face is set and the flight runs.
        playing.bidBadgeTwo.setVisibility(8);
        for (int i = 0; i < playing.cardNames.length; i++) {
            if (card.contains(playing.cardNames[i])) {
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
            new SeatFourThrown(playing).onAnimationEnd(p4BidMoveSet);
        }
        playing.boardLayout.invalidate();
        p4BidMoveSet.setAnimationListener(new SeatFourThrown(playing));
    }

    private void setButtonsEnabled(boolean enabled) {
        // Switches the back button, all four avatars and their foregrounds, and the score button
        // together.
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
        // Bid estimate from substring counts: K marks a trump, and 14, 13, 12 and 11 are the high
        // ranks. A K card ranked 14 counts in both tallies.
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
        // Weights are 35 per 14, 30 per K card, 25 per 13 and 20 per 12 or 11. Above 300 bids 5,
        // 251 to 300 bids 4, 151 to 250 bids 3, 101 to 150 bids 2 and 100 or less bids 1. Two 14s,
        // three K cards, one 13 and one 12 give 70 + 90 + 25 + 20 = 205, a bid of 3.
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
            // Any other current player gets a point score instead: weights 45, 40, 35 and 30 for
            // 14, 13, 12 and 11, held between 300 and 500.
            i = (count14 * 45) + (count13 * 40) + (count12 * 35) + (sum * 30);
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
        // Picks three distinct avatar indexes from 0 to 25 for seats 2, 3 and 4 and sets their
        // names and pictures while keeping them hidden. GameData.avatarNames and avatarResIds
        // therefore need at least 26 entries.
        this.boardLeft = this.random.nextInt(26);
        this.firstLabel.setText("" + GameData.avatarNames[this.boardLeft]);
        this.avatarTwo.setImageResource(GameData.avatarResIds[this.boardLeft]);
        this.avatarTwo.setVisibility(View.INVISIBLE);
        // Redraws until the index differs from seat 2's, and the next loop until it differs from
        // both.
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
        // Seat 1 uses the stored picture scaled to 256 by 256, or a default when none is stored; a
        // decode failure is printed and leaves the avatar unchanged.
        if (PreferenceManager.getUserPicture().equals("")) {
            avatarFour.setImageResource(R.drawable.avatar9);
        } else {
            try {
                Bitmap icon = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                avatarFour.setImageBitmap(Bitmap.createScaledBitmap(icon, 256, 256, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bottomUserName.setText("" + PreferenceManager.getFirstName(PreferenceManager.getUserName()));
    }

    /**
     * Sets the image of every hand card and, when raisedIndex is not -1,
     * enlarges and lifts that card above the others.
     */
    private void renderHand(int raisedIndex) {
        int raisedCodeIndex = 0;
        // myHand must not hold more than 13 entries, the number of slots and offsets.
        for (int cardIndex = 0; cardIndex < myHand.size(); cardIndex++) {
            for (int codeIndex = 0; codeIndex < cardNames.length; codeIndex++) {
                // contains matches substrings, so a card string holding several codes is set once
                // per match and the last matching entry in cardNames decides its picture.
                if (myHand.get(cardIndex).contains(cardNames[codeIndex])) {
                    ImageView view;
                    int imageRes;
                    // Cards whose string contains "K" take their picture from alternateCardImageIds, the
                    // rest from cardImageIds.
                    if (myHand.get(cardIndex).contains("K")) {
                        view = handCards[cardIndex];
                        imageRes = alternateCardImageIds[codeIndex];
                    } else {
                        view = handCards[cardIndex];
                        imageRes = cardImageIds[codeIndex];
                    }
                    view.setImageResource(imageRes);
                }
            }
        }
        // This pass sets alternateCardImageIds again on every card containing "K", so those cards end on
        // that image whatever the first pass chose.
        for (int cardIndex = 0; cardIndex < myHand.size(); cardIndex++) {
            for (int codeIndex = 0; codeIndex < cardNames.length; codeIndex++) {
                if (myHand.get(cardIndex).contains("K") && myHand.get(cardIndex).contains(cardNames[codeIndex])) {
                    handCards[cardIndex].setImageResource(alternateCardImageIds[codeIndex]);
                }
            }
        }
        // -1 means no card is raised; any other value must be a valid index into myHand.
        if (raisedIndex != -1) {
            for (int cardIndex = 0; cardIndex < myHand.size(); cardIndex++) {
                // Every card first goes back to normal size at its offset, with a bottom margin of
                // -30/720 of screenHeight. The raised card is then rebuilt 40 px wider and 30 px
                // taller at the same offset, so it stands above its neighbours.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                params.leftMargin = cardOffsets[cardIndex];
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = adConfig.screenHeight * -30 / 720;
                handCards[cardIndex].setLayoutParams(params);
            }
            for (; raisedCodeIndex < cardNames.length; raisedCodeIndex++) {
                if (myHand.get(raisedIndex).contains(cardNames[raisedCodeIndex])) {
                    ImageView view;
                    int imageRes;
                    if (myHand.get(raisedIndex).contains("K")) {
                        view = handCards[raisedIndex];
                        imageRes = alternateCardImageIds[raisedCodeIndex];
                    } else {
                        view = handCards[raisedIndex];
                        imageRes = cardImageIds[raisedCodeIndex];
                    }
                    view.setImageResource(imageRes);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth + 40, (int) cardHeight + 30);
                    params.leftMargin = cardOffsets[raisedIndex];
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = adConfig.screenHeight * -30 / 720;
                    handCards[raisedIndex].setLayoutParams(params);
                }
            }
        }
    }

    private void startRound() {
        // 3000 / 1000 gives a 3 s countdown; Math.round on an int leaves it unchanged.
        countdownSeconds = 3000;
        countdownSeconds /= 1000;
        countdownSeconds = Math.round(countdownSeconds);
        resetRound(isFirstRound);
        // The dealer marker is set before roundNumber is raised, from the dealerSeat chosen by the
        // caller.
        updateDealerIcon(dealerSeat);
        roundNumber++;
        // resetRound and updateDealerIcon run on every call, but only the first call animates the
        // avatars and counts down to the deal; from the second call on the deal starts at once.
        if (roundNumber >= 2) {
            beginRoundCountdown(false);
            return;
        }
        animateAvatars();
    }

    /**
     * Lets the given seat bid; computer seats bid automatically and pass on
     * to the next seat, seat 1 enables the bid buttons for the player.
     */
    final void nextBid(int seat) {
        // Seats above 4 wrap, so 5 becomes 1. Computer seats bid with evaluateHand on their own
        // hand and show it, then after 1.5 s the next seat bids or play starts. Seat 1 opens the
        // bid popup instead.
        if (seat > 4) {
            seat -= 4;
        }
        // Anything but 1 is treated as a computer seat; a seat outside 2 to 4, such as 0, adds no
        // bid but still schedules nextBid(1).
        if (seat != 1 && seat != 5) {
            int bidSeat = 2;
            int bid;
            if (seat == 2) {
                pulseView(bottomCardSlotFour);
                bidCount++;
                bidSeatTwo = evaluateHand(leftHand);
                bid = bidSeatTwo;
                showBidBubble(bidSeat, String.valueOf(bid));
            } else {
                bidSeat = 3;
                if (seat != 3) {
                    if (seat == 4) {
                        pulseView(bottomCardSlotOne);
                        bidCount++;
                        bidSeatFour = evaluateHand(rightHand);
                        showBidBubble(4, String.valueOf(bidSeatFour));
                    }
                } else {
                    pulseView(bottomCardSlotThree);
                    bidCount++;
                    bidSeatThree = evaluateHand(topHand);
                    bid = bidSeatThree;
                    showBidBubble(bidSeat, String.valueOf(bid));
                }
            }
            // The handler is created here if it is null.
            if (handler == null) {
                handler = new Handler();
            }
            final int biddingSeat = seat;
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // bidCount reaches 4 once each seat, the player included, has bid once; play
                    // then starts from dealerSeat, not from the seat after the last bidder.
                    if (Playing.this.bidCount < 4) {
                        Playing.this.nextBid(biddingSeat + 1);
                        return;
                    }
                    Playing.startTurnForServerSeat(Playing.this, Playing.this.dealerSeat);
                }
            }, 1500L);
            return;
        }
        // Seat 1's bid also counts as one of the four before the player has picked it.
        vibrateIfEnabled();
        pulseView(bottomCardSlotTwo);
        bidCount++;
        // All 13 bid buttons become tappable.
        for (int buttonIndex = 0; buttonIndex < bidButtons.length; buttonIndex++) {
            bidButtons[buttonIndex].setEnabled(true);
        }
        if (Profile.messageHandler != null) {
            Profile.messageHandler.sendEmptyMessage(2009);
        }
        // backgroundFrame is the bid popup; while it is visible, back and the back button only
        // disable the table buttons.
        backgroundFrame.setVisibility(View.VISIBLE);
        toggleTurnTimer(false);
    }

    static void drawPendingCard(Playing playing) {
        // Moves the first pending card into myHand and re-lays the hand; with nothing pending it
        // only re-lays. arrangeCards also sorts myHand.
        if (playing.pendingCards.size() > 0) {
            playing.myHand.add(playing.pendingCards.get(0));
            playing.pendingCards.remove(0);
        }
        playing.arrangeCards();
    }

    /**
     * Moves the four played cards towards the winning seat and plays the
     * collect sound.
     */
    static void collectTrick(Playing playing, int winner) {
        // The selection is cleared so the next trick starts with no card raised.
        playing.selectedCardIndex = -1;
        playing.trickAnimationStep = 0;
        Handler delayHandler;
        Runnable onCollected;
        // Each winner branch builds four sets that turn the table cards a quarter turn and move
        // them onto that seat's avatar over animationTime, then posts TrickCollected after the
        // same time to count the trick. A winner outside 1 to 4 moves nothing and counts nothing,
        // but the sound still plays.
        if (winner == 1) {
            AnimationSet playerSet = new AnimationSet(true);
            RotateAnimation playerRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            playerRotate.setStartOffset(50L);
            playerRotate.setDuration(playing.animationTime - 50L);
            playerSet.addAnimation(playerRotate);
            float playerDx = playing.absoluteLeft((View) playing.avatarFour) - playing.absoluteLeft((View) playing.bidBadgeFour);
            float playerDy = playing.getAbsoluteTop(playing.avatarFour) - playing.getAbsoluteTop(playing.bidBadgeFour);
            TranslateAnimation playerMove = new TranslateAnimation(0.0F, playerDx, 0.0F, playerDy);
            playerMove.setDuration(playing.animationTime);
            playerSet.addAnimation(playerMove);
            playerSet.setFillAfter(false);
            AnimationSet thirdSet = new AnimationSet(true);
            RotateAnimation thirdRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            thirdRotate.setStartOffset(50L);
            thirdRotate.setDuration(playing.animationTime - 50L);
            thirdSet.addAnimation(thirdRotate);
            float thirdDx = playing.absoluteLeft((View) playing.avatarFour) - playing.absoluteLeft((View) playing.bidBadgeTwo);
            float thirdDy = playing.getAbsoluteTop(playing.avatarFour) - playing.getAbsoluteTop(playing.bidBadgeTwo);
            TranslateAnimation thirdMove = new TranslateAnimation(0.0F, thirdDx, 0.0F, thirdDy);
            thirdMove.setDuration(playing.animationTime);
            thirdSet.addAnimation(thirdMove);
            thirdSet.setFillAfter(false);
            AnimationSet firstSet = new AnimationSet(true);
            RotateAnimation firstRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            firstRotate.setStartOffset(50L);
            firstRotate.setDuration(playing.animationTime - 50L);
            firstSet.addAnimation(firstRotate);
            float firstDx = playing.absoluteLeft((View) playing.avatarFour) - playing.absoluteLeft((View) playing.bidBadgeThree);
            float firstDy = playing.getAbsoluteTop(playing.avatarFour) - playing.getAbsoluteTop(playing.bidBadgeThree);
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
            float secondDx = playing.absoluteLeft((View) playing.avatarFour) - playing.absoluteLeft((View) playing.bidBadgeOne);
            float secondDy = playing.getAbsoluteTop(playing.avatarFour) - playing.getAbsoluteTop(playing.bidBadgeOne);
            TranslateAnimation secondMove = new TranslateAnimation(0.0F, secondDx, 0.0F, secondDy);
            secondMove.setDuration(playing.animationTime);
            secondSet.addAnimation(secondMove);
            secondSet.setFillAfter(false);
            playing.bidBadgeFour.startAnimation(playerSet);
            playing.bidBadgeTwo.startAnimation(thirdSet);
            playing.bidBadgeThree.startAnimation(firstSet);
            playing.bidBadgeOne.startAnimation(secondSet);
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread.
            delayHandler = new Handler();
            onCollected = new TrickCollected(playing, winner);
            delayHandler.postDelayed(onCollected, playing.animationTime);
        } else if (winner == 2) {
            AnimationSet playerSet = new AnimationSet(true);
            RotateAnimation playerRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            playerRotate.setStartOffset(50L);
            playerRotate.setDuration(playing.animationTime - 50L);
            playerSet.addAnimation(playerRotate);
            float playerDx = playing.absoluteLeft((View) playing.avatarTwo) - playing.absoluteLeft((View) playing.bidBadgeFour);
            float playerDy = playing.getAbsoluteTop(playing.avatarTwo) - playing.getAbsoluteTop(playing.bidBadgeFour);
            TranslateAnimation playerMove = new TranslateAnimation(0.0F, playerDx, 0.0F, playerDy);
            playerMove.setDuration(playing.animationTime);
            playerSet.addAnimation(playerMove);
            playerSet.setFillAfter(false);
            AnimationSet thirdSet = new AnimationSet(true);
            RotateAnimation thirdRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            thirdRotate.setStartOffset(50L);
            thirdRotate.setDuration(playing.animationTime - 50L);
            thirdSet.addAnimation(thirdRotate);
            float thirdDx = playing.absoluteLeft((View) playing.avatarTwo) - playing.absoluteLeft((View) playing.bidBadgeTwo);
            float thirdDy = playing.getAbsoluteTop(playing.avatarTwo) - playing.getAbsoluteTop(playing.bidBadgeTwo);
            TranslateAnimation thirdMove = new TranslateAnimation(0.0F, thirdDx, 0.0F, thirdDy);
            thirdMove.setDuration(playing.animationTime);
            thirdSet.addAnimation(thirdMove);
            thirdSet.setFillAfter(false);
            AnimationSet firstSet = new AnimationSet(true);
            RotateAnimation firstRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            firstRotate.setStartOffset(50L);
            firstRotate.setDuration(playing.animationTime - 50L);
            firstSet.addAnimation(firstRotate);
            float firstDx = playing.absoluteLeft((View) playing.avatarTwo) - playing.absoluteLeft((View) playing.bidBadgeThree);
            float firstDy = playing.getAbsoluteTop(playing.avatarTwo) - playing.getAbsoluteTop(playing.bidBadgeThree);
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
            float secondDx = playing.absoluteLeft((View) playing.avatarTwo) - playing.absoluteLeft((View) playing.bidBadgeOne);
            float secondDy = playing.getAbsoluteTop(playing.avatarTwo) - playing.getAbsoluteTop(playing.bidBadgeOne);
            TranslateAnimation secondMove = new TranslateAnimation(0.0F, secondDx, 0.0F, secondDy);
            secondMove.setDuration(playing.animationTime);
            secondMove.setFillAfter(false);
            secondSet.addAnimation(secondMove);
            secondSet.setFillAfter(false);
            playing.bidBadgeFour.startAnimation(playerSet);
            playing.bidBadgeTwo.startAnimation(thirdSet);
            playing.bidBadgeThree.startAnimation(firstSet);
            playing.bidBadgeOne.startAnimation(secondSet);
            delayHandler = new Handler();
            onCollected = new TrickCollected(playing, winner);
            delayHandler.postDelayed(onCollected, playing.animationTime);
        } else if (winner == 3) {
            AnimationSet playerSet = new AnimationSet(true);
            RotateAnimation playerRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            playerRotate.setStartOffset(50L);
            playerRotate.setDuration(playing.animationTime - 50L);
            playerSet.addAnimation(playerRotate);
            float playerDx = playing.absoluteLeft((View) playing.avatarOne) - playing.absoluteLeft((View) playing.bidBadgeFour);
            float playerDy = playing.getAbsoluteTop(playing.avatarOne) - playing.getAbsoluteTop(playing.bidBadgeFour);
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
            float thirdDx = playing.absoluteLeft((View) playing.avatarOne) - playing.absoluteLeft((View) playing.bidBadgeTwo);
            float thirdDy = playing.getAbsoluteTop(playing.avatarOne) - playing.getAbsoluteTop(playing.bidBadgeTwo);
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
            float firstDx = playing.absoluteLeft((View) playing.avatarOne) - playing.absoluteLeft((View) playing.bidBadgeThree);
            float firstDy = playing.getAbsoluteTop(playing.avatarOne) - playing.getAbsoluteTop(playing.bidBadgeThree);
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
            float secondDx = playing.absoluteLeft((View) playing.avatarOne) - playing.absoluteLeft((View) playing.bidBadgeOne);
            float secondDy = playing.getAbsoluteTop(playing.avatarOne) - playing.getAbsoluteTop(playing.bidBadgeOne);
            TranslateAnimation secondMove = new TranslateAnimation(0.0F, secondDx, 0.0F, secondDy);
            secondMove.setDuration(playing.animationTime);
            secondMove.setFillAfter(false);
            secondSet.addAnimation(secondMove);
            secondSet.setFillAfter(false);
            playing.bidBadgeFour.startAnimation(playerSet);
            playing.bidBadgeTwo.startAnimation(thirdSet);
            playing.bidBadgeThree.startAnimation(firstSet);
            playing.bidBadgeOne.startAnimation(secondSet);
            delayHandler = new Handler();
            onCollected = new TrickCollected(playing, winner);
            delayHandler.postDelayed(onCollected, playing.animationTime);
        } else if (winner == 4) {
            AnimationSet playerSet = new AnimationSet(true);
            RotateAnimation playerRotate = new RotateAnimation(0.0F, -90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            playerRotate.setStartOffset(50L);
            playerRotate.setDuration(playing.animationTime - 50L);
            playerSet.addAnimation(playerRotate);
            float playerDx = playing.absoluteLeft((View) playing.avatarThree) - playing.absoluteLeft((View) playing.bidBadgeFour);
            float playerDy = playing.getAbsoluteTop(playing.avatarThree) - playing.getAbsoluteTop(playing.bidBadgeFour);
            TranslateAnimation playerMove = new TranslateAnimation(0.0F, playerDx, 0.0F, playerDy);
            playerMove.setDuration(playing.animationTime);
            playerMove.setFillAfter(false);
            playerSet.addAnimation(playerMove);
            playerSet.setFillAfter(false);
            AnimationSet thirdSet = new AnimationSet(true);
            RotateAnimation thirdRotate = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            thirdRotate.setStartOffset(50L);
            thirdRotate.setDuration(playing.animationTime - 50L);
            thirdSet.addAnimation(thirdRotate);
            float thirdDx = playing.absoluteLeft((View) playing.avatarThree) - playing.absoluteLeft((View) playing.bidBadgeTwo);
            float thirdDy = playing.getAbsoluteTop(playing.avatarThree) - playing.getAbsoluteTop(playing.bidBadgeTwo);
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
            float firstDx = playing.absoluteLeft((View) playing.avatarThree) - playing.absoluteLeft((View) playing.bidBadgeThree);
            float firstDy = playing.getAbsoluteTop(playing.avatarThree) - playing.getAbsoluteTop(playing.bidBadgeThree);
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
            float secondDx = playing.absoluteLeft((View) playing.avatarThree) - playing.absoluteLeft((View) playing.bidBadgeOne);
            float secondDy = playing.getAbsoluteTop(playing.avatarThree) - playing.getAbsoluteTop(playing.bidBadgeOne);
            TranslateAnimation secondMove = new TranslateAnimation(0.0F, secondDx, 0.0F, secondDy);
            secondMove.setDuration(playing.animationTime);
            secondMove.setFillAfter(false);
            secondSet.addAnimation(secondMove);
            secondSet.setFillAfter(false);
            playing.bidBadgeFour.startAnimation(playerSet);
            playing.bidBadgeTwo.startAnimation(thirdSet);
            playing.bidBadgeThree.startAnimation(firstSet);
            playing.bidBadgeOne.startAnimation(secondSet);
            delayHandler = new Handler();
            onCollected = new TrickCollected(playing, winner);
            delayHandler.postDelayed(onCollected, playing.animationTime);
        }
        SoundManager soundManager = playing.soundManager;
        try {
            // The collect sound plays only with sound on, the app in front and the keyguard
            // unlocked, at the music stream's volume as a fraction of its maximum: volume 6 of 15
            // gives 0.4.
            if (PreferenceManager.isSound() && SoundManager.isAppInForeground() && !SoundManager.isKeyguardLocked()) {
                soundManager.volume = (float) soundManager.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / soundManager.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                SoundManager.soundPool.play(SoundManager.hathComingSoundId, soundManager.volume, soundManager.volume, 1, 0, 1.0F);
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
        // fillAfter keeps each avatar at full size after its pop-in.
        Animation popIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        popIn.setFillAfter(true);
        popIn.setDuration(800L);
        // The posts need the static handler, so it is created here if it is null.
        if (handler == null) {
            handler = new Handler();
        }
        // Avatar two appears first, then one, then three, then the countdown starts; with animationTime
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
                Playing.this.beginRoundCountdown(true);
            }
        }, animationTime * 4L);
    }

    private void playCardFromHand(int index) {
        // Shows seat 1's card on the table, removes it from myHand at the slot it was played from
        // and re-lays the hand; a bad index is printed and the re-layout still runs.
        bidBadgeFour.setVisibility(View.VISIBLE);
        bidBadgeFour.bringToFront();
        try {
            myHand.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            arrangeCards();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        boardLayout.invalidate();
    }

    // ─── Message handler ─────────────────────────────────────────────────────

    private void initMessageHandler() {
        // Creates the static handler on the calling thread with a callback for three messages.
        // Returning false lets the handler's own handleMessage run as well.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // 1017 starts the next round with the deal passed to the next seat.
                if (msg.what == 1017) {
                    isFirstRound = true;
                    // Passes the deal to the next seat and wraps 4 back to 1, keeping dealerSeat
                    // in 1..4 (for example 4 becomes 1).
                    dealerSeat++;
                    if (dealerSeat == 5) dealerSeat = 1;
                    startRound();
                }

                if (msg.what == 3001) {
                    // The round counter starts again at 0, so startRound counts down to the deal
                    // and calls startGame as for the table's first game.
                    isFirstRound = false;
                    if (scoreHistory != null) scoreHistory.clear();
                    // With dealerSeat at 4, startBidSelection gives seat 1 the first bid of the
                    // new game.
                    dealerSeat = 4;
                    actionButton.setVisibility(View.INVISIBLE);
                    startRound();
                }

                // 2020 closes the table as ExitConfirmed does, but without stopping the sound or
                // calling GameData.reset().
                if (msg.what == 2020) {
                    if (bootDone) {
                        Message exitMsg = new Message();
                        exitMsg.what = Keys.requestCode;
                        if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(exitMsg);
                    }
                    if (autoTimer != null) {
                        autoTimer.cancel();
                        clearCountdownTimer(Playing.this);
                    }
                    releaseResources(Playing.this);
                    Playing.this.finish();
                    Playing.this.overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                }
                return false;
            }
        });
    }

    static void hideSeatMarkers(Playing playing) {
        // Stops and hides all four turn markers; BidButtonClick calls it once the player has bid.
        if (playing.bottomCardSlotFour.getAnimation() != null) {
            playing.bottomCardSlotFour.clearAnimation();
        }
        if (playing.bottomCardSlotOne.getAnimation() != null) {
            playing.bottomCardSlotOne.clearAnimation();
        }
        if (playing.bottomCardSlotTwo.getAnimation() != null) {
            playing.bottomCardSlotTwo.clearAnimation();
        }
        if (playing.bottomCardSlotThree.getAnimation() != null) {
            playing.bottomCardSlotThree.clearAnimation();
        }
        playing.bottomCardSlotFour.setVisibility(View.INVISIBLE);
        playing.bottomCardSlotOne.setVisibility(View.INVISIBLE);
        playing.bottomCardSlotTwo.setVisibility(View.INVISIBLE);
        playing.bottomCardSlotThree.setVisibility(View.INVISIBLE);
    }

    // Counts a won trick for the given seat, shows it and clears the table
    static void awardTrick(Playing playing, int seat) {
        // For a seat outside 1 to 4, count stays empty and countView stays null, so setText
        // throws.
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
            countView = playing.leftUserBids;
        } else if (seat == 3) {
            countView = playing.scoreSeat3View;
        } else if (seat == 4) {
            countView = playing.leftScoreText;
        } else if (seat == 1) {
            countView = playing.bottomUserBids;
        }
        countView.setText(count);
        flashText(countView);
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
        // highlightColor is fully transparent, so every hand slot loses its dim before the next
        // trick.
        for (int i = 0; i < playing.handCards.length; i++) {
            playing.handCards[i].setColorFilter(playing.highlightColor);
        }
    }

    private void resetBidFlags() {
        // Clears all four seats' void flags; all four arrays have length 4.
        for (int i = 0; i < playerPassed.length; i++) {
            playerPassed[i] = false;
            bidTakenFlags[i] = false;
            bidNoFlags[i] = false;
            playerDone[i] = false;
        }
    }

    // The seat after the dealer bids first
    static void startBidSelection(Playing playing) {
        // Dealer 1 or 5 gives seat 2, dealer 2 gives seat 3, dealer 3 gives seat 4, dealer 4 gives
        // seat 1, and anything else gives 0.
        int dealer = playing.dealerSeat;
        int firstBidder = 3;
        if (dealer == 4) {
            firstBidder = 1;
        } else if (playing.dealerSeat != 1 && playing.dealerSeat != 5) {
            if (playing.dealerSeat != 2) {
                firstBidder = playing.dealerSeat == 3 ? 4 : 0;
            }
        } else {
            firstBidder = 2;
        }
        playing.nextBid(firstBidder);
    }

    // ─── Deck dealing ────────────────────────────────────────────────────────

    private void dealDeck() {
        // Appends to fullDeck without clearing it, so it must be empty on entry or the deck
        // will hold cards twice.
        for (int i = 0; i < cardNames.length; i++) {
            fullDeck.add(cardNames[i]);
        }
        // Collections.shuffle uses a default random source, so each deal differs.
        Collections.shuffle(fullDeck);

        // gameComplicated picks the narrower split of high cards. Only the three other hands are sorted
        // afterwards; pendingCards keeps its dealt order.
        if (gameComplicated) distributeCardsNarrow();
        else distributeCardsWide();

        leftHand = sortCardsBySuit(leftHand);
        topHand = sortCardsBySuit(topHand);
        rightHand = sortCardsBySuit(rightHand);
    }

    private void distributeCardsWide() {
        // Fills pendingCards, the player's cards, through three quotas; every other card goes to
        // the computer hands in the order left, right, top, 13 each. The high quota takes ranks 12
        // and up, the trump quota K cards, and the low quota non-K cards below 12. With nextInt(3)
        // giving 1, the quotas are 5, 3 and 5; high plus trump is 8, so the low quota is 5.
        int SPADES_THRESHOLD = new Random().nextInt(3) + 4;
        int HEARTS_THRESHOLD = 8 - SPADES_THRESHOLD;
        int clubsLimit = 13 - (SPADES_THRESHOLD + HEARTS_THRESHOLD);
        int spadesCount = 0, heartCount = 0, clubsCount = 0;

        // A card goes to the first rule it fits, so a K card ranked 12 or more fills the high
        // quota before the trump quota.
        for (int i = 0; i < fullDeck.size(); i++) {
            int cardValue = Integer.parseInt(fullDeck.get(i).split("-")[1]);
            final ArrayList<String> target;

            if (cardValue >= 12 && spadesCount < SPADES_THRESHOLD) {
                spadesCount++;
                target = pendingCards;
            } else if (fullDeck.get(i).contains("K") && heartCount < HEARTS_THRESHOLD) {
                heartCount++;
                target = pendingCards;
            } else if (clubsCount < clubsLimit && cardValue < 12 && !fullDeck.get(i).contains("K")) {
                clubsCount++;
                target = pendingCards;
            } else if (leftHand.size() < 13) {
                target = leftHand;
            } else if (rightHand.size() < 13) {
                target = rightHand;
            } else if (topHand.size() < 13) {
                target = topHand;
            } else {
                continue; // every hand is full
            }
            target.add(fullDeck.get(i));
        }
    }

    static void showLeftHand(Playing playing) {
        // Hides all 13 views, then shows one per card of leftHand with its face, so views past the
        // hand's size stay hidden.
        for (int i = 0; i < playing.leftCardViews.length; i++) {
            playing.leftCardViews[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < playing.leftHand.size(); i++) {
            for (int j = 0; j < playing.cardNames.length; j++) {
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
        // Same rules as distributeCardsWide with a high line of 10: nextInt(2) + 3 gives 3 or 4
        // high cards, so 3 or 2 trumps, and 13 - 6 = 7 low cards below 10.
        int SPADES_THRESHOLD = new Random().nextInt(2) + 3;
        int HEARTS_THRESHOLD = 6 - SPADES_THRESHOLD;
        int clubsLimit = 13 - (SPADES_THRESHOLD + HEARTS_THRESHOLD);
        int spadesCount = 0, heartCount = 0, clubsCount = 0;

        for (int i = 0; i < fullDeck.size(); i++) {
            int cardValue = Integer.parseInt(fullDeck.get(i).split("-")[1]);
            final ArrayList<String> target;

            if (cardValue >= 10 && spadesCount < SPADES_THRESHOLD) {
                spadesCount++;
                target = pendingCards;
            } else if (fullDeck.get(i).contains("K") && heartCount < HEARTS_THRESHOLD) {
                heartCount++;
                target = pendingCards;
            } else if (clubsCount < clubsLimit && cardValue < 10 && !fullDeck.get(i).contains("K")) {
                clubsCount++;
                target = pendingCards;
            } else if (leftHand.size() < 13) {
                target = leftHand;
            } else if (rightHand.size() < 13) {
                target = rightHand;
            } else if (topHand.size() < 13) {
                target = topHand;
            } else {
                continue; // every hand is full
            }
            target.add(fullDeck.get(i));
        }
    }

    static void showTopHand(Playing playing) {
        // Seat 3's counterpart of showLeftHand, using playedCardsTop for topHand.
        for (int i = 0; i < playing.playedCardsTop.length; i++) {
            playing.playedCardsTop[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < playing.topHand.size(); i++) {
            for (int j = 0; j < playing.cardNames.length; j++) {
                if (playing.topHand.get(i).contains(playing.cardNames[j])) {
                    if (playing.topHand.get(i).contains("K")) {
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
        // Large and xlarge screen size classes count as tablets.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void vibrateIfEnabled() {
        // A 400 ms vibration when the vibrate preference is on.
        if (PreferenceManager.isVibrate()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(400L);
        }
    }

    static void showRightHand(Playing playing) {
        // Seat 4's counterpart of showLeftHand, using leftCards for rightHand.
        for (int i = 0; i < playing.leftCards.length; i++) {
            playing.leftCards[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < playing.rightHand.size(); i++) {
            for (int j = 0; j < playing.cardNames.length; j++) {
                if (playing.rightHand.get(i).contains(playing.cardNames[j])) {
                    if (playing.rightHand.get(i).contains("K")) {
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
        // While isMyTurn is false every held card is disabled. Only the first myHand.size()
        // views are touched.
        if (!isMyTurn) {
            for (int i = 0; i < myHand.size(); i++) {
                handCards[i].setColorFilter(highlightColor);
                handCards[i].setEnabled(false);
            }
            return;
        }

        // leadSuit must be non-null. "N" enables every held card.
        if (leadSuit.equals("N")) {
            for (int i = 0; i < myHand.size(); i++) {
                handCards[i].setColorFilter(highlightColor);
                handCards[i].setEnabled(true);
            }
            return;
        }

        int playedLeadValue = 0, playedTrumpValue = 0;
        if (playedCards.size() > 0) {
            playedCards.get(0);
            // A card matching leadSuit counts only as the lead suit, even if it contains "K". A parse
            // failure ends the scan, and the maxima found so far are kept.
            try {
                for (int i = 0; i < playedCards.size(); i++) {
                    if (playedCards.get(i).contains(leadSuit) || playedCards.get(i).contains("K")) {
                        int val = Integer.valueOf(playedCards.get(i).split("-")[1]);
                        if (playedCards.get(i).contains(leadSuit)) {
                            if (val > playedLeadValue) playedLeadValue = val;
                        } else if (val > playedTrumpValue) {
                            playedTrumpValue = val;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // leadThreshold is the first lead-suit rank in myHand above the best lead card played, or
        // 0 when none beats it; trumpThreshold is the lowest K rank above the best K played. With
        // S led, S-9-1 on the table and S-4-1, S-10-1 and S-13-1 held, the threshold is 10, so
        // S-10-1 and S-13-1 are playable and S-4-1 is dimmed.
        int leadThreshold = findHigherRank(myHand, playedLeadValue);
        int trumpThreshold = findTrumpRankAbove(myHand, playedTrumpValue);
        boolean hasTrump = containsTrump(myHand);
        boolean hasLeadSuit = containsLeadSuit(myHand);

        // When no held lead card beats the table, leadThreshold is 0 and every lead-suit card is
        // playable.
        for (int i = 0; i < myHand.size(); i++) {
            try {
                // Holding leadSuit restricts play to those cards, and only to ones at or above
                // leadThreshold unless a "K" card is already on the table.
                if (hasLeadSuit) {
                    if (myHand.get(i).contains(leadSuit)) {
                        int val = Integer.parseInt(myHand.get(i).split("-")[1]);
                        if (val >= leadThreshold || playedTrumpValue > 0) {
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
                } else if (!hasTrump) {
                    handCards[i].setColorFilter(highlightColor);
                    handCards[i].setEnabled(true);
                } else {
                    if (myHand.get(i).contains("K")) {
                        // A trumpThreshold of 0 lifts the limit, so every "K" card and every other
                        // card becomes playable.
                        if (trumpThreshold == 0 || Integer.parseInt(myHand.get(i).split("-")[1]) >= trumpThreshold) {
                            handCards[i].setColorFilter(highlightColor);
                            handCards[i].setEnabled(true);
                        } else {
                            handCards[i].setColorFilter(dimColor);
                            handCards[i].setEnabled(false);
                        }
                    } else if (trumpThreshold == 0) {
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
     * example, leadSeat 1 leaves bidBadgeTwo uppermost. Values outside 1..4 change nothing.
     */
    final void reorderCardViews() {
        if (leadSeat == 1) {
            bidBadgeFour.bringToFront();
            bidBadgeThree.bringToFront();
            bidBadgeOne.bringToFront();
            bidBadgeTwo.bringToFront();
            boardLayout2.invalidate();
        } else if (leadSeat == 2) {
            bidBadgeThree.bringToFront();
            bidBadgeOne.bringToFront();
            bidBadgeTwo.bringToFront();
            bidBadgeFour.bringToFront();
            boardLayout2.invalidate();
        } else if (leadSeat == 3) {
            bidBadgeOne.bringToFront();
            bidBadgeTwo.bringToFront();
            bidBadgeFour.bringToFront();
            bidBadgeThree.bringToFront();
            boardLayout2.invalidate();
        } else if (leadSeat == 4) {
            bidBadgeTwo.bringToFront();
            bidBadgeFour.bringToFront();
            bidBadgeThree.bringToFront();
            bidBadgeOne.bringToFront();
            boardLayout2.invalidate();
        }
    }



    // Sizes and positions the table, hands, seats and bid views for the current screen.
    private void applyLayout(){


        // Sizes are given in reference units and passed through adConfig.scaleHeight or
        // scaleWidth; the raw formulas below divide screenHeight by 1280 and screenWidth by 720 in
        // the same way.
        bidWidth= adConfig.scaleHeight(202);
        bidHeight= adConfig.scaleHeight(194);
        cardWidth =adConfig.scaleHeight(140);
        cardHeight = adConfig.scaleWidth(154);


        // Since this runs in onCreate before the first layout, editing layout params in place is
        // enough for them to take effect.
        FrameLayout.LayoutParams bidBadgeThreeParams = (FrameLayout.LayoutParams) bidBadgeThree.getLayoutParams();
        bidBadgeThreeParams.width = adConfig.scaleHeight(110);
        bidBadgeThreeParams.height = adConfig.scaleWidth(130);
        bidBadgeThreeParams.bottomMargin = adConfig.scaleWidth(40);
        bidBadgeThreeParams.rightMargin= adConfig.scaleHeight(80);

        FrameLayout.LayoutParams cardSlotSixParams = (FrameLayout.LayoutParams) cardSlotSix.getLayoutParams();
        cardSlotSixParams.width = adConfig.scaleHeight(110);
        cardSlotSixParams.height = adConfig.scaleWidth( 130);
        cardSlotSixParams.topMargin = adConfig.scaleWidth(120);
        cardSlotSixParams.leftMargin= adConfig.scaleHeight(60);

        FrameLayout.LayoutParams bidBadgeTwoParams = (FrameLayout.LayoutParams) bidBadgeTwo.getLayoutParams();
        bidBadgeTwoParams.width = adConfig.scaleHeight(110);
        bidBadgeTwoParams.height = adConfig.scaleWidth(130);
        bidBadgeTwoParams.bottomMargin = adConfig.scaleWidth(40);
        bidBadgeTwoParams.leftMargin= adConfig.scaleHeight(80);

        FrameLayout.LayoutParams cardSlotSevenParams = (FrameLayout.LayoutParams) cardSlotSeven.getLayoutParams();
        cardSlotSevenParams.width = adConfig.scaleHeight(110);
        cardSlotSevenParams.height = adConfig.scaleWidth(130);
        cardSlotSevenParams.topMargin = adConfig.scaleWidth(85);
        cardSlotSevenParams.rightMargin= adConfig.scaleHeight(50);

        FrameLayout.LayoutParams bidBadgeFourParams = (FrameLayout.LayoutParams) bidBadgeFour.getLayoutParams();
        bidBadgeFourParams.width = adConfig.scaleHeight(110);
        bidBadgeFourParams.height = adConfig.scaleWidth(130);
        bidBadgeFourParams.topMargin = adConfig.scaleWidth(40);

        FrameLayout.LayoutParams bottomCardBottomParams = (FrameLayout.LayoutParams) bottomCardBottom.getLayoutParams();
        bottomCardBottomParams.width = adConfig.scaleHeight(110);
        bottomCardBottomParams.height = adConfig.scaleWidth(130);
        bottomCardBottomParams.topMargin = adConfig.scaleWidth(110);
        bottomCardBottomParams.leftMargin= adConfig.scaleHeight(70);

        FrameLayout.LayoutParams bidBadgeOneParams = (FrameLayout.LayoutParams) bidBadgeOne.getLayoutParams();
        bidBadgeOneParams.width = adConfig.scaleHeight(110);
        bidBadgeOneParams.height = adConfig.scaleWidth(130);
        bidBadgeOneParams.bottomMargin = adConfig.scaleWidth(110);

        FrameLayout.LayoutParams cardSlotFiveParams = (FrameLayout.LayoutParams) cardSlotFive.getLayoutParams();
        cardSlotFiveParams.width = adConfig.scaleHeight(110);
        cardSlotFiveParams.height = adConfig.scaleWidth(130) ;
        cardSlotFiveParams.topMargin= adConfig.scaleWidth(120);
        cardSlotFiveParams.rightMargin= adConfig.scaleHeight(50);




        // Hand offsets start at screenHeight / 5.7 and step by two thirds of a card width. With
        // screenHeight 1280 and cardWidth 140, the first offset is 224 and the second 317. All 13
        // entries are filled here, and arrangeCards later replaces the array with one sized to the
        // hand.
        cardOffsets[0]= (int) (adConfig.screenHeight/5.7);


        for (int i = 1; i < cardOffsets.length ; i++) {
            cardOffsets[i] = (int)(cardOffsets[0] + i * (cardWidth / 1.5));

        }


            // Every handCards entry must already be found, as onCreate does before calling here.
            for (int i=0;i<handCards.length;i++)
        {

            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
            lp2.leftMargin = cardOffsets[i];
            lp2.gravity = Gravity.BOTTOM;

            lp2.bottomMargin = -10*adConfig.screenWidth/720;
            handCards[i].setLayoutParams(lp2);
        }


        // The five flying deal cards share one params object, centred in their frame.
        FrameLayout.LayoutParams rr = new FrameLayout.LayoutParams(adConfig.scaleHeight(110), adConfig.scaleWidth(130), Gravity.CENTER);

        centerCardOne.setLayoutParams(rr);
        centerCardFour.setLayoutParams(rr);
        centerCardTwo.setLayoutParams(rr);
        centerCardThree.setLayoutParams(rr);
        bottomAnimCard.setLayoutParams(rr);


        FrameLayout.LayoutParams lp100 = (FrameLayout.LayoutParams) centerCardOne.getLayoutParams();
        lp100.width = adConfig.scaleHeight(110);
        lp100.height = adConfig.scaleWidth(130);

        int h2 = adConfig.screenHeight * 378 / 1280;
        int w2 = h2 * 254 / 378;
        FrameLayout.LayoutParams bidCard = new FrameLayout.LayoutParams(h2, w2);
        h2 = adConfig.screenHeight * 514 / 1280;
        w2 = h2 * 265 / 514;
        FrameLayout.LayoutParams tableCard = new FrameLayout.LayoutParams(h2, w2);
        h2 = adConfig.screenHeight * 90 / 1280;
        w2 = h2 * 123 / 90;
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(h2, w2);

        // Each side view is 90/1280 of screenHeight wide with a 123/90 height ratio, 90 by 123 at
        // 1280, and each after the first overlaps the previous by half its width.
        for (int i = 0; i < playedCardsTop.length; i++) {

            if (i == 0) {
                lp1 = new LinearLayout.LayoutParams(h2, w2);

            } else {
                lp1 = new LinearLayout.LayoutParams(h2, w2);
                lp1.leftMargin = -h2 / 2;
            }


            playedCardsTop[i] = new ImageView(getApplicationContext());
            leftCardViews[i] = new ImageView(getApplicationContext());
            leftCards[i] = new ImageView(getApplicationContext());


            playedCardsTop[i].setLayoutParams(lp1);
            leftCardViews[i].setLayoutParams(lp1);
            leftCards[i].setLayoutParams(lp1);

            playedCardsTop[i].setBackgroundResource(R.drawable.card_c_1);
            leftCardViews[i].setBackgroundResource(R.drawable.card_c_1);
            leftCards[i].setBackgroundResource(R.drawable.card_c_1);


            sideLayoutOne.addView(playedCardsTop[i]);
            leftTrickStack.addView(leftCardViews[i]);
            rightTrickStack.addView(leftCards[i]);

            playedCardsTop[i].setVisibility(View.GONE);
            leftCardViews[i].setVisibility(View.GONE);
            leftCards[i].setVisibility(View.GONE);


        }

        FrameLayout.LayoutParams lq = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
        lq.topMargin = adConfig.screenWidth * 20 / 720;

        sideLayoutOne.setLayoutParams(lq);


        FrameLayout.LayoutParams centerImageParams = (FrameLayout.LayoutParams) centerImage.getLayoutParams();
        centerImageParams.width = centerImageParams.height = adConfig.screenHeight * 140 / 1280;

        FrameLayout.LayoutParams lq2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        lq2.topMargin = adConfig.screenWidth * 225 / 720;

        lq2.leftMargin = adConfig.screenHeight * 20 / 1280;

        leftTrickStack.setLayoutParams(lq2);

        FrameLayout.LayoutParams lq3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        lq3.topMargin = adConfig.screenWidth * 225 / 720;

        lq3.rightMargin = adConfig.screenHeight * 20 / 1280;

        rightTrickStack.setLayoutParams(lq3);

        // trickWidth divides before multiplying by 1.3: at screenHeight 1280 it is 129 * 1.3 =
        // 167. trickHeight does the same, so cardWidth 140 gives 8540 / 129 = 66, and times 1.5
        // gives 99.
        int trickWidth = (int) (adConfig.screenHeight * 129 / 1280 * 1.3);
        int trickHeight = (int) ((int) cardWidth * 61 / 129 * 1.5);

        bottomLeftTrickParams = new FrameLayout.LayoutParams(trickWidth, trickHeight, Gravity.LEFT | Gravity.BOTTOM);
        bottomLeftTrickParams.leftMargin = adConfig.screenHeight * 165 / 1280;
        bottomLeftTrickParams.bottomMargin = adConfig.screenWidth * 175 / 720;

        RelativeLayout.LayoutParams bottomUserFrameParams = (RelativeLayout.LayoutParams) bottomUserFrame.getLayoutParams();
        bottomUserFrameParams.height= adConfig.scaleHeight(214);
        bottomUserFrameParams.width= adConfig.scaleHeight(222);
        bottomUserFrameParams.leftMargin= adConfig.scaleHeight(10);
        bottomUserFrameParams.bottomMargin= adConfig.scaleWidth(140);

        FrameLayout.LayoutParams playerThreeLayoutParams = (FrameLayout.LayoutParams) playerThreeLayout.getLayoutParams();
        playerThreeLayoutParams.height= bidHeight;
        playerThreeLayoutParams.width= bidWidth;
        playerThreeLayoutParams.topMargin= adConfig.scaleWidth(90);
        playerThreeLayoutParams.rightMargin= adConfig.scaleHeight(10);

        frameParamsThree = new FrameLayout.LayoutParams(trickWidth, trickHeight, Gravity.TOP | Gravity.RIGHT);
        frameParamsThree.rightMargin = adConfig.screenHeight * 575 / 1280;
        frameParamsThree.topMargin = adConfig.screenWidth * 125 / 720;

        frameParamsOne = new FrameLayout.LayoutParams(trickWidth, trickHeight, Gravity.TOP | Gravity.LEFT);
        frameParamsOne.leftMargin = adConfig.screenHeight * 165 / 1280;
        frameParamsOne.topMargin = adConfig.screenWidth * 260 / 720;
        RelativeLayout.LayoutParams leftTrickAreaParams = (RelativeLayout.LayoutParams) leftTrickArea.getLayoutParams();
        leftTrickAreaParams.height=bidHeight;
        leftTrickAreaParams.width=bidWidth;
        leftTrickAreaParams.leftMargin=adConfig.scaleHeight(10);
        leftTrickAreaParams.topMargin=  adConfig.scaleWidth(90);

        int H = adConfig.scaleHeight(198);
        int W = adConfig.scaleHeight(198);
        FrameLayout.LayoutParams bottomCardSlotFourParams = (FrameLayout.LayoutParams) bottomCardSlotFour.getLayoutParams();
        bottomCardSlotFourParams.height=H;
        bottomCardSlotFourParams.width=W;
        bottomCardSlotFourParams.leftMargin=adConfig.scaleHeight(17);
        bottomCardSlotFourParams.topMargin=adConfig.scaleWidth(89);

        H = adConfig.scaleHeight(200);
        W = adConfig.scaleHeight(200);

        FrameLayout.LayoutParams bottomCardSlotThreeParams = (FrameLayout.LayoutParams) bottomCardSlotThree.getLayoutParams();
        bottomCardSlotThreeParams.height=W;
        bottomCardSlotThreeParams.width=H;
        bottomCardSlotThreeParams.topMargin=adConfig.scaleWidth(87);
        bottomCardSlotThreeParams.rightMargin=adConfig.scaleHeight(6);


        H = adConfig.scaleHeight(198);
        W = adConfig.scaleHeight(198);
        FrameLayout.LayoutParams bottomCardSlotOneParams = (FrameLayout.LayoutParams) bottomCardSlotOne.getLayoutParams();
        bottomCardSlotOneParams.height=W;
        bottomCardSlotOneParams.width=H;
        bottomCardSlotOneParams.rightMargin=adConfig.scaleHeight(6);
        bottomCardSlotOneParams.bottomMargin=adConfig.scaleWidth(177);

        H = adConfig.scaleHeight(222);
        W = adConfig.scaleHeight(214);
        FrameLayout.LayoutParams bottomCardSlotTwoParams = (FrameLayout.LayoutParams) bottomCardSlotTwo.getLayoutParams();
        bottomCardSlotTwoParams.height=W;
        bottomCardSlotTwoParams.width=H;
        bottomCardSlotTwoParams.leftMargin=adConfig.scaleHeight(12);
        bottomCardSlotTwoParams.bottomMargin=adConfig.scaleWidth(140);

        bottomRightTrickParams = new FrameLayout.LayoutParams(trickWidth, trickHeight, Gravity.TOP | Gravity.RIGHT);
        bottomRightTrickParams.rightMargin = adConfig.screenHeight * 155 / 1280;
        bottomRightTrickParams.topMargin = adConfig.screenWidth * 275 / 720;

        FrameLayout.LayoutParams bottomTrickAreaParams = (FrameLayout.LayoutParams) bottomTrickArea.getLayoutParams();
        bottomTrickAreaParams.height=bidHeight;
        bottomTrickAreaParams.width=bidWidth;
        bottomTrickAreaParams.rightMargin=adConfig.scaleHeight(10);
        bottomTrickAreaParams.bottomMargin=adConfig.scaleWidth(180);

        FrameLayout.LayoutParams bidLabel2Params = (FrameLayout.LayoutParams) bidLabel2.getLayoutParams();
        bidLabel2Params.leftMargin= adConfig.scaleHeight(160);
        bidLabel2Params.topMargin=adConfig.scaleWidth(44);
        bidLabel2.setLayoutParams(bidLabel2Params);

        FrameLayout.LayoutParams bidLabel3Params = (FrameLayout.LayoutParams) bidLabel3.getLayoutParams();
        bidLabel3Params.rightMargin=adConfig.scaleHeight(180);
        bidLabel3Params.topMargin=adConfig.scaleWidth(44);
        bidLabel3.setLayoutParams(bidLabel3Params);

        FrameLayout.LayoutParams bidLabel4Params = (FrameLayout.LayoutParams) bidLabel4.getLayoutParams();
        bidLabel4Params.bottomMargin=adConfig.scaleWidth(350);
        bidLabel4Params.rightMargin=adConfig.scaleHeight(180);
        bidLabel4.setLayoutParams(bidLabel4Params);

        FrameLayout.LayoutParams bidLabel1Params = (FrameLayout.LayoutParams) bidLabel1.getLayoutParams();
        bidLabel1Params.bottomMargin=adConfig.scaleWidth(320);
        bidLabel1Params.leftMargin=adConfig.scaleHeight(160);
        bidLabel1.setLayoutParams(bidLabel1Params);


        // Picture loaders are padded by 15/1280 of screenHeight on every side.
        int padding = adConfig.screenHeight * 15 / 1280;
        playerThreeProgress.setPadding(padding, padding, padding, padding);
        bottomPicLoader.setPadding(padding, padding, padding, padding);
        playerOneProgress.setPadding(padding, padding, padding, padding);
        leftPicLoader.setPadding(padding, padding, padding, padding);
        playerParamsOne = (RelativeLayout.LayoutParams) avatarThree.getLayoutParams();
        playerParamsThree = (RelativeLayout.LayoutParams) avatarOne.getLayoutParams();
        playerParamsTwo = (RelativeLayout.LayoutParams) avatarTwo.getLayoutParams();
        playerParamsFour = (RelativeLayout.LayoutParams) avatarFour.getLayoutParams();
        seatParamsOne = (RelativeLayout.LayoutParams) rightUserForeground.getLayoutParams();
        seatParamsThree = (RelativeLayout.LayoutParams) seatSlotOne.getLayoutParams();
        seatParamsTwo = (RelativeLayout.LayoutParams) leftUserForeground.getLayoutParams();
        seatParamsFour = (RelativeLayout.LayoutParams) bottomUserForeground.getLayoutParams();


        // The three computer avatars share a 170-unit square and a 20-unit left margin; seat 1's
        // avatar below uses 186.
        int D = adConfig.scaleHeight(170);
        H = adConfig.scaleHeight(170);

        RelativeLayout.LayoutParams cj = (RelativeLayout.LayoutParams) playerParamsThree;
        RelativeLayout.LayoutParams ci = (RelativeLayout.LayoutParams) playerParamsTwo;
        RelativeLayout.LayoutParams ch = (RelativeLayout.LayoutParams) playerParamsOne;
        ch.height = ci.height = cj.height = H;
        ch.width = ci.width = cj.width = D;
        ch.leftMargin = ci.leftMargin = cj.leftMargin = adConfig.scaleWidth(20);


        H = adConfig.scaleHeight(186);
        W = adConfig.scaleHeight(186);
        playerParamsFour.height = H;
        playerParamsFour.width = W;
        playerParamsFour.leftMargin = adConfig.scaleWidth(18);

        RelativeLayout.LayoutParams cm = (RelativeLayout.LayoutParams) seatParamsTwo;
        RelativeLayout.LayoutParams cn = (RelativeLayout.LayoutParams) seatParamsThree;
        RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) seatParamsOne;
        cl.width = cn.width = cm.width = adConfig.scaleHeight(202);
        cl.height = cn.height = cm.height = adConfig.scaleHeight(193);

        seatParamsFour.width = adConfig.scaleHeight(222);
        seatParamsFour.height = adConfig.scaleHeight(214);


        RelativeLayout.LayoutParams leftBidParams = (RelativeLayout.LayoutParams) leftBid.getLayoutParams();
        leftBidParams.width=adConfig.scaleHeight(80);
        leftBidParams.height= adConfig.scaleHeight(80);
        leftBidParams.topMargin=adConfig.scaleWidth(10);


        RelativeLayout.LayoutParams scoreLayoutThreeParams= (RelativeLayout.LayoutParams) scoreLayoutThree.getLayoutParams();
        scoreLayoutThreeParams.width= adConfig.scaleHeight(80);
        scoreLayoutThreeParams.height= adConfig.scaleHeight(80);
        scoreLayoutThreeParams.topMargin=adConfig.scaleWidth(10) ;


        RelativeLayout.LayoutParams rightBidParams= (RelativeLayout.LayoutParams) rightBid.getLayoutParams();
        rightBidParams.width= adConfig.scaleHeight(80);
        rightBidParams.height= adConfig.scaleHeight(80);
        rightBidParams.topMargin=adConfig.scaleWidth(10);

        RelativeLayout.LayoutParams bottomBidParams= (RelativeLayout.LayoutParams) bottomBid.getLayoutParams();
        bottomBidParams.width= adConfig.scaleHeight(80);
        bottomBidParams.height= adConfig.scaleHeight(80);
        bottomBidParams.topMargin=adConfig.scaleWidth(15);


        RelativeLayout.LayoutParams  leftScoreTextParams= (RelativeLayout.LayoutParams) leftScoreText.getLayoutParams();
        leftScoreTextParams.width = adConfig.scaleHeight(34);
        leftScoreTextParams.topMargin=  adConfig.scaleWidth(14);
        leftScoreTextParams.leftMargin = adConfig.scaleHeight(26);

        leftScoreText.setPadding(0, 0, 0, adConfig.scaleWidth(2));


        RelativeLayout.LayoutParams bottomUserBidsParams = (RelativeLayout.LayoutParams) bottomUserBids.getLayoutParams();
        bottomUserBidsParams.width = adConfig.scaleHeight(34);
        bottomUserBidsParams.topMargin = adConfig.scaleWidth(14);
        bottomUserBidsParams.leftMargin = adConfig.scaleHeight(26);
        bottomUserBids.setPadding(0, 0, 0, adConfig.scaleWidth(2));

        RelativeLayout.LayoutParams scoreSeat3ViewParams = (RelativeLayout.LayoutParams) scoreSeat3View.getLayoutParams();
        scoreSeat3ViewParams.width = adConfig.scaleHeight(34);
        scoreSeat3ViewParams.topMargin = adConfig.scaleWidth(14);
        scoreSeat3ViewParams.leftMargin= adConfig.scaleHeight(26);
        scoreSeat3View.setPadding(0, 0, 0, adConfig.scaleWidth(2));


        RelativeLayout.LayoutParams leftUserBidsParams = (RelativeLayout.LayoutParams) leftUserBids.getLayoutParams();
        leftUserBidsParams.width=adConfig.scaleHeight(34);
        leftUserBidsParams.topMargin=adConfig.scaleWidth(14);
        leftUserBidsParams.leftMargin= adConfig.scaleHeight(26);
        leftUserBids.setPadding(0, 0, 0, adConfig.scaleWidth(2));

        RelativeLayout.LayoutParams bidValue4Params= (RelativeLayout.LayoutParams) bidValue4.getLayoutParams();
        bidValue4Params.width=adConfig.scaleHeight(34);
        bidValue4Params.bottomMargin=adConfig.scaleWidth(10);
        bidValue4Params.leftMargin=adConfig.scaleHeight(26);
        bidValue4.setPadding(0, 0, 0, adConfig.scaleWidth(2));


        RelativeLayout.LayoutParams bidValue1Params= (RelativeLayout.LayoutParams) bidValue1.getLayoutParams();
        bidValue1Params.width=adConfig.scaleHeight(34);
        bidValue1Params.bottomMargin=adConfig.scaleWidth(10);
        bidValue1Params.leftMargin=adConfig.scaleHeight(26);
        bidValue1.setPadding(0, 0, 0, adConfig.scaleWidth(2));


        RelativeLayout.LayoutParams bidValue3Params= (RelativeLayout.LayoutParams) bidValue3.getLayoutParams();
        bidValue3Params.width= adConfig.scaleHeight(34);
        bidValue3Params.bottomMargin=adConfig.scaleWidth(10);
        bidValue3Params.leftMargin= adConfig.scaleHeight(26);
        bidValue3.setPadding(0, 0, 0, adConfig.scaleWidth(2));

        RelativeLayout.LayoutParams bidValue2Params= (RelativeLayout.LayoutParams) bidValue2.getLayoutParams();
        bidValue2Params.width= adConfig.scaleHeight(34);
        bidValue2Params.bottomMargin=adConfig.scaleWidth(10);
        bidValue2Params.leftMargin=adConfig.scaleHeight(26);

        bidValue2.setPadding(0, 0, 0, adConfig.scaleWidth(2));



        int he = adConfig.screenHeight * 87 / 1280;
        int wi = he * 105 / 87;

        FrameLayout.LayoutParams lp6 = new FrameLayout.LayoutParams(he, wi, Gravity.LEFT | Gravity.CENTER);

        RelativeLayout.LayoutParams bottomUserDealerParams= (RelativeLayout.LayoutParams) bottomUserDealer.getLayoutParams();


        RelativeLayout.LayoutParams  cornerIconBottomLeftParams= (RelativeLayout.LayoutParams) cornerIconBottomLeft.getLayoutParams();
        RelativeLayout.LayoutParams  cornerIconTopLeftParams= (RelativeLayout.LayoutParams) cornerIconTopLeft.getLayoutParams();
        RelativeLayout.LayoutParams cornerIconBottomRightParams= (RelativeLayout.LayoutParams) cornerIconBottomRight.getLayoutParams();
        int hi= adConfig.screenHeight * 39 / 1280;

        bottomUserDealerParams.width = bottomUserDealerParams.height = hi;
        cornerIconBottomRightParams.width = cornerIconBottomRightParams.height = hi;
        cornerIconTopLeftParams.width = cornerIconTopLeftParams.height = hi;
        cornerIconBottomLeftParams.width = cornerIconBottomLeftParams.height = hi;



        // Three hidden views per seat frame share lp6: 87/1280 of screenHeight wide, 105/87 of
        // that high, centred on the left.
        for (int i = 0; i < bidCardsOne.length; i++) {

            bidCardsOne[i] = new ImageView(getApplicationContext());
            bidCardsOne[i].setLayoutParams(lp6);
            bottomUserFrame.addView(bidCardsOne[i]);
            bidCardsOne[i].setVisibility(View.INVISIBLE);



            bidCardsTwo[i] = new ImageView(getApplicationContext());
            bidCardsTwo[i].setLayoutParams(lp6);
            leftTrickArea.addView(bidCardsTwo[i]);
            bidCardsTwo[i].setVisibility(View.INVISIBLE);



            bidCardsThree[i] = new ImageView(getApplicationContext());
            bidCardsThree[i].setLayoutParams(lp6);
            playerThreeLayout.addView(bidCardsThree[i]);
            bidCardsThree[i].setVisibility(View.INVISIBLE);



            bidCardsFour[i] = new ImageView(getApplicationContext());
            bidCardsFour[i].setLayoutParams(lp6);
            bottomTrickArea.addView(bidCardsFour[i]);
            bidCardsFour[i].setVisibility(View.INVISIBLE);

        }



        bottomTrickArea.invalidate();
        bottomUserFrame.invalidate();
        playerThreeLayout.invalidate();
        leftTrickArea.invalidate();

        RelativeLayout.LayoutParams playerFourScoreParams= (RelativeLayout.LayoutParams) playerFourScore.getLayoutParams();
        playerFourScoreParams.topMargin= 5*adConfig.screenWidth/720;

        RelativeLayout.LayoutParams bottomUserNameParams = (RelativeLayout.LayoutParams) bottomUserName.getLayoutParams();
        bottomUserNameParams.topMargin= 5*adConfig.screenWidth/720;

        RelativeLayout.LayoutParams firstLabelParams = (RelativeLayout.LayoutParams) firstLabel.getLayoutParams();
        firstLabelParams.topMargin=5*adConfig.screenWidth/720;

        RelativeLayout.LayoutParams playerNameTwoParams= (RelativeLayout.LayoutParams) playerNameTwo.getLayoutParams();
        playerNameTwoParams.topMargin= 5*adConfig.screenWidth/720;



        // cardUnitWidth and cardUnitHeight are derived from cardHeight here.
        double x = (cardHeight);

        cardUnitWidth = (int) (x / 1.7);
        cardUnitHeight = 130.0F*cardUnitWidth/ 178.0F;

        H = adConfig.scaleHeight(80);
        W = adConfig.scaleHeight(86);

        LinearLayout.LayoutParams backLP = new LinearLayout.LayoutParams(H, W);

        backButton.setLayoutParams(backLP);

        FrameLayout.LayoutParams tableLP = (FrameLayout.LayoutParams) tableImage.getLayoutParams();
        tableLP.width = adConfig.scaleHeight(1262);
        tableLP.height = adConfig.scaleWidth(684);

        H = adConfig.scaleHeight(70);
        W = adConfig.scaleHeight(76);


        LinearLayout.LayoutParams actionBtnParams = new LinearLayout.LayoutParams(H, W);

        actionButton.setLayoutParams(actionBtnParams);


        int nWidth = adConfig.scaleHeight(257);
        int nHeight = adConfig.scaleWidth(244);
        LinearLayout.LayoutParams lf = (LinearLayout.LayoutParams) bidPanel.getLayoutParams();
        lf.width = nWidth;
        lf.height = nHeight;
        bidPanel.setLayoutParams(lf);


        LinearLayout.LayoutParams actionBarParams = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
        actionBarParams.bottomMargin = adConfig.scaleWidth(64);

        FrameLayout.LayoutParams bidButtonsParams = (FrameLayout.LayoutParams) findViewById(R.id.bidButtons).getLayoutParams();
        bidButtonsParams.topMargin = adConfig.scaleWidth(22);

        int height = adConfig.screenWidth * 75 / 720;
        FrameLayout.LayoutParams lp5 = new FrameLayout.LayoutParams(adConfig.screenHeight / 2, height, Gravity.CENTER);
        lp5.topMargin = 100 * adConfig.screenWidth / 720;

        statusText.setLayoutParams(lp5);

        lp5 = new FrameLayout.LayoutParams(adConfig.screenHeight / 2, height, Gravity.CENTER);
        lp5.topMargin = 250 * adConfig.screenWidth / 720;

        bidPromptBottom.setLayoutParams(lp5);


        FrameLayout.LayoutParams bidPanelFrameParams = new FrameLayout.LayoutParams(nWidth, nHeight, Gravity.LEFT | Gravity.TOP);
        bidPanelFrameParams.leftMargin = 804 * adConfig.screenHeight / 1280;
        bidPanelFrameParams.topMargin = 195 * adConfig.screenWidth / 720;


        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(adConfig.scaleHeight(260), adConfig.scaleHeight(580), Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(adConfig.scaleHeight(80), adConfig.scaleHeight(86));
        lp0.leftMargin = adConfig.scaleHeight(180);
        lp0.topMargin = adConfig.scaleHeight(20);


        H = adConfig.scaleHeight(99);
        LinearLayout.LayoutParams lPlus = new LinearLayout.LayoutParams(H, H);
        int he2 = adConfig.screenHeight * 78 / 1280;
        lp0 = new LinearLayout.LayoutParams(he2, he2);
        lp0.rightMargin = 50 * adConfig.screenHeight / 1280;
        lp0.rightMargin = 40 * adConfig.screenHeight / 1280;
        he2 = 365 * adConfig.screenHeight / 1280;
        lp0 = new LinearLayout.LayoutParams(he2, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundFrame.getLayoutParams();
        FrameLayout.LayoutParams fLayout = (FrameLayout.LayoutParams) bidLayout.getLayoutParams();
        fLayout.width = adConfig.scaleHeight(704);
        fLayout.height = adConfig.scaleWidth(340);

        LinearLayout.LayoutParams lpText = (LinearLayout.LayoutParams) bidSelectText.getLayoutParams();
        lpText.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lpText.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lpText.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        findViewById(R.id.bids_button_linear1).getLayoutParams();
        LinearLayout.LayoutParams lPlus1;
        int heights = 79 * adConfig.screenHeight / 1280;


        // Every bid button becomes a square 79/1280 of screenHeight on a side, with a 10/1280
        // right margin except at indexes 6 and 12.
        for (int i = 0; i < bidButtons.length; i++) {

            lPlus1 = (LinearLayout.LayoutParams) bidButtons[i].getLayoutParams();
            lPlus1.width = lPlus1.height = heights;
            if (i != 6 && i != 12) {

                lPlus1.rightMargin = 10 * adConfig.screenHeight / 1280;
            } else {
                lPlus1.rightMargin = 0;
            }
            bidButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, adConfig.scaleWidth(30.0F));
            bidButtons[i].setTypeface(FontManager.typeface);
        }
        lp0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        H = adConfig.scaleHeight(99);
        lPlus = new LinearLayout.LayoutParams(H, H);

        FrameLayout.LayoutParams bottomPanelLP = (FrameLayout.LayoutParams) bottomPanel.getLayoutParams();
        bottomPanelLP.bottomMargin = adConfig.scaleWidth(150);

        FrameLayout.LayoutParams bottomLayoutLP = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutLP.bottomMargin = adConfig.scaleWidth(150);


        FrameLayout.LayoutParams rightHandPanelLP = (FrameLayout.LayoutParams) rightHandPanel.getLayoutParams();
        rightHandPanelLP.leftMargin = adConfig.scaleWidth(20);


        // New views replace the array entries, so showLeftHand, showTopHand, showRightHand and
        // resetRound from now on work on the views added to bottomPanel, bottomLayout and
        // rightHandPanel.
        for (int i = 0; i < leftCardViews.length; i++) {

            leftCardViews[i] = new ImageView(Playing.this);
            leftCards[i] = new ImageView(Playing.this);
            playedCardsTop[i] = new ImageView(Playing.this);

            bottomPanel.addView(leftCardViews[i]);
            bottomLayout.addView(leftCards[i]);
            rightHandPanel.addView(playedCardsTop[i]);

            LinearLayout.LayoutParams llayoutParam = new LinearLayout.LayoutParams(adConfig.scaleHeight(80), adConfig.scaleWidth(90));

            if (i != 0) {
                llayoutParam.leftMargin = -adConfig.scaleHeight(40);
            }

            leftCardViews[i].setLayoutParams(llayoutParam);
            leftCards[i].setLayoutParams(llayoutParam);
            playedCardsTop[i].setLayoutParams(llayoutParam);

        }


    }
    
    private void showExitDialog() {
        // Sends 2009 to the Profile and Scoreboard handlers when they exist. The dialog is built
        // once, and sizes, fonts and texts are applied again on every call.
        if (Profile.messageHandler != null) {
            Profile.messageHandler.sendEmptyMessage(2009);
        }
        if (Scoreboard.handler != null) {
            Scoreboard.handler.sendEmptyMessage(2009);
        }
        if (exitDialog == null) {
            exitDialog = new Dialog(this, R.style.Theme_Transparent);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.exit_playing);
            exitDialog.setCancelable(false);
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        FrameLayout main = (FrameLayout) exitDialog
                .findViewById(R.id.main_frame);
        ImageView background_img = (ImageView) exitDialog
                .findViewById(R.id.background_image);
        LinearLayout main_linear = (LinearLayout) exitDialog
                .findViewById(R.id.main_linear);
        TextView title = (TextView) exitDialog.findViewById(R.id.title);
        TextView message = (TextView) exitDialog.findViewById(R.id.message);
        Button yes = (Button) exitDialog.findViewById(R.id.button1);
        Button no = (Button) exitDialog.findViewById(R.id.button2);
        
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, adConfig.scaleTextSize(35.0F));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, adConfig.scaleTextSize(35.0F));
        yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, adConfig.scaleTextSize(35.0F));
        no.setTextSize(TypedValue.COMPLEX_UNIT_PX, adConfig.scaleTextSize(35.0F));
        title.setTypeface(FontManager.typeface);
        message.setTypeface(FontManager.typeface);
        yes.setTypeface(FontManager.typeface);
        no.setTypeface(FontManager.typeface);
        
        title.setText("CONFIRMATION");
        message.setText(getResources().getString(R.string.exit_message_1));
        yes.setText("Yes");
        no.setText("No");
        
        int mainwidth = adConfig.scaleHeight(705);
        int mainheight = adConfig.scaleWidth(370);
        main.setLayoutParams(new FrameLayout.LayoutParams(mainwidth, mainheight, Gravity.CENTER));
        
        int background_imgwidth = adConfig.scaleHeight(705);
        int background_imgheight = adConfig.scaleWidth(340);
        background_img.setLayoutParams(new FrameLayout.LayoutParams(background_imgwidth, background_imgheight, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) main_linear.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = adConfig.scaleWidth(15);
        main_linear.setLayoutParams(layoutParams);
        
        LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearparams.topMargin = adConfig.screenWidth * 15 / 720;
        linearparams.bottomMargin = adConfig.screenWidth * 15 / 720;
        message.setLayoutParams(linearparams);
        
        int yesWidth = adConfig.scaleHeight(194);
        int yesHeight = adConfig.scaleWidth(108);
        yes.setLayoutParams(new LinearLayout.LayoutParams(yesWidth, yesHeight));
        
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams
                (yesWidth, yesHeight);
        lay.leftMargin = adConfig.scaleHeight(80);
        no.setLayoutParams(lay);
        
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) exitDialog.findViewById(R.id.text_linear).getLayoutParams();
        textParams.topMargin = adConfig.scaleWidth(-30);
        
        exitDialog.findViewById(R.id.buttonsLinear).getLayoutParams();
        
        // Yes closes the table through ExitConfirmed.
        yes.setOnClickListener(new ExitConfirmed(this));
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No closes the dialog and, when the first round's countdown had not finished,
                // starts it again, since opening the dialog cancelled autoTimer.
                soundManager.playButtonClick();
                PreferenceManager.dismissDialogSafely(exitDialog);
                
                if (countdownSeconds > 0){
                    if(roundNumber <= 1)
                        beginRoundCountdown(true);
                }
            }
        });
        // The countdown is paused while the dialog is open.
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        if (exitDialog != null && !exitDialog.isShowing()) {
            PreferenceManager.showDialogSafely(exitDialog);
        }
    }

    private void arrangeCards() {
        try {
            // Lays out the hand for its current size: hides unused slots, places the rest shifted
            // right by a quarter card per card already played, then sorts myHand and sets each
            // slot's face. With 10 cards left, screenHeight 1280 and cardWidth 140, the first
            // offset is 11 + 3 × 35 = 116.
            boardLayout2.setVisibility(View.VISIBLE);
            final int gap = adConfig.screenHeight / 110; 
            final int adjustment = (int) (cardWidth / 4);
            int screenShowIdx = 13 - myHand.size();
            
            for (int k = myHand.size(); k < handCards.length; k++) {
                handCards[k].setVisibility(View.GONE);
            }
            
            // Cards already played shift the remaining hand to the right
            if (myHand.size() > 0) {
                // cardOffsets is rebuilt to myHand's size, so from here on it may be indexed only
                // up to the hand's size.
                cardOffsets = new int[myHand.size()];
                cardOffsets[0] = gap + screenShowIdx * adjustment;
                for (int i = 1; i < cardOffsets.length; i++) {
                    cardOffsets[i] = (int) (cardOffsets[0]
                            + i * (cardWidth / 1.5));
                }
            }
            
            try {
                // Every slot loses any running animation and rotation left by a flight before
                // being placed again.
                for (int i = 0; i < handCards.length; i++) {
                    if(handCards[i].getAnimation() != null)
                        handCards[i].clearAnimation();
                    handCards[i].setRotation(0);
                    handCards[i].bringToFront();
                }
                boardLayout2.invalidate();
                
                for (int i = 0; i < myHand.size(); i++) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            (int) cardWidth, (int) cardHeight);
                    params.leftMargin = cardOffsets[i];
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = adConfig.screenWidth * -30 / 720;
                    handCards[i].setLayoutParams(params);
                    handCards[i].setVisibility(View.VISIBLE);
                    
                    handCards[i].bringToFront();
                }
                // The sort comes after the slots are placed, so slot i shows the i-th card of the
                // sorted hand.
                myHand = sortCardsBySuit(myHand);

                for (int i = 0; i < myHand.size(); i++) {
                    for (int k = 0; k < cardNames.length; k++) {
                        if (myHand.get(i).contains("K")) {
                            if (myHand.get(i).contains(cardNames[k])) {
                                handCards[i]
                                        .setImageResource(alternateCardImageIds[k]);
                            }
                        } else {
                            if (myHand.get(i).contains(cardNames[k])) {
                                handCards[i]
                                        .setImageResource(cardImageIds[k]);
                            }
                        }
                    }
                }
                
                boardLayout2.invalidate();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With the bid popup hidden, back opens the exit dialog; during bidding it only disables
        // the table buttons.
        if (backgroundFrame.getVisibility() == View.GONE) {
            soundManager.playButtonClick();
            showExitDialog();
            backButton.setVisibility(View.VISIBLE);
            setButtonsEnabled(true);
        }
        else{
            soundManager.playButtonClick();
            boardLayout.invalidate();
            setButtonsEnabled(false);			
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button, avatarFour and the score button act here; the other registered
        // views only get the fade.
        v.startAnimation(clickAnimation);
        if (v == backButton) {
            if (backgroundFrame.getVisibility() == View.GONE) {
                soundManager.playButtonClick();
                showExitDialog();
                backButton.setVisibility(View.VISIBLE);
                setButtonsEnabled(true);
            }else{
                soundManager.playButtonClick();
                boardLayout.invalidate();
                setButtonsEnabled(false);
            }
            
        } else if (v == avatarFour) {
            // Opens seat 1's own profile; isRoundStart tells it whether startGame has run.
            adConfig.logContentSelected("PLAYING_ACTIVITY", "ONCLICK", "BOTTOM_USER_IMAGE");
            soundManager.playButtonClick();
            Intent profile = new Intent(getApplicationContext(), Profile.class);
            profile.putExtra("MyProfile", true);
            profile.putExtra("FromWhere", true);
            profile.putExtra("isRoundStart", roundStarted);
            profile.putExtra("user", 0);
            startActivity(profile);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        } else if (v == actionButton) {
            // The score board is opened with zero scores for this round, and the button stays
            // disabled until endRound enables it again.
            adConfig.logContentSelected("PLAYING_ACTIVITY", "ONCLICK", "SCORE_SCREEN");
            soundManager.playButtonClick();
            disableActionButton();
            endRound(false, true);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Builds the table: finds the views, fixes text sizes and fonts, sizes everything in
        // applyLayout, wires the listeners, then starts the first round.
        super.onCreate (savedInstanceState);
        setContentView (R.layout.playing);
        fontManager = new FontManager(this.getApplicationContext());
        adConfig.flagTwo = true;

        // The handler is static and outlives the activity, so it is made only when missing.
        if(handler == null)
            initMessageHandler();

        try {

            adConfig.logContentSelected("PLAY_ACTIVITY", "ONCREATE", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        soundManager = SoundManager.getInstance(getApplicationContext());
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bottomPanel = (LinearLayout) findViewById(R.id.leftCards);
        bottomLayout = (LinearLayout) findViewById(R.id.rightCards);
        rightHandPanel = (LinearLayout) findViewById(R.id.topCards);
        actionBar = (LinearLayout) findViewById(R.id.roundLinear);
        cardLayer = (FrameLayout) findViewById(R.id.table_info_frame);
        boardLayout = (FrameLayout) findViewById(R.id.main_frame);
        boardLayout2 = (FrameLayout) findViewById(R.id.playing_frame);
        bidBadgeOne = (ImageView) findViewById(R.id.top_card);
        bidBadgeTwo = (ImageView) findViewById(R.id.right_card);
        bidBadgeThree = (ImageView) findViewById(R.id.left_card);
        bidBadgeFour = (ImageView) findViewById(R.id.bottom_card);
        centerCardOne = (ImageView) findViewById(R.id.middle_card2);
        centerCardTwo = (ImageView) findViewById(R.id.left_anim_card);
        centerCardThree = (ImageView) findViewById(R.id.top_anim_card);
        centerCardFour = (ImageView) findViewById(R.id.right_anim_card);
        bottomAnimCard = (ImageView) findViewById(R.id.bottom_anim_card);
        cardSlotFive = (ImageView) findViewById(R.id.top_card_top);
        cardSlotSeven = (ImageView) findViewById(R.id.right_card_right);
        cardSlotSix = (ImageView) findViewById(R.id.left_card_left);
        bottomCardBottom = (ImageView) findViewById(R.id.bottom_card_bottom);

        bidPanel = (LinearLayout) findViewById(R.id.boot_value_frame);
        handCountText = (TextView) findViewById(R.id.point_value_text);
        cornerIconBottomLeft = (ImageView) findViewById(R.id.right_user_dealer);
        cornerIconTopLeft = (ImageView) findViewById(R.id.left_user_dealer);
        cornerIconBottomRight = (ImageView) findViewById(R.id.top_user_dealer);
        bottomUserDealer = (ImageView) findViewById(R.id.bottom_user_dealer);

        cornerIconBottomLeft.setVisibility(View.INVISIBLE);
        cornerIconTopLeft.setVisibility(View.INVISIBLE);
        cornerIconBottomRight.setVisibility(View.INVISIBLE);
        bottomUserDealer.setVisibility(View.INVISIBLE);

        bidPanel.setVisibility(View.VISIBLE);

        centerCardOne.setVisibility(View.INVISIBLE);
        centerCardThree.setVisibility(View.INVISIBLE);
        centerCardTwo.setVisibility(View.INVISIBLE);
        centerCardFour.setVisibility(View.INVISIBLE);
        bottomAnimCard.setVisibility(View.INVISIBLE);

        // Hand slots are found by the ids my_card_1 to my_card_13 through getIdentifier.
        for(int i=0;i<handCards.length;i++)
            handCards[i] = (ImageView) findViewById(getResources().getIdentifier("my_card_"+(i+1), "id", getPackageName()));

        bottomCardSlotTwo = (ImageView) findViewById(R.id.bottom_user_turn_bg);
        bottomUserFrame = (RelativeLayout) findViewById(R.id.bottom_user_frame);
        avatarFour = (CircularImageView) findViewById(R.id.bottom_user_image);
        bottomUserForeground = (ImageView) findViewById(R.id.bottom_user_fg);
        bottomPicLoader = (ProgressBar) findViewById(R.id.bottom_pic_loader);
        bottomUserName = (TextView) findViewById(R.id.bottom_user_name);
        bottomUserProgress = (SquareProgressView) findViewById(R.id.bottom_user_prgoress);
        bottomUserBids = (TextView) findViewById(R.id.bottom_user_bids);
        bidValue1 = (TextView) findViewById(R.id.bottom_user_total_bids);


        bottomCardSlotThree = (ImageView) findViewById(R.id.top_user_turn_bg);
        playerThreeLayout = (RelativeLayout) findViewById(R.id.top_user_frame);
        avatarOne = (CircularImageView) findViewById(R.id.top_user_image);
        seatSlotOne = (ImageView) findViewById(R.id.top_user_fg);
        playerOneProgress = (ProgressBar) findViewById(R.id.top_pic_loader);
        playerNameTwo = (TextView) findViewById(R.id.top_user_name);
        myTimer = (SquareProgressView) findViewById(R.id.top_user_progress);

        bottomCardSlotFour = (ImageView) findViewById(R.id.left_user_turn_bg);
        leftTrickArea = (RelativeLayout) findViewById(R.id.left_user_frame);
        avatarTwo = (CircularImageView) findViewById(R.id.left_user_image);
        leftUserForeground = (ImageView) findViewById(R.id.left_user_fg);
        leftPicLoader = (ProgressBar) findViewById(R.id.left_pic_loader);
        firstLabel = (TextView) findViewById(R.id.left_user_name);
        leftUserProgress = (SquareProgressView) findViewById(R.id.left_user_progress);

        bottomCardSlotOne = (ImageView) findViewById(R.id.right_user_turn_bg);
        bottomTrickArea = (RelativeLayout) findViewById(R.id.right_user_frame);
        avatarThree = (CircularImageView) findViewById(R.id.right_user_image);
        rightUserForeground = (ImageView) findViewById(R.id.right_user_fg);
        playerThreeProgress = (ProgressBar) findViewById(R.id.right_pic_loader);
        playerFourScore = (TextView) findViewById(R.id.right_user_name);
        leftTimer = (SquareProgressView) findViewById(R.id.right_user_prgoress);

        leftBid = (RelativeLayout) findViewById(R.id.left_bid);
        scoreLayoutThree = (RelativeLayout) findViewById(R.id.top_bid);
        rightBid = (RelativeLayout) findViewById(R.id.right_bid);
        bottomBid = (RelativeLayout) findViewById(R.id.bottom_bid);

        myTimer = (SquareProgressView) findViewById(R.id.top_user_progress);
        bottomUserProgress = (SquareProgressView) findViewById(R.id.bottom_user_prgoress);

        centerImage = (ImageView) findViewById(R.id.ic_star);

        // All four timer rings share the user_progressbar colour; tablets get a 3 dp border,
        // phones 2 dp.
        leftTimer.setColor(getResources().getColor(R.color.user_progressbar));
        myTimer.setColor(getResources().getColor(R.color.user_progressbar));
        leftUserProgress.setColor(getResources().getColor(R.color.user_progressbar));
        bottomUserProgress.setColor(getResources().getColor(R.color.user_progressbar));

        // thicker timer borders on tablet layouts
        if(isTabletLayout())
            myTimer.setWidthInDp(3);
        else
            myTimer.setWidthInDp(2);

        if(isTabletLayout())
            leftTimer.setWidthInDp(3);
        else
            leftTimer.setWidthInDp(2);

        if(isTabletLayout())
            leftUserProgress.setWidthInDp(3);
        else
            leftUserProgress.setWidthInDp(2);

        if(isTabletLayout())
            bottomUserProgress.setWidthInDp(3);
        else
            bottomUserProgress.setWidthInDp(2);

        leftScoreText = (TextView) findViewById(R.id.right_user_bids);
        bidValue4 = (TextView) findViewById(R.id.right_user_total_bids);

        leftUserBids = (TextView) findViewById(R.id.left_user_bids);
        bidValue2 = (TextView) findViewById(R.id.left_user_total_bids);

        scoreSeat3View = (TextView) findViewById(R.id.top_user_bids);
        bidValue3 = (TextView) findViewById(R.id.top_user_total_bids);

        leftScoreText.setText("");
        leftUserBids.setText("");
        scoreSeat3View.setText("");

        bottomUserBids.setText("fgfg");
        bidValue1.setText("fgfg");

        leftUserBids.setText("sdff");
        bidValue2.setText("sdff");

        leftScoreText.setText("dff");
        bidValue4.setText("dff");

        scoreSeat3View.setText("dfsf");
        bidValue3.setText("dfsf");

        bottomUserFrame.setVisibility(View.VISIBLE);
        playerThreeLayout.setVisibility(View.VISIBLE);
        leftTrickArea.setVisibility(View.VISIBLE);
        bottomTrickArea.setVisibility(View.VISIBLE);

        leftTrickStack = (LinearLayout) findViewById(R.id.left_user_card_linear);
        sideLayoutOne = (LinearLayout) findViewById(R.id.top_user_card_linear);
        rightTrickStack = (LinearLayout) findViewById(R.id.right_user_card_linear);

        backButton = (ImageView) findViewById(R.id.back_btn);

        tableImage = (ImageView) findViewById(R.id.table_image);

        actionButton = (Button) findViewById(R.id.score_button);
        actionButton.setEnabled(true);

        statusText = (TextView) findViewById(R.id.message_text);
        bidPromptBottom = (TextView) findViewById(R.id.watch_mode_text);

        bidPromptBottom.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);

        bidLabel3 = (TextView) findViewById(R.id.txtBidSelectedTop);
        bidLabel1 = (TextView) findViewById(R.id.txtBidSelectedBottom);
        bidLabel2 = (TextView) findViewById(R.id.txtBidSelectedLeft);
        bidLabel4 = (TextView) findViewById(R.id.txtBidSelectedRight);

        backgroundFrame = (FrameLayout) findViewById(R.id.bid_selection_popup);
        bidLayout = (LinearLayout) findViewById(R.id.bid_placeholder);
        bidSelectText = (TextView)findViewById(R.id.bid_select);
        bidButtons = new Button[13];

        // Bid buttons are found by the ids btnBid1 to btnBid13, each with its own BidButtonClick.
        for(int i=0; i<bidButtons.length; i++){
            bidButtons[i] = (Button) findViewById(getResources().getIdentifier("btnBid"+(i+1), "id", getPackageName()));
            bidButtons[i].setOnClickListener(new BidButtonClick(this));
        }

        // spare card views kept hidden on the main board
        for(int i=0; i<hiddenCardViews.length; i++){
            hiddenCardViews[i] = new ImageView(getApplicationContext());
            boardLayout.addView(hiddenCardViews[i]);
            hiddenCardViews[i].setVisibility(View.GONE);
        }

        backButton.setVisibility(View.VISIBLE);

        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_scale);

        // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled values are pixels.
        playerNameTwo.setTextSize(0,adConfig.scaleHeight(23));
        firstLabel.setTextSize(0,adConfig.scaleHeight(23));
        playerFourScore.setTextSize(0,adConfig.scaleHeight(23));
        bottomUserName.setTextSize(0,adConfig.scaleHeight(23));

        leftScoreText.setTextSize(0,adConfig.scaleHeight(25));
        bidValue4.setTextSize(0,adConfig.scaleHeight(25));
        bottomUserBids.setTextSize(0,adConfig.scaleHeight(25));
        bidValue1.setTextSize(0,adConfig.scaleHeight(25));
        scoreSeat3View.setTextSize(0,adConfig.scaleHeight(25));
        bidValue3.setTextSize(0,adConfig.scaleHeight(25));
        leftUserBids.setTextSize(0,adConfig.scaleHeight(25));
        bidValue2.setTextSize(0,adConfig.scaleHeight(25));

        statusText.setTextSize(0,adConfig.scaleHeight(30));
        bidPromptBottom.setTextSize(0,adConfig.scaleHeight(30));
        handCountText.setTextSize(0,adConfig.scaleHeight(35));

        bidLabel3.setTextSize(0,adConfig.scaleWidth(30));
        bidLabel2.setTextSize(0,adConfig.scaleWidth(30));
        bidLabel4.setTextSize(0,adConfig.scaleWidth(30));
        bidLabel1.setTextSize(0,adConfig.scaleWidth(30));

        playerNameTwo.setTypeface(FontManager.typeface, Typeface.BOLD);
        firstLabel.setTypeface(FontManager.typeface,Typeface.BOLD);
        playerFourScore.setTypeface(FontManager.typeface, Typeface.BOLD);
        bottomUserName.setTypeface(FontManager.typeface, Typeface.BOLD);

        leftScoreText.setTypeface(FontManager.typeface, Typeface.BOLD);
        bidValue4.setTypeface(FontManager.typeface, Typeface.BOLD);
        bottomUserBids.setTypeface(FontManager.typeface, Typeface.BOLD);
        bidValue1.setTypeface(FontManager.typeface, Typeface.BOLD);
        leftUserBids.setTypeface(FontManager.typeface, Typeface.BOLD);
        bidValue2.setTypeface(FontManager.typeface, Typeface.BOLD);
        scoreSeat3View.setTypeface(FontManager.typeface, Typeface.BOLD);
        bidValue3.setTypeface(FontManager.typeface, Typeface.BOLD);

        statusText.setTypeface(FontManager.typeface);
        bidPromptBottom.setTypeface(FontManager.typeface);
        handCountText.setTypeface(FontManager.typeface, Typeface.BOLD);

        bidLabel3.setTypeface(FontManager.typeface);
        bidLabel2.setTypeface(FontManager.typeface);
        bidLabel4.setTypeface(FontManager.typeface);
        bidLabel1.setTypeface(FontManager.typeface);

        // applyLayout must run after every view it touches has been found above.
        applyLayout();

        playerNameTwo.setText("CallBreakPlay");
        playerFourScore.setText("CrazyTwo");
        firstLabel.setText("Pop Bubble");

        boardLayout2.setVisibility(View.GONE);
        bidLabel3.setVisibility(View.INVISIBLE);
        bidLabel1.setVisibility(View.INVISIBLE);
        bidLabel2.setVisibility(View.INVISIBLE);
        bidLabel4.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        avatarFour.setOnClickListener(this);
        avatarTwo.setOnClickListener(this);
        avatarOne.setOnClickListener(this);
        avatarThree.setOnClickListener(this);
        seatSlotOne.setOnClickListener(this);
        seatSlotOne.setOnClickListener(this);
        seatSlotOne.setOnClickListener(this);
        seatSlotOne.setOnClickListener(this);
        bidLabel3.setOnClickListener(this);
        bidLabel2.setOnClickListener(this);
        bidLabel1.setOnClickListener(this);
        bidLabel4.setOnClickListener(this);

        // Each hand slot gets both the tap and the swipe listener.
        for(int i=0;i<handCards.length;i++){
            handCards[i].setOnClickListener(cardClickListener);
            handCards[i].setOnTouchListener(cardTouchListener);
        }

        backgroundFrame.setVisibility(View.GONE);

        setButtonsEnabled(true);
        // startRound only schedules its avatar posts here, so initRound sets the opponents' names
        // and pictures before any of those posts fire; beginRoundCountdown makes the avatars
        // visible.
        startRound();
        initRound();
    }

    @Override
    protected void onDestroy () {

        super.onDestroy ();
        try{

            // lastActionTime is stamped just before releaseViews, so its 8000 ms check passes.
            lastActionTime = SystemClock.elapsedRealtime();
            releaseViews(boardLayout);

        }catch(Exception e){
            e.printStackTrace();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume(){

        super.onResume();
        // The handler is recreated if releaseResources cleared it, then handed to adConfig.
        if(handler == null)
            initMessageHandler();

        animationsEnabled = true;
        adConfig.handler = handler;
        try{
            // Any notifications shown by the app are cancelled on each resume; a failure is only
            // printed.
            NotificationManager notificationManager =
                    (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }catch(Exception e){
            e.printStackTrace();
        }

        adConfig = GameData.getInstance();

        boardLayout2.invalidate();
        boardLayout.invalidate();
    }



    @Override
    public void reportFullyDrawn() {
        super.reportFullyDrawn();
    }

    /** Shows the three computer seats' hands once the deal is complete. */
    static void playersData(Playing playing) {
        showLeftHand(playing);
        showTopHand(playing);
        showRightHand(playing);
    }

    /** Shows or hides the player's turn timer ring. */
    private void toggleTurnTimer(boolean visible) {
        bottomUserProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The bid buttons' listener. */
    static final class BidButtonClick implements View.OnClickListener {
       final Playing playing;

       BidButtonClick(Playing playing) {
          this.playing = playing;
       }

       public final void onClick(View view) {
          // getVisibility() != 0 means cardLayer is not VISIBLE; while it is visible, bid taps are
          // ignored.
          if(this.playing.cardLayer.getVisibility() != 0) {
             view.startAnimation(this.playing.clickAnimation);
             this.playing.soundManager.stop();
             Button button = (Button) view;
             // The tag must be an integer string. Otherwise parseInt throws, and that happens after
             // showBidBubble has already used it.
             String tag = button.getTag().toString();
             // 8 is View.GONE: the popup closes and the turn markers stop before the bid bubble
             // shows.
             this.playing.backgroundFrame.setVisibility(8);
             Playing.hideSeatMarkers(this.playing);
             this.playing.showBidBubble(1, tag);
             this.playing.myBid = Integer.parseInt(tag);
             if(Playing.handler == null) {
                Playing.handler = new Handler();
             }

             // Bidding resumes 1.5 s later through BidContinue.
             Playing.handler.postDelayed(new BidContinue(this), 1500L);
          }

       }
    }

    static final class BidContinue implements Runnable {
       final BidButtonClick parent;

       BidContinue(BidButtonClick parent) {
          this.parent = parent;
       }

       public final void run() {
          // Below 4 bids, bidding goes on from seat 2. From 4 on, play starts from the seat after
          // the dealer (dealerSeat).
          if(parent.playing.bidCount < 4) {
             parent.playing.nextBid(2);
          } else {
             Playing.startTurnForServerSeat(parent.playing, this.parent.playing.dealerSeat);
          }

       }
    }

    /** Resolves a finished trick: the winner collects it and leads the next one. */
    static final class DelayedTask implements Runnable {
       final Playing playing;

       DelayedTask(Playing playing) {
          this.playing = playing;
       }

       public final void run() {
          // Runs on the static handler after a full trick: the winner is found from playedCards,
          // and collectTrick flies the cards to that seat.
          int winner = this.playing.findTrickWinner();
          Playing.collectTrick(this.playing, winner);
          // Played cards are cleared only after the winner has been computed from them, and the lead
          // suit is reset to "N".
          this.playing.playedCards.clear();
          this.playing.leadSuit = "N";
          this.playing.leadSeat = winner;
          // With minHandSize 0, the round ends once seat 1 holds no cards; endRound follows after
          // animDuration + 300 ms, 600 ms by default, so the collection flight can finish.
          if(this.playing.myHand.size() <= this.playing.minHandSize) {
             Playing.handler.postDelayed(new Runnable() {
                public final void run() {
                   playing.endRound(true, false);
                }
             }, this.playing.animDuration + 300L);
          } else {
             try {
                // The trick winner leads the next trick.
                this.playing.playSeatTurn(winner);
             } catch (Exception e) {
                e.printStackTrace();
             }

          }
       }
    }

    /** End of seat 4's throw. */
    static final class SeatFourThrown implements Animation.AnimationListener {
       final Playing playing;

       SeatFourThrown(Playing playing) {
          this.playing = playing;
       }

       /**
        * When four cards are down, postDelayedTask handles the full trick. Otherwise playSeatTurn is
        * called with seat 1.
        */
       public final void onAnimationEnd(Animation animation) {
          // 8 is View.GONE: the flying copy disappears and the table card takes its place.
          this.playing.cardSlotSeven.setVisibility(8);
          this.playing.bidBadgeTwo.setVisibility(View.VISIBLE);
          this.playing.cardLayer.bringToFront();
          if(this.playing.playedCards.size() == 4) {
             Playing.postDelayedTask(playing);
          } else {
             try {
                this.playing.playSeatTurn(1);
             } catch (Exception e) {
                e.printStackTrace();
             }
          }

          this.playing.boardLayout2.invalidate();
          // This runs on every path, even when playSeatTurn threw.
          this.playing.reorderCardViews();
       }

       public final void onAnimationRepeat(Animation animation) {

       }

       public final void onAnimationStart(Animation animation) {

       }
    }

    /** End of seat 2's throw. */
    static final class SeatTwoThrown implements Animation.AnimationListener {
       final Playing playing;

       SeatTwoThrown(Playing playing) {
          this.playing = playing;
       }

       /**
        * This follows the same flow as SeatFourThrown, for cardSlotSix and bidBadgeThree, and passes
        * seat 3 to playSeatTurn.
        */
       public final void onAnimationEnd(Animation animation) {
          // The flying copy is hidden and the table card shown before the trick check.
          this.playing.cardSlotSix.setVisibility(View.INVISIBLE);
          this.playing.bidBadgeThree.setVisibility(View.VISIBLE);
          this.playing.cardLayer.bringToFront();
          if(this.playing.playedCards.size() == 4) {
             Playing.postDelayedTask(playing);
          } else {
             try {
                this.playing.playSeatTurn(3);
             } catch (Exception e) {
                e.printStackTrace();
             }
          }

          this.playing.boardLayout2.invalidate();
          this.playing.reorderCardViews();
       }

       public final void onAnimationRepeat(Animation animation) {

       }

       public final void onAnimationStart(Animation animation) {

       }
    }

    /** End of seat 3's throw. */
    static final class SeatThreeThrown implements Animation.AnimationListener {
       final Playing playing;

       SeatThreeThrown(Playing playing) {
          this.playing = playing;
       }

       /**
        * This handles cardSlotFive and bidBadgeOne and passes seat 4. Here invalidate() runs before
        * the trick check, unlike SeatFourThrown and SeatTwoThrown.
        */
       public final void onAnimationEnd(Animation animation) {
          // The flying copy is hidden and the table card shown, and the board is redrawn before
          // the trick check.
          this.playing.cardSlotFive.setVisibility(View.INVISIBLE);
          this.playing.bidBadgeOne.setVisibility(View.VISIBLE);
          this.playing.cardLayer.bringToFront();
          this.playing.boardLayout2.invalidate();
          if(this.playing.playedCards.size() == 4) {
             Playing.postDelayedTask(playing);
          } else {
             try {
                this.playing.playSeatTurn(4);
             } catch (Exception e) {
                e.printStackTrace();
             }
          }

          this.playing.reorderCardViews();
       }

       public final void onAnimationRepeat(Animation animation) {

       }

       public final void onAnimationStart(Animation animation) {

       }
    }

    /** The exit dialog's Yes. */
    static final class ExitConfirmed implements View.OnClickListener {
       final Playing playing;
       private final boolean reset=false;

       ExitConfirmed(Playing   playing){
           this.playing=playing;
       }

       public final void onClick(View view) {
          // Stops sound, cancels the timers and closes the dialog, tells DashBoard once boot is
          // done, then releases resources and finishes.
          playing.soundManager.stop();
          if(this.reset) {
             playing.resetRound(false);
          }

          // bidTimer is cancelled and dropped so it cannot fire after the screen closes.
          if(playing.bidTimer != null) {
             playing.bidTimer.cancel();
             playing.bidTimer = null;
          }

          PreferenceManager.dismissDialogSafely(playing.exitDialog);
          // DashBoard is notified only after boot, and only if uiHandler exists. GameData.reset()
          // runs even when uiHandler is null.
          if(playing.bootDone) {
             Message message = new Message();
             message.what = Keys.requestCode;
             if(DashBoard.uiHandler != null) {
                DashBoard.uiHandler.sendMessage(message);
             }

             GameData.reset();
          }

          if(playing.autoTimer != null) {
             playing.autoTimer.cancel();
             Playing.clearCountdownTimer(playing);
          }

          Playing.releaseResources(playing);
          playing.finish();
          playing.overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
       }
    }

    /** Counts the collected trick for the winning seat, on the UI thread. */
    static final class TrickCollected implements Runnable {
       final Playing playing;
       final int index;

       TrickCollected(Playing playing, int index) {
          this.playing = playing;
          this.index = index;
       }

       /**
        * This may run on any thread. awardTrick with index always runs on the UI thread.
        */
       public final void run() {
          this.playing.runOnUiThread(new Runnable() {
             public final void run() {
                Playing.awardTrick(playing, index);
             }
          });
       }
    }


}
