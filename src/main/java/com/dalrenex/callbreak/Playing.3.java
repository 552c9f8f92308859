package com.dalrenex.callbreak;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import com.utils.SquareProgressView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game screen: handles card taps, resets the table between rounds and, at round end, builds the
 * score JSON passed to the Scoreboard activity.
 */
public class Playing extends Activity implements View.OnClickListener {
    public static Handler handler;
    int rightPlayerIndex;
    Button actionButton;
    ImageView cornerIconBottomCenter;
    ImageView cornerIconEnd;
    ImageView cornerIconStart;
    ImageView bottomUserDealer;
    private TextView bottomUserName;
    private SquareProgressView leftTimer;
    private SquareProgressView myTimer;
    private SquareProgressView bottomUserProgress;
    private SquareProgressView leftUserProgress;
    TextView leftScoreText;
    private TextView bidValue4;
    ImageView bottomCardSlotOne;
    ImageView bottomCardSlotTwo;
    ImageView bottomCardSlotThree;
    ImageView bottomCardSlotFour;
    private TextView bidLabel3;
    private TextView bidLabel1;
    private TextView bidLabel2;
    private TextView bidLabel4;
    private ImageView centerImage;
    TextView leftUserBids;
    private TextView bidValue2;
    TextView scoreSeat3View;
    private TextView bidValue3;
    TextView bottomUserBids;
    private TextView bidValue1;
    private TextView handCountText;
    LinearLayout bottomLayout;
    SoundManager turnController;
    Timer autoTimer;
    Timer bidTimer;
    int boardLeft;
    int boardTop;
    int pendingCount = 0;
    ImageView[] handCards = new ImageView[13];
    private String difficulty = PreferenceManager.getDifficulty();
    private ImageView[] topRightCards = new ImageView[13];
    private ImageView[] topPlayedCards = new ImageView[13];
    private ImageView[] leftCards = new ImageView[13];
    int animationsEnded = 0;
    boolean roundStarted2 = false;
    int animationDelay = 350;
    ArrayList<String> handCardList = new ArrayList<>();
    private ArrayList<String> botCombos = new ArrayList<>();
    private ArrayList<String> leftHand = new ArrayList<>();
    private ArrayList<String> seatThreeBids = new ArrayList<>();
    private ArrayList<String> heartsCards = new ArrayList<>();
    private ArrayList<String> trickCards = new ArrayList<>();
    ArrayList<String> playedCards = new ArrayList<>();
    boolean[] playerPassed = new boolean[4];
    boolean[] bidTakenFlags = new boolean[4];
    boolean[] bidNoFlags = new boolean[4];
    boolean[] playerDone = new boolean[4];
    boolean isMyTurn = false;
    public int bidAmount;
    public final int maxBidValue;
    String trumpSuit;
    private int roundNumber;
    public boolean animationsEnabled;
    GameData adConfig;
    boolean isFirstRound;
    int[] levelThresholds;
    Random random;
    boolean isHintShown;
    boolean autoPlay;
    int selectedCardIndex;
    private boolean isRoundEnd;
    private long lastClickTime;
    ArrayList<HashMap<String, BigDecimal>> cardCombinations;
    private boolean cardPlayed;
    boolean dragging;
    int bidCount;
    boolean isBidPhase;
    int myBid;
    int bidSeatTwo;
    int bidSeatThree;
    int bidSeatFour;
    int bidOne;
    int bidTwo;
    int bidThree;
    int bidFour;
    int seatThreeIndex;
    int seatFourIndex;
    int mPoints3;
    final String[] cardLabels;

    /**
     * Pulses one bottom slot forever; the four slots are halted first so only the given view is
     * left pulsing.
     */
    private void pulseView(ImageView view) {
        float scaleFactor = 1.2f;
        Animation scaleAnimation = new ScaleAnimation(
                1.0f, scaleFactor,
                1.0f, scaleFactor,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        long duration = 1000;
        scaleAnimation.setDuration(duration);

        // Each halt also hides its slot, so the target is shown again after its animation starts.
        haltAnimation(bottomCardSlotOne);
        haltAnimation(bottomCardSlotTwo);
        haltAnimation(bottomCardSlotFour);
        haltAnimation(bottomCardSlotThree);


        // -1 repeats forever and REVERSE alternates direction: 1.0x to 1.2x over 1 s, then back
        // over the next second.
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        view.startAnimation(scaleAnimation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Always hides the view, even when it has no animation to stop.
     */
    private void haltAnimation(ImageView view) {
        view.setVisibility(View.INVISIBLE);
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.getAnimation().reset();
            view.clearAnimation();
        }
    }

    /**
     * Starts the text at 3x size and shrinks it to normal in 500 ms; with fill-after off the view
     * keeps its normal scale once it ends.
     */
    private static void flashText(TextView textView) {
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

    /**
     * A tap acts only if it hits one of the hand card views while the round is running, it is this
     * player's turn and that card is enabled; anything thrown here is caught and printed.
     */
    private void onCardClicked(View view) {
        try {
            // Ignore taps that follow the previous one within 100 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 100L) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            for (int i = 0; i < handCards.length; i++) {
                if (view == handCards[i] && !isRoundEnd) {
                    new StringBuilder(">>>>>>>  isroundend = ").append(isRoundEnd);
                    if (isMyTurn) {
                        new StringBuilder(">>>>>>>  IsMyTurns = ").append(isMyTurn);
                        if (handCards[i].isEnabled()) {
                            // A second tap on the selected card plays it; a tap on another card selects that one
                            if (selectedCardIndex == i) {
                                // While dragging is set, a second tap on the selected card does
                                // not play it.
                                if (!dragging) {
                                    turnController.playCardSound();
                                    cardPlayed = true;
                                    isRoundEnd = false;
                                    // Cleared before playCard so taps arriving during the play are
                                    // rejected by the turn check.
                                    isMyTurn = false;
                                    playCard(i);
                                    afterCardPlayed(i);
                                }
                            } else {
                                dragging = false;
                                selectedCardIndex = i;
                                selectCard(i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears bids, hands and table views for the next deal. With completeReset false the round
     * counter also returns to 0; with true it is kept.
     */
    private void resetRound(boolean completeReset) {
        mPoints3 = 0;
        bidCount = 0;
        bidOne = 0;
        bidTwo = 0;
        bidThree = 0;
        bidFour = 0;

        if (botCombos.size() > 0)
            botCombos.clear();
        
        isMyTurn = false;
        isBidPhase = false;
        bidCount = 0;
        isRoundEnd = false;

        if (handCardList != null)
            handCardList.clear();
        if (leftHand != null)
            leftHand.clear();
        if (seatThreeBids != null)
            seatThreeBids.clear();
        if (heartsCards != null)
            heartsCards.clear();
        cornerIconStart.setVisibility(View.INVISIBLE);
        cornerIconEnd.setVisibility(View.INVISIBLE);
        cornerIconBottomCenter.setVisibility(View.INVISIBLE);
        bottomUserDealer.setVisibility(View.INVISIBLE);
        if (!completeReset)
            roundNumber = 0;
        // Timers are cancelled and nulled so the null checks elsewhere skip them.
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
        // The slots end up INVISIBLE; only the later setVisibility calls decide the final state.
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
        trumpSuit = "N";

        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }

        // The three 13-entry arrays are walked with one index, so every entry must already hold a
        // view.
        for (int i1 = 0; i1 < topPlayedCards.length; i1++) {
            topPlayedCards[i1].setVisibility(View.GONE);
            topRightCards[i1].setVisibility(View.GONE);
            leftCards[i1].setVisibility(View.GONE);

        }        
    }


    /**
     * Scores a round and opens the Scoreboard. If roundCompleted is false, all four scores are
     * zero, no stats change and no score row is stored.
     */
    private void endRound(boolean roundCompleted, boolean fromButton) {
        new StringBuilder(">>>>>>>>>round no  = ").append(roundNumber);
        int bonusAmount = 2;
        BigDecimal myScore, leftScore, topScore, rightScore;
        if (roundCompleted) {
            isRoundEnd = true;
            
            bottomCardSlotOne.setVisibility(View.INVISIBLE);
            bottomCardSlotTwo.setVisibility(View.INVISIBLE);
            bottomCardSlotFour.setVisibility(View.INVISIBLE);
            bottomCardSlotThree.setVisibility(View.INVISIBLE);
            new StringBuilder(">>>>>   my bid= ").append(myBid).append(" cuurrent bid = ").append(bidFour);
            new StringBuilder(">>>>>   leftbid= ").append(bidSeatTwo).append(" cuurrent bid = ").append(bidOne);
            new StringBuilder(">>>>>   top bid= ").append(bidSeatThree).append(" cuurrent bid = ").append(bidTwo);
            new StringBuilder(">>>>>   right bid= ").append(bidSeatFour).append(" cuurrent bid = ").append(bidThree);

            myScore = adjustTowards(new BigDecimal(myBid), new BigDecimal(bidFour));
            
            leftScore = adjustTowards(new BigDecimal(bidSeatTwo), new BigDecimal(bidOne));
            
            topScore = adjustTowards(new BigDecimal(bidSeatThree), new BigDecimal(bidTwo));
            
            rightScore = adjustTowards(new BigDecimal(bidSeatFour), new BigDecimal(bidThree));
            new StringBuilder(">>>>>my score= ").append(myScore);
            new StringBuilder(">>>>>left score= ").append(leftScore);
            new StringBuilder(">>>>>top score= ").append(topScore);
            new StringBuilder(">>>>>right score= ").append(rightScore);
            // The round counts as won only if the player's score is strictly above each of the
            // other three; a tie for the top counts as a loss.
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
                // A won round adds 2 level points.
                PreferenceManager.setLevelPointsMain(PreferenceManager.getLevelPointsMain() + bonusAmount);
                Log.e("LevelPoints>>>>>>>>>", " *** " + PreferenceManager.getLevelPointsMain());
                int threshold;
                // Levels 0 to 11 read their threshold from levelThresholds, so it needs at least
                // 12 entries; higher levels use 200.
                if (PreferenceManager.getLevelCounterMain() <= 11) {
                    threshold = levelThresholds[PreferenceManager.getLevelCounterMain()];
                    
                } else {
                    threshold = 200;
                }
                // Level-up needs points strictly above the threshold, and the excess carries over:
                // threshold 10 and 11 points gives one level up and 1 point left. At most one
                // level is gained per call.
                if (threshold < PreferenceManager.getLevelPointsMain()) {
                    int extraPoints = PreferenceManager.getLevelPointsMain() - threshold;
                    Log.e("LevelPoints>>>>>>>>>", " " + extraPoints);
                    PreferenceManager.setLevelCounterMain(PreferenceManager.getLevelCounterMain() + 1);
                    PreferenceManager.setLevelPointsMain(extraPoints);
                    // The dashboard is messaged only when its handler exists.
                    if (DashBoard.uiHandler != null) {
                        Message msg = new Message();
                        msg.what = 1062;
                        DashBoard.uiHandler.sendMessage(msg);
                    }
                }
            } else {
                PreferenceManager.setRoundLossCount(PreferenceManager.getRoundLossCount() + 1);
                if (difficulty.equalsIgnoreCase("Easy"))
                    PreferenceManager.setEasyRoundLossCount(PreferenceManager.getEasyRoundLossCount() + 1);
                else if (difficulty.equalsIgnoreCase("Medium"))
                    PreferenceManager.setMediumRoundLossCount(PreferenceManager.getMediumRoundLossCount() + 1);
                else if (difficulty.equalsIgnoreCase("Hard"))
                    PreferenceManager.setHardRoundLossCount(PreferenceManager.getHardRoundLossCount() + 1);
            }

            // Keys user1 to user4 must match the "user" + (i4 + 1) lookups below.
            HashMap<String, BigDecimal> scoreMap = new HashMap<String, BigDecimal>();
            scoreMap.put("user1", myScore);
            scoreMap.put("user2", leftScore);
            scoreMap.put("user3", topScore);
            scoreMap.put("user4", rightScore);
            cardCombinations.add(scoreMap);
        } else {
            myScore = BigDecimal.ZERO;
            rightScore = BigDecimal.ZERO;
            topScore = BigDecimal.ZERO;
            leftScore = BigDecimal.ZERO;
        }
        Intent intent;
        new StringBuilder(">>>>   my score = ").append(myScore).append(" leftscore = ").append(leftScore).append(" topscore = ").append(topScore).append(" rightscore = ").append(rightScore);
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
        // One JSON object per stored round, with g1 to g4 each holding rtotal (that round's score)
        // and total (the running sum up to that round). Round scores 3 then -2 give totals 3 and
        // 1.
        JSONArray resultArray = new JSONArray();
        new StringBuilder("_JSONDATA_G : result size : ").append(cardCombinations.size());
        int eee_size = 4;
        double eee[] = new double[eee_size];
        for (int i3 = 0; i3 < cardCombinations.size(); i3++) {
            try {
                HashMap<String, BigDecimal> map1 = cardCombinations.get(i3);
                JSONObject obj = new JSONObject();
                // Uses the map size as the seat count, so each map must hold exactly the four user
                // keys for the 4-slot eee array.
                for (int i4 = 0; i4 < map1.size(); i4++) {
                    
                    JSONObject gObj = new JSONObject();
                    gObj.put("rtotal", map1.get("user" + (i4 + 1)));
                    
                    BigDecimal newScore = BigDecimal.ZERO;
                    for (int j = 0; j <= i3; j++) {
                        BigDecimal ds = cardCombinations.get(j).get("user" + (i4 + 1));
                        newScore = newScore.add(ds);
                    }
                    
                    gObj.put("total", newScore);
                    // On round 5 each pass overwrites eee, so after the loop it holds every seat's
                    // total through the last stored round.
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
        new StringBuilder("_JSONDATA_G : ").append(resultArray.toString());
        JSONObject main1 = new JSONObject();
        intent = new Intent(this, Scoreboard.class);
        intent.putExtra("isFromButton", fromButton);

        try {
            JSONObject main11 = new JSONObject();
            main11.put("user", userObj);
            
            main11.put("result", resultArray);
            // The game ends only when a completed round has roundNumber 5 or more; otherwise the
            // scoreboard offers a rematch.
            if (!roundCompleted || roundNumber < 5) {
                main11.put("game", "rematch");
            } else {
                JSONArray win = new JSONArray();
                // Copied before sorting because Arrays.sort reorders eee in place, and the
                // original seat order is needed to map the top total back to seats.
                double unsorteded[] = new double[eee_size];
                for (int i = 0; i < 4; i++) {
                    unsorteded[i] = eee[i];
                }
                new StringBuilder(">>>>scoreArray").append(Arrays.toString(eee));
                new StringBuilder(">>>>UnsortedscoreArray").append(Arrays.toString(unsorteded));
                // Ascending sort, so the last entry is the highest total.
                Arrays.sort(eee);
                
                double sorteded[] = new double[eee_size];
                for (int i = 0; i < 4; i++) {
                    sorteded[i] = eee[i];
                }
                new StringBuilder(">>>>SortedscoreArray").append(Arrays.toString(sorteded));
                new StringBuilder(">>>>SortedscoreArray[3] = ").append(sorteded[eee_size - 1]);
                ArrayList<Integer> victoryArray = new ArrayList<Integer>();
                int winner = 0;
                // Every seat equal to the highest total is a winner, so ties produce several
                // winners in "win". Seats are numbered from 1.
                for (int i = 0; i < 4; i++) {
                    if (unsorteded[i] == sorteded[eee_size - 1]) {
                        winner = (i + 1);
                        
                        
                        victoryArray.add(winner);
                    }
                }
                new StringBuilder(">>>>victory").append(victoryArray.toString());
                for (int j = 0; j < victoryArray.size(); j++) {
                    // Game win counters for the current difficulty change only when seat 1 is
                    // among the winners.
                    if (victoryArray.get(j) == 1) {
                        int _wownwe = victoryArray.get(j);
                        if (difficulty.equalsIgnoreCase("Easy")) {
                            if (_wownwe != 1) {
                                PreferenceManager.setGameLossCount(PreferenceManager.getGameLossCount() + 1L);
                                PreferenceManager.setEasyGameLossCount(PreferenceManager.getEasyGameLossCount() + 1L);
                            } else {
                                PreferenceManager.setGameWonCount(PreferenceManager.getGameWonCount() + 1L);
                                new StringBuilder("user won.111...").append(PreferenceManager.getGameWonCount());
                                notifyDashBoard();
                                PreferenceManager.setEasyGameWonCount(PreferenceManager.getEasyGameWonCount() + 1L);
                                new StringBuilder("user won.222 easy...").append(PreferenceManager.getEasyGameWonCount());
                            }
                        } else if (difficulty.equalsIgnoreCase("Medium")) {
                            if (_wownwe != 1) {
                                PreferenceManager.setGameLossCount(PreferenceManager.getGameLossCount() + 1L);
                                PreferenceManager.setMediumGameLossCount(PreferenceManager.getMediumGameLossCount() + 1L);
                            } else {
                                PreferenceManager.setGameWonCount(PreferenceManager.getGameWonCount() + 1L);
                                new StringBuilder("user won.111...").append(PreferenceManager.getGameWonCount());
                                notifyDashBoard();
                                PreferenceManager.setMediumGameWonCount(PreferenceManager.getMediumGameWonCount() + 1L);
                                new StringBuilder("user won.222...").append(PreferenceManager.getMediumGameWonCount());
                            }
                        } else if (difficulty.equalsIgnoreCase("Hard")) {
                            if (_wownwe != 1) {
                                PreferenceManager.setGameLossCount(PreferenceManager.getGameLossCount() + 1L);
                                PreferenceManager.setHardGameLossCount(PreferenceManager.getHardGameLossCount() + 1L);
                            } else {
                                PreferenceManager.setGameWonCount(PreferenceManager.getGameWonCount() + 1L);
                                new StringBuilder("user won.111...").append(PreferenceManager.getGameWonCount());
                                notifyDashBoard();
                                PreferenceManager.setHardGameWonCount(PreferenceManager.getHardGameWonCount() + 1L);
                                new StringBuilder("user won.222...").append(PreferenceManager.getHardGameWonCount());
                            }
                        }
                    }
                    String winnerS = ("g" + victoryArray.get(j));
                    new StringBuilder(">>>> winner = ").append(winner).append("  winnerS= ").append(winnerS);
                    win.put(victoryArray.get(j));
                    
                }
                new StringBuilder(">>>>winnerArray").append(win.toString());
                main11.put("win", win);
                main11.put("game", "new");
                // The extra timing values are added only on game end.
                if (isRoundEnd) {
                    intent.putExtra("time2", 8000);
                    intent.putExtra("time3", 8000);
                }
            }

            main11.put("time", 8000);
            main1.put("data", main11);
        } catch (JSONException e) {
        }

        // The ad flag is passed only for completed rounds.
        if (roundCompleted) {
            intent.putExtra("showAds", adConfig.enabled);
        }

        intent.putExtra("IsFromWiFi", false);
        intent.putExtra("points", handCountText.getText().toString());
        intent.putExtra("data", String.valueOf(main1));
        intent.putExtra("IsRoundEnd", isRoundEnd);


        new StringBuilder("_JSONDATA_G : ").append(main1.toString());
        startActivity(intent);
        if (Profile.messageHandler != null)
            Profile.messageHandler.sendEmptyMessage(2009);
        // Re-enables the action button 1 s after the scoreboard opens; the static handler must
        // already be set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableActionButton();
            }
        }, 1000);
        // Must follow startActivity to apply to that transition.
        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
    }

    /**
     * Types 2, 3 and 4 each check three of the four flag arrays for the suit: type 2 skips
     * bidTakenFlags, type 3 skips bidNoFlags, type 4 skips playerDone. Any other type returns
     * false.
     */
    private boolean hasSuitCards(int flagType, String suit) {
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

    /**
     * Card strings are split on "-"; both parts are matched with contains, so a value matches any
     * part that includes it as a substring. An entry with no "-" throws.
     */
    private boolean hasCard(String r, String s) {
        for (int i = 0; i < trickCards.size(); i++) {
            if (trickCards.get(i).split("-")[0].contains(r)) {
                if (trickCards.get(i).split("-")[1].contains(s)) {
                    new StringBuilder(".>>>>>>>>>>>>>  uttarcard has this card color = ").append(r).append(" cardNo = ").append(s);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Suits S, F, L and K map to indexes 0 to 3, so the array needs four entries; any other suit
     * returns false.
     */
    private static boolean isSuitFlagged(boolean[] array, String suit) {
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

    // Uses suit "K" when any entry of playedCards contains it, otherwise trumpSuit.
    private int selectSuitCard() {
        boolean hasK = false;
        for (int i1 = 0; i1 < playedCards.size(); i1++) {
            if (playedCards.get(i1).contains("K")) {
                hasK = true;
            }
        }
        return pickCardForSuit(hasK ? "K" : trumpSuit);
    }

    private void enableActionButton() {
        actionButton.setEnabled(true);
        actionButton.setAlpha(1.0f);
    }

    /**
     * Adds each ancestor's top offset until the parent is the root view, giving the view's top
     * relative to the root.
     */
    private int getAbsoluteTop(View view) {
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * Returns the integer after the "-": "A-12" gives 12. Throws if there is no "-" or the part is
     * not a number.
     */
    private static int parseCardValue(String r) {
        return Integer.parseInt(r.split("-")[1]);
    }
}
