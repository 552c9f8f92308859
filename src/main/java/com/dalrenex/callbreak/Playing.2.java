package com.dalrenex.callbreak;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.utils.PreferenceManager;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Playing extends Activity implements View.OnClickListener {

    public static Handler handler;

    public final int cardLimit;
    FrameLayout cardLayer;
    private FrameLayout boardLayout;
    Random random;
    long animDuration;
    ImageView cornerIconTopLeft, cornerIconBottomRight, cornerIconBottomLeft, bottomUserDealer;
    String trumpSuit;
    int boardLeft, boardTop;


    int currentBidder;
    private TextView statusText;
    int myBid;
    int bidSeatTwo;
    int pendingCount = 0;
    private String difficulty = PreferenceManager.getModeOfGame();
    int animationsEnded = 0;
    boolean roundStarted2 = false;
    ArrayList<String> handCards2 = new ArrayList<String>();
    private ArrayList<String> leftHand = new ArrayList<String>();
    private ArrayList<String> seatThreeBids = new ArrayList<String>();

    private ArrayList<String> heartsCards = new ArrayList<String>();
    private ArrayList<String> trickCards = new ArrayList<String>();
    ArrayList<String> playedCards = new ArrayList<String>();
    public boolean animationsEnabled;

    /**
     * Each of these arrays holds four entries, one per seat.
     */
    boolean[] playerPassed = new boolean[4];
    boolean[] bidTakenFlags = new boolean[4];
    boolean[] bidNoFlags = new boolean[4];
    boolean[] playerDone = new boolean[4];
    private boolean roundStarted;

    final String[] cardLabels;
    int[] levelThresholds;
    int[] bidValues;
    boolean isFirstRound;
    boolean bootDone;
    boolean animating = false;
    boolean gameComplicated;
    boolean isBidDone;
    private boolean cardPlayed;

    private long lastActionTime;

    // Starts a game: updates the counters and decides from the win/loss record of the
    // current mode whether the opponents play harder.
    static void startGame(Playing playing) {
        try {
            // animationsEnded restarts at zero for every game.
            playing.animationsEnded = 0;
            playing.statusText.setText("Collecting boot values");
            playing.statusText.setVisibility(View.VISIBLE);
            playing.cardLayer.bringToFront();
            PreferenceManager.setStartCount(PreferenceManager.getStartCount() + 1);
            PreferenceManager.getStartCount();
            // A failure reading the mode record is caught here, so the play counters still advance
            // and the round still starts.
            try {
                if (playing.difficulty.equalsIgnoreCase("Easy")) {
                    int wins = (int) PreferenceManager.getEasyWins();
                    int losses = (int) PreferenceManager.getEasyLosses();
                    int total = wins + losses;
                    // After ten games with at least 7 wins and 3 losses, or after twelve or more
                    // games in any split, the counts are taken modulo 7 and 3. For example, 8 wins
                    // and 4 losses become 1 and 1, which no longer reaches the margin of 4.
                    if (total >= 10 && (wins >= 7 && losses >= 3 || total >= 12)) {
                        wins %= 7;
                        losses %= 3;
                    }
                    // A win margin of 4 or more makes the opponents harder. This block only ever
                    // sets the flag and never clears it.
                    if (wins - losses >= 4) {
                        playing.gameComplicated = true;
                    }
                } else if (playing.difficulty.equalsIgnoreCase("Medium")) {
                    int wins = (int) PreferenceManager.getMediumWins();
                    int losses = (int) PreferenceManager.getMediumLosses();
                    int total = wins + losses;
                    // With exactly ten games split five and five, both counts reduce to zero.
                    if (total == 10 && (wins >= 5 && losses >= 5 || total >= 12)) {
                        wins %= 5;
                        losses %= 5;
                    }
                    // Any surplus of wins over losses turns the flag on.
                    if (wins - losses > 0) {
                        playing.gameComplicated = true;
                    }
                } else if (playing.difficulty.equalsIgnoreCase("Hard")) {
                    // Hard starts complicated and is eased only when losses exceed wins by 6 or
                    // more, for example 8 losses and 2 wins.
                    playing.gameComplicated = true;
                    int losses = (int) PreferenceManager.getHardLosses();
                    int wins = (int) PreferenceManager.getHardWins();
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
            new StringBuilder(">>>>> Game Complication........ : ").append(playing.gameComplicated);
            int playCount = (int) PreferenceManager.getGamePlayCount();
            new StringBuilder(">>>>> Before Game Play Count.........").append(PreferenceManager.getGamePlayCount());
            PreferenceManager.setGamePlayCount((long) (playCount + 1));
            new StringBuilder(">>>>> After Game Play Count.........").append(PreferenceManager.getGamePlayCount());
            if (playing.difficulty.equalsIgnoreCase("Easy")) {
                PreferenceManager.setEasyGameCount(PreferenceManager.getEasyGameCount() + 1L);
            } else if (playing.difficulty.equalsIgnoreCase("Medium")) {
                PreferenceManager.setMediumGameCount(PreferenceManager.getMediumGameCount() + 1L);
            } else if (playing.difficulty.equalsIgnoreCase("Hard")) {
                PreferenceManager.setHardGameCount(PreferenceManager.getHardGameCount() + 1L);
            }
            // roundStarted is set before onBootCollected runs. bootDone is set only after it
            // returns, since an exception jumps to the catch and leaves bootDone unchanged.
            playing.roundStarted = true;
            onBootCollected();
            playing.bootDone = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void continueTurnOf(Playing playing) {
        playing.continueTurn(true);
    }

    /**
     * Clears the flag and always returns false.
     */
    static boolean clearCardPlayed(Playing playing) {
        playing.cardPlayed = false;
        return false;
    }

    /**
     * Clears the flag and always returns false.
     */
    static boolean clearAnimating(Playing playing) {
        playing.animating = false;
        return false;
    }

    static void postDelayedTask(Playing playing) {
        // Runs DelayedTask after half the animation time, so 400 ms gives 200 ms. The static
        // handler must already exist.
        handler.postDelayed(new DelayedTask(playing), playing.animDuration / 2L);
    }

    static void invalidateBoard(Playing playing) {
        playing.boardLayout.invalidate();
    }

    static void resetTurn(Playing playing) {
        playing.updateTurn(0);
    }

    /**
     * Adds each ancestor's left edge until the parent is the root view. A view at 10 inside a
     * parent at 30 that sits on the root gives 40.
     */
    private int absoluteLeft(final View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + absoluteLeft((View) (view.getParent()));
    }

    // Returns the seat whose card wins the current trick among cards of the given suit.
    private int winnerSeat(final String winnerCrt) {
        new StringBuilder(">>>>>> uttarcards = ").append(playedCards);
        // Matching uses contains, so any card whose text holds winnerCrt counts.
        final ArrayList<String> al = new ArrayList<String>();
        for (int i = 0; i < playedCards.size(); ++i) {
            if (playedCards.get(i).contains(winnerCrt)) {
                al.add(playedCards.get(i));
            }
        }
        // At least one played card must contain the suit, or get(0) throws. The >= lets a later
        // equal value replace an earlier one.
        int max = parseCardValue(al.get(0)), winner = 1;
        String winCrt = "N";
        for (int j = 0; j < al.size(); ++j) {
            if (parseCardValue(al.get(j)) >= max) {
                max = parseCardValue(al.get(j));
                winCrt = al.get(j);
            }
        }
        // Index i of playedCards is credited to seat ((currentBidder - 1 + i) mod 4) + 1; with
        // currentBidder 3, indexes 0 to 3 go to seats 3, 4, 1 and 2. All four indexes are read, so
        // the trick must hold four cards. The winner stays 1 when currentBidder is outside 1 to 4.
        if (currentBidder == 1) {
            if (playedCards.get(3).equals(winCrt)) {
                winner = 4;
            } else if (playedCards.get(2).equals(winCrt)) {
                winner = 3;
            } else if (playedCards.get(1).equals(winCrt)) {
                winner = 2;
            } else if (playedCards.get(0).equals(winCrt)) {
                winner = 1;
            }
        } else if (currentBidder == 2) {
            if (playedCards.get(3).equals(winCrt)) {
                winner = 1;
            } else if (playedCards.get(2).equals(winCrt)) {
                winner = 4;
            } else if (playedCards.get(1).equals(winCrt)) {
                winner = 3;
            } else if (playedCards.get(0).equals(winCrt)) {
                winner = 2;
            }
        } else if (currentBidder == 3) {
            if (playedCards.get(3).equals(winCrt)) {
                winner = 2;
            } else if (playedCards.get(2).equals(winCrt)) {
                winner = 1;
            } else if (playedCards.get(1).equals(winCrt)) {
                winner = 4;
            } else if (playedCards.get(0).equals(winCrt)) {
                winner = 3;
            }
        } else if (currentBidder == 4) {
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
     * Returns the rank of the first trump card above n in list order, not the smallest such rank.
     * Returns 0 when none exists or a rank fails to parse.
     */
    private int findHigherRank(final ArrayList<String> list, final int n) {
        try {
            try {
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).contains(trumpSuit)) {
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
     * at that index, as the trump test in chooseCard does.
     */
    private static int indexOfHigherCard(final ArrayList<String> list, final String s, final int n) {
        int n2 = 0;
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).contains(s) && Integer.parseInt(list.get(i).split("-")[1]) > n) {
                n2 = i;
                break;
            }
        }
        return n2;
    }

    /**
     * Before choosing, each seat's list is checked for each of the four suits: handCards2 as seat
     * 1, leftHand as 2, seatThreeBids as 3 and heartsCards as 4. recordResult is called for every
     * suit a list lacks.
     */
    private String chooseCard(int n, ArrayList<String> subArray) {
        handleMissingSuit(1, handCards2, "S");
        handleMissingSuit(1, handCards2, "F");
        handleMissingSuit(1, handCards2, "L");
        handleMissingSuit(1, handCards2, "K");
        handleMissingSuit(4, heartsCards, "S");
        handleMissingSuit(4, heartsCards, "F");
        handleMissingSuit(4, heartsCards, "L");
        handleMissingSuit(4, heartsCards, "K");
        handleMissingSuit(2, leftHand, "S");
        handleMissingSuit(2, leftHand, "F");
        handleMissingSuit(2, leftHand, "L");
        handleMissingSuit(2, leftHand, "K");
        handleMissingSuit(3, seatThreeBids, "S");
        handleMissingSuit(3, seatThreeBids, "F");
        handleMissingSuit(3, seatThreeBids, "L");
        handleMissingSuit(3, seatThreeBids, "K");
        ArrayList<String> throwCards = new ArrayList<String>();
        ArrayList<String> userFullCard = sortCardsBySuit(subArray);
        new StringBuilder(">>>>>>>>>>  user all sorted...cards = ").append(userFullCard);
        new StringBuilder(">>>>>>>!~~~~~~~~~~boolean kapat aarray mykapat===").append(Arrays.toString(this.playerPassed));
        new StringBuilder(">>>>>>>!~~~~~~~~~~boolean kapat aarray leftKapat===").append(Arrays.toString(bidTakenFlags));
        new StringBuilder(">>>>>>>!~~~~~~~~~~boolean kapat aarray topKapat===").append(Arrays.toString(bidNoFlags));
        new StringBuilder(">>>>>>>!~~~~~~~~~~boolean kapat aarray rightKapat===").append(Arrays.toString(playerDone));
        // With trumpSuit N, the search tries suit K first, then S, L and F. It goes through
        // findTopCardOfSuit2 first, then findTopCardOfSuit. An S, L or F pick is dropped when
        // hasSuitCards reports that suit but not K. If nothing is left, every card in the hand
        // becomes throwable.
        if (trumpSuit.equals("N")) {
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
            // n7 ends as the highest trump rank already played and n6 as the highest non-trump K
            // rank. With trump S and played S-9-1, K-3-1 and S-12-1, n7 is 12 and n6 is 3. When
            // trumpSuit is K, K cards count as trump and n6 stays 0.
            if (playedCards.size() > 0) {
                playedCards.get(0);
                n6 = 0;
                n7 = 0;
                try {
                    for (int l = 0; l < playedCards.size(); ++l) {
                        if (playedCards.get(l).contains(trumpSuit) || playedCards.get(l).contains("K")) {
                            int n8 = Integer.valueOf(playedCards.get(l).split("-")[1]);
                            if (playedCards.get(l).contains(trumpSuit)) {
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
            n2 = highestRankInSuit(userFullCard, n7);
            n5 = findKingRankAbove(userFullCard, n6);
            boolean b = containsKing(userFullCard);
            boolean b5 = containsTrumpSuit(userFullCard);
            new StringBuilder(">>>>>>>....userHighCard = ").append(n2).append(" :::userHighSupremeCard ").append(n5).append(" ::haveSupremeCard ").append(b).append("::hasSameColor  ").append(b5).append("  ");
            for (int j = 0; j < userFullCard.size(); ++j) {
                // Holding neither the trump suit nor K, only the lowest card of any suit is
                // throwable.
                if (!b5 && !b) {
                    throwCards.add(lowestCard(userFullCard));
                    continue;
                }
                try {
                    Object obj;
                    if (b5) {
                        obj = userFullCard.get(indexOfHigherCard(userFullCard, trumpSuit, n7));
                        // On the last card of a trick, when three are already played, the first
                        // trump above n7 is kept. This holds unless a non-trump K card has been
                        // played.
                        if (((String) obj).contains(trumpSuit) && playedCards.size() == 3 && Integer.parseInt(((String) obj).split("-")[1]) > n7 && (n6 <= 0 || trumpSuit.equals("K"))) {
                            final PrintStream out = System.out;
                            final StringBuilder sb = new StringBuilder(">>>>>>_Throw higher than this...");
                            final ArrayList<String> list2 = userFullCard;
                            final String s3 = trumpSuit;
                            final int n9 = n7;
                            final int index = indexOfHigherCard(list2, s3, n9);
                            final String str = list2.get(index);
                            sb.append(str);
                            obj = userFullCard.get(indexOfHigherCard(userFullCard, trumpSuit, n7));
                        } else {
                            obj = findTopCardOfSuit2(trumpSuit, userFullCard);
                            if (obj == null || (containsKing(playedCards) && !trumpSuit.equals("K"))) {
                                if (userFullCard.get(j).contains(trumpSuit)) {
                                    new StringBuilder(">>>>>>>....All uttar cards = ").append(trickCards);
                                    // True while every higher card of the suit has already been played
                                    boolean b6 = true;
                                    String s4 = trumpSuit;
                                    // If n2 is 14, the loop never runs and the card counts as
                                    // unbeatable.
                                    for (n3 = n2 + 1; n3 <= 14; ++n3) {
                                        new StringBuilder(">>>>> higher cards::::").append(s4).append("-").append(n3).append("-1");
                                        if (!trickCards.contains(s4 + "-" + n3 + "-1")) {
                                            b6 = false;
                                            break;
                                        }
                                    }
                                    // Here n2 becomes the first higher trump in the hand. Card j
                                    // is thrown alone only when it reaches that rank, n2 beats n7
                                    // and no non-trump K card has been played. Otherwise the
                                    // lowest trump is queued and the scan moves on.
                                    if ((n6 > 0 && !trumpSuit.equals("K")) || !b6 || n2 <= n7) {
                                        n2 = findHigherRank(userFullCard, n7);
                                        new StringBuilder(">>>>>>>....highcards0000 = ").append(n7).append("::::").append(n2);
                                        n3 = Integer.parseInt(userFullCard.get(j).split("-")[1]);
                                        n4 = n6;
                                        new StringBuilder(">>>>>>>....highcards1111 = ").append(n3).append(":::").append(n4);
                                        if (n3 >= n2 && (n4 <= 0 || trumpSuit.equals("K")) && n2 > n7) {
                                            n4 = j;
                                            new StringBuilder(">>>>>>>....current color UserCardsArray.get(i) = ").append(userFullCard.get(n4));
                                            throwCards.clear();
                                            throwCards.add(userFullCard.get(n4));
                                            break;
                                        }
                                        new StringBuilder(">>>>>>>....Lowest card to throw = ").append(lowestCardOfSuit(userFullCard, trumpSuit));
                                        throwCards.add(lowestCardOfSuit(userFullCard, trumpSuit));
                                        continue;
                                    }
                                    // No higher trump is missing from trickCards and n2 beats n7,
                                    // so the card of rank n2 is played alone.
                                    obj = findCardBySuitRank(trumpSuit, String.valueOf(n2), userFullCard);
                                    new StringBuilder(">>>>>>>....current color UserCardsArray.get(i) = ").append(obj);
                                    throwCards.clear();
                                    throwCards.add((String) obj);
                                    break;
                                } else {
                                    continue;
                                }
                            } else {
                                final PrintStream out2 = System.out;
                            }
                        }
                    } else if (userFullCard.get(j).contains("K")) {
                        if (n5 == 0 || Integer.parseInt(userFullCard.get(j).split("-")[1]) >= n5) {
                            final Object obj2 = userFullCard.get(j);
                            obj = obj2;
                        } else {
                            obj = null;
                        }
                    } else {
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
        new StringBuilder(">>>>> throwableCard = ").append(throwCards);
        // Except on the last card of a trick, a throwable trump 14 is played outright. Otherwise a
        // throwable 13 is preferred when hasCard reports 14 and no trump 14 is among the played
        // cards.
        if (playedCards.size() != 3) {
            try {
                if (containsCard(trumpSuit, "14", throwCards)) {
                    final String cardBySuitRank = findCardBySuitRank(trumpSuit, "14", throwCards);
                    throwCards.clear();
                    throwCards.add(cardBySuitRank);
                    new StringBuilder(">>>>>  throwableCard ,,,,,,,,,smart....  = ").append(throwCards);
                } else {
                    final boolean hasCard = hasCard(trumpSuit, "14");
                    final boolean containsCard = containsCard(trumpSuit, "14", playedCards);
                    if (hasCard && !containsCard && containsCard(trumpSuit, "13", throwCards)) {
                        final String cardBySuitRank2 = findCardBySuitRank(trumpSuit, "13", throwCards);
                        throwCards.clear();
                        throwCards.add(cardBySuitRank2);
                        new StringBuilder(">>>>> throwableCard ,,,,,,,,,smart.... = ").append(throwCards);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to the first sorted card when throwCards is empty; the hand itself must not
        // be empty.
        String s5 = userFullCard.get(0);
        try {
            s5 = throwCards.get(0);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return s5;
    }

    private static String findCardBySuitRank(final String s, final String s2, final ArrayList<String> list) {
        int n = 0;
        while (true) {
            if (n >= list.size()) {
                return null;
            }
            // Suit and rank are both matched with contains, and the first match in list order
            // wins; returns null when none matches.
            if (list.get(n).split("-")[0].contains(s) && list.get(n).split("-")[1].contains(s2)) {
                break;
            }
            ++n;
        }
        return list.get(n);
    }

    /**
     * Yields a card only when hasCard reports 14 for the suit: 13 from the list, else 12 if
     * hasCard also reports 13. Returns null otherwise.
     */
    private String findTopCardOfSuit(final String s, final ArrayList<String> list) {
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

    /**
     * Picks the lowest rank across all suits, and the earliest card wins a tie. The list must not
     * be empty.
     */
    private static String lowestCard(final ArrayList<String> list) {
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
     * The bound starts at 14 with a strict test, so a 14 is never chosen. When no card of the suit
     * ranks below 14, the first card of the list is returned, whatever its suit.
     */
    private static String lowestCardOfSuit(final ArrayList<String> list, final String s) {
        int i = 0;
        int n = 14;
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

    /**
     * For b above a, moves a a tenth of the way toward b, with the gap rounded to two significant
     * digits. For example, 1 and 1.234 give 1.023, and 10 and 20 give 11. Equal values return b,
     * and b below a returns the negation of a. Dividing by 10 always terminates, so divide needs
     * no MathContext.
     */
    private static BigDecimal adjustTowards(final BigDecimal bigDecimal, final BigDecimal bigDecimal2) {
        BigDecimal negate = bigDecimal2;
        if (bigDecimal2.compareTo(bigDecimal) == 1) {
            negate = bigDecimal.add(bigDecimal2.subtract(bigDecimal, new MathContext(2)).divide(new BigDecimal(10)));
        } else if (bigDecimal2.compareTo(bigDecimal) != 0) {
            negate = bigDecimal.negate();
        }
        return negate;
    }

    /**
     * Shows the interstitial only when ad removal was not purchased and one is loaded.
     */
    public static void toggleAd() {
        if (!PreferenceManager.isRemoveAdPurchased()) {
            if (DashBoard.interstitialAds.isLoaded()) {
                DashBoard.interstitialAds.show();
            } else {
                DashBoard.interstitialAds.isLoaded();
            }
        }
    }

    /**
     * Posted to the UI thread, so it may be called from any thread. Seat 1 shows bottomUserDealer,
     * 2 the top-left, 3 the bottom-right and 4 the bottom-left icon. Any other value changes only
     * the backgrounds.
     */
    private void updateDealerIcon(final int n) {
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
                    // Seat 1 and unknown values return here, so the hide below applies only to
                    // seats 2 to 4.
                    return;
                }

                bottomUserDealer.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Runs on every chooseCard, so recordResult fires again each time a suit is still absent.
     */
    private void handleMissingSuit(final int n, final ArrayList<String> list, final String s) {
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
        // Does nothing once more than 8 seconds have passed since lastActionTime.
        if ((SystemClock.elapsedRealtime() - this.lastActionTime) > 8000L) {
            return;
        }
        if (viewGroup == null) {
            return;
        }
        // Walks children last to first, recursing into groups, and clears the image and background
        // of every leaf. An error on one view does not stop the walk.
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

}
