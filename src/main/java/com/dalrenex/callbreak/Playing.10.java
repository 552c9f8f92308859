package com.dalrenex.callbreak;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.utils.SoundManager;
import com.utils.SquareProgressView;

/**
 * Activity for one Call Break table; it handles clicks from the back button, score button, avatars
 * and bid labels itself.
 */
public class Playing extends Activity implements View.OnClickListener {

	/**
	 * Static, so one handler outlives any single Playing instance; it is created only while null
	 * and handed to adConfig on every resume.
	 */
	public static Handler handler;

	private FrameLayout boardLayout;
	FrameLayout boardLayout2;

	private ImageView backButton;
	private ImageView tableImage;
	Button actionButton;

	ImageView trickIconBottom;
	ImageView cornerIconBottomLeft;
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

	private SquareProgressView leftTimer;
	private SquareProgressView myTimer;
	private SquareProgressView bottomUserProgress;
	private SquareProgressView leftUserProgress;

	TextView leftScoreText;
	private TextView bidValue4;

	ImageView cardOne;
	ImageView cardTwo;
	ImageView bottomSlotEight;
	ImageView bottomCard;

	ImageView topTrickSlotFive;
	ImageView topTrickSlotSix;
	ImageView topTrickSlotSeven;
	ImageView bottomTrickSlotFour;

	ImageView centerTrickOne;
	ImageView centerTrickTwo;
	ImageView centerTrickThree;
	ImageView centerTrickFour;
	ImageView bottomAnimCard;

	ImageView evtTrickSlotOne;
	ImageView evtTrickSlotTwo;
	ImageView evtTrickSlotThree;
	ImageView evtTrickSlotFour;

	RelativeLayout bottomTrickArea;
	RelativeLayout bottomUserFrame;
	RelativeLayout playerThreeLayout;
	RelativeLayout leftTrickArea;

	private RelativeLayout rightBid;
	private RelativeLayout bottomBid;
	private RelativeLayout scoreLayoutThree;
	private RelativeLayout leftBid;

	LinearLayout bottomPanel;

	private TextView bidLabel3;
	private TextView bidLabel1;
	private TextView bidLabel2;
	private TextView bidLabel4;

	private Animation fadeInAnimation;
	private ImageView starIcon;
	private Animation slideAnimation;
	private Animation scaleAnimation;

	TextView leftUserBids;
	private TextView bidValue2;
	TextView scoreSeat3View;
	private TextView bidValue3;
	TextView bottomUserBids;
	private TextView bidValue1;

	LinearLayout bidPanel;
	private TextView handCountText;
	private LinearLayout roundLayout;

	private TextView statusText;
	private TextView bidPromptBottom;

	private LinearLayout sideLayoutOne;
	private LinearLayout leftTrickStack;
	private LinearLayout rightTrickStack;

	private TextView bidSelectText;
	private LinearLayout bidLayout;
	FrameLayout backgroundFrame;
	private Button[] bidButtons;

	LinearLayout bottomLayout;
	SoundManager turnController;
	FrameLayout cardLayer;
	LinearLayout rightHandPanel;
	FontManager boardHelper;

	int pendingCount = 0;
	/**
	 * One slot per card of a 13-card hand, filled from the layout in onCreate.
	 */
	ImageView[] handCards = new ImageView[13];
	/**
	 * Ten extra views created in code, never from the layout.
	 */
	private ImageView[] hiddenCardViews = new ImageView[10];
	int animationsEnded = 0;
	boolean roundStarted2 = false;

	public int bidAmount;
	public final int minBidValue;
	public boolean animationsEnabled;

	GameData adConfig;

	View.OnTouchListener cardTouchListener;
	View.OnClickListener cardClickListener;

	private long lastActionTime;

	/**
	 * The deprecation suppression covers Resources.getColor(int), used for the timer colours.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.playing);
		boardHelper = new FontManager(this.getApplicationContext());
		adConfig.flagTwo = true;

		// An existing handler from an earlier instance is reused rather than replaced.
		if(handler == null)
			initMessageHandler();

		// Analytics logging may throw, and the exception is caught so that a logging failure never
		// stops the board from being built.
		try {

			adConfig.logContentSelected("PLAY_ACTIVITY", "ONCREATE", "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		turnController = SoundManager.getInstance(getApplicationContext());
		// The screen stays on for as long as this window is showing, so it does not sleep during a
		// turn.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		bottomPanel = (LinearLayout) findViewById(R.id.leftCards);
		bottomLayout = (LinearLayout) findViewById(R.id.rightCards);
		rightHandPanel = (LinearLayout) findViewById(R.id.topCards);
		roundLayout = (LinearLayout) findViewById(R.id.roundLinear);
		cardLayer = (FrameLayout) findViewById(R.id.table_info_frame);
		boardLayout = (FrameLayout) findViewById(R.id.main_frame);
		boardLayout2 = (FrameLayout) findViewById(R.id.playing_frame);
		cardOne = (ImageView) findViewById(R.id.top_card);
		cardTwo = (ImageView) findViewById(R.id.right_card);
		bottomSlotEight = (ImageView) findViewById(R.id.left_card);
		bottomCard = (ImageView) findViewById(R.id.bottom_card);
		centerTrickOne = (ImageView) findViewById(R.id.middle_card2);
		centerTrickTwo = (ImageView) findViewById(R.id.left_anim_card);
		centerTrickThree = (ImageView) findViewById(R.id.top_anim_card);
		centerTrickFour = (ImageView) findViewById(R.id.right_anim_card);
		bottomAnimCard = (ImageView) findViewById(R.id.bottom_anim_card);
		topTrickSlotFive = (ImageView) findViewById(R.id.top_card_top);
		topTrickSlotSeven = (ImageView) findViewById(R.id.right_card_right);
		topTrickSlotSix = (ImageView) findViewById(R.id.left_card_left);
		bottomTrickSlotFour = (ImageView) findViewById(R.id.bottom_card_bottom);

		bidPanel = (LinearLayout) findViewById(R.id.boot_value_frame);
		handCountText = (TextView) findViewById(R.id.point_value_text);
		cornerIconBottomLeft = (ImageView) findViewById(R.id.top_user_dealer);
		cornerIconTopLeft = (ImageView) findViewById(R.id.left_user_dealer);
		trickIconBottom = (ImageView) findViewById(R.id.right_user_dealer);
		bottomUserDealer = (ImageView) findViewById(R.id.bottom_user_dealer);

		// Dealer markers start hidden for all four seats.
		cornerIconBottomLeft.setVisibility(View.INVISIBLE);
		cornerIconTopLeft.setVisibility(View.INVISIBLE);
		trickIconBottom.setVisibility(View.INVISIBLE);
		bottomUserDealer.setVisibility(View.INVISIBLE);

		bidPanel.setVisibility(View.VISIBLE);

		// The animated trick cards start hidden, and they hold their space since they are only
		// INVISIBLE.
		centerTrickOne.setVisibility(View.INVISIBLE);
		centerTrickThree.setVisibility(View.INVISIBLE);
		centerTrickTwo.setVisibility(View.INVISIBLE);
		centerTrickFour.setVisibility(View.INVISIBLE);
		bottomAnimCard.setVisibility(View.INVISIBLE);

		// Ids are looked up by name, "my_card_1" through "my_card_13", so the layout must define
		// all 13; a missing one gives id 0, a null slot, and a crash when listeners are attached
		// below.
		for(int i=0;i<handCards.length;i++)
			handCards[i] = (ImageView) findViewById(getResources().getIdentifier("my_card_"+(i+1), "id", getPackageName()));

		evtTrickSlotTwo = (ImageView) findViewById(R.id.bottom_user_turn_bg);
		bottomUserFrame = (RelativeLayout) findViewById(R.id.bottom_user_frame);
		avatarFour = (CircularImageView) findViewById(R.id.bottom_user_image);
		bottomUserForeground = (ImageView) findViewById(R.id.bottom_user_fg);
		bottomPicLoader = (ProgressBar) findViewById(R.id.bottom_pic_loader);
		bottomUserName = (TextView) findViewById(R.id.bottom_user_name);
		bottomUserProgress = (SquareProgressView) findViewById(R.id.bottom_user_prgoress);
		bottomUserBids = (TextView) findViewById(R.id.bottom_user_bids);
		bidValue1 = (TextView) findViewById(R.id.bottom_user_total_bids);


		evtTrickSlotThree = (ImageView) findViewById(R.id.top_user_turn_bg);
		playerThreeLayout = (RelativeLayout) findViewById(R.id.top_user_frame);
		avatarOne = (CircularImageView) findViewById(R.id.top_user_image);
		seatSlotOne = (ImageView) findViewById(R.id.top_user_fg);
		playerOneProgress = (ProgressBar) findViewById(R.id.top_pic_loader);
		playerNameTwo = (TextView) findViewById(R.id.top_user_name);
		myTimer = (SquareProgressView) findViewById(R.id.top_user_progress);

		evtTrickSlotFour = (ImageView) findViewById(R.id.left_user_turn_bg);
		leftTrickArea = (RelativeLayout) findViewById(R.id.left_user_frame);
		avatarTwo = (CircularImageView) findViewById(R.id.left_user_image);
		leftUserForeground = (ImageView) findViewById(R.id.left_user_fg);
		leftPicLoader = (ProgressBar) findViewById(R.id.left_pic_loader);
		firstLabel = (TextView) findViewById(R.id.left_user_name);
		leftUserProgress = (SquareProgressView) findViewById(R.id.left_user_progress);

		evtTrickSlotOne = (ImageView) findViewById(R.id.right_user_turn_bg);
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

		starIcon = (ImageView) findViewById(R.id.ic_star);

		// All four seat timers share one colour.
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
		// The score button starts enabled.
		actionButton.setEnabled(true);

		statusText = (TextView) findViewById(R.id.message_text);
		bidPromptBottom = (TextView) findViewById(R.id.watch_mode_text);

		// GONE, so the message and watch-mode texts take no space until they are shown.
		bidPromptBottom.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);

		bidLabel3 = (TextView) findViewById(R.id.txtBidSelectedTop);
		bidLabel1 = (TextView) findViewById(R.id.txtBidSelectedBottom);
		bidLabel2 = (TextView) findViewById(R.id.txtBidSelectedLeft);
		bidLabel4 = (TextView) findViewById(R.id.txtBidSelectedRight);

		backgroundFrame = (FrameLayout) findViewById(R.id.bid_selection_popup);
		bidLayout = (LinearLayout) findViewById(R.id.bid_placeholder);
		bidSelectText = (TextView)findViewById(R.id.bid_select);
		// Thirteen bid buttons, looked up by name as btnBid1 through btnBid13, so each must exist
		// in the layout.
		bidButtons = new Button[13];

		for(int i=0; i<bidButtons.length; i++){
			bidButtons[i] = (Button) findViewById(getResources().getIdentifier("btnBid"+(i+1), "id", getPackageName()));
			bidButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}

		// spare card views kept hidden on the main board
		for(int i=0; i<hiddenCardViews.length; i++){
			// The application context is used, so these views do not take the activity's theme;
			// they are added with default layout parameters.
			hiddenCardViews[i] = new ImageView(getApplicationContext());
			boardLayout.addView(hiddenCardViews[i]);
			// GONE, so they take no space in the board frame.
			hiddenCardViews[i].setVisibility(View.GONE);
		}

		backButton.setVisibility(View.VISIBLE);

		// The field names do not follow the resources: scaleAnimation holds slide_in_left and
		// fadeInAnimation holds profile_scale.
		slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_scale);

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so each size is the raw pixel value that
		// scaleHeight or scaleWidth returns, not sp.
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

		// Bid labels scale with width, while names and bids scale with height.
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

		applyLayout();

		playerNameTwo.setText("CallBreakPlay");
		playerFourScore.setText("CrazyTwo");
		firstLabel.setText("Pop Bubble");

		boardLayout2.setVisibility(View.GONE);
		// INVISIBLE rather than GONE, so the seat layouts keep their size before any bid is shown.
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

		// The listener fields are read here, once; assigning cardClickListener or
		// cardTouchListener after this point does not reach the cards.
		for(int i=0;i<handCards.length;i++){
			handCards[i].setOnClickListener(cardClickListener);
			handCards[i].setOnTouchListener(cardTouchListener);
		}

		// The bid popup starts hidden.
		backgroundFrame.setVisibility(View.GONE);

		// Buttons are enabled and every listener is attached before startRound and initRound run,
		// so the round starts on a board that already responds to input.
		setButtonsEnabled(true);
		startRound();
		initRound();
	}

	@Override
	protected void onDestroy () {

		// super.onDestroy runs first; the view release that follows is wrapped so that any
		// exception is caught and the destroy still completes.
		super.onDestroy ();
		try{

			// Start time, on the monotonic clock, for timing how long releaseViews takes.
			lastActionTime = SystemClock.elapsedRealtime();
			// timing messages for releasing the board views
			new StringBuilder("_RELEASING_MEMORY : start ").append(lastActionTime);
			// Releases the whole main board tree, including the hidden card views added to it in
			// onCreate.
			releaseViews(boardLayout);
			new StringBuilder("_RELEASING_MEMORY : time taken ").append(SystemClock.elapsedRealtime() - lastActionTime);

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

		// The handler is checked again here because, being static, it may have been cleared while
		// this activity was in the background.
		super.onResume();
		if(handler == null)
			initMessageHandler();

		// Set on every resume.
		animationsEnabled = true;
		// This writes through the adConfig reference held before the refresh from
		// GameData.getInstance() below, so the handler lands on the object held at that moment.
		adConfig.handler = handler;
		try{
			// cancelAll removes only this app's notifications when the table comes to the front,
			// and a failure here is ignored.
			NotificationManager notificationManager =
					(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}catch(Exception e){
			e.printStackTrace();
		}

		adConfig = GameData.getInstance();

		// Both board frames are invalidated so that they redraw after the activity returns.
		boardLayout2.invalidate();
		boardLayout.invalidate();
	}



	@Override
	public void reportFullyDrawn() {
		super.reportFullyDrawn();
	}

}
