/*
 * Runs the game's main menu. It sizes and wires the menu views and sends each tap to another
 * screen, to a share or rate flow, or to the remove-ads purchase. It also keeps the two daily
 * reminder alarms in line with the user's push setting. onCreate must run first: it stores the
 * screen size and typeface in the shared GameData object, binds the billing service and builds the
 * static uiHandler, which onResume also stores in GameData.handler so that code holding that
 * object can post messages. The billing listeners write purchase results into PreferenceManager
 * flags, and onCreate and the handler later read those flags to decide whether ads show and
 * whether a pending LevelUp screen opens.
 */
package com.dalrenex.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c.a.e;
import com.c.a.f;
import com.c.a.g;
import com.nineoldandroids.animation.Animator;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.utils.DatabaseHelper;
import com.utils.FontManager;
import com.utils.GameData;
import com.utils.Keys;
import com.utils.NotifyUser;
import com.utils.OnClearFromRecentService;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONObject;

/**
 * The menu views register this activity as their click listener, so onClick is the shared dispatch
 * point for them; dialogs set their own listeners.
 */
public class DashBoard extends Activity implements View.OnClickListener
{
	/**
	 * Compares the tapped view with the stored fields in separate if tests. Each field holds a
	 * different view, so at most one branch acts. A registered view with no branch, such as
	 * moreGameButton, only gets the sound and the fade.
	 */
	@Override
	public void onClick(View arg0)
	{
		// Preventing multiple clicks, using threshold of 200 ms
		if (SystemClock.elapsedRealtime() - lastClickTime < 200)
			return;
			
		// The time is recorded only for accepted taps. Example: taps at 1000 ms and 1150 ms are
		// 150 ms apart, so the second is dropped; a third tap at 1250 ms is 250 ms after 1000 and
		// goes through.
		lastClickTime = SystemClock.elapsedRealtime();
		
		soundManager.playButtonClick();
		arg0.startAnimation(clickFadeAnim);
		
		// The card frame, the picture, the name and the progress bar all lead to the same Profile
		// screen.
		if(arg0==profileFrame || arg0==profileImage || arg0==profileName || arg0==profileProgress)
		{
			appConfig.logContentSelected("DASHBOARD", "ONCLICK","PROFILEIMAGE");
			profileFrame.startAnimation(clickFadeAnim);
			
			Intent dash = new Intent(getApplicationContext(), Profile.class);
			// The same MyProfile true and FromWhere false pair is sent by the 1023 handler
			// message, which also adds DATA.
			dash.putExtra("MyProfile", true);
			dash.putExtra("FromWhere", false);
			
			startActivity(dash);
			
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		
		if(arg0==shareFrame || arg0 == shareLinear)
		{
			appConfig.logContentSelected("DASHBOARD", "ONCLICK","SHARE");

			// Sharing needs any network in the CONNECTED state; offline, the shared alert dialog
			// is shown instead.
			if(isNetworkConnected())
			{
				shareApp();
			}
			else
			{
				showAlertDialog("NO INTERNET", "Please check your Internet Connection.","OK");
			}
		}
		
		if(arg0==settingButton)
		{
			appConfig.logContentSelected("DASHBOARD", "ONCLICK","SETTING");

			startActivity(new Intent(getApplicationContext(), Setting.class));
			
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		
		if(arg0==feedbackButton)
		{
			appConfig.logContentSelected("DASHBOARD", "ONCLICK","FEEDBACK");

			sendFeedbackEmail();
		}
		
		if(arg0==rateUsFrame || arg0 == rateUsLinear)
		{
			soundManager.playButtonClick();
			try
			{   
				// Opens the store page for this package in whatever app handles the https view
				// intent; if none does, the exception is only printed.
				String str = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(str)));
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		
		if(arg0==removeAdsFrame || arg0 == removeAdsLinear)
		{
			appConfig.logContentSelected("DASHBOARD", "ONCLICK","REMOVE_ADS");
			if (isNetworkConnected())
			{

				try{
				// A recorded pack purchase ends the flow here. The message asks for a restore only
				// while the restore flag is still unset.
				if (PreferenceManager.isRemoveAdPackPurchased())
				{
					if(PreferenceManager.isRestoreBtnClicked()){
						showAlertDialog("ALERT", "You have Already purchase this package","OK");
					}	
					else{
						showAlertDialog("ALERT", "You have Already purchase this package\nPlease restore game","OK");
					}	
				} 
				else
				{
					// Both must be set. billingHelper is built inside a try block in onCreate and
					// set to null in onDestroy, so a setup that threw before construction, or a
					// destroyed activity, makes this tap do nothing.
					if (billingHelper != null && purchaseFinishedListener != null) 
	                {									
						new StringBuilder("CLick on +++++++++++++++++++ > ").append(skuIds[0]);
						com.c.a.d helper = billingHelper;
						// Only the first entry of skuIds is ever bought from this screen.
						String sku = skuIds[0];
						com.c.a.d.a_2 listener = purchaseFinishedListener;

						// launch the purchase flow for the sku
						helper.b();
						helper.a("launchPurchaseFlow");
						helper.b("launchPurchaseFlow");
						if ("inapp".equals("subs") && !helper.e)
						{
							e result = new e(-1009, "Subscriptions are not available.");
							helper.c();
							if (listener != null)
							{
								listener.a(result, null);
							}
							return;
						}
						try
						{
							new StringBuilder("Constructing buy intent for ").append(sku).append(", item type: ")
									.append("inapp");
							// Calls getBuyIntent on helper.i with version 3, this app's package,
							// the product id, the inapp type and an empty payload string.
							Bundle buyIntentBundle = helper.i.getBuyIntent(3, helper.h_3.getPackageName(), sku, "inapp", "");
							// The int from helper.a(bundle) decides the path. Zero goes on to
							// launch the buy screen; any other value is passed to the listener as
							// an error result, and the flow returns.
							int response = helper.a(buyIntentBundle);
							if (response != 0)
							{
								helper.c("Unable to buy item, Error response: " + com.c.a.d.a(response));
								helper.c();
								e result = new e(response, "Unable to buy item");
								if (listener != null)
								{
									listener.a(result, null);
								}
								return;
							}
							PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
							new StringBuilder("Launching buy intent for ").append(sku).append(". Request code: 10001");
							// Request code 10001, the listener and the item type are stored on the
							// helper before launch, and the same 10001 goes to
							// startIntentSenderForResult. The reply arrives in onActivityResult,
							// which hands it to billingHelper.
							helper.k = 10001;
							helper.n = listener;
							helper.l = "inapp";
							startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
							return;
						}
						catch (IntentSender.SendIntentException e1)
						{
							// Each failure path builds its own negative code and message, passes
							// them once to the listener and returns. The listener's a method shows
							// the Remove Ads Failed dialog when result.b() is true.
							helper.c("SendIntentException while launching purchase flow for sku " + sku);
							e1.printStackTrace();
							helper.c();
							e result = new e(-1004, "Failed to send intent.");
							if (listener != null)
							{
								listener.a(result, null);
							}
							return;
						}
						catch (RemoteException e1)
						{
							helper.c("RemoteException while launching purchase flow for sku " + sku);
							e1.printStackTrace();
							helper.c();
							e result = new e(-1001, "Remote exception while starting purchase flow");
							if (listener != null)
							{
								listener.a(result, null);
							}
							return;
						}
	                }
				}
				}catch(Exception e){
					// Any other exception in the remove-ads branch, including one from
					// PreferenceManager, is printed and the tap ends with nothing shown.
					e.printStackTrace();
				}	
			}
			else
			{
				showAlertDialog("NO INTERNET", "Please check your Internet Connection.","OK");
			}
		}
	
		// Playing is opened with no extras. A second quick tap on either play view is dropped by
		// the 200 ms check at the top.
		if(arg0==playNormalButton || arg0==playNowIcon)
		{
			appConfig.logContentSelected("DASHBOARD", "ONCLICK","PLAY NOW OPTION");
			playNowIcon.setClickable(false);
			playNormalButton.setClickable(false);
			
			playNowIcon.setClickable(true);
			playNormalButton.setClickable(true);
			
			Intent playNow = new Intent(getApplicationContext(), Playing.class);
			
			startActivity(playNow);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		
		}

		if (arg0==leaderboardButton)
		{
			Intent dash = new Intent(this, LevelUp.class);
			startActivity(dash);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			// Opening LevelUp by hand clears the pending flag that onResume and the
			// Keys.requestCode message would act on; levelUpBlocked keeps its value.
			levelUpPending = false;
		}
		
		if(arg0==helpButton)
		{
			appConfig.logContentSelected("DASHBOARD", "ONCLICK","HOW_TO_PLAY");
			Intent dash = new Intent(getApplicationContext(), Help.class);
			dash.putExtra("DATA", false);
			startActivity(dash);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		// The ads SDK is initialised with the app id from resources before the interstitial
		// manager is created.
		MobileAds.initialize(this, getResources().getString(R.string.app_id1));

		AdCallback callback = new AdCallback() {};
		interstitialAds = new InterstitialAdManager(this, callback);

		appConfig.analytics = FirebaseAnalytics.getInstance(this);
		
		databaseHelper = new DatabaseHelper(getApplicationContext());

		// appContext is static, so it points at the most recently created DashBoard.
		appContext = this;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		appConfig.screenWidth = displaymetrics.heightPixels;
		appConfig.screenHeight = displaymetrics.widthPixels;
		
		// The branch stores the portrait-sense width and height, whatever the current orientation.
		// Example: a 1280 x 720 landscape display gives screenWidth 720 and screenHeight 1280, the
		// reference sizes that the /720 and /1280 formulas below divide by.
		if (this.getResources().getConfiguration().orientation==android.content.res.Configuration.ORIENTATION_PORTRAIT) 
		{
			appConfig.screenWidth = displaymetrics.widthPixels;
			appConfig.screenHeight = displaymetrics.heightPixels;
		} 
		else
		{
			appConfig.screenWidth = displaymetrics.heightPixels;
			appConfig.screenHeight = displaymetrics.widthPixels;
		}
		
		// The screen stays on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		fonts = new FontManager(getApplicationContext());
		appConfig.typeface = FontManager.typeface;
		
		soundManager = com.utils.SoundManager.getInstance(getApplicationContext());

		easyRadio = (RadioButton) findViewById(R.id.radio_easy);
		mediumRadio = (RadioButton) findViewById(R.id.radio_medium);
		hardRadio = (RadioButton) findViewById(R.id.radio_hard);
		
		TextView modeSelectionText = (TextView) findViewById(R.id.select_mode_text);
		LinearLayout modeSelection = (LinearLayout) findViewById(R.id.mode_selection_linear);
		
		// The stored mode is matched ignoring case to check one radio button; any other value
		// leaves all three unchecked. onRadioButtonClicked writes the value back.
		if (PreferenceManager.getModeOfGame().equalsIgnoreCase("Easy"))
			easyRadio.setChecked(true);
		else if (PreferenceManager.getModeOfGame().equalsIgnoreCase("Medium"))
			mediumRadio.setChecked(true);
		else if (PreferenceManager.getModeOfGame().equalsIgnoreCase("Hard"))
			hardRadio.setChecked(true);
		
		
		LinearLayout.LayoutParams radioButtonParam = (LinearLayout.LayoutParams) easyRadio.getLayoutParams();
		radioButtonParam.width = (int) appConfig.scaleHeight(170);
		radioButtonParam.leftMargin = (int) appConfig.scaleHeight(20);
		easyRadio.setLayoutParams(radioButtonParam);

		radioButtonParam = (LinearLayout.LayoutParams) mediumRadio.getLayoutParams();
		radioButtonParam.width = (int) appConfig.scaleHeight(220);
		mediumRadio.setLayoutParams(radioButtonParam);

		radioButtonParam = (LinearLayout.LayoutParams) hardRadio.getLayoutParams();
		radioButtonParam.width = (int) appConfig.scaleHeight(170);
		hardRadio.setLayoutParams(radioButtonParam);

		FrameLayout.LayoutParams linearParam = (FrameLayout.LayoutParams) modeSelection.getLayoutParams();
		linearParam.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		linearParam.width = FrameLayout.LayoutParams.MATCH_PARENT;
		linearParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		linearParam.topMargin = (int) appConfig.scaleWidth(140);
		modeSelection.setLayoutParams(linearParam);

		modeSelectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(32f));
		easyRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(32f));
		mediumRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(32f));
		hardRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(32f));

		modeSelectionText.setTypeface(FontManager.typeface, Typeface.BOLD);
		easyRadio.setTypeface(FontManager.typeface, Typeface.BOLD);
		mediumRadio.setTypeface(FontManager.typeface, Typeface.BOLD);
		hardRadio.setTypeface(FontManager.typeface, Typeface.BOLD);


		try {
			// Once the bind completes, the connection keeps the service in mService, builds the
			// product list and queries product details on the UI thread; on disconnect mService
			// goes back to null.
			mServiceConn = new ServiceConnection() {
				public void onServiceDisconnected(ComponentName name) {
					mService = null;
				}
				public void onServiceConnected(ComponentName name, IBinder service) {
					mService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(service);
					final ArrayList<String> skuList = new ArrayList<String>();

					for (String sku : skuIds) {
						// Ids are lowercased for the query and matched back with equalsIgnoreCase,
						// so the case used in skuIds does not matter.
						skuList.add(sku.toLowerCase());
					}
					final Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								// The reply bundle is kept in purchaseResult. DETAILS_LIST is read
								// only when RESPONSE_CODE is zero.
								purchaseResult = mService.getSkuDetails(3, getPackageName(),
										"inapp", querySkus);
								int response = purchaseResult.getInt("RESPONSE_CODE");

								if (response == 0) {
									ArrayList<String> responseList = purchaseResult.getStringArrayList("DETAILS_LIST");
									{

										// If the list is null, the call to size() throws, and the
										// catch below only prints the exception.
										assert (responseList != null);
										for (int j = 0; j < responseList.size(); j++) {
											// Each entry is a JSON string. A missing price or
											// productId key throws JSONException, which ends the
											// whole loop through the outer catch.
											JSONObject object = new JSONObject(responseList.get(j));
											String price = object.getString("price");
											String InAppsku = object.getString("productId");

											for (String S_skuId : skuIds) {
												if (InAppsku
														.equalsIgnoreCase(S_skuId)) {
													new StringBuilder("_IN_APP_PRICE : InAppSku : ")
															.append(S_skuId)
															.append(" , price : ")
															.append(price);
													break;
												}
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			};

			// The bind uses the explicit action plus the store package. BIND_AUTO_CREATE starts
			// the service when needed, and onDestroy unbinds only if mService was set.
			Intent serviceIntent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

			String base64EncodedPublicKey = getResources().getString(
					R.string.inapp_key);
			billingHelper = new com.c.a.d(this, base64EncodedPublicKey);
			billingHelper.a();

			// The callback passed here receives a result. When result.a() is false, the setup
			// error dialog is shown; otherwise purchaseListener is passed to billingHelper.a, and
			// a throw there shows a second error dialog.
			billingHelper.a(new com.c.a.d.b() {
				public void a(e result)
				{
					if (!result.a())
					{
						showErrorMessage("Problem setting up in-app billing: " + result);
					}
					else
					{
						try
						{
							billingHelper
									.a(purchaseListener);
						}
						catch (Exception e)
						{
							showErrorMessage("Problem setting up In-App Billing");
						}
					}
				}
			});
			} catch (Exception e) {
				// Any exception from binding or helper setup is printed and onCreate goes on. If
				// the throw came before the helper was built, billingHelper stays null and the
				// remove-ads tap does nothing.
				new StringBuilder(">>>>   exception at cathch in initapp  ,,,error ==")
						.append(e.toString());
				e.printStackTrace();
			}
		
		playNowIcon = (ImageView) findViewById(R.id.icn_playNow);
		
		adsFrame = (FrameLayout) findViewById(R.id.ads_frame);
		
		shareFrame = (ImageView) findViewById(R.id.ShareFrame);
		removeAdsFrame = (ImageView) findViewById(R.id.removeAdsFrame);
		rateUsFrame = (ImageView) findViewById(R.id.rateUsFrame);
		
		shareLinear = (LinearLayout) findViewById(R.id.shareLinear);
		removeAdsLinear = (LinearLayout) findViewById(R.id.removeAdsLinear);
		rateUsLinear = (LinearLayout) findViewById(R.id.rateUsLinear);
		
		shareLinear.setOnClickListener(this);
		removeAdsLinear.setOnClickListener(this);
		removeAdsFrame.setOnClickListener(this);
		rateUsLinear.setOnClickListener(this);
		
		mainFrame = (FrameLayout) findViewById(R.id.main_framee);
		backgroundImage = (ImageView) findViewById(R.id.background_image);
		profileFrame = (FrameLayout) findViewById(R.id.profile_frame);
		profileName = (TextView) findViewById(R.id.profile_name);
		profileProgress = (SeekBar) findViewById(R.id.profile_progress);
		// The bar's maximum is the points target for the current level: level 11 and above uses
		// 200, and lower levels index levelProgress. Example: level 6 gives a maximum of 75.
		profileProgress.setProgress(PreferenceManager.getLevelPointsMain());
		profileProgress.setMax(PreferenceManager.getLevelCounterMain() >= 11 ? 200
				: levelProgress[PreferenceManager.getLevelCounterMain()]);
		
		profileImage = (ImageView) findViewById(R.id.profile_image);
		levelText = (TextView) findViewById(R.id.progress_level);
		levelText.setText("" + PreferenceManager.getLevelCounterMain());
		
		picLoader = (ProgressBar) findViewById(R.id.pic_loader);
		profileImage.setVisibility(View.VISIBLE);
		
		chipsFrame = (FrameLayout) findViewById(R.id.chips_frame);
		topMenuRight = (LinearLayout) findViewById(R.id.top_menu_right);
	
		feedbackButton = (ImageView) findViewById(R.id.btn_feedback);
		helpButton = (ImageView) findViewById(R.id.help_btn);
		
		leaderboardButton = (ImageView) findViewById(R.id.btn_leaderboard);
		moreGameButton = (ImageView) findViewById(R.id.more_game);
		settingButton = (ImageView) findViewById(R.id.setting_btn);
		playNormalButton = (ImageView) findViewById(R.id.play_normal);
		
		versionText = (TextView) findViewById(R.id.version);
		versionText.setText(appConfig.version);

		profileName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleWidth(40f));
		versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleWidth(25f));

		profileName.setTypeface(FontManager.typeface);
		versionText.setTypeface(FontManager.typeface);
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleWidth(60f));

		levelText.setTypeface(FontManager.typeface, Typeface.BOLD);
		
		adsUnit = (ImageView) findViewById(R.id.ads_unit_greedy);
		FrameLayout.LayoutParams adParam = (FrameLayout.LayoutParams) adsUnit.getLayoutParams();
		// With screenHeight 1280 and screenWidth 720, the banner is 1000 x 100, placed 135 px from
		// the top. A 1920 x 1080 landscape display gives 1500 x 150 with a 202 px margin.
		adParam.width = ((int) appConfig.screenHeight * 1000) / 1280;
		adParam.height = ((int) appConfig.screenWidth * 100) / 720;
		adParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		adParam.topMargin = ((int) appConfig.screenWidth * 135) / 720;
		
		adsUnit.setLayoutParams(adParam);
		
		int adUnitWidth = ((int) appConfig.screenHeight * 150) / 1280;
		int adUnitHeight = (adUnitWidth * 150) / 224;
		adParam = new FrameLayout.LayoutParams(adUnitWidth, adUnitHeight,
				Gravity.TOP);
		adParam.rightMargin = -(int) ((int) appConfig.screenHeight * 20) / 1280;
		
		FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(
				(int) appConfig.scaleHeight(560), (int) appConfig.scaleHeight(180));
		frameParam.gravity = Gravity.BOTTOM;
		frameParam.leftMargin = frameParam.topMargin = (int) appConfig.scaleWidth(10);
		profileFrame.setLayoutParams(frameParam);
		
		frameParam = new FrameLayout.LayoutParams(
				(int) appConfig.scaleHeight(120), (int) appConfig.scaleHeight(120));
		frameParam.topMargin = (int) appConfig.scaleHeight(10);
		frameParam.leftMargin = (int) appConfig.scaleHeight(10);
		frameParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		
		profileImage.setLayoutParams(frameParam);
		picLoader.setLayoutParams(frameParam);

		frameParam = new FrameLayout.LayoutParams(
				(int) appConfig.scaleHeight(280), (int) appConfig.scaleHeight(48));
		frameParam.topMargin = (int) appConfig.scaleHeight(80);
		frameParam.leftMargin = (int) appConfig.scaleHeight(140);
		profileName.setLayoutParams(frameParam);
		
		frameParam = new FrameLayout.LayoutParams(
				(int) appConfig.scaleHeight(220), (int) appConfig.scaleHeight(14));
		frameParam.topMargin = (int) appConfig.scaleHeight(140);
		frameParam.leftMargin = (int) appConfig.scaleHeight(140);
		profileProgress.setLayoutParams(frameParam);
		
		// The level text box is a fixed 140 x 140 px and is not scaled like the views around it.
		frameParam = new FrameLayout.LayoutParams(140, 140,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		frameParam.leftMargin = (int) appConfig.scaleHeight(40);
		levelText.setLayoutParams(frameParam);

		frameParam = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
		backgroundImage.setLayoutParams(frameParam);

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topMenuRight.getLayoutParams();
		linearParams.gravity = Gravity.TOP | Gravity.RIGHT;
		topMenuRight.setLayoutParams(linearParams);

		// Example: screenHeight 1280 gives a 291 x 90 chips frame, keeping the 291:90 ratio; 1920
		// gives 436 x 134. The params are changed in place and take effect when the view is laid
		// out.
		int chipsWidth = ((int) appConfig.screenHeight * 291) / 1280;
		int chipsHeight = (chipsWidth * 90) / 291;
		linearParams = (LinearLayout.LayoutParams) chipsFrame.getLayoutParams();
		linearParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		linearParams.width = chipsWidth;
		linearParams.height = chipsHeight;
		
		int menuIconWidth = (int) appConfig.scaleHeight(108);
		int menuIconHeight = (int) appConfig.scaleHeight(120);
		
		// One WRAP_CONTENT params object is shared by the four top-menu icons, so a later change
		// to it would affect all four.
		LinearLayout.LayoutParams iconLinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		settingButton.setLayoutParams(iconLinearParam);
		helpButton.setLayoutParams(iconLinearParam);
		leaderboardButton.setLayoutParams(iconLinearParam);
		feedbackButton.setLayoutParams(iconLinearParam);
		
		
		new FrameLayout.LayoutParams(menuIconWidth, menuIconHeight);

		FrameLayout.LayoutParams iconFrameParam = new FrameLayout.LayoutParams(menuIconWidth, menuIconHeight);
		iconFrameParam.leftMargin = menuIconWidth / 10;
		
		int dayMessageWidth = ((int) appConfig.screenHeight * 30) / 1280;
		int dayMessageHeight = (dayMessageWidth * 31) / 30;
		FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(
				dayMessageWidth, dayMessageHeight,
				Gravity.TOP | Gravity.RIGHT);
		textParam.rightMargin = -(int) (dayMessageWidth / 4);
		textParam.topMargin = -(int) (dayMessageHeight / 4);
		
		int adsFrameWidth = ((int) appConfig.screenHeight * 205) / 1280;
		int adsFrameHeight = (adsFrameWidth * 119) / 205;
		LinearLayout.LayoutParams adsFrameParam = new LinearLayout.LayoutParams(adsFrameWidth, adsFrameHeight);
		adsFrameParam.rightMargin = (int) ((int) appConfig.screenHeight * 15) / 1280;
		
		FrameLayout.LayoutParams buttonLayout = (FrameLayout.LayoutParams) playNormalButton.getLayoutParams();
		buttonLayout.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		buttonLayout.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		buttonLayout.leftMargin = buttonLayout.rightMargin = (int) appConfig.scaleHeight(40);
		playNormalButton.setLayoutParams(buttonLayout);
		
		// Example: screenHeight 1280 gives a 210 x 180 play icon, with the height following the
		// 210:180 ratio of the width.
		int playIconWidth = ((int) appConfig.screenHeight * 210) / 1280;
		int playIconHeight = (playIconWidth * 180) / 210;
		
		FrameLayout.LayoutParams playIconLayout = (FrameLayout.LayoutParams) playNowIcon.getLayoutParams();
		playIconLayout.width = playIconWidth;
		playIconLayout.height = playIconHeight;
		playNowIcon.setLayoutParams(playIconLayout);


		// The three bottom links' params are changed in place, with no setLayoutParams call, and
		// apply at the first layout.
		LinearLayout.LayoutParams adsUnitParams = (LinearLayout.LayoutParams) findViewById(R.id.shareLinear).getLayoutParams();
		adsUnitParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
		adsUnitParams = (LinearLayout.LayoutParams) findViewById(R.id.removeAdsLinear).getLayoutParams();
		adsUnitParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
		adsUnitParams = (LinearLayout.LayoutParams) findViewById(R.id.rateUsLinear).getLayoutParams();
		adsUnitParams.gravity = Gravity.TOP;
		adsUnitParams.leftMargin = (int) appConfig.scaleHeight(10);
		
		LinearLayout.LayoutParams adsUnitHParams = (LinearLayout.LayoutParams) findViewById(R.id.ShareFrame).getLayoutParams();
		adsUnitHParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		adsUnitHParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		adsUnitHParams = (LinearLayout.LayoutParams) findViewById(R.id.removeAdsFrame).getLayoutParams();
		adsUnitHParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		adsUnitHParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		adsUnitHParams = (LinearLayout.LayoutParams) findViewById(R.id.rateUsFrame).getLayoutParams();
		adsUnitHParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		adsUnitHParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		FrameLayout.LayoutParams adsUnitFParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		adsUnitFParams.leftMargin = (int) appConfig.scaleHeight(100);
		
		profileFrame.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		profileName.setOnClickListener(this);
		// The touch listener consumes every touch by returning true, so the bar cannot be dragged
		// by the user.
		profileProgress.setClickable(false);
		profileProgress.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				return true;
			}
		});
		feedbackButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		leaderboardButton.setOnClickListener(this);
		moreGameButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		playNormalButton.setOnClickListener(this);
		playNowIcon.setOnClickListener(this);
		
		// Fills in the name, progress and picture before the first frame is drawn.
		refreshProfile();
		
		boxShakeAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.magic_box_shake);
		specialAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.special_anim);
		shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake_anim);
		
		// Messages are told apart by msg.what. The callback always returns false, so the Handler's
		// own handleMessage runs afterwards, and for a plain Handler that does nothing.
		uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				if (msg.what==1033)
				{}
				else if(msg.what==3055){
					
					// 3055 applies the push setting: when it is on, both daily alarms are set
					// again; when it is off, both are cancelled.
					if(PreferenceManager.isPushNoti()){
						rescheduleNotifications();
					}else{
						
						
						// Cancelling works because AlarmManager matches a PendingIntent by its
						// intent and request code, and both are the same ones used when
						// scheduling.
						Intent intentAlarm = new Intent(DashBoard.this, com.utils.NotifyUser.class);
						AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

						assert manager != null;
						// The daily alarms were set with request codes 13 and 21.
						manager.cancel(PendingIntent.getBroadcast(DashBoard.this, 13, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
						manager.cancel(PendingIntent.getBroadcast(DashBoard.this, 21, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
					}
				}
				else if(msg.what == 1023)
				{
					Intent dash = new Intent(getApplicationContext(), Profile.class);
					// 1023 opens Profile with the text of msg.obj as DATA; a null obj throws at
					// toString.
					dash.putExtra("DATA", msg.obj.toString());
					dash.putExtra("MyProfile", true);
					dash.putExtra("FromWhere", false);
					startActivity(dash);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
				}
				else if (msg.what == 2009)
				{
					if(msg.arg1 == 1)
					{
						boolean isAppRunningFrmBg = (boolean) msg.obj;
					}
					else if(msg.arg1 == 3)
					{

					}
					else
					{
						int isFiltering = msg.arg1;
					}
				}
				else if(msg.what == 9999)
				{
					// Share asked for by LevelUp or the winner dialog
					shareApp();
				}
				else if(msg.what == 1061)
				{
					// 1061 and 1062 both mark a level-up as pending. 1062 also blocks it, so
					// onResume will not open LevelUp, while the Keys.requestCode message or the
					// leaderboard button still can.
					levelUpPending = true;
					levelUpBlocked = false;
				}
				else if(msg.what == 1062)
				{
					levelUpPending = true;
					levelUpBlocked = true;
				}
				else if(msg.what == 7777)
				{
					{
						// reset both daily notification alarms
						alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
						// 7777 runs whatever the push setting is. It cancels the alarm for request
						// codes 13 and 21, then schedules both again through the two schedule
						// methods.
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(System.currentTimeMillis());
						calendar.set(Calendar.HOUR_OF_DAY, 13);
						calendar.set(Calendar.MINUTE, 0);

						Intent intentAlarm = new Intent(DashBoard.this, NotifyUser.class);
						PendingIntent pendingIntent = PendingIntent.getBroadcast(DashBoard.this, 13, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
						PendingIntent sender = PendingIntent.getBroadcast(DashBoard.this, 13,
								intentAlarm,
								PendingIntent.FLAG_NO_CREATE);
						if (sender != null)
							alarmManager.cancel(pendingIntent);

						alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
						Calendar calendarEvening = Calendar.getInstance();
						calendarEvening.setTimeInMillis(System.currentTimeMillis());
						calendarEvening.set(Calendar.HOUR_OF_DAY, 21);
						calendarEvening.set(Calendar.MINUTE, 0);

						Intent intentAlarmEvening = new Intent(DashBoard.this, NotifyUser.class);
						PendingIntent pendingIntentEvening = PendingIntent.getBroadcast(DashBoard.this, 21, intentAlarmEvening, PendingIntent.FLAG_UPDATE_CURRENT);
						PendingIntent senderEvening = PendingIntent.getBroadcast(DashBoard.this, 21,
								intentAlarmEvening,
								PendingIntent.FLAG_NO_CREATE);
						if (senderEvening != null)
							alarmManager.cancel(pendingIntentEvening);

						scheduleMorningNotification();
						scheduleEveningNotification();
					}
				}
				else if (msg.what==1078)
				{
					try {
						// 1078 carries a JSON string. Its title and msg are shown only when err is
						// true; bad JSON or a missing key is only printed.
						final JSONObject jsonObject = new JSONObject(msg.obj.toString());
						boolean error = jsonObject.getBoolean("err");
						if (error) {
							final String errmsg = jsonObject.getString("msg");
							final String title = jsonObject.getString("title");
							showAlertDialog(title, errmsg, "OK");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == Keys.requestCode)
				{
					try {
						// adsRemoved is set only when both the remove-ads and restore flags are
						// on, and it is never set back to false here.
						if(PreferenceManager.isRemoveAdPurchased() && PreferenceManager.isRestoreBtnClicked()){
							adsRemoved = true;
						}
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}

					try
					{
						// LevelUp opens when ads are removed or restore was tapped, and a level-up
						// is pending or blocked; both flags are then cleared. Example: pending
						// true, blocked true and restore tapped give one LevelUp screen.
						if ((adsRemoved || PreferenceManager.isRestoreBtnClicked()) && (levelUpPending || levelUpBlocked))
						{
							Intent dash = new Intent(DashBoard.this, LevelUp.class);
							startActivity(dash);
							overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
							levelUpPending = false;
							levelUpBlocked = false;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appConfig.versionName = pInfo.versionName;
			versionText.setText("" + pInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			appConfig.version = version;
			versionText.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		alreadyRated = PreferenceManager.isRated();
		
		// The count is stored before the check, so the prompt shows on the 5th, 10th, 15th launch
		// and so on until the app is marked rated. Example: a stored count of 9 becomes 10, and 10
		// % 5 is 0.
		int launchCount = (int) PreferenceManager.getGameLaunchCount() + 1;
		
		PreferenceManager.setGameLaunchCount(launchCount);
		
		if (launchCount % 5 == 0 && !alreadyRated)
		{
			// The exit dialog's layout is reused here, with the name field hidden and the close
			// icon shown.
			final Dialog rateDialog = new Dialog(this, R.style.Theme_Transparent);
			rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rateDialog.setContentView(R.layout.exit_game_dialog);
			rateDialog.setCancelable(false);
			
			rateDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			
			FrameLayout dialogFrame = (FrameLayout) rateDialog.findViewById(R.id.main_frame);
			ImageView backgroundImage = (ImageView) rateDialog.findViewById(R.id.background_image);
			ImageView closeImage = (ImageView) rateDialog.findViewById(R.id.close);
			LinearLayout dialogLinear = (LinearLayout) rateDialog.findViewById(R.id.main_linear);
			
			TextView messageTitle = (TextView) rateDialog.findViewById(R.id.title);
			TextView messageName = (TextView) rateDialog.findViewById(R.id.message);
			Button yesButton = (Button) rateDialog.findViewById(R.id.button1);
			Button noButton = (Button) rateDialog.findViewById(R.id.button2);
			EditText editText = (EditText) rateDialog.findViewById(R.id.edit_name);
			
			messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(38f));
			messageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(35f));
			yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(30f));
			noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(30f));
			
			closeImage.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			
			messageTitle.setTypeface(FontManager.typeface);
			messageName.setTypeface(FontManager.typeface);
			yesButton.setTypeface(FontManager.typeface);
			noButton.setTypeface(FontManager.typeface);
			
			messageTitle.setText("" + "RATE OUR APP");
			messageName.setText("" + "If you love our app, please take a moment to rate it in the Play Store");
			yesButton.setText("" + "RATE");
			noButton.setText("" + "FEEDBACK");
			
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					(int) appConfig.scaleHeight(705),
					(int) appConfig.scaleWidth(370), Gravity.CENTER);
			dialogFrame.setLayoutParams(frameParams);
			
			frameParams = new FrameLayout.LayoutParams(
					(int) appConfig.scaleHeight(705),
					(int) appConfig.scaleWidth(340), Gravity.TOP | Gravity.CENTER_HORIZONTAL);

			backgroundImage.setLayoutParams(frameParams);

			frameParams = (FrameLayout.LayoutParams) closeImage
					.getLayoutParams();
			frameParams.width = frameParams.height = (int) appConfig
					.scaleHeight(70);
			frameParams.leftMargin = (int) appConfig.scaleHeight(630);
			frameParams.topMargin = (int) appConfig.scaleWidth(26);
			closeImage.setLayoutParams(frameParams);

			frameParams = (FrameLayout.LayoutParams) dialogLinear
					.getLayoutParams();
			frameParams.width = (int) appConfig.scaleHeight(280);
			frameParams.height = (int) appConfig.scaleWidth(80);
			frameParams.leftMargin = (int) appConfig.scaleHeight(20);
			frameParams.topMargin = (int) appConfig.scaleWidth(16);

			dialogLinear.setLayoutParams(frameParams);

			FrameLayout.LayoutParams textLinearParam = (FrameLayout.LayoutParams) rateDialog
					.findViewById(R.id.text_linear).getLayoutParams();
			textLinearParam.width = (int) appConfig.scaleHeight(600);

			messageName.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) yesButton
					.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			yesButton.setLayoutParams(layoutParams);

			layoutParams = (LinearLayout.LayoutParams) noButton
					.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.leftMargin = (int) appConfig.scaleHeight(80);
			noButton.setLayoutParams(layoutParams);

			yesButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					soundManager.playButtonClick();
					arg0.startAnimation(clickFadeAnim);
					rateDialog.dismiss();
					// The app is marked rated only when the store is opened while online. Offline
					// it stays unmarked, so the prompt returns at the next multiple of five.
					if (isNetworkConnected()) 
					{
						PreferenceManager.markRated();

						// If no app handles the market scheme, startActivity throws and the http
						// store page is opened instead.
						try {
							Uri uri = Uri.parse("market://details?id="
									+ String.valueOf("com.dalrenex.callbreak"));
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} catch (Exception e) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ String.valueOf("com.dalrenex.callbreak"))));
						}
					} 
					else 
					{
						showAlertDialog("NO INTERNET","Please check your Internet Connection.", "OK");
					}
				}
			});

			// FEEDBACK opens the email chooser and does not mark the app as rated.
			noButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					arg0.startAnimation(clickFadeAnim);
					rateDialog.dismiss();
					soundManager.playButtonClick();
					sendFeedbackEmail();
				}
			});

			closeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rateDialog.dismiss();
					soundManager.playButtonClick();
					v.startAnimation(clickFadeAnim);
				}
			});

			if(!DashBoard.this.isFinishing())
			{
				rateDialog.show();
			}
		}

		// An interstitial is shown at launch only when remove-ads has not been bought and an ad is
		// already loaded.
		if(!PreferenceManager.isRemoveAdPurchased())
		{
			if (interstitialAds.isAdLoaded())
			{
				interstitialAds.showAd();
			}
			else
			{
				interstitialAds.isAdLoaded();
			}

		}

		// brighten the play button slightly
		float arr[] = new float[] { 1, 0, 0, 0, 20, 0, 1, 0, 0, 20, 0, 0, 1, 0,
				20, 0, 0, 0, 1, 0 };
		// In the 4 x 5 matrix, each colour row keeps its own channel at 1 and adds an offset of
		// 20, and alpha is unchanged. Example: red 100, green 150, blue 250 become 120, 170 and
		// 255, since results are clamped to 255.
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(arr);
		ColorMatrix matrix1 = new ColorMatrix();
		matrix1.set(matrix);
		playNormalButton.setColorFilter(new ColorMatrixColorFilter(matrix1));

		// permitAll lifts StrictMode checks on this thread, the main thread, from here on, so
		// later disk or network work on it is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Only the day of the month is stored and compared. The first launch on a different day
		// stores the new day and sets both alarms again if push is on.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if (today != PreferenceManager.getDate())
		{
			PreferenceManager.setDate(today);
			rescheduleNotifications();
		}
		// adsRemove also needs the restore flag, so ads stay on only while appConfig.enabled is
		// true and restore has not been tapped. Example: a restore tap hides adsFrame as
		// INVISIBLE, so it still takes up its space.
		boolean adsRemove = PreferenceManager.isRemoveAdPurchased() && PreferenceManager.isRestoreBtnClicked();
		if(appConfig.enabled && !adsRemove && !PreferenceManager.isRestoreBtnClicked()){
			adsEnabled = true;
		}
		else{
			adsEnabled = false;
			adsFrame.setVisibility(View.INVISIBLE);
		}

		PreferenceManager.setLastDate(System.currentTimeMillis());
		// OnClearFromRecentService is started every time the menu is created.
		startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
		// The looping play-icon animation starts last, after playNowIcon has been looked up.
		startPlayNowAnimation();
	}

	/**
	 * Sets a daily RTC_WAKEUP alarm that broadcasts to NotifyUser under request code 13.
	 */
	final void scheduleMorningNotification() 
	{
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// daily alarm at 13:00
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 13);
		calendar.set(Calendar.MINUTE, 0);
		// Once 13:00 has passed today, the first alarm is tomorrow's.
		if (calendar.getTimeInMillis() < System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);

		Intent intentAlarm = new Intent(DashBoard.this, NotifyUser.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(DashBoard.this, 13, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent sender = PendingIntent.getBroadcast(DashBoard.this, 13,
				intentAlarm,
				PendingIntent.FLAG_NO_CREATE);
		// The alarm is cancelled first and then set again with an equal PendingIntent, so only one
		// alarm for code 13 exists however often this runs.
		if (sender != null)
			alarmManager.cancel(pendingIntent);

		PendingIntent repeatingIntent = PendingIntent.getBroadcast(DashBoard.this, 13, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		// The trigger keeps the current seconds and milliseconds, since only hour and minute are
		// set. Example: at 15:42:17 the first trigger is 13:00:17 tomorrow, and then every
		// 86400000 ms (24 h).
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400000, repeatingIntent);
	}

	/**
	 * Works like the 13:00 method but for 21:00 and request code 21; the two differ only in the
	 * hour and the code.
	 */
	final void scheduleEveningNotification() 
	{
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// daily alarm at 21:00
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 0);
		// Example: a call at 20:30 gives a trigger at 21:00 today.
		if (calendar.getTimeInMillis() < System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);

		Intent intentAlarm = new Intent(DashBoard.this, NotifyUser.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(DashBoard.this, 21, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent sender = PendingIntent.getBroadcast(DashBoard.this, 21,
				intentAlarm,
				PendingIntent.FLAG_NO_CREATE);
		if (sender != null)
			alarmManager.cancel(pendingIntent);

		PendingIntent repeatingIntent = PendingIntent.getBroadcast(DashBoard.this, 21, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		// Same timing rule as the 13:00 alarm. If it is already after 21:00, the first broadcast
		// is tomorrow's, and then it repeats every 24 h.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400000, repeatingIntent);
	}

	/**
	 * Sets both daily alarms only when push notifications are on. It never cancels them; the 3055
	 * message does that.
	 */
	public final void rescheduleNotifications()
	{
		if(PreferenceManager.isPushNoti())
		{
			scheduleMorningNotification();
			scheduleEveningNotification();
		}
	}

	/**
	 * Reloads the profile card from PreferenceManager; onCreate calls it once and onResume on
	 * every return to the front.
	 */
	private void refreshProfile() 
	{
		profileName.setText(PreferenceManager.getShortName(PreferenceManager
				.getUserName()));
		profileProgress.setProgress(PreferenceManager.getLevelPointsMain());

		try
		{
			// An empty stored path shows the built-in avatar. Otherwise the file is decoded,
			// scaled to 256 x 256 without filtering, shown, and passed to appConfig.
			if (PreferenceManager.getUserPicture().equals(""))
				profileImage.setImageResource(R.drawable.avatar9);
			else {
				// decodeFile returns null for a missing or unreadable file. createScaledBitmap
				// then throws, and the catch leaves the previous image in place.
				Bitmap resized = Bitmap.createScaledBitmap(
						BitmapFactory.decodeFile(PreferenceManager.getUserPicture()), 256, 256,
						false);
				profileImage.setImageBitmap(resized);
				appConfig.setImageFromBitmap(resized);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		topMenuRight.invalidate();
	}

	/**
	 * Adds the Error: prefix and shows a plain alert whose one OK button dismisses it. Nothing is
	 * shown once the activity is finishing.
	 */
	final void showErrorMessage(String message)
	{
		String text = "Error: " + message;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(text);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		if (!isFinishing())
		{
			builder.create().show();
		}
	}

	/**
	 * Builds a plain-text share of the store link and shows only the allowed apps in a picker
	 * dialog.
	 */
	private void shareApp()
	{
		Intent sendIntent = new Intent(Intent.ACTION_SEND);

        String msg = "Join me on World's Best CallBreak Play Offline https://play.google.com/store/apps/details?id=" + getPackageName();

        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);

        PackageManager packageManager = getPackageManager();

        // Only apps whose label matches an entry of appConfig.shareTargets, ignoring case, are
        // offered, and the break adds each app at most once. If none match, the dialog shows only
        // its title.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);

        List<ResolveInfo> shareActivities = new ArrayList<ResolveInfo>();

        for (ResolveInfo resolveInfo : activities)
        {
            String name = resolveInfo.loadLabel(getPackageManager()).toString();

            for (int i = 0; i < appConfig.shareTargets.length; i++)
            {
                if (appConfig.shareTargets[i].equalsIgnoreCase(name))
                {
                    shareActivities.add(resolveInfo);
                    break;
                }
            }
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Share Via...");

        // The adapter receives the matched apps as an array, and the click listener reads them
        // back by position.
        final ShareIntentAdapter adapter = new ShareIntentAdapter(this, shareActivities.toArray());

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
			public void onClick(DialogInterface dialog, int which)
			{
			    ResolveInfo info = (ResolveInfo) adapter.getItem(which);
                // Selecting an entry stores its label in shareTarget and sends the share text
                // to that app's activity.
                shareTarget = info.activityInfo.loadLabel(getPackageManager()).toString();
                sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                startActivity(sendIntent);
			}
		};

		builder.setAdapter(adapter, listener);

        if (!isFinishing())
        {
            builder.create().show();
        }
	}

	/**
	 * Holds the label of the app last picked in the share dialog; only shareApp writes it.
	 */
	String shareTarget;

	/**
	 * ACTION_SENDTO with a mailto URI offers only apps that handle email. The subject includes
	 * appConfig.versionName, which onCreate sets from the package info.
	 */
	final void sendFeedbackEmail() {

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", "feedback@studio.example", null));
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Call Break Play Feedback(Android V"+appConfig.versionName+" )");

		DashBoard.this.startActivity(Intent.createChooser(emailIntent,
				"Send email..."));
	}

	/**
	 * After onDestroy, billingHelper is null and results are dropped without reaching super.
	 * Otherwise billingHelper.a sees each result first, including the 10001 purchase reply, and
	 * super runs only when it returns false.
	 */
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		if (billingHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!billingHelper.a(request, response, data)) {
			// not handled by the billing helper
			super.onActivityResult(request, response, data);
		}
	}


	Animation fadeInAnimation;

	/**
	 * Static, so it outlives any one instance and is overwritten by each onCreate.
	 */
	static Context appContext;
	public static DatabaseHelper databaseHelper;
	/**
	 * Starts as a plain Handler, is replaced in onCreate by the one with the message callback, and
	 * is set to null in onDestroy. Being static, it is shared by all instances.
	 */
	public static Handler uiHandler = new Handler();
	/**
	 * The shared GameData object, which this activity fills with screen size, typeface, analytics,
	 * version and handler.
	 */
	GameData appConfig = GameData.getInstance();

	AlarmManager alarmManager;

	/**
	 * Points needed at each level index; it is read only for levels below 11. Example: level 3
	 * needs 30 points.
	 */
	int[] levelProgress = { 0, 10, 20, 30, 40, 50, 75, 100, 125, 150, 175, 200,
			200 };
	private FrameLayout mainFrame;
	private ImageView backgroundImage;
	private FrameLayout profileFrame;
	private ImageView profileImage;
	private FrameLayout chipsFrame;
	private TextView profileName;
	private SeekBar profileProgress;
	private TextView levelText;
	Animator loadingTask;
	private ProgressBar picLoader;
	private LinearLayout topMenuRight;
	private ImageView feedbackButton;
	private ImageView helpButton;
	private ImageView leaderboardButton;
	private ImageView settingButton;
	private ImageView moreGameButton;
	private RadioButton easyRadio;
	private RadioButton mediumRadio;
	private RadioButton hardRadio;
	private ImageView playNormalButton;
	boolean alreadyRated;
	/**
	 * levelUpPending asks for a LevelUp screen. levelUpBlocked stops onResume from opening it,
	 * which leaves that to the Keys.requestCode message or the leaderboard button.
	 */
	boolean levelUpPending = false;
	boolean levelUpBlocked = false;
	/**
	 * Static and public; it is created in onCreate and used there for the launch interstitial.
	 */
	public static InterstitialAdManager interstitialAds;

	// billing variables
	String[] skuIds = { "callbreakremoveads" };
	
	/**
	 * Created on the first back press and reused after that; onDestroy dismisses it if it is
	 * showing.
	 */
	Dialog exitDialog = null;
	/**
	 * Set in onCreate and given the setup and purchase listeners. onDestroy sets it to null, which
	 * turns both the buy flow and onActivityResult into no-ops.
	 */
	com.c.a.d billingHelper;
	/**
	 * Set when the bind completes and reset to null on disconnect; onDestroy unbinds only while it
	 * is non-null.
	 */
	com.android.vending.billing.IInAppBillingService mService;
	ServiceConnection mServiceConn;

	// sound manager
	SoundManager soundManager;
	private ImageView playNowIcon;
	
	// font manager
	FontManager fonts;

	TextView versionText;

	boolean resumedFromPause = false;

	// animations
	RotateAnimation wheelSpinAnim, coinSpinAnim, cardSpinAnim;

	// animations
	Animation shakeAnim, boxShakeAnim, specialAnim;
	ImageView shareFrame;
	ImageView removeAdsFrame;
	ImageView rateUsFrame;
	LinearLayout shareLinear;
	LinearLayout removeAdsLinear;
	LinearLayout rateUsLinear;

	Random random = new Random();
	FrameLayout adsFrame;
	ImageView adsUnit;

	boolean adsEnabled = true;

	/**
	 * Tears down animations, billing, timers, dialogs and sound, then clears view images under a
	 * time limit and drops the static handler.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// cancel and then end stop the animator and leave it at its final state; both run only
		// when an animator was stored.
		if(loadingTask!=null)
		{
			// cancel the running animation
			loadingTask.cancel();

			// jump the animation to its end
			loadingTask.end();
		}

		if (wheelSpinAnim != null)
		{
			wheelSpinAnim.reset();
			wheelSpinAnim.cancel();
		}
		
		if (coinSpinAnim != null)
		{
			coinSpinAnim.reset();
			coinSpinAnim.cancel();
		}
		
		if (cardSpinAnim != null)
		{
			cardSpinAnim.reset();
			cardSpinAnim.cancel();
		}

		try
		{
			// The helper's fields are changed directly: c is cleared, the connection in j is
			// unbound from h_3 when both exist, d is set, and the references are dropped.
			if (billingHelper != null)
			{
				billingHelper.c = false;

				if (billingHelper.j != null
						&& billingHelper.h_3 != null)
				{
					billingHelper.h_3
							.unbindService(billingHelper.j);
				}
				billingHelper.d = true;
				billingHelper.h_3 = null;
				billingHelper.j = null;
				billingHelper.i = null;
				billingHelper.n = null;
			}
			
			// The activity's own connection is unbound separately, and only if a completed connect
			// set mService.
			if (mService != null)
			{
				unbindService(mServiceConn);
			}
			
			// With billingHelper null, later onActivityResult calls return at once.
			billingHelper = null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try
		{
			if(timer != null)
			{
				timer.cancel();
				timer = new Timer();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// Dialogs that are still showing are dismissed through PreferenceManager before the
			// activity goes away.
			if(exitDialog != null)
			{
				if(exitDialog.isShowing())
				{
					PreferenceManager.dismissDialogSafely(exitDialog);
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if(noInternetDialog != null)
			{
				if(noInternetDialog.isShowing())
				{
					PreferenceManager.dismissDialogSafely(noInternetDialog);
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			com.utils.SoundManager.release();
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		// resetInGame is also called by the exit dialog's YES button before the process ends.
		PreferenceManager.resetInGame();
		
		//closing timer if that is running
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		
		try
		{
			// The walk is time-boxed from here.
			releaseStartTime = SystemClock.elapsedRealtime();
			// The walk starts at the view with id main_frame; if that lookup returns null,
			// recycleViews returns at once.
			recycleViews((FrameLayout) findViewById(R.id.main_frame));
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// From here on, code reading DashBoard.uiHandler gets null until the next onCreate.
		uiHandler = null;
	}
	
	/** Set by onDestroy just before the view walk starts. */
	private long releaseStartTime = 0;

	/**
	 * Walks the tree depth first, from the last child to the first, recursing into groups and
	 * clearing the images and backgrounds of the views that are not groups.
	 */
	private void recycleViews(ViewGroup vg)
	{
		// The 8 s limit is checked only on entry to a group. Example: with releaseStartTime at
		// 10000, a nested group reached at 18001 returns at once, while the loop already running
		// in its parent finishes its remaining leaves.
		if ((SystemClock.elapsedRealtime() - releaseStartTime) > 8000) return;
		if (vg == null) return;

		for (int index = vg.getChildCount() - 1; index >= 0; index--) {
			View child = vg.getChildAt(index);
			// Groups are only recursed into and keep their own backgrounds; only views that are
			// not groups are cleared.
			if (child instanceof ViewGroup) {
				recycleViews((ViewGroup) child);
			} else {
				if (child != null) {
					try {
						// clear image drawables and bitmaps
						if (child instanceof ImageView) {
							try {
								((ImageView)child).setImageResource(0);
								((ImageView)child).setImageBitmap(null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Reset background images
						child.setBackgroundResource(0);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	
	@Override
	protected void onPause()
	{		
		super.onPause();
	}

	/**
	 * Holds the last getSkuDetails reply; it starts as an empty Bundle.
	 */
	Bundle purchaseResult = new Bundle();
	/**
	 * Set to true only by the Keys.requestCode message and never reset.
	 */
	boolean adsRemoved;
	
	/**
	 * Returns true as soon as any reported network is CONNECTED. It returns false with no
	 * ConnectivityManager, a null list or no connected entry. It checks the reported state only,
	 * not whether a server can be reached.
	 */
	public final boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Passed to billingHelper.a after setup succeeds. When a product id is a key in inventory.b,
	 * it sets the restore, remove-ads and pack flags.
	 */
	com.c.a.d.c purchaseListener = new com.c.a.d.c()
	{

		@Override
		public void a(e result, f inventory) 
		{
			// A null result skips this check and goes on to the inventory.
			if (result != null && result.b()) 
			{
				
				showAlertDialog("ERROR","Remove Ads Failed... ", "OK");
				return;
			}

			// If inventory is null, reading inventory.b throws and the empty catch drops the
			// exception, so no flags change and nothing is shown.
			try
			{
				for (String InSkuItem : skuIds)
				{
					if (inventory.b.containsKey(InSkuItem)) 
					{
						PreferenceManager.markRestored();
						PreferenceManager.markRemoveAdPurchased();
						PreferenceManager.markRemoveAdPackPurchased();
						break;
					}
				}
			} 
			catch (Exception e)
			{
			}
		}
	};

	/**
	 * Used as the listener in the buy flow in onClick, which calls it with each error result and
	 * stores it in helper.n before launching.
	 */
	com.c.a.d.a_2 purchaseFinishedListener = new com.c.a.d.a_2() {
		@Override
		public void a(e result, g purchase)
		{
			if (result.b())
			{
				showAlertDialog("ERROR","Remove Ads Failed... ", "OK");
				return;
			}
			new StringBuilder("<<<<< INAPP SUCCESSFULL:")
					.append(purchase.d);
			new StringBuilder("<<<<< INAPP SUCCESSFULL ordID:")
					.append(purchase.b);

			// Any matching id logs the success event. Only index 0, the single remove-ads id, also
			// sets the pack, remove-ads and restore flags. Example: a purchase.d of
			// CALLBREAKREMOVEADS matches index 0 ignoring case.
			for (int y = 0; y < skuIds.length; y++) 
			{

				if (purchase.d.equalsIgnoreCase(skuIds[y])) 
				{
					if (y == 0) 
					{
						PreferenceManager.markRemoveAdPackPurchased();
						PreferenceManager.markRemoveAdPurchased();
						PreferenceManager.markRestored();
					}
					appConfig.logContentSelected("BUY_REMOVE_ADS_PACK", "REMOVE ADS SUCCESS", "");				
				}
			}
		}
	};

	private Timer timer = null;
	private Dialog noInternetDialog;
	/**
	 * Stores Easy, Medium or Hard according to the clicked button's id; that string is what
	 * onCreate reads to check a radio button. Any other id changes nothing and plays no sound.
	 */
	public void onRadioButtonClicked(View view) {
		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_easy:
			soundManager.playButtonClick();
			PreferenceManager.setModeOfGame("Easy");

			break;
		case R.id.radio_medium:
			soundManager.playButtonClick();
			PreferenceManager.setModeOfGame("Medium");

			break;
		case R.id.radio_hard:
			soundManager.playButtonClick();
			PreferenceManager.setModeOfGame("Hard");

			break;
		default:
			break;
		}
	}
	
	@SuppressLint("SetTextI18n")
	@Override
	protected void onResume() {
		super.onResume();

		appConfig.flagTwo = false;
		// The handler is stored in GameData on every resume, so GameData.handler points at this
		// screen's handler whenever it returns to the front.
		appConfig.handler = uiHandler;

		if(resumedFromPause)
		{
			resumedFromPause = false;
			SystemClock.elapsedRealtime();
		}

		// A pending, unblocked level-up opens LevelUp now; a blocked one is left for the
		// Keys.requestCode message.
		if(levelUpPending && !levelUpBlocked)
		{
			Intent dash = new Intent(this, LevelUp.class);
			startActivity(dash);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			levelUpPending = false;
		}

		// The level number and bar use the same maximum rule as onCreate, and refreshProfile then
		// sets the progress again after the new maximum.
		levelText.setText("" + PreferenceManager.getLevelCounterMain());

		profileProgress.setProgress(PreferenceManager.getLevelPointsMain());
		profileProgress.setMax(PreferenceManager.getLevelCounterMain() >= 11 ? 200
				: levelProgress[PreferenceManager.getLevelCounterMain()]);

		refreshProfile();
	}

	/**
	 * On API 17 and above, each stop calls this activity's own onTrimMemory with
	 * TRIM_MEMORY_UI_HIDDEN.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try
		{
			if(Build.VERSION.SDK_INT >= 17){
				onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * All alerts share one dialog, noInternetDialog. The first call creates it and shows it with
	 * no further checks. Later calls skip when the activity is finishing, destroyed or the dialog
	 * is already up, so an alert that arrives during a visible one is dropped, not queued.
	 */
	final void showAlertDialog(String title,String desc,String buttonText)
	{
		boolean showDialog = true;
		try
		{
			if (noInternetDialog == null)
			{
				noInternetDialog = new Dialog(this, R.style.Theme_Transparent);
				noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Hiding title bar
				noInternetDialog.setContentView(R.layout.no_internet);
				noInternetDialog.setCancelable(false);

				noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			}
			else
			{
				// isDestroyed exists only from API 17, so older devices check finishing and
				// showing only.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					if (isFinishing() || isDestroyed() || noInternetDialog.isShowing())
					{
						showDialog = false;
					}
				}
				else
				{
					if (isFinishing() || noInternetDialog.isShowing())
					{
						showDialog = false;
					}
				}
			}
		}
		catch(Exception e)
		{
			showDialog = false;
			e.printStackTrace();
		}

		if (showDialog == false)
			return;

		// Sizes, texts and layout are set again on every show, so the latest title, message and
		// button text replace the earlier ones.
		FrameLayout dialogFrame = (FrameLayout) noInternetDialog.findViewById(R.id.main_frame);
		ImageView backgroundImage = (ImageView) noInternetDialog.findViewById(R.id.background_image);
		LinearLayout dialogLinear = (LinearLayout) noInternetDialog.findViewById(R.id.main_linear);

		TextView messageTitle = (TextView) noInternetDialog.findViewById(R.id.title);
		TextView messageName = (TextView) noInternetDialog.findViewById(R.id.message);
		Button yesButton = (Button) noInternetDialog.findViewById(R.id.button1);

		messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(38f));
		messageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(38f));
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleWidth(38f));

		messageTitle.setTypeface(FontManager.typeface);
		messageName.setTypeface(FontManager.typeface);
		yesButton.setTypeface(FontManager.typeface);

		messageTitle.setText(String.valueOf(title));
		messageName.setText(String.valueOf(desc));
		yesButton.setText(String.valueOf(buttonText));

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				(int) appConfig.scaleHeight(705),
				(int) appConfig.scaleWidth(370), Gravity.CENTER);
		dialogFrame.setLayoutParams(frameParams);

		frameParams = new FrameLayout.LayoutParams(
				(int) appConfig.scaleHeight(705),
				(int) appConfig.scaleWidth(340), Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		backgroundImage.setLayoutParams(frameParams);

		frameParams = (FrameLayout.LayoutParams) dialogLinear
				.getLayoutParams();
		frameParams.width = (int) appConfig.scaleHeight(280);
		frameParams.height = (int) appConfig.scaleWidth(80);
		frameParams.leftMargin = (int) appConfig.scaleHeight(20);
		frameParams.topMargin = (int) appConfig.scaleWidth(16);

		dialogLinear.setLayoutParams(frameParams);

		FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) noInternetDialog
				.findViewById(R.id.text_linear).getLayoutParams();
		frameParam.width = (int) appConfig.scaleHeight(600);

		messageName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		int buttonWidth= (int) appConfig.scaleHeight(194);
		int buttonHeight= (int) appConfig.scaleWidth(108);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		yesButton.setLayoutParams(layoutParams);

		// A new OK listener replaces the old one on each show; it dismisses the dialog through
		// PreferenceManager.
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				soundManager.playButtonClick();
				PreferenceManager.dismissDialogSafely(noInternetDialog);
			}
		});

		PreferenceManager.showDialogSafely(noInternetDialog);
	}


	/**
	 * Starting at 0 lets the first tap through once the device has been up for more than 200 ms.
	 */
	private long lastClickTime = 0;
	private boolean clickLocked = false;

	/**
	 * Follows the same create-once, reuse and skip rules as showAlertDialog, with YES and NO
	 * buttons.
	 */
	private void showExitDialog()
	{
		boolean showDialog = true;
		try
		{
			if (exitDialog == null)
			{
				exitDialog = new Dialog(this, R.style.Theme_Transparent);
				exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Hiding title bar
				exitDialog.setContentView(R.layout.exit_game_dialog);
				exitDialog.setCancelable(false);

				exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			}
			else
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					if (isFinishing() || isDestroyed() || exitDialog.isShowing())
					{
						showDialog = false;
					}
				}
				else
				{
					if (isFinishing() || exitDialog.isShowing())
					{
						showDialog = false;
					}
				}
			}
		}
		catch(Exception e)
		{
			showDialog = false;
			e.printStackTrace();
		}

		if (showDialog == false)
			return;
		
		FrameLayout dialogFrame = (FrameLayout) exitDialog
				.findViewById(R.id.main_frame);
		ImageView backgroundImage = (ImageView) exitDialog
				.findViewById(R.id.background_image);
		LinearLayout dialogLinear = (LinearLayout) exitDialog
				.findViewById(R.id.main_linear);

		TextView messageTitle = (TextView) exitDialog.findViewById(R.id.title);
		TextView messageName = (TextView) exitDialog
				.findViewById(R.id.message);
		Button yesButton = (Button) exitDialog.findViewById(R.id.button1);
		Button noButton = (Button) exitDialog.findViewById(R.id.button2);
		ImageView closeImage = (ImageView) exitDialog.findViewById(R.id.close);
		EditText editText = (EditText) exitDialog.findViewById(R.id.edit_name);

		messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleWidth(38f));
		messageName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleWidth(38f));
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleWidth(38f));
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleWidth(38f));

		// The close icon and name field of the shared layout are hidden, leaving only YES and NO.
		closeImage.setVisibility(View.GONE);
		editText.setVisibility(View.GONE);

		messageTitle.setTypeface(FontManager.typeface);
		messageName.setTypeface(FontManager.typeface);
		yesButton.setTypeface(FontManager.typeface);
		noButton.setTypeface(FontManager.typeface);

		messageTitle.setText("CONFIRM EXIT");
		messageName.setText("Are you sure you want to quit this great game?");
		yesButton.setText("YES");
		noButton.setText("NO");

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				(int) appConfig.scaleHeight(705),
				(int) appConfig.scaleWidth(370), Gravity.CENTER);
		dialogFrame.setLayoutParams(frameParams);

		frameParams = new FrameLayout.LayoutParams(
				(int) appConfig.scaleHeight(705),
				(int) appConfig.scaleWidth(340), Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		backgroundImage.setLayoutParams(frameParams);

		frameParams = (FrameLayout.LayoutParams) dialogLinear
				.getLayoutParams();
		frameParams.width = (int) appConfig.scaleHeight(280);
		frameParams.height = (int) appConfig.scaleWidth(80);
		frameParams.leftMargin = (int) appConfig.scaleHeight(20);
		frameParams.topMargin = (int) appConfig.scaleWidth(16);

		dialogLinear.setLayoutParams(frameParams);

		FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) exitDialog
				.findViewById(R.id.text_linear).getLayoutParams();
		frameParam.width = (int) appConfig.scaleHeight(600);

		messageName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		int buttonWidth= (int) appConfig.scaleHeight(194);
		int buttonHeight= (int) appConfig.scaleWidth(108);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) yesButton.getLayoutParams();
		layoutParams.width = buttonWidth;
		layoutParams.height = buttonHeight;
		yesButton.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) noButton.getLayoutParams();
		layoutParams.width = buttonWidth;
		layoutParams.height = buttonHeight;
		layoutParams.leftMargin = (int) appConfig.scaleHeight(80);
		noButton.setLayoutParams(layoutParams);

		// YES dismisses the dialog, resets the in-game state, finishes with the exit transition,
		// and then kills the app's process.
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				arg0.startAnimation(clickFadeAnim);
				soundManager.playButtonClick();
				PreferenceManager.dismissDialogSafely(exitDialog);
				PreferenceManager.resetInGame();
				PreferenceManager.resetInGame();
				DashBoard.this.finish();

				overridePendingTransition(R.anim.none,
						R.anim.to_lefttoright);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				arg0.startAnimation(clickFadeAnim);
				soundManager.playButtonClick();
				PreferenceManager.dismissDialogSafely(exitDialog);
			}
		});

		PreferenceManager.showDialogSafely(exitDialog);
	}

	/**
	 * Back toggles the exit dialog: it is shown when none exists yet or none is showing, and a
	 * showing one is dismissed.
	 */
	@Override
	public void onBackPressed()
	{

		if(exitDialog==null)
		{
			showExitDialog();
		}
		else if(exitDialog.isShowing())
		{
			try
			{
				PreferenceManager.dismissDialogSafely(exitDialog);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			showExitDialog();
		}
	}

	/**
	 * One fade from full to half opacity, started on every tapped button and dialog button.
	 */
	AlphaAnimation clickFadeAnim = new AlphaAnimation(1.0f, 0.5f);

	Random animRandom = new Random();

	/**
	 * Runs toMiddle after a random delay together with fromMiddle in one set. When the whole set
	 * ends, the else branch toggles toPlay and calls this method again, so the play icon keeps
	 * animating with a new random pause each round.
	 */
	private void startPlayNowAnimation()
	{
		final boolean toPlay[] = {true};

		AnimationSet playAnim = new AnimationSet(true);
		final Animation toMiddle = 	AnimationUtils.loadAnimation(DashBoard.this, R.anim.to_middle);
		// nextInt(2000) gives 0 to 1999, and 500 is added. Example: a draw of 1200 delays toMiddle
		// by 1700 ms.
		toMiddle.setStartOffset(animRandom.nextInt(2000) + 500);

		final Animation fromMiddle = 	AnimationUtils.loadAnimation(DashBoard.this, R.anim.from_middle);

		playAnim.addAnimation(toMiddle);
		playAnim.addAnimation(fromMiddle);

		playNowIcon.setAnimation(playAnim);
		playNowIcon.startAnimation(playAnim);

		playAnim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				if (animation == toMiddle)
				{
					playNowIcon.clearAnimation();
					playNowIcon.setAnimation(fromMiddle);
					playNowIcon.startAnimation(fromMiddle);
				}
				else
				{
					toPlay[0] = !toPlay[0];
					startPlayNowAnimation();
				}

			}
		});
	}
	
}
