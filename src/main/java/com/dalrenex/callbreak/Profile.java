/*
 * Shows a player's profile screen with name, avatar, level progress and game statistics per
 * difficulty, all read from PreferenceManager, plus dialogs to rename the player and pick a new
 * picture. onCreate reads the intent extras that decide which editing controls appear, sizes each
 * view from the shared GameData scaler, fills in the counts and builds a static Handler that
 * reacts to server replies. onResume hands that handler to GameData, and onDestroy drops it. A
 * picture change runs from permission requests, through the avatar dialog and the gallery, into a
 * copy on local storage, then through CropImage and finally onActivityResult. That last step saves
 * the cropped path and signals the dashboard.
 */
package com.dalrenex.callbreak;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.utils.CircularImageView;
import com.utils.FontManager;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Its onClick serves the close, change_profile and change_name views registered in onCreate; the
 * difficulty radios are handled by onRadioButtonClicked by view id.
 */
public class Profile extends Activity implements View.OnClickListener {
    SoundManager soundPlayer;
    SeekBar levelSeekBar;
    private TextView gamePlayedCount;
    private TextView defeatsCount;
    private TextView victoriesCount;

    /**
     * Dialogs are created once on first use and kept for reuse; onDestroy dismisses any that are
     * still showing.
     */
    Dialog noInternetDialog, changeNameDialog;
    /**
     * Holds the avatar chooser that showAvatarDialog builds from the exit_game_dialog layout.
     */
    private Dialog exitDialog;
    private boolean roundStarted = false;
    private Animation fadeOutAnimation;
    private boolean isBusy = false, isPaused = false;
    private int barWidth = 0;
    TextView levelText;
    int[] levelNumbers = new int[]{1,2,3,4,5,6,7,8,9,10,11,12};
    /**
     * Seek bar maximum per level counter, used only for counters 0 through 10; for example,
     * counter 3 gives a maximum of 30, while counter 11 or higher is capped at 200 directly in
     * onCreate.
     */
    int[] levelMaxScores = new int[]{0,10,20,30,40,50,75,100,125,150,175,200,200};
    /**
     * Request codes matched by position to PERMISSIONS; static like permissionIndex, so the
     * position of the walk outlives a single instance of this screen.
     */
    private static int[] myPermissionConstants = {3005, 3010};
    /**
     * Cursor into PERMISSIONS for requestNextPermission; onRequestPermissionsResult moves it back
     * one on a denial so that the same entry is asked for again.
     */
    private static int permissionIndex = 0;
    private String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };
    private LinearLayout profileNameLinear, progressLinear,
            lineLinear, scoreLinear;
    TextView victoriesText;
    TextView userNameText;
    private CircularImageView userImage, userImageRing;
    private FontManager fontManager;
    private RadioButton easyRadio,mediumRadio,hardRadio;
    /**
     * Static so other code can post to the live screen; it is set in onCreate, handed to GameData
     * in onResume, and nulled in onDestroy or on message 2009.
     */
    public static Handler messageHandler;
    LinearLayout totalGameLinear , defeatsLinear, victoryLinear;
    TextView totalGameText, defeatsText;
    ImageView horizontalSeparator,totalGameImage, defeatsImage, victoryImage;
    FrameLayout leftLinear, rightLinear;


    /**
     * Shared click feedback that fades a tapped view from full to half opacity.
     */
    AlphaAnimation clickAnimation = new AlphaAnimation(1F, 0.5F);
    /**
     * Work files for the picture flow: the gallery pick is copied into galleryCopyFile, and both
     * paths are passed to CropImage. They go on external storage when it is mounted, or in the app
     * files directory otherwise.
     */
    private File tempPhotoFile, galleryCopyFile;
    /**
     * Set from intent extras in onCreate. fromPlaying starts true, so the editing controls stay
     * hidden unless the caller passes FromWhere false, and myProfile false hides them as well.
     */
    private boolean fromPlaying = true, watchMode = false, myProfile = true;
    /**
     * Stays -1 when the user extra is absent.
     */
    private int userIndex = -1;

    /**
     * Shared scaler: scaleHeight sizes widths and scaleWidth sizes heights throughout this screen,
     * and its handler field receives messageHandler in onResume.
     */
    GameData screenScaler = GameData.getInstance();

    /**
     * Debounce state for onClick: taps within 1000 ms of the last accepted one are dropped, as is
     * any tap before blockClicksUntil. Because blockClicksUntil starts at construction time, there
     * is no block at first.
     */
    private long lastClickTime = 0, blockClicksUntil = SystemClock.elapsedRealtime();

    private JSONObject profileJson = null, statsJson = null;

    /**
     * Set when the avatar dialog opens; onResume turns it into a 3 second click block on the next
     * resume.
     */
    private boolean pausedForDialog = false;


    private long releaseStartTime = 0;

    /**
     * Returns the defeats count to show for a difficulty. When a round has started and mode is the
     * current game mode, one is taken off, with 0 as the floor. For example, 10 played minus 4 won
     * gives 6, shown as 5 for the active mode and 6 for any other mode.
     */
    private int adjustRemainingForMode(int remaining, String mode) {
        if (roundStarted && PreferenceManager.getModeOfGame().equalsIgnoreCase(mode)) {
            if (remaining > 0) {
                -- remaining;

            } else {
                remaining = 0;
            }
        }
        return remaining;
    }

    /**
     * Shows a one-button message in noInternetDialog, creating it on first use and reusing it
     * afterwards. A later call does nothing when the activity is finishing or destroyed or the
     * dialog is already visible, so two alerts never stack. Any exception while creating or
     * checking the dialog is logged and the alert is dropped.
     */
    private void showAlertDialog(String title, String message, String button) {
        LinearLayout mainLinear;
        ImageView backGroundImg;
        Button button1;
        TextView titleText, messageText;

        try {
            if (noInternetDialog == null) {
                noInternetDialog = new Dialog(this,
                        R.style.Theme_Transparent);
                noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                noInternetDialog.setContentView(R.layout.no_internet);
                noInternetDialog.setCancelable(false);
                noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            } else {
                // isDestroyed exists only from API 17, so older versions check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isFinishing() || isDestroyed() || noInternetDialog.isShowing()) {
                        return;
                    }
                } else {
                    if (isFinishing() || noInternetDialog.isShowing()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        backGroundImg = noInternetDialog
                .findViewById(R.id.background_image);
        mainLinear = noInternetDialog.findViewById(R.id.main_linear);
        titleText = noInternetDialog.findViewById(R.id.title);
        messageText = noInternetDialog.findViewById(R.id.message);
        button1 = noInternetDialog.findViewById(R.id.button1);

        // Text sizes are given in pixels from the GameData scaler, so they follow the screen size.
        titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleTextSize(38.0F));
        messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleTextSize(38.0F));
        button1.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleTextSize(38.0F));

        titleText.setTypeface(FontManager.font_NOSHADOW);
        messageText.setTypeface(FontManager.font_NOSHADOW);
        button1.setTypeface(FontManager.font_NOSHADOW);

        // String.valueOf turns a null argument into the text "null" instead of throwing.
        titleText.setText(String.valueOf(title));
        messageText.setText(String.valueOf(message));
        button1.setText(String.valueOf(button));

        int width = screenScaler.scaleHeight(705);
        int height = screenScaler.scaleWidth(370);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

        //backgroundimage
        width = screenScaler.scaleHeight(705);
        height = screenScaler.scaleWidth(340);
        layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        backGroundImg.setLayoutParams(layoutParams);

        //mainlinear
        width = screenScaler.scaleHeight(280);
        height = screenScaler.scaleWidth(80);
        FrameLayout.LayoutParams layoutParams1 = (android.widget.FrameLayout.LayoutParams) mainLinear.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = screenScaler.scaleHeight(20);
        layoutParams1.topMargin = screenScaler.scaleWidth(16);
        mainLinear.setLayoutParams(layoutParams1);

        //title
        layoutParams1 = (android.widget.FrameLayout.LayoutParams) noInternetDialog.findViewById(R.id.text_linear).getLayoutParams();
        layoutParams1.width = screenScaler.scaleHeight(600);

        //message
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(par);

        //button1
        width = screenScaler.scaleHeight(194);
        height = screenScaler.scaleWidth(108);
        par = new LinearLayout.LayoutParams(width, height);
        button1.setLayoutParams(par);

        //button1 events
        button1.setOnClickListener((view) -> {
            soundPlayer.playButtonClick();

            PreferenceManager.dismissDialogSafely(noInternetDialog);
        });


        PreferenceManager.showDialogSafely(noInternetDialog);
    }


    /**
     * Copies input to output in 1024-byte chunks until read returns -1, writing only the bytes
     * actually read each time. Neither stream is closed or flushed here, so the caller owns both.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    // Asks the dashboard to refresh the shown user data
    static void notifyDashboardRefresh() {
        // Uses what code 1033 and sends only while DashBoard has a live handler; otherwise the
        // request is skipped without notice.
        Message message = new Message();
        message.what = 1033;
        if (DashBoard.uiHandler != null) {
            DashBoard.uiHandler.sendMessage(message);
        }
    }

    /**
     * Walks PERMISSIONS from permissionIndex, requests the first entry not yet granted with its
     * matching request code, and stops there; the reply arrives in onRequestPermissionsResult,
     * which calls back in. Once every remaining entry is granted, the avatar dialog opens. For
     * example, with write granted and read missing, index 0 passes, index 1 is requested and the
     * index becomes 2; after the grant the loop is skipped and the dialog shows.
     */
    final void requestNextPermission() {
        while (permissionIndex <= PERMISSIONS.length - 1) {
            //if permission is not granted
            if (ContextCompat.checkSelfPermission(Profile.this, PERMISSIONS[permissionIndex]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Profile.this, new String[]{PERMISSIONS[permissionIndex]}, myPermissionConstants[permissionIndex]);
                // Advanced before returning, so the callback resumes with the next entry.
                permissionIndex++;
                return;
            }
            permissionIndex++;
        }
        showAvatarDialog();
    }
    /**
     * Turns the exit_game_dialog layout into a picture chooser: the message and close icon are
     * shown, the name field is hidden, and the single button starts the gallery picker with
     * request code 1. Like showAlertDialog, it creates the dialog once and returns early when the
     * activity is finishing or destroyed, or the dialog is already showing.
     */
    private void showAvatarDialog() {
        LinearLayout mainLinear;
        ImageView backGroundImg;
        Button button1;
        TextView titleText, messageText;
        EditText userNameEt;
        ImageView closeImage;

        try {
            if (exitDialog == null) {
                exitDialog = new Dialog(this,
                        R.style.Theme_Transparent);
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                exitDialog.setContentView(R.layout.exit_game_dialog);
                exitDialog.setCancelable(false);
                exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isFinishing() || isDestroyed() || exitDialog.isShowing()) {
                        return;
                    }
                } else {
                    if (isFinishing() || exitDialog.isShowing()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Set before the gallery can open, so onResume blocks clicks briefly once this screen
        // comes back.
        pausedForDialog = true;

        backGroundImg = exitDialog
                .findViewById(R.id.background_image);
        closeImage = exitDialog.findViewById(R.id.close);
        mainLinear = exitDialog.findViewById(R.id.main_linear);
        titleText = exitDialog.findViewById(R.id.title);
        messageText = exitDialog.findViewById(R.id.message);
        button1 = exitDialog.findViewById(R.id.button1);
        userNameEt = exitDialog.findViewById(R.id.edit_name);

        titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleTextSize(38.0F));
        messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleTextSize(35.0F));
        button1.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleTextSize(30.0F));
        userNameEt.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleTextSize(30.0F));


        titleText.setTypeface(FontManager.font_NOSHADOW);
        userNameEt.setTypeface(FontManager.font_NOSHADOW);
        messageText.setTypeface(FontManager.font_NOSHADOW);
        button1.setTypeface(FontManager.font_NOSHADOW);

        messageText.setVisibility(View.VISIBLE);
        userNameEt.setVisibility(View.GONE);
        closeImage.setVisibility(View.VISIBLE);
        messageText.setText("SELECT AVATAR FROM");
        titleText.setText("PROFILE PIC");
        button1.setText("GALLERY");
        userNameEt.setText("" + PreferenceManager.getUserName());

        int width = screenScaler.scaleHeight(705);
        int height = screenScaler.scaleWidth(370);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

        //backgroundimage
        width = screenScaler.scaleHeight(705);
        height = screenScaler.scaleWidth(340);
        layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        backGroundImg.setLayoutParams(layoutParams);

        //closeimage
        height = screenScaler.scaleHeight(70);
        FrameLayout.LayoutParams layoutParams1 = (android.widget.FrameLayout.LayoutParams) closeImage.getLayoutParams();
        layoutParams1.width = height;
        layoutParams1.height = height;
        layoutParams1.leftMargin = screenScaler.scaleHeight(630);
        layoutParams1.topMargin = screenScaler.scaleWidth(26);
        closeImage.setLayoutParams(layoutParams1);

        //mainlinear
        width = screenScaler.scaleHeight(280);
        height = screenScaler.scaleWidth(80);
        layoutParams1 = (android.widget.FrameLayout.LayoutParams) mainLinear.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = screenScaler.scaleHeight(20);
        layoutParams1.topMargin = screenScaler.scaleWidth(16);
        mainLinear.setLayoutParams(layoutParams1);

        //title
        layoutParams1 = (android.widget.FrameLayout.LayoutParams) exitDialog.findViewById(R.id.text_linear).getLayoutParams();
        layoutParams1.width = screenScaler.scaleHeight(600);

        //message
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(par);

        //button1
        width = screenScaler.scaleHeight(194);
        height = screenScaler.scaleWidth(108);
        // Existing LinearLayout params are edited in place, so any other fields from the layout,
        // such as margins, are kept.
        par = (LinearLayout.LayoutParams) button1.getLayoutParams();
        par.width = width;
        par.height = height;
        button1.setLayoutParams(par);

        //edit name
        width = screenScaler.scaleHeight(500);
        height = screenScaler.scaleWidth(60);
        par = (LinearLayout.LayoutParams) userNameEt.getLayoutParams();
        par.width = width;
        par.height = height;
        userNameEt.setLayoutParams(par);

        //button1 events
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlayer.playButtonClick();
                view.startAnimation(clickAnimation);

                try {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 routes the chosen image's Uri to onActivityResult. The dialog
                    // is dismissed only after the picker starts, so a failure to launch leaves it
                    // open and logged.
                    startActivityForResult(galleryIntent, 1);
                    PreferenceManager.dismissDialogSafely(exitDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlayer.playButtonClick();
                view.startAnimation(clickAnimation);

                PreferenceManager.dismissDialogSafely(exitDialog);
            }
        });

        PreferenceManager.showDialogSafely(exitDialog);
    }

    /**
     * Opens CropImage with both work file paths, scaling on and a 6 by 6 aspect ratio, which gives
     * a square crop. The cropped path comes back under image-path with request code 3, and launch
     * errors are only logged.
     */
    private void startImageCrop() {
        try {
            Intent intent = new Intent(getApplicationContext() , CropImage.class);
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("image-path1", galleryCopyFile.getPath());
            intent.putExtra("scale", true);

            intent.putExtra("aspectX", 6);
            intent.putExtra("aspectY", 6);
            startActivityForResult(intent, 3);
            // Slides the crop screen in from the right, with no exit animation for this screen.
            overridePendingTransition(R.anim.from_righttoleft, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the picture flow by request code, but only for RESULT_OK; cancelled or failed results
     * fall through untouched. Code 1 copies the picked image into galleryCopyFile before cropping,
     * and code 2 goes straight to cropping. Code 3 saves the cropped path, tells the dashboard and
     * shows a 256 by 256 copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if(requestCode == 1) { // Result for select image from gallery
                    try {
                        InputStream inputStream;
                        inputStream = getContentResolver().openInputStream(data.getData());
                        // The copy gives CropImage a plain file path. If opening or copying
                        // throws, the catch logs it and cropping is not started.
                        FileOutputStream fileOutputStream = new FileOutputStream(galleryCopyFile);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startImageCrop();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(requestCode == 2) {//Result for capture from camera
                    startImageCrop();
                }else if(requestCode == 3) { // Result for select/crop image
                    // A missing path leaves the stored picture unchanged.
                    final String cimagePath = data.getStringExtra("image-path");
                    if (cimagePath == null) {
                        return;
                    }
                    // The path is saved and the dashboard told before the image is decoded, so a
                    // decode failure below still leaves the new path stored.
                    PreferenceManager.setUserPicture(cimagePath);
                    notifyDashboardRefresh();
                    try {
                        // BitmapFactory.decodeFile returns null for an unreadable file, and
                        // createScaledBitmap then throws; the empty catch keeps the old image on
                        // screen. The false argument turns off filtering while scaling.
                        Bitmap userImageBitmap = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                        Bitmap best = Bitmap.createScaledBitmap(userImageBitmap, 256, 256, false);
                        userImage.setImageBitmap(best);
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    /**
     * Finishes with the same slide-out transition as the close button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    /**
     * Every click on a registered view passes a shared debounce first, then branches by view id.
     * change_profile opens the picture flow for the user's own profile, going through permission
     * checks from Android M up; close finishes the screen; change_name opens the rename dialog.
     * For example, a tap at 5400 ms after one accepted at 4800 ms is ignored, as is any tap before
     * blockClicksUntil.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000 || blockClicksUntil > SystemClock.elapsedRealtime()) {
            return;
        }
        // The timestamp is taken only for accepted taps, so ignored taps do not extend the window.
        lastClickTime = SystemClock.elapsedRealtime();
        v.startAnimation(clickAnimation);

        ImageView backGroundImg, closeImage;
        Button okButton, cancel1;
        TextView titleText, messageText;
        EditText usernameEt;
        switch (v.getId()) {
            case R.id.change_profile:
                soundPlayer.playButtonClick();
                if(myProfile){
                    // Runtime permission requests exist from API 23. requestNextPermission opens
                    // the avatar dialog itself once everything is granted, so onClick returns
                    // here.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requestNextPermission();
                        return;
                    }
                    showAvatarDialog();
                }

                break;

            case R.id.close:
                v.startAnimation(clickAnimation);
                soundPlayer.playButtonClick();
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                break;

            case R.id.change_name:
                soundPlayer.playButtonClick();

                try {
                    // Same create-once pattern as the other dialogs; a return here leaves onClick
                    // entirely when the dialog cannot be shown.
                    if (changeNameDialog == null) {
                        changeNameDialog = new Dialog(this,
                                R.style.Theme_Transparent);
                        changeNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        changeNameDialog.setContentView(R.layout.exit_game_dialog);
                        changeNameDialog.setCancelable(false);
                        changeNameDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isFinishing() || isDestroyed() || changeNameDialog.isShowing()) {
                                return;
                            }
                        } else {
                            if (isFinishing() || changeNameDialog.isShowing()) {
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                backGroundImg = changeNameDialog
                        .findViewById(R.id.background_image);
                closeImage = changeNameDialog.findViewById(R.id.close);
                LinearLayout mainLinear = changeNameDialog.findViewById(R.id.main_linear);
                titleText = changeNameDialog.findViewById(R.id.title);
                messageText = changeNameDialog.findViewById(R.id.message);
                okButton = changeNameDialog.findViewById(R.id.button1);
                cancel1 = changeNameDialog.findViewById(R.id.button2);

                usernameEt = changeNameDialog.findViewById(R.id.edit_name);

                titleText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleTextSize(38.0F));
                messageText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleTextSize(35.0F));
                okButton.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleTextSize(30.0F));
                cancel1.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleTextSize(30.0F));
                usernameEt.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleTextSize(30.0F));

                titleText.setTypeface(FontManager.font_NOSHADOW);
                usernameEt.setTypeface(FontManager.font_NOSHADOW);
                messageText.setTypeface(FontManager.font_NOSHADOW);
                okButton.setTypeface(FontManager.font_NOSHADOW);
                cancel1.setTypeface(FontManager.font_NOSHADOW);

                // Turns the shared layout into a name editor: the message and second button are
                // hidden, and the text field is prefilled with the stored name.
                messageText.setVisibility(View.GONE);
                usernameEt.setVisibility(View.VISIBLE);
                cancel1.setVisibility(View.GONE);
                closeImage.setVisibility(View.VISIBLE);
                titleText.setText("EDIT NAME");
                okButton.setText("OK");
                usernameEt.setText("" + PreferenceManager.getUserName());

                int width = screenScaler.scaleHeight(705);
                int height = screenScaler.scaleWidth(370);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

                //backgroundimage
                width = screenScaler.scaleHeight(705);
                height = screenScaler.scaleWidth(340);
                layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                backGroundImg.setLayoutParams(layoutParams);

                //closeimage
                height = screenScaler.scaleHeight(70);
                FrameLayout.LayoutParams layoutParams1 = (android.widget.FrameLayout.LayoutParams) closeImage.getLayoutParams();
                layoutParams1.width = height;
                layoutParams1.height = height;
                layoutParams1.leftMargin = screenScaler.scaleHeight(630);
                layoutParams1.topMargin = screenScaler.scaleWidth(26);
                closeImage.setLayoutParams(layoutParams1);

                //mainlinear
                width = screenScaler.scaleHeight(280);
                height = screenScaler.scaleWidth(80);
                layoutParams1 = (android.widget.FrameLayout.LayoutParams) mainLinear.getLayoutParams();
                layoutParams1.width = width;
                layoutParams1.height = height;
                layoutParams1.leftMargin = screenScaler.scaleHeight(20);
                layoutParams1.topMargin = screenScaler.scaleWidth(16);
                mainLinear.setLayoutParams(layoutParams1);

                //title
                layoutParams1 = (android.widget.FrameLayout.LayoutParams) changeNameDialog.findViewById(R.id.text_linear).getLayoutParams();
                layoutParams1.width = screenScaler.scaleHeight(600);

                //message
                LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                messageText.setLayoutParams(par);

                //button1
                width = screenScaler.scaleHeight(194);
                height = screenScaler.scaleWidth(108);
                par = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                par.width = width;
                par.height = height;
                okButton.setLayoutParams(par);

                //button2
                par = (LinearLayout.LayoutParams) cancel1.getLayoutParams();
                par.width = width;
                par.height = height;
                par.leftMargin = screenScaler.scaleHeight(80);
                cancel1.setLayoutParams(par);

                //edit name
                width = screenScaler.scaleHeight(500);
                height = screenScaler.scaleWidth(60);
                par = (LinearLayout.LayoutParams) usernameEt.getLayoutParams();
                par.width = width;
                par.height = height;
                usernameEt.setLayoutParams(par);

                //button1 events
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(clickAnimation);
                        soundPlayer.playButtonClick();

                        // Trims the entry; an empty result shows an alert and keeps the dialog
                        // open. A name of 1 to 15 characters is accepted: an unchanged name just
                        // closes the dialog, while a new one is saved, the dashboard is notified
                        // and the label updated. For example, "  Ace  " becomes "Ace", 3
                        // characters, and is saved.
                        String name = usernameEt.getText().toString().trim();
                        int len = name.length();
                        if (name.isEmpty()) {
                            showAlertDialog("ALERT", "Please enter valid User name...", "OK");
                            return;
                        }
                        if (len > 0 && len <= 15) {
                            if (name.equals(PreferenceManager.getUserName())) {
                                PreferenceManager.dismissDialogSafely(changeNameDialog);
                            } else {
                                PreferenceManager.dismissDialogSafely(changeNameDialog);
                                // The dialog is dismissed before saving, and the label is then
                                // refreshed from PreferenceManager rather than from the local
                                // string.
                                PreferenceManager.setUserName(name);
                                notifyDashboardRefresh();
                                userNameText.setText("" + PreferenceManager.getUserName());

                            }
                        }
                    }
                });

                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        soundPlayer.playButtonClick();

                        PreferenceManager.dismissDialogSafely(changeNameDialog);
                    }
                });

                PreferenceManager.showDialogSafely(changeNameDialog);

                break;
        }
    }

    /**
     * Builds the screen in a fixed order. The extras come first because they decide which controls
     * show, followed by view lookup and pixel sizing from GameData and then the statistics per
     * mode and in total. The picture work files, the static message handler and the avatar come
     * last. The screen is kept on while this activity is visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fontManager = new FontManager(this.getApplicationContext());
        soundPlayer = SoundManager.getInstance(this.getApplicationContext());

        // MyProfile, watchMode and user are read only when present, so absent keys keep the field
        // defaults of true, false and -1.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("MyProfile")) {
                myProfile = extras.getBoolean("MyProfile");
            }
            if (extras.containsKey("watchMode")) {
                watchMode = extras.getBoolean("watchMode");
            }
            if (extras.containsKey("user")) {
                userIndex = extras.getInt("user");
            }
        }

        userNameText = (TextView) findViewById(R.id.user_name);
        ImageView changeNameImage = (ImageView) findViewById(R.id.change_name);
        ImageView verticalSeparator = (ImageView) findViewById(R.id.vertical_saperator);
        leftLinear = findViewById(R.id.left_linear);
        RelativeLayout userLayout = findViewById(R.id.userLayout);
        userImage = (CircularImageView) findViewById(R.id.user_image);
        userImageRing = (CircularImageView) findViewById(R.id.user_image_ring);
        Button changeProfile = (Button) findViewById(R.id.change_profile);
        easyRadio = (RadioButton) findViewById(R.id.radio_easy);
        mediumRadio = (RadioButton) findViewById(R.id.radio_medium);
        hardRadio = (RadioButton) findViewById(R.id.radio_hard);
        horizontalSeparator = findViewById(R.id.horizontal_saperator);
        rightLinear = findViewById(R.id.right_linear);
        totalGameLinear = (LinearLayout) findViewById(R.id.total_game_linear);
        totalGameImage = findViewById(R.id.total_game_img);
        totalGameText = (TextView) findViewById(R.id.total_game_text);
        defeatsLinear = (LinearLayout) findViewById(R.id.defeats_linear);
        defeatsImage = findViewById(R.id.defeats_img);
        defeatsText = (TextView) findViewById(R.id.defeats_text);
        victoryLinear = (LinearLayout) findViewById(R.id.victory_linear);
        victoryImage = findViewById(R.id.victory_img);
        victoriesText = (TextView) findViewById(R.id.victory_text);
        profileNameLinear = (LinearLayout) findViewById(R.id.profileNameLinear);
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        lineLinear = (LinearLayout) findViewById(R.id.line_linear);
        scoreLinear = (LinearLayout) findViewById(R.id.score_linear_22);

        levelSeekBar = findViewById(R.id.seekBar1);
        // The seek bar only displays level points. Its maximum comes from levelMaxScores for
        // counters below 11 and is 200 otherwise; for example, counter 5 gives a maximum of 50.
        // Any counter of 11 or more takes the first branch, so the array is indexed no higher than
        // 10 here.
        levelSeekBar.setProgress(PreferenceManager.getLevelPointsMain());
        if(PreferenceManager.getLevelCounterMain() >= 11){
            levelSeekBar.setMax(200);
        }else  {
            levelSeekBar.setMax(levelMaxScores[PreferenceManager.getLevelCounterMain()]);
        }

        levelText = findViewById(R.id.progress_level);
        // The level label shows the raw level counter from PreferenceManager.
        levelText.setText(""+PreferenceManager.getLevelCounterMain());
        ImageView gamePlayedText = (ImageView) findViewById(R.id.label_game_played);
        gamePlayedCount = (TextView) findViewById(R.id.game_played);
        ImageView defeatsLabel = (ImageView) findViewById(R.id.label_defeats);
        defeatsCount = (TextView) findViewById(R.id.defeats);
        ImageView victoriesLabel = (ImageView) findViewById(R.id.label_victories);
        victoriesCount = (TextView) findViewById(R.id.victories);
        ImageView close = (ImageView) findViewById(R.id.close);
        levelSeekBar.setClickable(false);
        // The level bar only shows progress; touches are consumed
        levelSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if (myProfile) {
            changeProfile.setOnClickListener(this);
        } else {
            changeProfile.setVisibility(View.GONE);
        }
        close.setOnClickListener(this);
        changeProfile.setOnClickListener(this);
        changeNameImage.setOnClickListener(this);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        layoutParams2.gravity = Gravity.RIGHT;
        // Right margin scaled against a reference width of 720; for example, 6 * 1080 / 720 = 9
        // pixels.
        layoutParams2.rightMargin = 6 * screenScaler.screenWidth / 720;
        close.setLayoutParams(layoutParams2);

        // Layout params from here on are mostly edited in place; because this runs in onCreate
        // before the first layout pass, the changes apply when the views are first measured.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) changeProfile.getLayoutParams();
        layoutParams.width = screenScaler.scaleHeight(160);
        layoutParams.height = screenScaler.scaleHeight(50);

        LinearLayout.LayoutParams linearLayoutParams = (android.widget.LinearLayout.LayoutParams) verticalSeparator.getLayoutParams();
        int width = screenScaler.scaleHeight(900);
        int height = screenScaler.scaleWidth(40);
        linearLayoutParams.height = height;
        linearLayoutParams.width = width;

        width = screenScaler.scaleHeight(60);
        height = screenScaler.scaleHeight(50);
        linearLayoutParams = new LinearLayout.LayoutParams(width, height);
        linearLayoutParams.leftMargin = screenScaler.scaleHeight(10);
        changeNameImage.setLayoutParams(linearLayoutParams);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) userNameText.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(200);
        linearLayoutParams.height = screenScaler.scaleHeight(50);
        // These padding values are raw pixels and are not scaled.
        userNameText.setPadding(20, 0, 0, 0);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) leftLinear.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(470);
        linearLayoutParams.height = screenScaler.scaleHeight(200);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) userLayout.getLayoutParams();
        linearLayoutParams.width = linearLayoutParams.height = screenScaler.scaleHeight(200);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) lineLinear.getLayoutParams();
        linearLayoutParams.topMargin = linearLayoutParams.bottomMargin = screenScaler.scaleHeight(14);

        RelativeLayout.LayoutParams relativeLayoutParams = (android.widget.RelativeLayout.LayoutParams) userImage.getLayoutParams();
        // The avatar is 180 scaled units inside the 200-unit userLayout.
        relativeLayoutParams.width = relativeLayoutParams.height = screenScaler.scaleHeight(180);

        userImageRing.getLayoutParams();
        width = screenScaler.scaleHeight(2);
        // The ring border width comes from scaleHeight(2), so it grows with the screen.
        userImageRing.setBorderWidth(width);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) easyRadio.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(200);
        linearLayoutParams.height = screenScaler.scaleWidth(50);
        easyRadio.setLayoutParams(linearLayoutParams);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) mediumRadio.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(200);
        linearLayoutParams.height = screenScaler.scaleWidth(50);
        linearLayoutParams.leftMargin = linearLayoutParams.rightMargin = screenScaler.scaleHeight(20);
        mediumRadio.setLayoutParams(linearLayoutParams);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) hardRadio.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(200);
        linearLayoutParams.height = screenScaler.scaleWidth(50);
        hardRadio.setLayoutParams(linearLayoutParams);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) levelSeekBar.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(200);
        levelSeekBar.setLayoutParams(linearLayoutParams);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) levelText.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(70);
        linearLayoutParams.leftMargin = screenScaler.scaleHeight(20);
        levelText.setLayoutParams(linearLayoutParams);

        //images
        ImageView[] layImages = {gamePlayedText, defeatsLabel, victoriesLabel};
        // The label images use 200 by 50 on a 1280 by 720 reference; for example, screenHeight
        // 1920 and screenWidth 1080 give 300 by 75 pixels. Only the middle label (i == 1) gets
        // side margins, separating it from its neighbours.
        for (int i = 0; i < layImages.length; i++) {
            linearLayoutParams = (android.widget.LinearLayout.LayoutParams) layImages[i].getLayoutParams();
            width = screenScaler.screenHeight * 200 / 1280;
            height = screenScaler.screenWidth * 50 / 720;
            linearLayoutParams.width = width;
            linearLayoutParams.height = height;
            if (i == 1) {
                linearLayoutParams.leftMargin = linearLayoutParams.rightMargin = screenScaler.screenHeight * 20 / 1280;
            }
        }

        //Counts
        TextView[] numbersText = {gamePlayedCount, defeatsCount, victoriesCount};
        // Count texts are 160 wide on the 1280 reference, and each gets a scaled top margin of 10.
        for (int i = 0; i < numbersText.length; i++) {
            linearLayoutParams = (android.widget.LinearLayout.LayoutParams) numbersText[i].getLayoutParams();
            width = screenScaler.screenHeight * 160 / 1280;
            height = screenScaler.screenWidth * 50 / 720;
            linearLayoutParams.width = width;
            linearLayoutParams.height = height;
            linearLayoutParams.topMargin = screenScaler.scaleWidth(10);
        }

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) horizontalSeparator.getLayoutParams();
        width = screenScaler.screenHeight * 14 / 1280;
        linearLayoutParams.width = width;
        linearLayoutParams.rightMargin = screenScaler.screenHeight * 20 / 1280;

        totalGameLinear.getLayoutParams();

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) totalGameImage.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(300);
        linearLayoutParams.height = screenScaler.scaleWidth(50);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) totalGameText.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(80);
        linearLayoutParams.height = screenScaler.scaleWidth(50);
        totalGameText.setPadding(0, 0, 10, 0);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) defeatsLinear.getLayoutParams();
        linearLayoutParams.topMargin = linearLayoutParams.bottomMargin = screenScaler.scaleWidth(6);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) defeatsImage.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(300);
        linearLayoutParams.height = screenScaler.scaleWidth(50);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) defeatsText.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(80);
        linearLayoutParams.height = screenScaler.scaleWidth(50);
        defeatsText.setPadding(0, 0, 10, 0);

        victoryLinear.getLayoutParams();

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) victoryImage.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(300);
        linearLayoutParams.height = screenScaler.scaleWidth(50);

        linearLayoutParams = (android.widget.LinearLayout.LayoutParams) victoriesText.getLayoutParams();
        linearLayoutParams.width = screenScaler.scaleHeight(80);
        linearLayoutParams.height = screenScaler.scaleWidth(50);
        victoriesText.setPadding(0, 0, 10, 0);

        FrameLayout.LayoutParams frameLayoutParams = (android.widget.FrameLayout.LayoutParams) profileNameLinear.getLayoutParams();
        // Margins of the name row are scaled with scaleHeight, like the widths.
        frameLayoutParams.topMargin = screenScaler.scaleHeight(6);
        frameLayoutParams.rightMargin = screenScaler.scaleHeight(14);

        frameLayoutParams = (android.widget.FrameLayout.LayoutParams) progressLinear.getLayoutParams();
        frameLayoutParams.width = screenScaler.scaleHeight(270);
        frameLayoutParams.height = screenScaler.scaleHeight(40);
        frameLayoutParams.bottomMargin = screenScaler.scaleHeight(22);
        frameLayoutParams.rightMargin = screenScaler.scaleHeight(66);

        frameLayoutParams = (android.widget.FrameLayout.LayoutParams) scoreLinear.getLayoutParams();
        // Top margin of the score block on the 720 reference, for example 80 * 1080 / 720 = 120
        // pixels.
        frameLayoutParams.topMargin = 80 * screenScaler.screenWidth / 720;

        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 51);
        //Call Break Progress View
        width = 99 * screenScaler.screenHeight / 1280;
        height = width * 8 / 99;
        par = new LinearLayout.LayoutParams(width, height);
        par.topMargin = par.bottomMargin = height / 2;

        //Level Seekbar
        width = 440 * screenScaler.screenHeight / 1280;

        int paddleft = 36 * screenScaler.screenHeight / 1280;
        height = 12 * width / 440;
        par = new LinearLayout.LayoutParams(width, height);
        par.bottomMargin = height/2;
        par.leftMargin = par.rightMargin = paddleft/2;
        barWidth = width;

        //Level TAb
        width = 36 * screenScaler.screenHeight / 1280;
        height = 43 * width / 36;
        par = new LinearLayout.LayoutParams(width, height);

        //TEXTSIZES
        gamePlayedCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(32.0F));
        defeatsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(32.0F));
        victoriesCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(32.0F));
        totalGameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(32.0F));
        defeatsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(32.0F));
        victoriesText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(32.0F));

        changeProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(22.0F));
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(32.0F));
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleTextSize(28.0F));
        // The level number alone is bold, on the same font as the other labels.
        levelText.setTypeface(FontManager.font_NOSHADOW, Typeface.BOLD);


        gamePlayedCount.setTypeface(FontManager.font_NOSHADOW);
        defeatsCount.setTypeface(FontManager.font_NOSHADOW);
        victoriesCount.setTypeface(FontManager.font_NOSHADOW);
        totalGameText.setTypeface(FontManager.font_NOSHADOW);
        defeatsText.setTypeface(FontManager.font_NOSHADOW);
        victoriesText.setTypeface(FontManager.font_NOSHADOW);

        userNameText.setTypeface(FontManager.font_NOSHADOW);

        // FromWhere and isRoundStart count only for the user's own profile. Since fromPlaying
        // defaults to true, the picture and name controls show only when the caller passes
        // FromWhere false, and another player's profile always hides both.
        if (myProfile) {
            try {
                if (extras != null && extras.containsKey("FromWhere")) {
                    fromPlaying = extras.getBoolean("FromWhere");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extras != null && extras.containsKey("isRoundStart")) {
                    roundStarted = extras.getBoolean("isRoundStart");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            if (fromPlaying) {
                changeProfile.setVisibility(View.GONE);
                changeNameImage.setVisibility(View.GONE);
            }
        } else {
            changeProfile.setVisibility(View.GONE);
            changeNameImage.setVisibility(View.GONE);
        }

        // The mode name comparison ignores case; the matching radio is checked and its counts are
        // shown. If the stored mode matches none of the three, no radio is checked and the counts
        // keep their layout text.
        if (PreferenceManager.getModeOfGame().equalsIgnoreCase("Easy")) {
            easyRadio.setChecked(true);
            gamePlayedCount.setText("" + (int)PreferenceManager.getEasyGamePlayCount());
            victoriesCount.setText("" + (int)PreferenceManager.getEasyGameWonCount());

            // Defeats are derived as played minus won, with one taken off during a started round
            // and 0 as the floor; for example, 12 played and 5 won gives 7, shown as 6. Stored
            // counts are narrowed to int with a cast.
            int remaining = (int)(PreferenceManager.getEasyGamePlayCount() - PreferenceManager.getEasyGameWonCount());
            if(roundStarted){
                if(remaining > 0){
                    remaining --;
                }else {
                    remaining = 0;
                }
            }
            defeatsCount.setText(String.valueOf(remaining));

        } else if (PreferenceManager.getModeOfGame().equalsIgnoreCase("Medium")) {

            mediumRadio.setChecked(true);
            gamePlayedCount.setText("" + (int)PreferenceManager.getMediumGamePlayCount());
            victoriesCount.setText("" + (int)PreferenceManager.getMediumGameWonCount());
            int remaining = (int)(PreferenceManager.getMediumGamePlayCount() - PreferenceManager.getMediumGameWonCount());
            if(roundStarted){
                if(remaining > 0){
                    remaining --;
                }else {
                    remaining = 0;
                }
            }
            defeatsCount.setText(String.valueOf(remaining));

        } else if (PreferenceManager.getModeOfGame().equalsIgnoreCase("Hard")) {

            hardRadio.setChecked(true);
            gamePlayedCount.setText("" + (int)PreferenceManager.getHardGamePlayCount());
            victoriesCount.setText("" + (int)PreferenceManager.getHardGameWonCount());
            // Same derivation as in the Easy branch, using the Hard counters.
            int remaining = (int)(PreferenceManager.getHardGamePlayCount() - PreferenceManager.getHardGameWonCount());
            if(roundStarted){
                if(remaining > 0){
                    remaining --;
                }else {
                    remaining = 0;
                }
            }
            defeatsCount.setText(String.valueOf(remaining));

        }

        File storageDir = null;
        // External storage is used only when mounted; otherwise the same two file names are placed
        // in the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            storageDir = Environment.getExternalStorageDirectory();
            tempPhotoFile = new File(storageDir, "temp_photo.jpg");

            galleryCopyFile = new File(storageDir, "temp_photo1.jpg");
        } else {
            storageDir = getFilesDir();
            tempPhotoFile = new File(storageDir, "temp_photo.jpg");

            galleryCopyFile = new File(storageDir, "temp_photo1.jpg");

        }

        fadeOutAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_out);
        // Created without a Looper argument, so it runs on the thread that builds it, here the
        // main thread, and its callback may touch views directly. Returning false leaves each
        // message unconsumed, so Handler's own handleMessage also sees it.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1043) {
                    // Response to a user name change
                    try {
                        // msg.obj is read through toString and parsed as JSON; a missing obj or
                        // key throws and is only logged.
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        if (!jsonObj.getBoolean("err")) {
                            JSONObject obj = jsonObj.getJSONObject("data");
                            // err false means success, and the name from data is stored and then
                            // shown.
                            PreferenceManager.setUserName(obj.getString("name"));
                            userNameText.setText(PreferenceManager.getUserName());
                        } else {
                            showAlertDialog("MESSAGE", "UserName Not Changed", "OK");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1070) {
                    // Response to a profile image upload
                    try {
                        JSONObject jsonObject1 = new JSONObject(msg.obj.toString());
                        // On success, the returned image reference is passed through
                        // PreferenceManager.resolveUrl and stored as the picture; the avatar on
                        // screen is not changed here.
                        if (jsonObject1.getBoolean("isUploaded")) {
                            PreferenceManager.setUserPicture(PreferenceManager.resolveUrl(jsonObject1.getString("image")));
                        } else {
                            showAlertDialog("MESSAGE", "Image upload failed", "OK");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 2009) {
                    // Clears queued messages and the static reference before finishing, as
                    // onDestroy does.
                    if (messageHandler != null)
                        messageHandler.removeCallbacksAndMessages(null);
                    messageHandler = null;
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                }

                return false;
            }
        });

        try {
            if (myProfile) {
                // Only the user's own profile loads a picture. An empty stored path shows the
                // default avatar; otherwise the file is decoded and scaled to 256 by 256. Any
                // failure, including a null decode or a null path, is swallowed and leaves the
                // image from the layout.
                if (PreferenceManager.getUserPicture().equals("")) {
                    userImage.setImageResource(R.drawable.avatar9);
                } else {
                    Bitmap userImageBitmap = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                    Bitmap best = Bitmap.createScaledBitmap(userImageBitmap, 256, 256, false);
                    userImage.setImageBitmap(best);
                }
            }
        } catch (Exception e) {

        }

        // Totals across all modes use the same played-minus-won rule, one fewer during a started
        // round with 0 as the floor; for example, 20 played and 8 won gives 12, or 11 once a round
        // has begun.
        int totalPlayCount = (int) PreferenceManager.getGamePlayCount();
        int totalWonCount = (int) PreferenceManager.getGameWonCount();
        int totalDefeatsCount = totalPlayCount - totalWonCount;

        totalGameText.setText(String.valueOf(totalPlayCount));
        victoriesText.setText(String.valueOf(totalWonCount));

        if(roundStarted){
            if(totalDefeatsCount > 0){
                totalDefeatsCount --;
            }else {
                totalDefeatsCount = 0;
            }
            defeatsText.setText(String.valueOf(totalDefeatsCount));
        }else {
            defeatsText.setText(String.valueOf(totalDefeatsCount));
        }

    }

    /**
     * Dismisses whichever of the three reusable dialogs is still showing, each in its own try
     * block, so a failure with one does not stop the others.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            releaseStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(noInternetDialog != null){
                if(noInternetDialog.isShowing()){
                    PreferenceManager.dismissDialogSafely(noInternetDialog);
                }
            }
        }catch (Exception e){

        }

        try {
            if(changeNameDialog != null){
                if(changeNameDialog.isShowing()){
                    PreferenceManager.dismissDialogSafely(changeNameDialog);
                }
            }
        }catch (Exception e){

        }
        try {
            if(exitDialog != null){
                if(exitDialog.isShowing()){
                    PreferenceManager.dismissDialogSafely(exitDialog);
                }
            }
        }catch (Exception e){

        }
        // As on 2009, pending messages are dropped and the static handler cleared, so it does not
        // keep this screen alive.
        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
    }

    /**
     * Switches the counts to the clicked difficulty, reading played and won again from
     * PreferenceManager each time. adjustRemainingForMode applies the started-round reduction only
     * to the active mode. The stored game mode itself is not changed here, and an id other than
     * the three radios does nothing.
     */
    public void onRadioButtonClicked(View view) {
        int remaining;
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radio_easy:

                soundPlayer.playButtonClick();
                remaining = (int)(PreferenceManager.getEasyGamePlayCount() - PreferenceManager.getEasyGameWonCount());
                gamePlayedCount.setText("" + (int)PreferenceManager.getEasyGamePlayCount());
                defeatsCount.setText("" + adjustRemainingForMode(remaining,"Easy"));
                victoriesCount.setText("" + (int)PreferenceManager.getEasyGameWonCount());
                break;
            case R.id.radio_medium:

                soundPlayer.playButtonClick();
                remaining = (int)(PreferenceManager.getMediumGamePlayCount() - PreferenceManager.getMediumGameWonCount());
                gamePlayedCount.setText("" + (int)PreferenceManager.getMediumGamePlayCount());
                defeatsCount.setText("" + adjustRemainingForMode(remaining,"Medium"));
                victoriesCount.setText("" + (int)PreferenceManager.getMediumGameWonCount());
                break;
            case R.id.radio_hard:

                soundPlayer.playButtonClick();
                remaining = (int)(PreferenceManager.getHardGamePlayCount() - PreferenceManager.getHardGameWonCount());
                gamePlayedCount.setText("" + (int)PreferenceManager.getHardGamePlayCount());
                defeatsCount.setText("" + adjustRemainingForMode(remaining,"Hard"));
                victoriesCount.setText("" + (int)PreferenceManager.getHardGameWonCount());
                break;
        }
    }

    /**
     * Any grant continues the walk in requestNextPermission. On a denial or an empty result,
     * permissionIndex steps back one so the next walk asks for the same permission again, and an
     * explanation dialog is shown. The request code is not checked, so both codes take this path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            requestNextPermission();
        } else {
            permissionIndex--;
            // A fresh dialog is built on every denial rather than kept in a field.
            final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.alert);
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            LinearLayout mainLinearLayout = (LinearLayout) dialog.findViewById(R.id.main_linear);
            TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
            ImageView lineImageView = (ImageView) dialog.findViewById(R.id.line);
            TextView msgTextView = (TextView) dialog.findViewById(R.id.message);
            Button okButton = (Button) dialog.findViewById(R.id.button1);

            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleTextSize(40.0F));
            msgTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleTextSize(30.0F));
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleTextSize(30.0F));

            titleTextView.setTypeface(FontManager.font_NOSHADOW);
            msgTextView.setTypeface(FontManager.font_NOSHADOW);
            okButton.setTypeface(FontManager.font_NOSHADOW);

            titleTextView.setText(String.valueOf("Stop!"));
            msgTextView.setText(String.valueOf("CallBreak Play needs minimum following permissions to proceed. \n\n" +
                    "External Storage Access\n\n" +
                    "Please go back and grant those permissions. Your data is safe and secure with us!"));
            okButton.setText(String.valueOf("Ok"));

            FrameLayout.LayoutParams layoutParams;
            LinearLayout.LayoutParams linearLayoutParams;
            int width, height;

            //ALERT DIALOG MAIN FRAME
            width = 900 * screenScaler.screenHeight / 1280;
            height = 520 * screenScaler.screenWidth / 720;
            layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

            //ALERT DIALOG MAIN LINEAR
            width = 650 * screenScaler.screenHeight / 1280;
            layoutParams = (android.widget.FrameLayout.LayoutParams) mainLinearLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.topMargin = screenScaler.scaleWidth(15);
            mainLinearLayout.setLayoutParams(layoutParams);

            //LINEIMAGE
            width = 543 * screenScaler.screenHeight / 1280;
            // The height keeps the 543:30 shape of the line image and is also used as its top and
            // bottom margin.
            height = width * 30 / (543);
            linearLayoutParams = new LinearLayout.LayoutParams(width, height);
            linearLayoutParams.bottomMargin = height;
            linearLayoutParams.topMargin = height;
            lineImageView.setLayoutParams(linearLayoutParams);

            //MESSAGE
            linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.bottomMargin = linearLayoutParams.topMargin = screenScaler.screenWidth * 15 / 720;

            msgTextView.setLayoutParams(linearLayoutParams);

            //first button
            width = 177 * screenScaler.screenHeight / 1280;
            // The button keeps a 177:77 shape; for example, width 265 gives 265 * 77 / 177 = 115
            // by integer division, and a top margin of 23.
            height = width * 77 / 177;
            linearLayoutParams = new LinearLayout.LayoutParams(width, height);
            linearLayoutParams.topMargin = height / 5;
            okButton.setLayoutParams(linearLayoutParams);

            linearLayoutParams = (android.widget.LinearLayout.LayoutParams) dialog.findViewById(R.id.buttonsLinear).getLayoutParams();
            linearLayoutParams.topMargin = screenScaler.scaleWidth(30);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    soundPlayer.playButtonClick();
                    // Re-runs the permission walk, which asks again for the permission that was
                    // just denied, and then closes this dialog.
                    requestNextPermission();
                    PreferenceManager.dismissDialogSafely(dialog);

                }
            });

            PreferenceManager.showDialogSafely(dialog);
        }
    }

    /**
     * If the avatar dialog was opened since the last resume, clicks are blocked for 3000 ms; for
     * example, resuming at 50000 ms ignores taps until 53000 ms. On every resume, the static
     * handler is handed to GameData and the user's own name is reloaded from PreferenceManager.
     */
    @Override
    protected void onResume() {
        if (pausedForDialog) {
            pausedForDialog = false;
            blockClicksUntil = SystemClock.elapsedRealtime() + 3000;
        }
        super.onResume();
        screenScaler.handler = messageHandler;

        if (myProfile) {
            userNameText.setText("" + PreferenceManager.getUserName());
        }
    }


}
