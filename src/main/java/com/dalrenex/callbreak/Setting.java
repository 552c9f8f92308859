/*
 * Runs the settings screen of the card game: onCreate loads the saved sound, vibration, push and
 * difficulty choices into their controls, then scales every view through the shared GameData
 * instance. Checkbox and radio changes go straight to PreferenceManager, and row taps go to
 * onClick, which opens help, restores the ad-removal flags or closes the screen. onCreate also
 * binds the Play billing service and starts the billing helper. onDestroy stamps destroyStartTime
 * before releaseViews clears images within its time budget, and then unbinds the billing service.
 */
package com.dalrenex.callbreak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.c.a.e;
import com.c.a.f;
import com.utils.FontManager;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.io.PrintStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own listener for taps and checkbox changes, so onClick and onCheckedChanged
 * tell the source apart by comparing it with the fields that onCreate assigns.
 */
public class Setting extends Activity implements android.view.View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener {

	/**
	 * These checkboxes get their listeners only after their saved states are set, so loading the
	 * screen writes no preferences.
	 */
	private CheckBox pushCheck, soundCheck, vibrateCheck;

	LinearLayout rulesLinear, privacyLinear, termsLinear, restoreLinear,notificationLinear, soundLinear, vibrateLinear ;
	private ImageView closeButton , blueLine1 , blueLine2;

	private SoundManager soundPlayer;
	private RadioButton easyRadio , mediumRadio , hardRadio;

	/**
	 * Null until onServiceConnected runs, and reset to null when the service disconnects.
	 */
	IInAppBillingService billingService;

	/**
	 * Shared singleton that converts design-size numbers into sizes for this screen and also logs
	 * the screen's click events.
	 */
	private GameData screenScaler = GameData.getInstance();
	ServiceConnection serviceConnection;
	com.c.a.d billingHelper;

	/**
	 * Each id is lowercased before the details query, and results are matched ignoring case.
	 */
	String[] productIds = { "callbreakplayremoveads"};
	/**
	 * Starts as an empty bundle and is replaced by the reply to the details query.
	 */
	Bundle skuDetailsBundle = new Bundle();

	/**
	 * Callback passed to the billing helper once setup succeeds; a non-null result whose b() is
	 * true shows an error dialog and ends the call.
	 */
	com.c.a.d.c inventoryListener = new com.c.a.d.c() {
		@Override
		public void a(e result, f inventory) {

			if (result != null && result.b()) {
				showErrorDialog("Failed to query inventory: " + result);
				return;
			}

			// A null inventory ends the callback early.
			if (inventory == null) {
				new StringBuilder(
						">>>>>>??????????==INVENTORY::::is null ::")
						.append(inventory);
				return;
			} else {

				new StringBuilder(
						">>>>>>??????????==INVENTORY: is not null:::")
						.append(inventory);
			}
		}
	};

	boolean removeAdPurchased = false;
	/**
	 * Time of the last accepted tap, from elapsedRealtime; it stays 0 until the first tap, so that
	 * tap always passes.
	 */
	private long lastClickTime = 0;
	/**
	 * One animation object shared by every row, checkbox and button tap on this screen.
	 */
	private AlphaAnimation clickAnimation = new AlphaAnimation(1, 0.5f);

	// Clears images and backgrounds of the view tree, giving up after 8 seconds since onDestroy
	private void releaseViews(ViewGroup parent) {
		long startTime = SystemClock.elapsedRealtime();
		// destroyStartTime is set in onDestroy, so the budget runs from there; before that it is
		// 0, and elapsed time since boot usually exceeds 8000 ms, which makes the call return at
		// once. The check runs again on every nested group, so once time is up no deeper group is
		// entered.
		if(startTime - destroyStartTime > 8000L) return;
		if(parent == null) return;
		View child = null;
		// Walks the children from last to first, recursing into groups and clearing leaf views.
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				releaseViews((ViewGroup) child);
			} else {
				if(child == null) continue;
				try {
					if (child instanceof ImageView) {
						try{
						((ImageView) child).setImageResource(0);
						} catch(Exception e){
							e.printStackTrace();
						}
					}
					// Every leaf view loses its background, and image views lose their image
					// first; a failure on one child is printed and the walk goes on.
					child.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showMessageDialog(String message, String title) {
		FontManager font = new FontManager(getApplicationContext());
		// Custom no-title dialog for restore and connection messages, with layout sizes scaled
		// from design units to the screen.
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.no_internet);
		// Not cancelable, so back or outside taps leave it open and only the OK button closes it.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
		ImageView bgImage = (ImageView) dialog.findViewById(R.id.background_image);
		LinearLayout textLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		Button okButton = (Button) dialog.findViewById(R.id.button1);

		titleText.setTextSize(0, screenScaler.scaleHeight(38.0F));
		messageText.setTextSize(0, screenScaler.scaleHeight(38.0F));
		okButton.setTextSize(0, screenScaler.scaleHeight(38.0F));
		titleText.setTypeface(font.regularTypeface);
		messageText.setTypeface(font.regularTypeface);
		okButton.setTypeface(font.regularTypeface);
		titleText.setText(title);
		messageText.setText(message);
		okButton.setText("OK");

		int w = screenScaler.scaleWidth(705);
		int h = screenScaler.scaleHeight(370);
		frame.setLayoutParams(new FrameLayout.LayoutParams(w, h, 17));

		w = screenScaler.scaleWidth(705);
		h = screenScaler.scaleHeight(340);
		bgImage.setLayoutParams(new FrameLayout.LayoutParams(w, h, 49));

		w = screenScaler.scaleWidth(280);
		h = screenScaler.scaleHeight(80);
		// The text block keeps the params it already has, with new size and margins, so gravity
		// and other fields set in the layout survive.
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textLinear.getLayoutParams();
		flp.width = w;
		flp.height = h;
		flp.leftMargin = screenScaler.scaleWidth(20);
		flp.topMargin = screenScaler.scaleHeight(16);
		textLinear.setLayoutParams(flp);

		w = screenScaler.scaleWidth(600);
		// These params are changed in place without setLayoutParams; the view holds this same
		// object, so the new width applies at its next layout pass.
		flp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.text_linear)
				.getLayoutParams();
		flp.width = w;
		messageText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		w = screenScaler.scaleWidth(194);
		h = screenScaler.scaleHeight(108);
		okButton.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		// The OK button plays the click sound before dismissing, the same as other taps on this
		// screen.
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.playButtonClick();
				dialog.dismiss();
			}
		});
		// A dialog shown on a finishing activity can fail for want of a live window, so it is
		// skipped then.
		if (!isFinishing())
			dialog.show();
	}

	final void showErrorDialog(String message) {
		// String.valueOf turns a null message into "null", so showErrorDialog(null) shows "Error:
		// null".
		message = "Error: ".concat(String.valueOf(message));

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setMessage(message);
		builder.setNeutralButton("OK",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog,
											  int which) {
						dialog.dismiss();
					}
				});
		// Same guard as the custom dialog: nothing is shown once the activity is finishing.
		if (!isFinishing())
			builder.create().show();
	}

	@Override
	public void onBackPressed() {
		finish();
		// overridePendingTransition must follow finish to replace the exit animation, which here
		// matches the close button.
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox plays the click sound, animates itself and saves its new state.
		if(buttonView == vibrateCheck){
			soundPlayer.playButtonClick();
			vibrateCheck.setAnimation(clickAnimation);
			PreferenceManager.setVibrate(isChecked);
		} else if(buttonView == soundCheck){
			soundPlayer.playButtonClick();
			soundCheck.setAnimation(clickAnimation);
			PreferenceManager.setSound(isChecked);
		} else if(buttonView == pushCheck){
			soundPlayer.playButtonClick();
			pushCheck.setAnimation(clickAnimation);
			PreferenceManager.setPushNoti(isChecked);
			// Only the push setting tells the dashboard: a message with what set to 3055 goes to
			// DashBoard's static uiHandler, which must exist when the checkbox changes.
			Message msg = new Message();
			msg.what = 3055;
			DashBoard.uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View view) {
		long currentTime = SystemClock.elapsedRealtime();
		// Taps less than 1000 ms after the last accepted one are dropped: with an accepted tap at
		// 5000, one at 5600 is ignored and one at 6000 passes. Dropped taps do not move
		// lastClickTime.
		if(currentTime - lastClickTime < 1000){
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		// A tap on the Rules or Restore Purchase words acts as a tap on its row.
		if (view.getId() == R.id.rules_text || view.getId() == R.id.restore_text) view = (View) view.getParent();
		// Views that match no branch, such as the main frame or the sound text, do nothing but
		// still reset the tap clock.
		if (view == restoreLinear) {
			screenScaler.logContentSelected("SETTING_SCREEN", "ONCLICK", "RESTORE");
			view.startAnimation(clickAnimation);
			soundPlayer.playButtonClick();
			// Counts as online if any network reported by getAllNetworkInfo is CONNECTED; a null
			// manager or list means offline.
			ConnectivityManager connectivityManager = (ConnectivityManager)
					getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean connected = false;
			if (connectivityManager != null) {
				NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
				if (info != null)
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							connected = true;
							break;
						}
					}

			}
			if (connected) {
				new StringBuilder(
						">>>>> removeAdPurchased = ")
						.append(removeAdPurchased)
						.append(" GetRemoveAdPurchased = ")
						.append(PreferenceManager.isRemoveAdPurchased());
				// The outcome depends only on the stored restore flag: if it is set, the restore,
				// remove-ads and pack flags are all marked and success is shown; otherwise the
				// not-purchased message is shown.
				if (PreferenceManager.isRestored()) {
					PreferenceManager.markRestoreBtnClicked();
					PreferenceManager.markRestored();
					PreferenceManager.markRemoveAdPurchased();
					PreferenceManager.markRemoveAdPackPurchased();
					showMessageDialog("Remove Ads Successfully", "Restore");
				} else {
					showMessageDialog("You have not purchased any Pack", "Restore");
				}
			} else {
				showMessageDialog("Please check your Internet Connection.", "No Internet");
			}
		} else if (view == termsLinear) {
			screenScaler.logContentSelected("SETTING_SCREEN", "ONCLICK", "TERMS_AND_CONDITION");
			view.startAnimation(clickAnimation);
			view.setAnimation(clickAnimation);
			soundPlayer.playButtonClick();
		} else if (view == rulesLinear) {
			screenScaler.logContentSelected("SETTING_SCREEN", "ONCLICK", "HOW_TO_PLAY");
			view.startAnimation(clickAnimation);
			soundPlayer.playButtonClick();
			// Opens the help screen with DATA set to false and then finishes this screen, so going
			// back from help does not return here.
			Intent intent = new Intent(getApplicationContext(), Help.class);
			intent.putExtra("DATA", false);
			startActivity(intent);
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			finish();
		} else if (view == privacyLinear) {
			screenScaler.logContentSelected("SETTING_SCREEN", "ONCLICK", "PRIVACY_POLICY");
			view.startAnimation(clickAnimation);
			soundPlayer.playButtonClick();
		} else if (view == closeButton) {
			view.startAnimation(clickAnimation);
			soundPlayer.playButtonClick();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
	}

	/**
	 * Set by onDestroy and read by releaseViews to limit its walk to 8000 ms.
	 */
	private long destroyStartTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before any findViewById below, or each lookup returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		try {
			screenScaler.logContentSelected("SETTING_SCREEN", "ONCREATE", "");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		FontManager font = new FontManager(getApplicationContext());
		FrameLayout mainFrame = (FrameLayout) findViewById(R.id.frame1);
		closeButton = (ImageView) findViewById(R.id.close);
		blueLine1 = (ImageView) findViewById(R.id.blue_line_1);
		blueLine2 = (ImageView) findViewById(R.id.blue_line_2);

		LinearLayout modeSelectionLinear = (LinearLayout) findViewById(R.id.mode_selection_linear);
		LinearLayout settingLinear = (LinearLayout) findViewById(R.id.setting_linear);
		LinearLayout settingLinear1 = (LinearLayout) findViewById(R.id.setting_linear1);
		LinearLayout settingLinear2 = (LinearLayout) findViewById(R.id.setting_linear2);

		soundLinear = (LinearLayout) findViewById(R.id.sound_linear);
		vibrateLinear = (LinearLayout) findViewById(R.id.vibrate_linear);
		notificationLinear = (LinearLayout) findViewById(R.id.notification_linear);
		restoreLinear = (LinearLayout) findViewById(R.id.restore_linear);
		termsLinear = (LinearLayout) findViewById(R.id.terms_linear);
		rulesLinear = (LinearLayout) findViewById(R.id.rules_linear);
		privacyLinear = (LinearLayout) findViewById(R.id.privacy_linear);

		TextView vibrateText = (TextView) findViewById(R.id.vibrate_text);
		vibrateCheck = (CheckBox) findViewById(R.id.vibrate_check);

		TextView soundText = (TextView) findViewById(R.id.sound_text);
		easyRadio = (RadioButton) findViewById(R.id.radio_easy);
		mediumRadio = (RadioButton) findViewById(R.id.radio_medium);
		hardRadio = (RadioButton) findViewById(R.id.radio_hard);
		soundCheck = (CheckBox) findViewById(R.id.sound_check);

		TextView pushText = (TextView) findViewById(R.id.push_text);
		pushCheck = (CheckBox) findViewById(R.id.push_check);
		TextView rulesText = (TextView) findViewById(R.id.rules_text);
		TextView selectModeText = (TextView) findViewById(R.id.select_mode_text);

		TextView privacyText = (TextView) findViewById(R.id.privacy_text);

		TextView termsText = (TextView) findViewById(R.id.terms_text);
		TextView restoreText = (TextView) findViewById(R.id.restore_text);

		restoreLinear.setOnClickListener(this);
		termsLinear.setOnClickListener(this);
		rulesLinear.setOnClickListener(this);
		privacyLinear.setOnClickListener(this);
		mainFrame.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		rulesText.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		vibrateText.setOnClickListener(this);
		soundText.setOnClickListener(this);
		pushText.setOnClickListener(this);
		termsText.setOnClickListener(this);
		restoreText.setOnClickListener(this);

		// States are set before the listeners attach on the next lines, so loading them plays no
		// sound, writes no preference and sends no dashboard message.
		vibrateCheck.setChecked(PreferenceManager.isVibrate());
		soundCheck.setChecked(PreferenceManager.isSound());
		pushCheck.setChecked(PreferenceManager.isPushNoti());
		vibrateCheck.setOnCheckedChangeListener(this);
		soundCheck.setOnCheckedChangeListener(this);
		pushCheck.setOnCheckedChangeListener(this);

		// The saved mode is compared ignoring case; a value that matches none of the three leaves
		// every radio button unchecked.
		if(PreferenceManager.getModeOfGame().equalsIgnoreCase("Easy")){
			easyRadio.setChecked(true);
		}else if(PreferenceManager.getModeOfGame().equalsIgnoreCase("Medium")){
			mediumRadio.setChecked(true);
		}else if(PreferenceManager.getModeOfGame().equalsIgnoreCase("Hard")){
			hardRadio.setChecked(true);
		}

		// Radio widths scale from design sizes of 170, 220 and 170, and only the first gets a left
		// margin.
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) easyRadio.getLayoutParams();
		llp.width = screenScaler.scaleWidth(170);
		llp.leftMargin = screenScaler.scaleWidth(20);
		easyRadio.setLayoutParams(llp);

		llp = (LinearLayout.LayoutParams) mediumRadio.getLayoutParams();
		llp.width = screenScaler.scaleWidth(220);
		mediumRadio.setLayoutParams(llp);

		llp = (LinearLayout.LayoutParams) hardRadio.getLayoutParams();
		llp.width = screenScaler.scaleWidth(170);
		hardRadio.setLayoutParams(llp);

		// The gravity given to the constructor is replaced by the assignment on the next line
		// before the params are used.
		FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 48);
		alp.gravity = 53;
		closeButton.setLayoutParams(alp);

		int w = screenScaler.scaleWidth(774);
		int h = screenScaler.scaleHeight(5);

		// Both blue lines share the scaled 774 by 5 size and differ only in top margin, 220
		// against 250 design units.
		FrameLayout.LayoutParams llp1 = (FrameLayout.LayoutParams) blueLine1.getLayoutParams();
		llp1.width = w;
		llp1.height = h;
		llp1.topMargin = screenScaler.scaleHeight(220);
		blueLine1.setLayoutParams(llp1);

		FrameLayout.LayoutParams llp2  = (FrameLayout.LayoutParams) blueLine2.getLayoutParams();
		llp2.width = w;
		llp2.height = h;
		llp2.topMargin = screenScaler.scaleHeight(250);
		blueLine2.setLayoutParams(llp2);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);

		flp = (FrameLayout.LayoutParams) modeSelectionLinear.getLayoutParams();
		flp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		flp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		flp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		flp.topMargin = screenScaler.scaleHeight(140);
		modeSelectionLinear.setLayoutParams(flp);

		flp = (FrameLayout.LayoutParams) settingLinear.getLayoutParams();
		flp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		flp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		flp.gravity = Gravity.CENTER;
		flp.topMargin = screenScaler.scaleHeight(150);
		settingLinear.setLayoutParams(flp);

		llp = (LinearLayout.LayoutParams) settingLinear1.getLayoutParams();
		llp.bottomMargin = screenScaler.scaleHeight(20);

		llp = (LinearLayout.LayoutParams) settingLinear2.getLayoutParams();
		settingLinear2.setLayoutParams(llp);

		// One params object is shared by four text views; weight 1 lets each take the row space
		// its siblings leave free.
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		llp.gravity = Gravity.CENTER;
		vibrateText.setLayoutParams(llp);
		soundText.setLayoutParams(llp);
		pushText.setLayoutParams(llp);
		restoreText.setLayoutParams(llp);


		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		rulesText.setLayoutParams(llp);
		privacyText.setLayoutParams(llp);
		termsText.setLayoutParams(llp);


		// The checkboxes are square, with both sides from scaleWidth, so they keep their shape
		// whatever the height scale.
		int checkBoxDimension = screenScaler.scaleWidth(110);
		llp = new LinearLayout.LayoutParams(checkBoxDimension, checkBoxDimension);
		llp.gravity = Gravity.CENTER;
		vibrateCheck.setLayoutParams(llp);
		soundCheck.setLayoutParams(llp);
		pushCheck.setLayoutParams(llp);

		llp = (LinearLayout.LayoutParams) findViewById(R.id.icnrules).getLayoutParams();
		int dim = screenScaler.scaleWidth(110);
		llp.width = dim;
		llp.height = dim;

		llp = (LinearLayout.LayoutParams) findViewById(R.id.icnrestore).getLayoutParams();
		dim = screenScaler.scaleWidth(110);
		llp.width = dim;
		llp.height = dim;

		llp = (LinearLayout.LayoutParams) findViewById(R.id.icnterms).getLayoutParams();
		dim = screenScaler.scaleWidth(110);
		llp.width = dim;
		llp.height = dim;

		llp = (LinearLayout.LayoutParams) findViewById(R.id.icnprivacy).getLayoutParams();
		dim = screenScaler.scaleWidth(110);
		llp.width = dim;
		llp.height = dim;

		vibrateText.setTextSize(0, screenScaler.scaleHeight(28.0F));
		soundText.setTextSize(0, screenScaler.scaleHeight(28.0F));
		pushText.setTextSize(0, screenScaler.scaleHeight(28.0F));
		rulesText.setTextSize(0, screenScaler.scaleHeight(28.0F));
		privacyText.setTextSize(0, screenScaler.scaleHeight(28.0F));
		termsText.setTextSize(0, screenScaler.scaleHeight(28.0F));
		restoreText.setTextSize(0, screenScaler.scaleHeight(30.0F));
		selectModeText.setTextSize(0, screenScaler.scaleHeight(32.0F));
		easyRadio.setTextSize(0, screenScaler.scaleHeight(32.0F));
		mediumRadio.setTextSize(0, screenScaler.scaleHeight(32.0F));
		hardRadio.setTextSize(0, screenScaler.scaleHeight(32.0F));
		selectModeText.setTypeface(font.regularTypeface, Typeface.BOLD);
		easyRadio.setTypeface(font.regularTypeface, Typeface.BOLD);
		mediumRadio.setTypeface(font.regularTypeface, Typeface.BOLD);
		hardRadio.setTypeface(font.regularTypeface, Typeface.BOLD);

		vibrateText.setTypeface(font.regularTypeface, Typeface.BOLD);
		soundText.setTypeface(font.regularTypeface, Typeface.BOLD);
		pushText.setTypeface(font.regularTypeface, Typeface.BOLD);
		rulesText.setTypeface(font.regularTypeface, Typeface.BOLD);
		privacyText.setTypeface(font.regularTypeface, Typeface.BOLD);
		termsText.setTypeface(font.regularTypeface, Typeface.BOLD);
		restoreText.setTypeface(font.regularTypeface, Typeface.BOLD);
		try {
			// A billing failure anywhere in this block is printed and skipped, so the settings
			// screen still works without billing.
			serviceConnection = new ServiceConnection() {

				@Override
				public final void onServiceConnected(ComponentName name,
													 IBinder service) {
					// The binder becomes the billing interface that the details query below uses.
					billingService = IInAppBillingService.Stub.asInterface(service);

					PrintStream printstream = System.out;

					// The query bundle lists the lowercased product ids under the ITEM_ID_LIST key
					// that getSkuDetails reads.
					final ArrayList<String> productIdList = new ArrayList<String>();
					for (int i = 0; i < productIds.length; i++) {
						productIdList.add(productIds[i].toLowerCase());
					}

					final Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", productIdList);

					// The query is posted to the UI thread; billingService is read when the
					// runnable runs, not when it is posted.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// The first argument is the billing API version and "inapp"
								// selects one-time products.
								skuDetailsBundle = billingService.getSkuDetails(3,
										getPackageName(), "inapp",
										querySkus);
								int response = skuDetailsBundle
										.getInt("RESPONSE_CODE");
								// A response code of 0 means success; any other code skips parsing
								// of the details.
								if (response == 0) {
									ArrayList<String> responseList = skuDetailsBundle
											.getStringArrayList("DETAILS_LIST");
									for (int i = 0; i < responseList
											.size(); i++) {
										// Each DETAILS_LIST entry is a JSON string, and a missing
										// price or productId throws JSONException, which the catch
										// below prints.
										JSONObject object = new JSONObject(
												responseList.get(
														i)
														.toString());
										object.getString("price");
										String productId = object
												.getString("productId");
										for (int j = 0; j < productIds.length; j++)
											if (productId
													.equalsIgnoreCase(
															productIds[j]))
												break;
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
					PrintStream printstream1 = System.out;
				}

				@Override
				public final void onServiceDisconnected(
						ComponentName name) {
					PrintStream printstream = System.out;
					// Clearing the reference means later code sees null instead of a dead service.
					billingService = null;
				}
			};
			// The explicit package limits the bind intent to the Play Store app.
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, serviceConnection, 1);
			String key = getResources().getString(R.string.inapp_key);
			// The helper gets this activity and the key string from resources before either of its
			// a methods is called.
			billingHelper = new com.c.a.d(this,key);
			billingHelper.a();
			// The setup callback checks result.a(); when that is false it shows an error and never
			// asks for the inventory.
			billingHelper.a(new com.c.a.d.b() {
				@Override
				public final void a(e result) {
					if (!result.a()) {
						showErrorDialog("Problem setting up in-app billing: " + result);
						return;
					}
					// An exception while handing inventoryListener to the helper becomes a general
					// error dialog, not a crash.
					try {
						billingHelper
								.a(inventoryListener);
					} catch (Exception ex) {
						showErrorDialog("Problem setting up In-App Billing");
					}
				}
			});
		} catch (Exception e) {e.printStackTrace();}
	}
	
	@Override
	protected void onDestroy() {
		// The time stamp is taken right after super.onDestroy, so the release walk gets its full
		// 8000 ms.
		super.onDestroy();
		try{
		// Any exception from the release walk is printed so that unbinding below still runs.
		destroyStartTime = SystemClock.elapsedRealtime();
		releaseViews((FrameLayout) findViewById(R.id.frame1));
		} catch(Exception e){
			e.printStackTrace();
		}
		// serviceConnection is non-null only if onCreate got as far as creating it, and only then
		// is unbinding attempted.
		if (serviceConnection != null)
			unbindService(serviceConnection);
	}

	/**
	 * Saves the tapped difficulty under the exact names Easy, Medium or Hard, which onCreate
	 * matches ignoring case; other ids do nothing and play no sound.
	 */
	public void onRadioButtonClicked(View view) {
		// Check which radio button was clicked
		switch (view.getId()) {
			case R.id.radio_easy:
				soundPlayer.playButtonClick();
				PreferenceManager.setModeOfGame("Easy");
				break;
			case R.id.radio_medium:
				soundPlayer.playButtonClick();
				PreferenceManager.setModeOfGame("Medium");
				break;
			case R.id.radio_hard:
				soundPlayer.playButtonClick();
				PreferenceManager.setModeOfGame("Hard");
				break;
		}
	}
}
