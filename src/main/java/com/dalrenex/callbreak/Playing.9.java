package com.dalrenex.callbreak;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.CircularImageView;
import com.utils.FontManager;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.Timer;

public class Playing extends Activity implements OnClickListener {
	
	Dialog exitDialog;
	
	FrameLayout boardLayout2;
	
	FrameLayout backgroundFrame;
	
	LinearLayout linearContainer;
	
	Button actionButton;
	
	CircularImageView avatarFour;
	
	int pendingCount = 0;
	
	ImageView[] handCards = new ImageView[13];
	
	private String difficulty = PreferenceManager.getDifficulty();
	
	private int[] cardOffsets = new int[13];
	
	ArrayList<String> handCards2 = new ArrayList<>();
	
	Timer autoTimer;
	
	boolean[] playerPassed = new boolean[4];
	boolean[] playerDone = new boolean[4];
	
	public final int maxBidValue;
	public final int roundLimit;
	
	private int countdownSeconds; 
	private boolean roundStarted;
	private int roundNumber;
	
	public boolean animationsEnabled;
	
	SoundManager turnController;
	
	private void showExitDialog() {
		// Message 2009 goes to whichever of these handlers currently exists.
		if (Profile.messageHandler != null) {
			Profile.messageHandler.sendEmptyMessage(2009);
		}
		if (Scoreboard.handler != null) {
			Scoreboard.handler.sendEmptyMessage(2009);
		}
		// The dialog is built once and reused; sizes, texts and listeners are reapplied on every
		// show.
		if (exitDialog == null) {
			exitDialog = new Dialog(this, R.style.Theme_Transparent);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.exit_playing);
			// Not cancelable, so only Yes or No closes it.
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
		
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				turnController.playButtonClick();
				PreferenceManager.dismissDialogSafely(exitDialog);
				// Yes closes the whole activity, not just the dialog.
				Playing.this.finish();
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnController.playButtonClick();
				PreferenceManager.dismissDialogSafely(exitDialog);
				
				// The countdown restarts only if time remains and no more than the first round has
				// been reached.
				if (countdownSeconds > 0){
					if(roundNumber <= 1)
						beginRoundCountdown(true);
				}
			}
		});
		// The auto timer is cancelled while the dialog is open; only No can restart the countdown.
		if (autoTimer != null) {
			autoTimer.cancel();
		}
		if (exitDialog != null && !exitDialog.isShowing()) {
			PreferenceManager.showDialogSafely(exitDialog);
		}
	}

	GameData adConfig;

	final String[] suits;
	final int[] cardImageIds;
	final int[] alternateCardImageIds;
	
	private float cardWidth;
	private float cardHeight;
	
	private FrameLayout boardLayout;
	private ImageView backButton;

	private void arrangeCards() {
		try {
			boardLayout2.setVisibility(View.VISIBLE);
			final int gap = adConfig.screenHeight / 110; 
			final int adjustment = (int) (cardWidth / 4);
			// Index of the first remaining card in a full 13-card hand, e.g. 10 cards left gives
			// 3.
			int screenShowIdx = 13 - handCards2.size();
			
			// Views past the current hand size are hidden; views are reused by position, not bound
			// to particular cards.
			for (int k = handCards2.size(); k < handCards.length; k++) {
				handCards[k].setVisibility(View.GONE);
			}
			
			// Cards already played shift the remaining hand to the right
			if (handCards2.size() > 0) {
				cardOffsets = new int[handCards2.size()];
				// The first card starts a quarter card width right for each card already played,
				// e.g. 3 played puts it at gap + 0.75 * cardWidth.
				cardOffsets[0] = gap + screenShowIdx * adjustment;
				// Each next card sits cardWidth / 1.5 further right, so neighbours overlap by a
				// third of a card. With an empty hand the old offsets stay, but no loop below
				// reads them.
				for (int i = 1; i < cardOffsets.length; i++) {
					cardOffsets[i] = (int) (cardOffsets[0]
							+ i * (cardWidth / 1.5));
				}
			}
			
			try {
				// All 13 views are reset and raised in index order, so later cards draw over
				// earlier ones.
				for (int i = 0; i < handCards.length; i++) {
					if(handCards[i].getAnimation() != null)
						handCards[i].clearAnimation();
					handCards[i].setRotation(0);
					handCards[i].bringToFront();
				}
				boardLayout2.invalidate();
				
				for (int i = 0; i < handCards2.size(); i++) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) cardWidth, (int) cardHeight);
					params.leftMargin = cardOffsets[i];
					params.gravity = Gravity.BOTTOM;
					// A negative margin of 30/720 of screen width pushes cards partly below the
					// bottom edge, e.g. -60 px on a 1440 px width.
					params.bottomMargin = adConfig.screenWidth * -30 / 720;
					handCards[i].setLayoutParams(params);
					handCards[i].setVisibility(View.VISIBLE);
					
					handCards[i].bringToFront();
				}
				// Sorting happens after positioning because positions depend only on the count;
				// images below follow the sorted order.
				handCards2 = sortCardsBySuit(handCards2);

				for (int i = 0; i < handCards2.size(); i++) {
					// Entries containing "K" take their suit's image from alternateCardImageIds,
					// others from cardImageIds; if several suit strings match, the last one wins.
					for (int k = 0; k < suits.length; k++) {
						if (handCards2.get(i).contains("K")) {
							if (handCards2.get(i).contains(suits[k])) {
								handCards[i]
										.setImageResource(alternateCardImageIds[k]);
							}
						} else {
							if (handCards2.get(i).contains(suits[k])) {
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
		// The exit dialog is offered only while backgroundFrame is hidden; otherwise back just
		// disables the buttons.
		if (backgroundFrame.getVisibility() == View.GONE) {
			turnController.playButtonClick();
			showExitDialog();
			backButton.setVisibility(View.VISIBLE);
			setButtonsEnabled(true);
		}
		else{
			turnController.playButtonClick();
			boardLayout.invalidate();
			setButtonsEnabled(false);			
		}
	}

	AlphaAnimation clickAnimation;

	@Override
	public void onClick(View v) {
		// Every click plays the fade animation before dispatch.
		v.startAnimation(clickAnimation);
		// Same branching as onBackPressed, so the back button and the back key behave alike.
		if (v == backButton) {
			if (backgroundFrame.getVisibility() == View.GONE) {
				turnController.playButtonClick();
				showExitDialog();
				backButton.setVisibility(View.VISIBLE);
				setButtonsEnabled(true);
			}else{
				turnController.playButtonClick();
				boardLayout.invalidate();
				setButtonsEnabled(false);
			}
			
		} else if (v == avatarFour) {
			adConfig.logContentSelected("PLAYING_ACTIVITY", "ONCLICK", "BOTTOM_USER_IMAGE");
			turnController.playButtonClick();
			Intent profile = new Intent(getApplicationContext(), Profile.class);
			profile.putExtra("MyProfile", true);
			profile.putExtra("FromWhere", true);
			profile.putExtra("isRoundStart", roundStarted);
			profile.putExtra("user", 0);
			new StringBuilder("PUT isRoundStart : ").append(roundStarted)
					.append(", FromWhere : true, MyProfile : true, MODE : ").append(difficulty);
			startActivity(profile);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		} else if (v == actionButton) {
			adConfig.logContentSelected("PLAYING_ACTIVITY", "ONCLICK", "SCORE_SCREEN");
			turnController.playButtonClick();
			disableActionButton();
			endRound(false, true);
		}
	}

}
