package com.dalrenex.callbreak;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Activity for the play table. All sizing here is done in code from adConfig rather than fixed in
 * XML, so one layout file can serve any screen size.
 */
public class Playing extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView tableImage;
    Button actionButton;
    ImageView cornerIconBottomLeft;
    ImageView cornerIconBottomRight;
    ImageView cornerIconTopLeft;
    ImageView bottomUserDealer;

    CircularImageView avatarOne;
    CircularImageView avatarTwo;
    CircularImageView avatarThree;
    CircularImageView avatarFour;

    private ImageView seatSlotOne;
    private ImageView leftUserForeground;
    private ImageView rightUserForeground;
    private ImageView bottomUserForeground;
    private ProgressBar playerOneProgress;
    private ProgressBar leftPicLoader;
    private ProgressBar playerThreeProgress;
    private ProgressBar bottomPicLoader;
    private TextView bottomUserName;
    private TextView playerNameTwo;
    private TextView firstLabel;
    private TextView playerFourScore;
    TextView leftScoreText;
    private TextView bidValue4;

    ImageView bidBadgeOne;
    ImageView bidBadgeTwo;
    ImageView bidBadgeThree;
    ImageView bidBadgeFour;

    ImageView cardSlotFive;
    ImageView cardSlotSix;
    ImageView  cardSlotSeven;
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
    RelativeLayout bottomTrickArea;
    RelativeLayout bottomUserFrame;
    RelativeLayout  playerThreeLayout;
    RelativeLayout leftTrickArea;
    private RelativeLayout rightBid;
    private RelativeLayout bottomBid;
    private RelativeLayout scoreLayoutThree;
    private RelativeLayout leftBid;
    LinearLayout bottomPanel;

    private TextView bidLabel1;
    private TextView bidLabel2;
    private TextView bidLabel3;
    private TextView bidLabel4;
    private ImageView centerImage;



    TextView leftUserBids;
    private TextView bidValue2;
    TextView scoreSeat3View;
    private TextView bidValue3;
    TextView bottomUserBids;
    private TextView bidValue1;
    LinearLayout bidPanel;
    private LinearLayout actionBar;
    private TextView statusText;
    private TextView bidPromptBottom;
    private LinearLayout sideLayoutOne;
    private LinearLayout leftTrickStack;
    private LinearLayout rightTrickStack;
    private TextView bidSelectText;
    private LinearLayout bidLayout;
    FrameLayout backgroundFrame;
    private Button[] bidButtons;
    /**
     * One view per card of a 13-card hand. Every entry must be set before applyLayout runs,
     * because the hand loop there dereferences each one.
     */
    ImageView[] handCards = new ImageView[13];
    private ImageView[] leftCardViews = new ImageView[13];
    private ImageView[] playedCardsTop = new ImageView[13];
    private ImageView[] leftCards = new ImageView[13];
    /**
     * Left margin of each hand card, filled by applyLayout. Index 0 is the leftmost card and each
     * later card sits one fixed step further right.
     */
    private int[] cardOffsets = new int[13];


    public final int minBidValue;


    GameData adConfig;

    int bidWidth, bidHeight;

    private float cardWidth, cardHeight, cardUnitWidth, cardUnitHeight;

    LinearLayout bottomLayout;

    private RelativeLayout.LayoutParams playerParamsOne;
    private RelativeLayout.LayoutParams playerParamsTwo;
    private RelativeLayout.LayoutParams playerParamsThree;
    private RelativeLayout.LayoutParams playerParamsFour;
    private RelativeLayout.LayoutParams seatParamsOne;
    private RelativeLayout.LayoutParams seatParamsTwo;
    private RelativeLayout.LayoutParams seatParamsThree;
    private RelativeLayout.LayoutParams seatParamsFour;
    private FrameLayout.LayoutParams frameParamsOne;
    private FrameLayout.LayoutParams bottomLeftTrickParams;
    private FrameLayout.LayoutParams frameParamsThree;
    private FrameLayout.LayoutParams bottomRightTrickParams;


    LinearLayout rightHandPanel;


    /**
     * Three bid-card views per seat, created in applyLayout and added to that seat's frame.
     */
    ImageView[] bidCardsOne = new ImageView[3];
    private ImageView[] bidCardsTwo = new ImageView[3];
    private ImageView[] bidCardsThree = new ImageView[3];
    private ImageView[] bidCardsFour = new ImageView[3];



    // Sizes and positions the table, hands, seats and bid views for the current screen.
    private void applyLayout(){


        // Every view field, bidButtons and adConfig must be set before this runs. Throughout,
        // widths and left/right margins go through scaleHeight or screenHeight/1280, and heights
        // and top/bottom margins go through scaleWidth or screenWidth/720. A new value should
        // follow the same split or it will stretch on screens of other proportions.
        bidWidth= adConfig.scaleHeight(202);
        bidHeight= adConfig.scaleHeight(194);
        cardWidth =adConfig.scaleHeight(140);
        cardHeight = adConfig.scaleWidth(154);


        // Each cast assumes the view's current parent type. If the XML moves a view into a
        // different container, that cast throws ClassCastException. Params fetched with
        // getLayoutParams are edited in place, so the change only shows once the view is next laid
        // out.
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




        // The first card's left edge sits at screenHeight/5.7. For example, 1280 / 5.7 = 224.56,
        // truncated to 224.
        cardOffsets[0]= (int) (adConfig.screenHeight/5.7);


        // Each card steps right by two thirds of a card width, so neighbours overlap by a third.
        // With cardWidth 140 the step is 93.33, giving offsets 224, 317, 410 and so on. The sum is
        // truncated per card, so rounding never accumulates.
        for (int i = 1; i < cardOffsets.length ; i++) {
            cardOffsets[i] = (int)(cardOffsets[0] + i * (cardWidth / 1.5));

        }


            for (int i=0;i<handCards.length;i++)
        {

            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
            lp2.leftMargin = cardOffsets[i];
            lp2.gravity = Gravity.BOTTOM;

            // The negative margin pushes the hand slightly past the bottom edge. At screenWidth
            // 720 it is -10 px. Multiplying before dividing keeps small screens from rounding it
            // to 0.
            lp2.bottomMargin = -10*adConfig.screenWidth/720;
            handCards[i].setLayoutParams(lp2);
        }


        // This one params object is shared by all five centre/animation views. Any later edit to
        // it changes all five at once.
        FrameLayout.LayoutParams rr = new FrameLayout.LayoutParams(adConfig.scaleHeight(110), adConfig.scaleWidth(130), Gravity.CENTER);

        centerCardOne.setLayoutParams(rr);
        centerCardFour.setLayoutParams(rr);
        centerCardTwo.setLayoutParams(rr);
        centerCardThree.setLayoutParams(rr);
        bottomAnimCard.setLayoutParams(rr);


        // lp100 is the same object as rr, so these two lines resize every view that rr was given
        // to.
        FrameLayout.LayoutParams lp100 = (FrameLayout.LayoutParams) centerCardOne.getLayoutParams();
        lp100.width = adConfig.scaleHeight(110);
        lp100.height = adConfig.scaleWidth(130);

        // Sizes are derived from screenHeight over a 1280 base, and the second value keeps the
        // image's aspect. For example, at 1280 you get 378 x 254.
        int h2 = adConfig.screenHeight * 378 / 1280;
        int w2 = h2 * 254 / 378;
        FrameLayout.LayoutParams bidCard = new FrameLayout.LayoutParams(h2, w2);
        h2 = adConfig.screenHeight * 514 / 1280;
        w2 = h2 * 265 / 514;
        FrameLayout.LayoutParams tableCard = new FrameLayout.LayoutParams(h2, w2);
        // The first constructor argument is the width, so h2 is the card width here. At 1280 this
        // gives 90 x 123.
        h2 = adConfig.screenHeight * 90 / 1280;
        w2 = h2 * 123 / 90;
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(h2, w2);

        // Card 0 has no offset. Each later card is pulled left by half a card width to make a
        // fanned row, for example -45 px at 1280.
        for (int i = 0; i < playedCardsTop.length; i++) {

            if (i == 0) {
                lp1 = new LinearLayout.LayoutParams(h2, w2);

            } else {
                lp1 = new LinearLayout.LayoutParams(h2, w2);
                lp1.leftMargin = -h2 / 2;
            }


            // Each index gets three new views that share one params object. They are added hidden
            // and shown later as cards arrive.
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

        // The top stack is centred horizontally. The left and right stacks below mirror each
        // other, 225/720 down and inset 20/1280 from their edges.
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

        // Integer division runs before the 1.3 factor. At 1280, 1280*129/1280 = 129, and 129 * 1.3
        // = 167.7, which truncates to 167.
        int trickWidth = (int) (adConfig.screenHeight * 129 / 1280 * 1.3);
        // Also integer arithmetic first. With cardWidth 140, 140*61/129 = 66, and 66 * 1.5 = 99.
        int trickHeight = (int) ((int) cardWidth * 61 / 129 * 1.5);

        // This and the three other trick positions below are stored in fields, not applied here.
        // All four share the same trickWidth x trickHeight size and differ only in anchor and
        // margins.
        bottomLeftTrickParams = new FrameLayout.LayoutParams(trickWidth, trickHeight, Gravity.LEFT | Gravity.BOTTOM);
        bottomLeftTrickParams.leftMargin = adConfig.screenHeight * 165 / 1280;
        bottomLeftTrickParams.bottomMargin = adConfig.screenWidth * 175 / 720;

        // The bottom seat frame is 222 wide by 214 tall. That is larger than the 202 x 194 used
        // for the other three seat frames.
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

        // In this block H and W are always equal, so swapping them between width and height has no
        // effect.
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

        // Here H (222) becomes the width and W (214) the height. This matches the bottom seat
        // frame's 222 x 214, and swapping them would make it 214 wide.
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


        // The padding insets each spinner inside its avatar, 15 px at screenHeight 1280.
        int padding = adConfig.screenHeight * 15 / 1280;
        playerThreeProgress.setPadding(padding, padding, padding, padding);
        bottomPicLoader.setPadding(padding, padding, padding, padding);
        playerOneProgress.setPadding(padding, padding, padding, padding);
        leftPicLoader.setPadding(padding, padding, padding, padding);
        // The field names do not follow the avatar numbers. playerParamsOne belongs to avatarThree
        // and playerParamsThree to avatarOne. Go by the view, not the name, when editing.
        playerParamsOne = (RelativeLayout.LayoutParams) avatarThree.getLayoutParams();
        playerParamsThree = (RelativeLayout.LayoutParams) avatarOne.getLayoutParams();
        playerParamsTwo = (RelativeLayout.LayoutParams) avatarTwo.getLayoutParams();
        playerParamsFour = (RelativeLayout.LayoutParams) avatarFour.getLayoutParams();
        seatParamsOne = (RelativeLayout.LayoutParams) rightUserForeground.getLayoutParams();
        seatParamsThree = (RelativeLayout.LayoutParams) seatSlotOne.getLayoutParams();
        seatParamsTwo = (RelativeLayout.LayoutParams) leftUserForeground.getLayoutParams();
        seatParamsFour = (RelativeLayout.LayoutParams) bottomUserForeground.getLayoutParams();


        // ch, ci and cj are the same objects as the playerParams fields, not copies. Sizing them
        // sizes avatarThree, avatarTwo and avatarOne.
        int D = adConfig.scaleHeight(170);
        H = adConfig.scaleHeight(170);

        RelativeLayout.LayoutParams cj = (RelativeLayout.LayoutParams) playerParamsThree;
        RelativeLayout.LayoutParams ci = (RelativeLayout.LayoutParams) playerParamsTwo;
        RelativeLayout.LayoutParams ch = (RelativeLayout.LayoutParams) playerParamsOne;
        ch.height = ci.height = cj.height = H;
        ch.width = ci.width = cj.width = D;
        ch.leftMargin = ci.leftMargin = cj.leftMargin = adConfig.scaleWidth(20);


        // avatarFour is sized separately and larger (186 versus 170), in step with the larger
        // bottom seat frame.
        H = adConfig.scaleHeight(186);
        W = adConfig.scaleHeight(186);
        playerParamsFour.height = H;
        playerParamsFour.width = W;
        playerParamsFour.leftMargin = adConfig.scaleWidth(18);

        RelativeLayout.LayoutParams cm = (RelativeLayout.LayoutParams) seatParamsTwo;
        RelativeLayout.LayoutParams cn = (RelativeLayout.LayoutParams) seatParamsThree;
        RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) seatParamsOne;
        // These three seats share 202 x 193. seatParamsFour gets 222 x 214 to match the bottom
        // seat frame.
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



        // Bid-card size keeps an 87:105 aspect. At 1280 this gives 87 x 105.
        int he = adConfig.screenHeight * 87 / 1280;
        int wi = he * 105 / 87;

        // lp6 is shared by all twelve bid-card views. With LEFT|CENTER gravity, the three in each
        // seat stack on the same spot.
        FrameLayout.LayoutParams lp6 = new FrameLayout.LayoutParams(he, wi, Gravity.LEFT | Gravity.CENTER);

        RelativeLayout.LayoutParams bottomUserDealerParams= (RelativeLayout.LayoutParams) bottomUserDealer.getLayoutParams();


        RelativeLayout.LayoutParams  cornerIconBottomLeftParams= (RelativeLayout.LayoutParams) cornerIconBottomLeft.getLayoutParams();
        RelativeLayout.LayoutParams  cornerIconTopLeftParams= (RelativeLayout.LayoutParams) cornerIconTopLeft.getLayoutParams();
        RelativeLayout.LayoutParams cornerIconBottomRightParams= (RelativeLayout.LayoutParams) cornerIconBottomRight.getLayoutParams();
        // The dealer marker and the three corner icons share one square size, 39 px at
        // screenHeight 1280.
        int hi= adConfig.screenHeight * 39 / 1280;

        bottomUserDealerParams.width = bottomUserDealerParams.height = hi;
        cornerIconBottomRightParams.width = cornerIconBottomRightParams.height = hi;
        cornerIconTopLeftParams.width = cornerIconTopLeftParams.height = hi;
        cornerIconBottomLeftParams.width = cornerIconBottomLeftParams.height = hi;



        // Bid cards start INVISIBLE, not GONE, so they keep their place in layout while hidden.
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



        // Invalidation requests a redraw of the seat frames that just received new children.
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



        // cardUnitWidth is truncated to a whole pixel before being stored. With cardHeight 154,
        // 154 / 1.7 = 90.59, which becomes 90. The height is then 130/178 of that, about 65.7.
        double x = (cardHeight);

        cardUnitWidth = (int) (x / 1.7);
        cardUnitHeight = 130.0F*cardUnitWidth/ 178.0F;

        H = adConfig.scaleHeight(80);
        W = adConfig.scaleHeight(86);

        LinearLayout.LayoutParams backLP = new LinearLayout.LayoutParams(H, W);

        backButton.setLayoutParams(backLP);

        // The table image takes a fixed 1262 x 684 share of the scaled area.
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

        // Both banners are half of screenHeight wide and 75/720 of screenWidth tall. They differ
        // only in top margin, 100/720 versus 250/720.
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


        // The size is set in raw pixels from the same scale as the buttons, so text grows with the
        // screen rather than with display density.
        for (int i = 0; i < bidButtons.length; i++) {

            lPlus1 = (LinearLayout.LayoutParams) bidButtons[i].getLayoutParams();
            lPlus1.width = lPlus1.height = heights;
            // Indices 6 and 12 get no right margin so they sit flush at the end of their row.
            // Every other button gets 10 px per 1280 of screenHeight.
            if (i != 6 && i != 12) {

                lPlus1.rightMargin = 10 * adConfig.screenHeight / 1280;
            } else {
                lPlus1.rightMargin = 0;
            }
            // The unit is pixels (COMPLEX_UNIT_PX), so the value from scaleWidth is used as is,
            // with no density conversion.
            bidButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, adConfig.scaleWidth(30.0F));
            bidButtons[i].setTypeface(FontManager.typeface);
        }
        lp0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        H = adConfig.scaleHeight(99);
        lPlus = new LinearLayout.LayoutParams(H, H);

        // The bottom panel and layout share the same 150/720-based bottom margin so the two rows
        // line up.
        FrameLayout.LayoutParams bottomPanelLP = (FrameLayout.LayoutParams) bottomPanel.getLayoutParams();
        bottomPanelLP.bottomMargin = adConfig.scaleWidth(150);

        FrameLayout.LayoutParams bottomLayoutLP = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutLP.bottomMargin = adConfig.scaleWidth(150);


        FrameLayout.LayoutParams rightHandPanelLP = (FrameLayout.LayoutParams) rightHandPanel.getLayoutParams();
        rightHandPanelLP.leftMargin = adConfig.scaleWidth(20);


        // The three arrays are refilled here, so from this point they refer to these new views.
        // The views added to sideLayoutOne, leftTrickStack and rightTrickStack earlier stay in
        // those layouts, hidden.
        for (int i = 0; i < leftCardViews.length; i++) {

            leftCardViews[i] = new ImageView(Playing.this);
            leftCards[i] = new ImageView(Playing.this);
            playedCardsTop[i] = new ImageView(Playing.this);

            bottomPanel.addView(leftCardViews[i]);
            bottomLayout.addView(leftCards[i]);
            rightHandPanel.addView(playedCardsTop[i]);

            // A new params object is made per card so that card 0 keeps a zero margin. Every later
            // card overlaps the previous one by half its 80-unit width.
            LinearLayout.LayoutParams llayoutParam = new LinearLayout.LayoutParams(adConfig.scaleHeight(80), adConfig.scaleWidth(90));

            if (i != 0) {
                llayoutParam.leftMargin = -adConfig.scaleHeight(40);
            }

            leftCardViews[i].setLayoutParams(llayoutParam);
            leftCards[i].setLayoutParams(llayoutParam);
            playedCardsTop[i].setLayoutParams(llayoutParam);

        }


    }


}
