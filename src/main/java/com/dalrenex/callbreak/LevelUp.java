/*
 * Shows the level-up screen with the current level number, read from PreferenceManager, over a
 * ring image, with a congratulations banner and continue and share buttons all sized through
 * GameData. Continue simply closes the screen. Share first scans the device's networks; with none
 * connected it shows a reusable "NO INTERNET" dialog and stays open, otherwise it posts message
 * 9999 to DashBoard.uiHandler and closes. The dialog is built once in showDialog and its views are
 * resized and refilled on each call.
 */
package com.dalrenex.callbreak;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.FontManager;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

/**
 * Both buttons use this activity as their click listener, and onClick tells them apart by
 * reference.
 */
public class LevelUp extends Activity implements View.OnClickListener {

	GameData screenScaler = GameData.getInstance();
	FontManager fontHelper;
	SoundManager clickSound;
	AlphaAnimation clickAnimation;
	TextView levelText;
	Button continueButton;
	Button shareButton;
	FrameLayout profileFrame;	
	ImageView ringImage;
	ImageView congratsImage;
	/**
	 * Created on the first showDialog call and reused after that.
	 */
	private Dialog dialog;
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity; the override only swaps in the slide-out
		// transition.
		super.onBackPressed();
		overridePendingTransition(R.anim.none,
				R.anim.to_lefttoright);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelup);
		clickSound = SoundManager.getInstance(getApplicationContext());
		clickAnimation = new AlphaAnimation(1f, 0.5f);
		
		fontHelper = new FontManager(getApplicationContext());
		profileFrame = (FrameLayout) findViewById(R.id.profileFrame);
		ringImage = (ImageView) findViewById(R.id.imgRing);
		congratsImage = (ImageView) findViewById(R.id.imgCongrats);
		
		continueButton = (Button) findViewById(R.id.btnContinue);
		shareButton = (Button) findViewById(R.id.btnShare);
		
		continueButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		levelText = (TextView) findViewById(R.id.level_txt);
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(90f));
		levelText.setTypeface(FontManager.typeface, Typeface.BOLD);
		// Appending "" turns the int counter into the displayed string.
		levelText.setText(PreferenceManager.getLevelCounterMain()+"");
		
		//set profile size
		int width = screenScaler.scaleHeight(560);
		int height = screenScaler.scaleWidth(610);
		LinearLayout.LayoutParams profileFrameParams = (LinearLayout.LayoutParams) profileFrame
				.getLayoutParams();
		profileFrameParams.width = width;
		profileFrameParams.height = height;
		
		// height is reused: only the ring's height and its negative top margin are set, so it
		// keeps its layout width and is pulled up by 50 scaled units.
		height = screenScaler.scaleHeight(470);
		FrameLayout.LayoutParams ringImageParams = (FrameLayout.LayoutParams) ringImage
				.getLayoutParams();
		ringImageParams.height = height;
		ringImageParams.topMargin=-screenScaler.scaleHeight(50);
		
		
		int congratsWidth = screenScaler.scaleHeight(460);
		int congratsHeight = screenScaler.scaleHeight(70);
		FrameLayout.LayoutParams congratsImageParams = (FrameLayout.LayoutParams) congratsImage
				.getLayoutParams();
		congratsImageParams.bottomMargin=screenScaler.scaleHeight(10);
		congratsImageParams.height = congratsHeight;
		congratsImageParams.width = congratsWidth;
		
		height = screenScaler.scaleHeight(180);
		FrameLayout.LayoutParams levelTextParams = (FrameLayout.LayoutParams) levelText
				.getLayoutParams();
		levelTextParams.height = height;
		// Width equals height (scaleHeight(180)), so the level text box is square; the -86 top
		// margin moves it upward.
		levelTextParams.width = height;
		levelTextParams.topMargin=-screenScaler.scaleHeight(86);
		
		//set continue btn
		int btnWidth = screenScaler.scaleHeight(200);
		int btnHeight = screenScaler.scaleHeight(80);
		LinearLayout.LayoutParams continueBtnParams = (LinearLayout.LayoutParams) continueButton
				.getLayoutParams();
		continueBtnParams.width = btnWidth;
		continueBtnParams.height = btnHeight;
		continueBtnParams.leftMargin = screenScaler.scaleHeight(160);
		
		LinearLayout.LayoutParams shareBtnParams = (LinearLayout.LayoutParams) shareButton
				.getLayoutParams();
		shareBtnParams.width = btnWidth;
		shareBtnParams.height = btnHeight;
		
	}

	@Override
	public void onClick(View view) {
		if (view == continueButton) {
			view.startAnimation(clickAnimation);
			clickSound.playButtonClick();
		} else if (view == shareButton) {
			view.startAnimation(clickAnimation);
			clickSound.playButtonClick();
			// Stops at the first network in the CONNECTED state; a null manager or null array
			// leaves isNetworkAvailable false and shows the dialog.
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isNetworkAvailable = false;
			if (cm != null) {
				NetworkInfo[] netInfo = cm.getAllNetworkInfo();
				if (netInfo != null) {
					for (int j = 0; j < netInfo.length; j++) {
						if (netInfo[j].getState() == NetworkInfo.State.CONNECTED) {
							isNetworkAvailable = true;
							break;
						}
					}
				}
			}
			// Returning here skips finish, so the screen stays open behind the dialog.
			if (!isNetworkAvailable) {
				showDialog("NO INTERNET","Please check your Internet Connection.","OK");
				return;
			}
			// DashBoard.uiHandler is a static field and must be set when share is tapped; what =
			// 9999 is the code its handler gets.
			Message msg = new Message();
			msg.what = 9999;
			DashBoard.uiHandler.sendMessage(msg);
		} else {
			// Clicks on any other view end here without closing the screen.
			return;
		}
		// Reached only by continue or by a share that found a network.
		finish();
		overridePendingTransition(R.anim.none,
				R.anim.to_lefttoright);
	}

	private void showDialog(String title,String message, String btnTxt) {
		try {
			if (dialog == null) {
				dialog = new Dialog(this, R.style.Theme_Transparent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.no_internet);
				dialog.setCancelable(false);
				dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			} else {
				// isDestroyed exists only from API 17, so older versions check only isFinishing.
				// On reuse, a dialog already showing is not shown again.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (this.isFinishing() || this.isDestroyed()
							|| dialog.isShowing()) {
						return;
					}
				} else {
					if (this.isFinishing() || dialog.isShowing()) {
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Everything below runs on every show, so a reused dialog gets the new title, message and
		// button text each time.
		FrameLayout mainframe = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		ImageView backgroundImage = (ImageView) dialog
				.findViewById(R.id.background_image);
		LinearLayout textLinear = (LinearLayout) dialog
				.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog
				.findViewById(R.id.title);
		TextView message_tv = (TextView) dialog
				.findViewById(R.id.message);
		Button okButton = (Button) dialog
				.findViewById(R.id.button1);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleTextSize(38f));
		message_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleTextSize(38f));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleTextSize(38f));

		titleText.setTypeface(FontManager.typeface);
		message_tv.setTypeface(FontManager.typeface);
		okButton.setTypeface(FontManager.typeface);

		// String.valueOf turns a null argument into the text "null" rather than throwing.
		titleText.setText(String.valueOf(title));
		message_tv.setText(String.valueOf(message));
		okButton.setText(String.valueOf(btnTxt));
		int dialog_width = screenScaler.scaleHeight(705);
		int dialog_height = screenScaler.scaleWidth(370);
		mainframe.setLayoutParams(new FrameLayout.LayoutParams(dialog_width,
				dialog_height, Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL));

		// The background matches the frame's width but uses 340 instead of 370 for its height and
		// is pinned to the top.
		int background_width = screenScaler.scaleHeight(705);
		int background_height = screenScaler.scaleWidth(340);
		backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(
				background_width, background_height,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));

		int width = screenScaler.scaleHeight(280);
		int height = screenScaler.scaleWidth(80);
		FrameLayout.LayoutParams linearTextparms = (FrameLayout.LayoutParams) textLinear
				.getLayoutParams();
		linearTextparms.width = width;
		linearTextparms.height = height;
		linearTextparms.leftMargin = screenScaler.scaleHeight(20);
		linearTextparms.topMargin = screenScaler.scaleWidth(16);
		textLinear.setLayoutParams(linearTextparms);

		View textLinear2 = dialog
				.findViewById(R.id.text_linear);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textLinear2
				.getLayoutParams();
		params.width = screenScaler.scaleHeight(600);
		// The message drops its layout size and wraps its text inside the 600-wide text_linear.
		message_tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Set Button Width and Height here
		width = screenScaler.scaleHeight(194);
		height = screenScaler.scaleWidth(108);

		LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(
				width, height);

		okButton.setLayoutParams(okButtonParams);

		// A fresh listener replaces the old one each time; it only dismisses the dialog, leaving
		// the level-up screen open.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					clickSound.playButtonClick();
				PreferenceManager.dismissDialogSafely(dialog);
			}
		});
		PreferenceManager.showDialogSafely(dialog);
	}	
	
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			final Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
	}

}
