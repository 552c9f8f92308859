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

/**
 * Callbreak card game activity.
 */
public class Playing extends Activity implements View.OnClickListener {

    // ─────────────────────────────────────────────────────────
    //  HANDLER for deferred / animated UI updates
    // ─────────────────────────────────────────────────────────

    /** Shared handler used across the class to post delayed UI actions. */
    public static Handler handler;

    /**
     * Width in pixels once set; it starts at 0 until the layout is measured.
     */
    int cardWidth;

    // =====================================================================
    //  UI REFERENCES
    // =====================================================================
    private FrameLayout boardLayout;
    /**
     * Distinct from boardFrame, whose background is cleared on release.
     */
    FrameLayout backgroundFrame;
    private ImageView tableImage;
    private ImageView backButton;
    Button actionButton;

    // Centre trick cards
    ImageView centerCardOne;
    ImageView centerCardTwo;
    ImageView centerCardThree;
    ImageView centerCardFour;

    // Player avatars
    CircularImageView avatarOne;
    CircularImageView avatarTwo;
    CircularImageView avatarThree;
    CircularImageView avatarFour;

    private ImageView bidBadgeOne;
    private ImageView bidBadgeTwo;
    private ImageView bidBadgeThree;
    private ImageView bidBadgeFour;

    private ProgressBar playerOneProgress;
    private ProgressBar playerTwoProgress;
    private ProgressBar playerThreeProgress;
    private ProgressBar playerFourProgress;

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
    private TextView bidValue1;

    ImageView cardSlotOne;
    ImageView cardSlotTwo;
    ImageView cardSlotThree;
    ImageView cardSlotFour;
    ImageView cardSlotFive;
    ImageView cardSlotSix;
    ImageView cardSlotSeven;
    ImageView cardSlotEight;
    ImageView centerImage;
    ImageView thrownCardOne;
    ImageView thrownCardTwo;
    ImageView thrownCardThree;
    ImageView thrownCardFour;
    ImageView seatBackgroundOne;
    ImageView seatBackgroundTwo;
    ImageView seatBackgroundThree;
    ImageView seatBackgroundFour;

    RelativeLayout seatLayoutOne;
    RelativeLayout seatLayoutTwo;
    RelativeLayout seatLayoutThree;
    RelativeLayout seatLayoutFour;
    private RelativeLayout bidLayoutOne;
    private RelativeLayout bidLayoutTwo;
    private RelativeLayout bidLayoutThree;
    private RelativeLayout bidLayoutFour;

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
    private float cardUnitHeight;
    private float cardOffsetX;
    private float cardOffsetY;

    TextView nameTextTwo;
    private TextView bidValue2;
    TextView nameTextThree;
    private TextView bidValue3;
    TextView nameTextFour;
    private TextView bidValue4;

    LinearLayout bidPanel;
    private TextView statusText;
    private LinearLayout actionBar;
    private TextView bidPromptText;
    private TextView bidSelectText;
    private LinearLayout bidLayout;
    private LinearLayout leftTrickStack;
    private LinearLayout rightTrickStack;

    // HUD labels
    private TextView handCountText;
    private LinearLayout sideLayoutOne;
    FrameLayout boardFrame;
    private Button[] bidButtons;
    LinearLayout bottomPanel;
    SoundManager soundManager;
    Dialog activeDialog;
    Timer countdownTimer;
    Timer gameTimer;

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
    LinearLayout rightHandPanel;

    // Game board
    FontManager boardHelper;
    int boardLeft;
    int boardTop;

    // =====================================================================
    //  PLAYER STATE
    // =====================================================================

    int cardIndex = 0;
    /**
     * One view per card of a 13-card hand.
     */
    ImageView[] handCards = new ImageView[13];
    /**
     * Read once when the activity object is built, so a mode change made later is not seen by this
     * instance.
     */
    private String gameMode = PreferenceManager.getModeOfGame();

    /** Internal card-image views used when animating hand dealing */
    ImageView[] bidCardsOne = new ImageView[3];
    private ImageView[] bidCardsTwo = new ImageView[3];
    private ImageView[] bidCardsThree = new ImageView[3];
    private ImageView[] bidCardsFour = new ImageView[3];

    /**
     * Holds 10 views, fewer than the 13 used by the other hand arrays.
     */
    private ImageView[] hiddenCardViews = new ImageView[10];
    private ImageView[] leftCardViews = new ImageView[13];
    private ImageView[] topCardViews = new ImageView[13];
    private ImageView[] rightCardViews = new ImageView[13];

    int dealIndex = 0;
    boolean isDealing = false;
    int animationDelay = 350;

    // =====================================================================
    //  TRICK / HAND STATE
    // =====================================================================

    private int[] cardOffsets = new int[13];

    /** Local player's current hand */
    ArrayList<String> handCards2 = new ArrayList<String>();
    private ArrayList<String> currentTrick = new ArrayList<String>();
    private ArrayList<String> leftHand = new ArrayList<String>();
    private ArrayList<String> seatThreeBids = new ArrayList<String>();
    private ArrayList<String> heartsCards = new ArrayList<String>();
    private ArrayList<String> trickCards = new ArrayList<String>();
    private ArrayList<String> clubsCards = new ArrayList<String>();
    ArrayList<String> playedCards = new ArrayList<String>();

    // =====================================================================
    //  PER-SEAT GAME STATE
    // =====================================================================

    boolean[] playerPassed = new boolean[4];
    /**
     * The per-seat arrays are indexed 0 to 3, while the seat constants below run 1 to 4.
     */
    boolean[] bidTakenFlags = new boolean[4];
    boolean[] bidNoFlags = new boolean[4];
    boolean[] playerDone = new boolean[4];
    boolean animating = false;

    // =====================================================================
    //  GAME CONSTANTS
    // =====================================================================

    private final int seatOne = 1;
    private final int seatTwo = 2;
    private final int seatThree = 3;
    private final int seatFour = 4;

    public int bidAmount = 0;
    public final int maxBidValue = 1;
    public final int cardLimit = 2;
    public final int cardSlotCount = 3;
    public final int minBidValue = 4;
    public final int roundLimit = 1000;
    /**
     * Used as a duration in milliseconds, like animationDelay.
     */
    long animDuration = 300L;       // default animation duration ms

    private int countdownSeconds = 0;
    /**
     * The trump suit is held as a one-letter string, "N" before any is set.
     */
    String trumpSuit = "N";

    /**
     * False until a round begins.
     */
    private boolean roundStarted = false;

    /**
     * Starts empty; entries map one card string to another.
     */
    private HashMap<String, String> cardNameMap = new HashMap<String, String>();

    /** Translucent overlay colour used to grey-out non-playable cards */
    private int dimColor = Color.argb(0x96, 0x4d, 0x4d, 0x4d);
    /** Transparent colour (used to clear dim state) */
    int highlightColor = Color.argb(0x00, 0x00, 0x00, 0x00);
    /**
     * Counts rounds from 0.
     */
    private int roundNumber = 0;

    public boolean animationsEnabled = true;
    private int currentPlayer = 1;
    /**
     * Starts true.
     */
    boolean bootDone = true;

    /** When false, the shared game state is cleared on release */
    boolean keepGameState = false;
    GameData adConfig = GameData.getInstance();
    int pendingCount = 0;
    /**
     * Set false on every release, whatever keepGameState holds.
     */
    public boolean gameActive = false;
    boolean isPaused = false;

    /**
     * Bid choices run from 1 to 12; there is no 0 entry.
     */
    int[] bidValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * 13 thresholds rising from 0 to 200; the last two are both 200, so the highest step adds
     * nothing.
     */
    int[] levelThresholds = {0, 10, 20, 30, 40, 50, 75, 100, 125, 150, 175, 200, 200};

    Random random = new Random();

    boolean isFirstRound = false;
    boolean isBidDone = false;

    /** Currently highlighted (selected) card index for user */
    int selectedCardIndex = -1;

    // =====================================================================
    //  TOUCH / CLICK LISTENERS
    // =====================================================================

    /** Plays a card when it is swiped upwards */
    View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            int startY = event.getAction() == MotionEvent.ACTION_DOWN ? (int) event.getY() : -1;
            if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < startY) {
                handleCardTap(Playing.this, v);
            }
            // Returning false leaves the event unconsumed, so the view's click listener can still
            // fire.
            return false;
        }
    };

    View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Ignore taps on the last card or while the overlay is visible
            if (handCards2.size() == 1) return;
            // While the flying-card layer is visible, a tap cannot start a second play.
            if (cardLayer.getVisibility() == View.VISIBLE) return;
            handleCardTap(Playing.this, v);
        }
    };

    /**
     * Paired with lastClickTime to hold back repeated clicks.
     */
    private boolean clickLocked = false;
    private long lastClickTime = 0L;

    /** Computed score snapshot for each seat after each round */
    ArrayList<HashMap<String, BigDecimal>> scoreHistory = new ArrayList<HashMap<String, BigDecimal>>();

    /**
     * Starts true.
     */
    private boolean cardPlayed = true;

    // =====================================================================
    //  BID STATE
    // =====================================================================

    boolean isBidPhase = false;
    /**
     * Starts at seat 4 while currentPlayer starts at 1.
     */
    int currentSeat = 4;
    int bidCount = 0;
    boolean bidSubmitted = false;
    int myBid = 0;
    int bidAmount2 = 0;
    int currentBidder = 0;
    int bidSeatTwo = 0;
    int bidSeatThree = 0;
    int bidSeatFour = 0;
    int bidOne = 0;
    int bidTwo = 0;
    int bidThree = 0;
    int bidFour = 0;
    int pointsThree = 0;

    /**
     * Fades a view from full to half opacity.
     */
    AlphaAnimation clickAnimation = new AlphaAnimation(1f, 0.5f);
    private long lastTapTime = 0L;
    /**
     * The prefix "K" matches one of the four blocks in cardNames.
     */
    private final String kSuitPrefix = "K";

    /**
     * 52 names in four blocks of 13, one block per prefix. In each block the 14 entry comes first,
     * then 2 to 13, so 14 sits at block index 0, 13, 26 and 39.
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
     * Same 52-entry layout and block order as cardImageIds, using the "hukum" drawables.
     */
    final int[] alternateCardImageIds = {
            R.drawable.card_hukum_c_1, R.drawable.card_hukum_c_2, R.drawable.card_hukum_c_3, R.drawable.card_hukum_c_4, R.drawable.card_hukum_c_5, R.drawable.card_hukum_c_6, R.drawable.card_hukum_c_7, R.drawable.card_hukum_c_8, R.drawable.card_hukum_c_9, R.drawable.card_hukum_c_10, R.drawable.card_hukum_c_11, R.drawable.card_hukum_c_12, R.drawable.card_hukum_c_13,
            R.drawable.card_hukum_f_1, R.drawable.card_hukum_f_2, R.drawable.card_hukum_f_3, R.drawable.card_hukum_f_4, R.drawable.card_hukum_f_5, R.drawable.card_hukum_f_6, R.drawable.card_hukum_f_7, R.drawable.card_hukum_f_8, R.drawable.card_hukum_f_9, R.drawable.card_hukum_f_10, R.drawable.card_hukum_f_11, R.drawable.card_hukum_f_12, R.drawable.card_hukum_f_13,
            R.drawable.card_hukum_k_1, R.drawable.card_hukum_k_2, R.drawable.card_hukum_k_3, R.drawable.card_hukum_k_4, R.drawable.card_hukum_k_5, R.drawable.card_hukum_k_6, R.drawable.card_hukum_k_7, R.drawable.card_hukum_k_8, R.drawable.card_hukum_k_9, R.drawable.card_hukum_k_10, R.drawable.card_hukum_k_11, R.drawable.card_hukum_k_12, R.drawable.card_hukum_k_13,
            R.drawable.card_hukum_l_1, R.drawable.card_hukum_l_2, R.drawable.card_hukum_l_3, R.drawable.card_hukum_l_4, R.drawable.card_hukum_l_5, R.drawable.card_hukum_l_6, R.drawable.card_hukum_l_7, R.drawable.card_hukum_l_8, R.drawable.card_hukum_l_9, R.drawable.card_hukum_l_10, R.drawable.card_hukum_l_11, R.drawable.card_hukum_l_12, R.drawable.card_hukum_l_13
    };

    // =====================================================================
    //  UTILITY HELPERS
    // =====================================================================

    static Timer clearCountdownTimer(Playing playing) {
        // Only drops the reference and always returns null; the timer is not cancelled here, so
        // call cancel() first if it must stop firing.
        playing.countdownTimer = null;
        return null;
    }

    /** Stops timers, animations and music and frees the drawables held by the views. */
    static void releaseResources(Playing playing) {
        // Set on the shared GameData before anything else, and set even when keepGameState keeps
        // the seat data below.
        playing.adConfig.gameClosed = true;
        if (playing.countdownTimer != null) {
            playing.countdownTimer.cancel();
        }
        // The handler can already be null after an earlier release with keepGameState false.
        // Passing null removes every pending callback and message, whatever posted it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Each avatar's animation is cleared only when one is attached.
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
        // A failed dismissal is only logged, so the rest of the release still runs.
        try {
            if (playing.activeDialog != null && playing.activeDialog.isShowing()) {
                PreferenceManager.dismissDialog(playing.activeDialog);
            }
        } catch (Exception e) {
            // Only logged; a missing dialog does not stop the release.
            e.printStackTrace();
        }
        playing.gameActive = false;
        // With keepGameState true, the seat data, saved rounds, the shared handler and gameTimer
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
            if (playing.gameTimer != null) {
                playing.gameTimer.cancel();
                playing.gameTimer = null;
            }
        }
        // Music is stopped only when it is playing, enabled and not set to continue. seekTo(0)
        // makes the next start play from the beginning.
        try {
            if (SoundManager.mediaPlayer != null && SoundManager.mediaPlayer.isPlaying()
                    && SoundManager.isMusicEnabled() && !SoundManager.isMusicContinued()) {
                SoundManager.mediaPlayer.pause();
                SoundManager.mediaPlayer.seekTo(0);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Clearing backgrounds and images drops the drawables the views hold. Any exception stops
        // the clearing at that view, and the remaining views keep their drawables.
        try {
            playing.boardFrame.setBackgroundResource(0);
            playing.actionButton.setBackgroundResource(0);
            playing.cardSlotFive.setBackgroundResource(0);
            playing.cardSlotSix.setBackgroundResource(0);
            playing.cardSlotSeven.setBackgroundResource(0);
            playing.cardSlotEight.setBackgroundResource(0);
            playing.seatBackgroundThree.setBackgroundResource(0);
            playing.seatBackgroundFour.setBackgroundResource(0);
            playing.seatBackgroundOne.setBackgroundResource(0);
            playing.seatBackgroundTwo.setBackgroundResource(0);
            playing.seatLayoutThree.setBackgroundResource(0);
            // The four seat layouts are cleared in the order three, one, four, two; the order does
            // not matter since each call is independent.
            playing.seatLayoutOne.setBackgroundResource(0);
            playing.seatLayoutFour.setBackgroundResource(0);
            playing.seatLayoutTwo.setBackgroundResource(0);
            playing.centerCardTwo.setImageResource(0);
            playing.centerCardThree.setImageResource(0);
            playing.centerCardFour.setImageResource(0);
            playing.centerCardOne.setImageResource(0);
            playing.cardSlotOne.setBackgroundResource(0);
            playing.cardSlotTwo.setBackgroundResource(0);
            playing.cardSlotThree.setBackgroundResource(0);
            playing.cardSlotFour.setBackgroundResource(0);
            playing.centerImage.setBackgroundResource(0);
            playing.thrownCardOne.setImageResource(0);
            playing.thrownCardTwo.setImageResource(0);
            playing.thrownCardThree.setImageResource(0);
            playing.thrownCardFour.setImageResource(0);
            playing.bidPanel.setBackgroundResource(0);
            // Only the fields are cleared here; views that were given these listeners keep their
            // own references.
            playing.cardClickListener = null;
            playing.cardTouchListener = null;
            // Every element of bidCardsOne must be non-null, or the exception ends this loop
            // early.
            for (int i = 0; i < playing.bidCardsOne.length; i++) {
                playing.bidCardsOne[i].setImageResource(0);
                playing.bidCardsOne[i].setBackgroundResource(0);
            }
            // Returns straight after the loop, so nothing past the view clearing runs on success.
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

}
