package com.dalrenex.callbreak;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrenex.callbreak.fragments.ScoreboardFragment;
import com.utils.CircularImageView;
import com.utils.FontManager;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The score screen for the four seats. It shows round results in a pager and, after round 5, the
 * winners, and it takes commands from Playing through the static handler.
 */
public class Scoreboard extends FragmentActivity implements View.OnClickListener {

    /**
     * Static so other screens can post to this one. What 2009 closes this screen; what 6005
     * carries new scoreboard JSON in obj. It is created only when none exists, and its callback
     * acts on the activity instance that created it.
     */
    public static Handler handler;

    // This is to get the data from the previous activity
    JSONObject data;
    // This is the view pager that shows the data in a page view fashion
    private ViewPager pager;
    // This is the pager adapter to convert our data in View
    PagerAdapter pagerAdapter;
    Dialog noInternetDialog;
    // It stores the count of total pages in ViewPager
    int pageCount = 1;

    private boolean showAds = true;
    private boolean isRoundEnd = false;
    boolean fromButton = false;

    // All the buttons from this activity
    private Button closeButton, nextButton, leaveButton;

    // TextView to display the title in this screen
    private TextView scoreboardTitle;

    // These are the views of the users
    private CircularImageView[] userPics;
    private ProgressBar[] userPicLoaders;
    private ImageView[] userTags;
    FontManager helper;
    SoundManager soundManager;
    private TextView[] userNames;

    // These are for the count down
    CountDownTimer timer;

    Dialog winnerDialog;
    /**
     * One entry per seat, indexed 0–3 from the left.
     */
    ImageView[] winnerRings = new ImageView[4];
    ImageView[] winnerCrowns = new ImageView[4];
    boolean adsRemoved = false;

    GameData screenScaler = GameData.getInstance();
    int roundNumber = 0;

    // It checks if this screen is launched for WiFi or not
    boolean fromWifi = false;

    /**
     * Nothing is shown after a remove-ad purchase, or when the shared interstitial has not loaded
     * yet.
     */
    private static void showAdIfAllowed() {
        if (!PreferenceManager.isRemoveAdPurchased()) {
            if (DashBoard.interstitialAds.isAdLoaded())
                DashBoard.interstitialAds.showAd();
            else
                DashBoard.interstitialAds.isAdLoaded();
        }
    }

    /**
     * Rings and crowns are found by name, winnerRing1–4 and winnerCrown1–4, so the scoreboard
     * layout must define all eight ids. Each ring starts invisible until showRoundWinners lights
     * it.
     */
    private void setupWinnerViews() {
        new FontManager(getApplicationContext());
        for (int i = 0; i < winnerRings.length; i++) {
            final int id = getResources().getIdentifier("winnerRing" + (i + 1), "id", getPackageName());
            final int id2 = getResources().getIdentifier("winnerCrown" + (i + 1), "id", getPackageName());
            winnerRings[i] = (ImageView) findViewById(id);
            winnerCrowns[i] = (ImageView) findViewById(id2);

            RelativeLayout.LayoutParams ringParam = (RelativeLayout.LayoutParams) winnerRings[i].getLayoutParams();
            ringParam.width = screenScaler.scaleHeight(120);
            ringParam.height = screenScaler.scaleHeight(90);
            ringParam.leftMargin = screenScaler.scaleHeight(30);
            ringParam.topMargin = screenScaler.scaleHeight(50);

            RelativeLayout.LayoutParams crownParam = (RelativeLayout.LayoutParams) winnerCrowns[i].getLayoutParams();
            crownParam.width = screenScaler.scaleHeight(140);
            crownParam.height = screenScaler.scaleHeight(140);

            winnerRings[i].setVisibility(View.INVISIBLE);
        }
    }

    // To check the last click time
    private long lastClickTime = 0;

    // These are the animations for the views of this screen
    AlphaAnimation clickAnimation = new AlphaAnimation(1.0f, 0.5f);
    /**
     * Time budget in milliseconds for recycleViews, counted from releaseStartTime.
     */
    int delayMillis = 8000;

    /**
     * Walks children last to first and recurses into nested groups. It clears the image and
     * background of each leaf view; the groups' own backgrounds are left as they are. Each view's
     * failure is caught, so one bad view does not stop the walk.
     */
    private void recycleViews(ViewGroup layout) {
        // The walk is time-boxed. Once more than delayMillis has passed since releaseStartTime,
        // every further call returns at once.
        if (SystemClock.elapsedRealtime() - releaseStartTime > delayMillis)
            return;

        if (layout == null)
            return;
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);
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

    // ---------------------------------------------------------------//

    private void showAlertDialog(final String title, final String message, final String buttonMessage) {

        // The dialog is built once and reused. A newly built dialog is shown without the finishing
        // check. A reused one is skipped if the activity is finishing or destroyed, or if the
        // dialog is already showing. Any exception here suppresses the dialog.
        boolean showdialog = true;
        try {
            if (noInternetDialog == null) {
                // Display the dialog
                noInternetDialog = new Dialog(this, R.style.Theme_Transparent);
                noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noInternetDialog.setContentView(R.layout.no_internet);
                noInternetDialog.setCancelable(false);
                noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            } else {
                final int android_version = Build.VERSION.SDK_INT;
                // isDestroyed() exists only from API 17, so older versions check isFinishing()
                // alone.
                if (android_version >= 17) {
                    showdialog = (isFinishing() || isDestroyed()
                            || noInternetDialog.isShowing()) ? false : true;
                } else {
                    showdialog = (isFinishing() || noInternetDialog.isShowing()) ? false : true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showdialog = false;
        }

        if (showdialog) {
            FrameLayout mainFrame = (FrameLayout) noInternetDialog.findViewById(R.id.main_frame);
            ImageView backgroundImage = (ImageView) noInternetDialog.findViewById(R.id.background_image);
            LinearLayout mainLinear = (LinearLayout) noInternetDialog.findViewById(R.id.main_linear);
            TextView tvTitle = (TextView) noInternetDialog.findViewById(R.id.title);
            TextView tvMessage = (TextView) noInternetDialog.findViewById(R.id.message);
            final Button button = (Button) noInternetDialog.findViewById(R.id.button1);

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleTextSize(38.0f));
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleTextSize(38.0f));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleTextSize(38.0f));

            tvTitle.setTypeface(FontManager.typeface);
            tvMessage.setTypeface(FontManager.typeface);
            button.setTypeface(FontManager.typeface);

            tvTitle.setText(String.valueOf(title));

            tvMessage.setText(String.valueOf(message));
            button.setText(String.valueOf(buttonMessage));

            int width = screenScaler.scaleHeight(705);
            int height = screenScaler.scaleWidth(370);
            mainFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height,
                    Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));

            width = screenScaler.scaleHeight(705);
            height = screenScaler.scaleWidth(340);
            backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(width,
                    height, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

            width = screenScaler.scaleHeight(280);
            height = screenScaler.scaleWidth(80);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
            lp.width = width;
            lp.height = height;
            lp.leftMargin = screenScaler.scaleHeight(20);
            lp.topMargin = screenScaler.scaleWidth(16);
            mainLinear.setLayoutParams(lp);

            View linearLayout = noInternetDialog.findViewById(R.id.text_linear);
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            lp1.width = screenScaler.scaleHeight(600);
            tvMessage.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            width = screenScaler.scaleHeight(194);
            height = screenScaler.scaleWidth(108);
            button.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundManager.playButtonClick();
                    // The dialog is only dismissed, not cleared, so a later call reuses the same
                    // instance.
                    PreferenceManager.dismissDialogSafely(noInternetDialog);
                }
            });

            // Display the dialog
            PreferenceManager.showDialogSafely(noInternetDialog);
        }
    }

    // ---------------------------------------------------------------//

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set the content view with additional styling
        setContentView(R.layout.scoreboard);
        screenScaler.logContentSelected("SCORE_SCREEN", "ONCREATE", "");

        soundManager = SoundManager.getInstance(getApplicationContext());
        helper = new FontManager(getApplicationContext());

        // Update the handler if it is null
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message message) {
                    // The handler clears its pending messages and the static field before
                    // finishing, so the next Scoreboard builds a fresh handler.
                    if (message.what == 2009) {
                        // Message to close the activity
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        handler = null;
                        // Release the memory
                        releaseMemory();
                        // Finish the activity
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                    } else if (message.what == 6005) {
                        // Message to show the scoreboard
                        JSONObject json;
                        try {
                            // obj is parsed through toString(), so either a JSON string or a
                            // JSONObject works. On a parse failure the previous data stays in
                            // place, and the seats are still repopulated from it.
                            json = new JSONObject(message.obj.toString());
                            pageCount = 1;
                            Scoreboard.this.data = json;
                            // The round number is the count of entries in data.result. For
                            // example, three results mean round 3. The value 5 drives the
                            // final-round behaviour below.
                            roundNumber = data.getJSONObject("data").getJSONArray("result").length();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!fromWifi) {
                            populateUserData();
                        } else {
                            populateUserDataWithAvatars();
                        }
                        // The round table's page is built again from the new data.
                        pagerAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
        }
        // This must run after setContentView and before showRoundWinners, which indexes
        // winnerRings.
        setupWinnerViews();

        // Bind the views
        bindViews();

        // Get the data from the previous activity
        if (getIntent().getExtras() != null) {

            // Only the presence of "time2" matters; its value is never read. This margin replaces
            // the 15/720 margin set in bindViews, so it must run after bindViews. For example,
            // with screenWidth 1080 it gives 5*1080/720 = 7 px after integer division.
            if (getIntent().getExtras().containsKey("time2")) {
                View layoutDummy = findViewById(R.id.dummy);

                RelativeLayout.LayoutParams paramDummy = (RelativeLayout.LayoutParams) layoutDummy.getLayoutParams();
                paramDummy.bottomMargin = (screenScaler.screenWidth * 5) / 720;

            }

            // Check if the scoreboard contains the key showAds or not
            if (getIntent().getExtras().containsKey("showAds"))
                showAds = getIntent().getExtras().getBoolean("showAds");
            // Check if the scoreboard is shown at the end of round or not
            if (getIntent().getExtras().containsKey("IsRoundEnd"))
                isRoundEnd = getIntent().getExtras().getBoolean("IsRoundEnd");
            // Check if the scoreboard contains the key data or not
            if (getIntent().getExtras().containsKey("data")) {
                // If this extra is missing or fails to parse, data stays null. The populate
                // methods then fail inside their own try blocks and leave the seats unfilled.
                String dataString = getIntent().getExtras().getString("data");
                try {
                    JSONObject json;
                    json = new JSONObject(dataString);
                    pageCount = 1;
                    Scoreboard.this.data = json;
                    roundNumber = data.getJSONObject("data").getJSONArray("result").length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Check if the scoreboard is local wifi
            if (getIntent().getExtras().containsKey("IsFromWiFi"))
                fromWifi = getIntent().getExtras().getBoolean("IsFromWiFi");
        }

        // Populate the user data and the round data
        pagerAdapter = new RoundPagerAdapter(getFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public final void onPageSelected(int position) {
                // Page changes need no handling here
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public final void onPageSelected(int position) {
                // Page changes need no handling here
            }
        });
        // WiFi games send pictures as Base64 strings or robot avatar indices in "pp", so they need
        // the avatar-aware populate.
        if (!fromWifi) {
            populateUserData();
        } else {
            populateUserDataWithAvatars();
        }

        showRoundWinners();

        if (getIntent().getExtras().containsKey("isFromButton")) {
            fromButton = getIntent().getExtras().getBoolean("isFromButton");
        }
        // With a height of 0 and a weight of 2, the title's height comes from its weight share of
        // the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 2
        );
        scoreboardTitle.setLayoutParams(params);

        // Restoring a remove-ads purchase marks ads as removed for this screen.
        if (PreferenceManager.isRemoveAdPackPurchased() && PreferenceManager.isRestoreBtnClicked())
            adsRemoved = true;

        // Show an ad if it is loaded
        if (showAds && isRoundEnd && !adsRemoved) {
            showAdIfAllowed();
        } else if (showAds && !adsRemoved && !PreferenceManager.isRestoreBtnClicked()) {
            // Show an ad if it is loaded
            showAdIfAllowed();
        }
        // Check if the window is called from the round end or from the main
        // menu
        if (fromButton) {
            // Hide the next and leave button and show the close button
            nextButton.setVisibility(View.GONE);
            leaveButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // Display the next and leave button if it's not from wifi or it's
            // not from last round
            if (!fromWifi && roundNumber != 5) {
                nextButton.setVisibility(View.VISIBLE);
                leaveButton.setVisibility(View.VISIBLE);
            }
            closeButton.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------//

    /**
     * This method binds the views to their corresponding variables
     */
    private void bindViews() {
        // Bind the pager from the UI
        pager = (ViewPager) findViewById(R.id.pager);
        scoreboardTitle = (TextView) findViewById(R.id.title_scoreboard);
        LinearLayout lin = (LinearLayout) findViewById(R.id.bottomLinear);

        closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        leaveButton = (Button) findViewById(R.id.button_leave);
        leaveButton.setOnClickListener(this);

        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleTextSize(26.0f));
        nextButton.setTypeface(FontManager.typeface);

        leaveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleTextSize(26.0f));
        leaveButton.setTypeface(FontManager.typeface);

        // Bind the views of the users from the UI
        // These are for the layouts
        RelativeLayout[] layouts = new RelativeLayout[]{
                (RelativeLayout) findViewById(R.id.user1_frame),
                (RelativeLayout) findViewById(R.id.user2_frame),
                (RelativeLayout) findViewById(R.id.user3_frame),
                (RelativeLayout) findViewById(R.id.user4_frame)};
        // These are for the top layer images
        ImageView[] mainLayouts = new ImageView[]{
                (ImageView) findViewById(R.id.user1_fg),
                (ImageView) findViewById(R.id.user2_fg),
                (ImageView) findViewById(R.id.user3_fg),
                (ImageView) findViewById(R.id.user4_fg)};
        // These are for the pictures of the user
        userPics = new CircularImageView[]{
                (CircularImageView) findViewById(R.id.user1_pic),
                (CircularImageView) findViewById(R.id.user2_pic),
                (CircularImageView) findViewById(R.id.user3_pic),
                (CircularImageView) findViewById(R.id.user4_pic)};
        // User picture loaders
        userPicLoaders = new ProgressBar[]{
                (ProgressBar) findViewById(R.id.user1_pic_loader),
                (ProgressBar) findViewById(R.id.user2_pic_loader),
                (ProgressBar) findViewById(R.id.user3_pic_loader),
                (ProgressBar) findViewById(R.id.user4_pic_loader)};
        // These are for the flag images of the users
        userTags = new ImageView[]{
                (ImageView) findViewById(R.id.user1_tag),
                (ImageView) findViewById(R.id.user2_tag),
                (ImageView) findViewById(R.id.user3_tag),
                (ImageView) findViewById(R.id.user4_tag)};
        // These are for the names of the user
        userNames = new TextView[]{
                (TextView) findViewById(R.id.user1_name),
                (TextView) findViewById(R.id.user2_name),
                (TextView) findViewById(R.id.user3_name),
                (TextView) findViewById(R.id.user4_name)};

        // This is the scoreboard table
        // Space for score heading
        LinearLayout board = (LinearLayout) findViewById(R.id.scoreboard_table);
        ImageView backgroundImage = (ImageView) findViewById(R.id.background_image);
        ImageView scoreHeading = (ImageView) findViewById(R.id.score_head);

        GameData scaler = GameData.getInstance();
        new FontManager(getApplicationContext());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // Sizes scale from a 1280-unit reference. For example, with screenHeight 1920 the close
        // button is 110*1920/1280 = 165 px square, with a left margin of 1530 px.
        params.height = params.width = (110 * scaler.screenHeight) / 1280;
        params.leftMargin = (1020 * scaler.screenHeight) / 1280;
        params.topMargin = (24 * scaler.screenHeight) / 720;

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) nextButton
                .getLayoutParams();
        params1.width = (258 * scaler.screenHeight) / 1280;
        params1.height = (102 * scaler.screenHeight) / 1280;

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) leaveButton.getLayoutParams();
        params2.width = (258 * scaler.screenHeight) / 1280;
        params2.height = (102 * scaler.screenHeight) / 1280;
        params2.rightMargin = (60 * scaler.screenHeight) / 1280;

        View relative = findViewById(R.id.dummy);
        RelativeLayout.LayoutParams dummyParams = (RelativeLayout.LayoutParams) relative.getLayoutParams();

        dummyParams.bottomMargin = (15 * scaler.screenWidth) / 720;

        // Pictures
        int pW = (110 * scaler.screenHeight) / 1280, uTW = (64 * scaler.screenHeight) / 1280, uTH = (uTW * 65) / 64;

        View top = findViewById(R.id.row1);
        LinearLayout.LayoutParams uParams = (LinearLayout.LayoutParams) top.getLayoutParams();
        uParams.height = (150 * scaler.screenWidth) / 720;

        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
        pagerParams.height = (282 * scaler.screenWidth) / 720;
        // A negative margin pulls the pager up by 10/720 of screenWidth, so it overlaps the row
        // above.
        pagerParams.topMargin = -((10 * scaler.screenWidth) / 720);

        int uP = (30 * scaler.screenHeight) / 1280;
        for (int i = 0; i < userPics.length; i++) {
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) layouts[i].getLayoutParams();
            params3.width = params3.height = pW;
            userPics[i].getLayoutParams();
            userPicLoaders[i].setPadding(uP, uP, uP, uP);
            RelativeLayout.LayoutParams uTParams = (RelativeLayout.LayoutParams) userTags[i].getLayoutParams();
            uTParams.height = uTH;
            uTParams.width = uTW;
            userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleTextSize(22.0f));
            userNames[i].setTypeface(FontManager.typeface);
        }

        //Main Layouts
        pW = (130 * scaler.screenHeight) / 1280;
        for (int i = 0; i < mainLayouts.length; i++) {
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mainLayouts[i].getLayoutParams();
            params3.width = params3.height = pW;
        }

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) board.getLayoutParams();
        params3.width = (900 * scaler.screenHeight) / 1280;
        params3.height = (500 * scaler.screenWidth) / 720;

        FrameLayout.LayoutParams params0 = (FrameLayout.LayoutParams) lin.getLayoutParams();
        params0.topMargin = (scaler.scaleWidth(570));

        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        params4.width = (1110 * scaler.screenHeight) / 1280;
        params4.height = (652 * scaler.screenWidth) / 720;

        FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) scoreHeading.getLayoutParams();
        params5.width = (352 * scaler.screenHeight) / 1280;
        params5.height = (84 * scaler.screenWidth) / 720;
        params5.topMargin = (20 * scaler.screenWidth) / 720;
        params5.leftMargin = (20 * scaler.screenHeight) / 1280;


        // This runs after the earlier loop, so 24 is the size the names end up with.
        for (int i = 0; i < userNames.length; i++) {
            userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleTextSize(24.0f));
            userNames[i].setTypeface(FontManager.typeface);
        }
        scoreboardTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleTitleTextSize(45.0f));
        scoreboardTitle.setTypeface(FontManager.typeface);

    }

    // ---------------------------------------------------------------//

    /**
     * This method populates the user data like the profile picture and name in
     * all the views
     */
    final void populateUserData() {
        try {
            // data.user must hold s1 to s4. Seat 0 always shows the local user's name and picture
            // from preferences rather than from s1. Any exception ends the loop, and the remaining
            // seats keep their previous content.
            JSONObject[] all = new JSONObject[4];

            all[0] = data.getJSONObject("data").getJSONObject("user").getJSONObject("s1");
            all[1] = data.getJSONObject("data").getJSONObject("user").getJSONObject("s2");
            all[2] = data.getJSONObject("data").getJSONObject("user").getJSONObject("s3");
            all[3] = data.getJSONObject("data").getJSONObject("user").getJSONObject("s4");
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    // Set the name as the current user
                    userNames[i].setText(PreferenceManager.getUserName());
                    // Set the picture as the current user's picture
                    if (PreferenceManager.getUserPicture()
                            .equals("")) {
                        userPics[i].setImageResource(R.drawable.avatar9);
                    } else {
                        // The stored picture is a file path. It is decoded and scaled to 256x256
                        // without filtering. An empty path falls back to avatar9.
                        final Bitmap bmp = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                        final Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 256, 256, false);

                        // Set the user picture
                        userPics[i].setImageBitmap(bitmap);
                    }
                } else {
                    // Set the name
                    userNames[i]
                            .setText(PreferenceManager.getShortName(all[i].getString("un")));

                    // Here "pp" is an index into GameData.avatarResIds and must be within that
                    // array's bounds.
                    userPics[i].setImageResource(
                            GameData.avatarResIds[all[i].getInt("pp")]);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------//

    private void populateUserDataWithAvatars() {
        try {
            JSONObject[] all = new JSONObject[4];

            all[0] = data.getJSONObject("data").getJSONObject("user").getJSONObject("s1");
            all[1] = data.getJSONObject("data").getJSONObject("user").getJSONObject("s2");
            all[2] = data.getJSONObject("data").getJSONObject("user").getJSONObject("s3");
            all[3] = data.getJSONObject("data").getJSONObject("user").getJSONObject("s4");
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    // Set the name as the current user
                    userNames[i].setText(PreferenceManager.getUserName());
                    // Set the picture as the current user's picture

                    if (!PreferenceManager.getUserPicture().equals("")) {
                        final Bitmap bmp = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                        final Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 256, 256, false);

                        // Set the user picture
                        userPics[i].setImageBitmap(bitmap);
                    } else {
                        userPics[i].setImageResource(R.drawable.avatar9);
                    }

                } else {
                    // Set the name
                    userNames[i].setText(PreferenceManager.getShortName(all[i].getString("un")));

                    all[i].getString("pp");
                    // Robots carry an avatar index as a string in "pp". It is applied as the
                    // background, not as the image.
                    if (all[i].has("isRobot")) {
                        // Robots use one of the bundled avatars
                        userPics[i].setBackgroundResource(
                                GameData.avatarResIds[Integer.parseInt(all[i].getString("pp"))]);
                    } else {
                        // For other players "pp" is a Base64 picture. An empty string falls back
                        // to avatar9.
                        if (!all[i].getString("pp").equals("")) {
                            userPics[i].setImageBitmap(PreferenceManager.decodeBase64Bitmap(all[i].getString("pp")));
                        } else {
                            userPics[i].setImageResource(R.drawable.avatar9);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------//

    /**
     * This method releases the memory and animates the closing of this activity
     */
    final void exitScreen() {
        releaseMemory();
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    // ---------------------------------------------------------------//

    private void showRoundWinners() {
        // Round 5 is treated as the last round, and only then are winners shown. The winners are
        // read again from the launching intent's "data" extra, not from the data field, so a later
        // 6005 refresh does not change them. Both the "time2" and "data" extras must be present;
        // otherwise no rings and no dialog appear.
        if (roundNumber == 5) {

            // Winner of game : 1, 2, 3 and 4 starting from left of the
            // arranged list of users
            if (getIntent().getExtras().containsKey("time2")
                    && getIntent().getExtras().containsKey("data")) {
                String string = getIntent().getExtras().getString("data");
                try {
                    JSONObject json = new JSONObject(string);
                    JSONArray arr = json.getJSONObject("data").getJSONArray("win");

                    // Winner of game : 1, 2, 3 and 4 starting from left of the
                    // arranged list of users
                    List<Integer> list = new ArrayList<Integer>();
                    for (int i = 0; i < arr.length(); i++) {
                        // Each "win" entry is a seat tag such as "g3". Removing "g" and
                        // subtracting 1 gives a 0-based seat index, so "g3" becomes 2. Every
                        // resulting index must be 0–3 to address winnerRings.
                        int a = Integer.parseInt(arr.get(i).toString().replace("g", ""));
                        list.add(a - 1);
                    }
                    // The winner dialog opens only when the local user, at seat 0, is the sole
                    // winner. A shared win or another seat's win only lights the rings below.
                    if (list.size() == 1 && list.get(0) == 0) {
                        nextButton.setVisibility(View.GONE);
                        leaveButton.setVisibility(View.GONE);

                        winnerDialog = new Dialog(this, R.style.Theme_Transparent);
                        winnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        winnerDialog.setContentView(R.layout.winner);
                        winnerDialog.setCancelable(false);
                        winnerDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                        FrameLayout fGFrame = (FrameLayout) winnerDialog
                                .findViewById(R.id.profileFrame);
                        CircularImageView imgWin = (CircularImageView) winnerDialog
                                .findViewById(R.id.imgWinner);
                        LinearLayout lBottom = (LinearLayout) winnerDialog
                                .findViewById(R.id.bottomLinear);
                        ImageView winnerRing = (ImageView) winnerDialog
                                .findViewById(R.id.imgRing);
                        ImageView winnerCrown = (ImageView) winnerDialog
                                .findViewById(R.id.winnerCrown);
                        Button youAreWinner = (Button) winnerDialog
                                .findViewById(R.id.btnYouWinTag);
                        Button btnExit = (Button) winnerDialog.findViewById(R.id.btnExit);
                        Button btnShare = (Button) winnerDialog.findViewById(R.id.btnShare);
                        Button btnContinue = (Button) winnerDialog
                                .findViewById(R.id.btnCountinue);
                        try {
                            if (PreferenceManager.getUserPicture().equals("")) {
                                imgWin.setImageResource(R.drawable.avatar9);
                            } else {
                                Bitmap bitmap = BitmapFactory
                                        .decodeFile(PreferenceManager.getUserPicture());
                                imgWin.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 256, 256,
                                        false));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LinearLayout.LayoutParams lp44 = (LinearLayout.LayoutParams) fGFrame
                                .getLayoutParams();
                        lp44.width = screenScaler.scaleHeight(460);
                        lp44.height = screenScaler.scaleHeight(460);

                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) imgWin
                                .getLayoutParams();
                        param.height = param.width = screenScaler.scaleHeight(300);

                        winnerRing.getLayoutParams();
                        winnerCrown.getLayoutParams();

                        FrameLayout.LayoutParams winnerLayout = (FrameLayout.LayoutParams) youAreWinner
                                .getLayoutParams();
                        winnerLayout.height = screenScaler.scaleHeight(140);
                        winnerLayout.bottomMargin = -screenScaler.scaleWidth(14);

                        LinearLayout.LayoutParams param5 = (LinearLayout.LayoutParams) btnExit
                                .getLayoutParams();
                        param5.width = screenScaler.scaleHeight(240);
                        param5.height = screenScaler.scaleWidth(100);

                        LinearLayout.LayoutParams param6 = (LinearLayout.LayoutParams) btnShare
                                .getLayoutParams();
                        param6.width = screenScaler.scaleHeight(240);
                        param6.height = screenScaler.scaleWidth(100);
                        param6.leftMargin = param6.rightMargin = screenScaler.scaleHeight(20);
                        LinearLayout.LayoutParams param7 = (LinearLayout.LayoutParams) btnContinue
                                .getLayoutParams();
                        param7.width = screenScaler.scaleHeight(240);
                        param7.height = screenScaler.scaleWidth(100);

                        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) lBottom
                                .getLayoutParams();
                        para.topMargin = screenScaler.scaleHeight(60);

                        btnContinue.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Continue starts a new game at the same table (3001), then
                                // closes this screen.
                                if (timer != null)
                                    timer.cancel();
                                PreferenceManager.dismissDialogSafely(winnerDialog);
                                soundManager.playButtonClick();
                                if (Playing.handler != null)
                                    Playing.handler.sendEmptyMessage(3001);
                                exitScreen();
                            }
                        });

                        btnExit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                arg0.startAnimation(clickAnimation);
                                soundManager.playButtonClick();

                                PreferenceManager.dismissDialogSafely(winnerDialog);
                                // Same 2020 message as the leave button, sent before this screen
                                // finishes.
                                if (Playing.handler != null) {
                                    Message msg = new Message();
                                    msg.what = 2020;
                                    Playing.handler.sendMessage(msg);
                                }
                                releaseMemory();
                                finish();
                                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

                            }
                        });
                        btnShare.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                arg0.startAnimation(clickAnimation);
                                soundManager.playButtonClick();
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                boolean connected = false;
                                if (cm != null) {
                                    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                                    if (netInfo != null) {
                                        for (int i = 0; i < netInfo.length; i++) {
                                            if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                                                // We are connected to at least one
                                                // network
                                                connected = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The no-internet alert appears only when no network reports
                                // CONNECTED.
                                if (!connected) {
                                    showAlertDialog("NO INTERNET",
                                            "Please check your Internet Connection.",
                                            "OK");
                                } else if (DashBoard.uiHandler != null) {
                                    // The same share message as LevelUp's SHARE
                                    DashBoard.uiHandler.sendEmptyMessage(9999);
                                }
                            }
                        });
                        // The ring turns about its own centre once every 8 s, with no end. The
                        // linear interpolator keeps the speed constant.
                        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(8000);
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setInterpolator(new LinearInterpolator());
                        winnerRing.startAnimation(anim);

                        // Showing a dialog on a finishing activity fails with a bad window token,
                        // so the call is skipped then.
                        if (!isFinishing())
                            winnerDialog.show();

                    }
                    // A ring is lit for every listed winner, including ties, whether or not the
                    // dialog was shown.
                    for (int i = 0; i < list.size(); i++) {
                        winnerRings[list.get(i)].setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            closeButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            leaveButton.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------//

    /**
     * This method will release the memory
     */
    final void releaseMemory() {
        // The static handler belongs to this closing screen, so the next Scoreboard builds its own.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
        try {
            if (timer != null)
                timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        data = new JSONObject();
        data = null;

        try {
            // releaseStartTime must be set before recycleViews, because that method measures its
            // time budget from it.
            releaseStartTime = SystemClock.elapsedRealtime();

            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout);
            recycleViews(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by releaseMemory just before the view walk starts.
     */
    private long releaseStartTime = 0;

    // ---------------------------------------------------------------//

    @Override
    public void onPause() {
        super.onPause();
    }

    // ---------------------------------------------------------------//

    @Override
    public void onStart() {
        super.onStart();
        // screenVisible is true only between onStart and onStop.
        screenScaler.screenVisible = true;
    }

    // ---------------------------------------------------------------//

    @Override
    public void onBackPressed() {
    }

    // ---------------------------------------------------------------//

    @Override
    public void onClick(View v) {

        // Ignore clicks that come within two seconds of the last one
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        v.startAnimation(clickAnimation);

        // Check if the close button is clicked or not
        if (v == closeButton) {
            // Close the activity
            soundManager.playButtonClick();
            releaseMemory();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        }
        // Check if the next button is clicked or not
        if (v == nextButton) {
            // Stopping the timer if running
            if (timer != null)
                timer.cancel();
            v.startAnimation(clickAnimation);
            soundManager.playButtonClick();
            // Check if it is the last round
            if (roundNumber == 5) {
                // Message to start a new game at the same table
                if (Playing.handler != null)
                    Playing.handler.sendEmptyMessage(3001);
                exitScreen();
            } else {
                // Message to start the next round
                if (Playing.handler != null)
                    Playing.handler.sendEmptyMessage(1017);
                releaseMemory();
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);

            }
        }
        // Check if the leave button is clicked or not
        if (v == leaveButton) {
            v.startAnimation(clickAnimation);
            soundManager.playButtonClick();
            // Check if the scoreboard is fromwifi or not
            if (!fromWifi) {
                // Close the playing screen
                // To leave the room and if the scoreboard is for global room
                if (Playing.handler != null) {
                    Message msg = new Message();
                    msg.what = 2020;
                    Playing.handler.sendMessage(msg);
                }
            }
            releaseMemory();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        }

    }

    // ---------------------------------------------------------------//

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ---------------------------------------------------------------//

    @Override
    public void onStop() {
        super.onStop();
        screenScaler.screenVisible = false;
    }

    // ---------------------------------------------------------------//

    final class RoundPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {

        RoundPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page is built from the data current at the time the page is created.
         */
        @Override
        public final Fragment getItem(int pos) {
            return ScoreboardFragment.newInstance(pos, data,
                    getApplicationContext());
        }

        /** Every page is built again on a refresh, from the data current then. */
        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * pageCount is only ever 1 in this class.
         */
        @Override
        public final int getCount() {
            return pageCount;
        }
    }
    // ---------------------------------------------------------------//

}
