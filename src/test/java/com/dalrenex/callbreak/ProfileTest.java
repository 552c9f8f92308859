/*
 * Checks Profile as DashBoard's profile frame opens it: the stats shown for the checked mode and
 * the radios that switch them, the rename dialog's checks, the picture flow from the gallery pick
 * through CropImage, a read-only profile of another seat, and the alert shown when a permission is
 * refused. Each test starts the app through Host and reads the screens and dialogs that
 * Robolectric records. permissionIndex is set back to 0 before each test, so the permission walk
 * always begins with its first permission.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.utils.PreferenceManager;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Profile as DashBoard opens it: stats per mode, a new name, a new picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The permission Profile asks for first when the picture is changed, as the permission test
	 * checks.
	 */
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@Before
	public void resetPermissionWalk() throws Exception {
		// Profile walks the permissions from a static index that outlives one test.
		Field index = Profile.class.getDeclaredField("permissionIndex");
		index.setAccessible(true);
		// A null target because the field is static.
		index.setInt(null, 0);
	}

	/** DashBoard from the app's start, then a tap on its profile frame. */
	private static Profile openProfile() throws Exception {
		DashBoard dashBoard = Host.startApp();
		dashBoard.findViewById(R.id.profile_frame).performClick();
		// The intent must come from the frame itself: MyProfile is true and FromWhere is false,
		// with FromWhere read with a default of true, so a missing extra also fails.
		Intent intent = Host.nextStarted(dashBoard);
		assertTrue(intent.getBooleanExtra("MyProfile", false));
		assertFalse(intent.getBooleanExtra("FromWhere", true));
		return Host.open(intent);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Played, defeats, victories, in the order of the three-number strings the tests compare.
	 */
	private static String[] counts(Profile p) {
		return new String[]{text(p, R.id.game_played), text(p, R.id.defeats), text(p, R.id.victories)};
	}

	@Test
	public void showsStatsOfCheckedModeAndRadiosSwitchThem() throws Exception {
		PreferenceManager.setModeOfGame("Medium");
		PreferenceManager.setEasyGamePlayCount(5);
		PreferenceManager.setEasyGameWonCount(2);
		PreferenceManager.setMediumGamePlayCount(9);
		PreferenceManager.setMediumGameWonCount(4);
		PreferenceManager.setHardGamePlayCount(6);
		PreferenceManager.setHardGameWonCount(1);
		PreferenceManager.setGamePlayCount(20);
		PreferenceManager.setGameWonCount(7);
		PreferenceManager.setLevelCounterMain(6);
		Profile profile = openProfile();

		assertTrue(((RadioButton) profile.findViewById(R.id.radio_medium)).isChecked());
		// Medium is checked, so it shows 9 played and 4 won; no loss count was set, and defeats
		// read 9 - 4 = 5. The totals follow the same pattern: 20 - 7 = 13.
		assertEquals("[9, 5, 4]", Arrays.toString(counts(profile)));
		assertEquals("20", text(profile, R.id.total_game_text));
		assertEquals("13", text(profile, R.id.defeats_text));
		assertEquals("7", text(profile, R.id.victory_text));
		assertEquals("6", text(profile, R.id.progress_level));
		assertEquals(75, ((SeekBar) profile.findViewById(R.id.seekBar1)).getMax());

		profile.findViewById(R.id.radio_easy).performClick();
		// Easy shows 5 played, 2 won and 3 defeats; Hard, next, shows 6, 1 and 5.
		assertEquals("[5, 3, 2]", Arrays.toString(counts(profile)));
		profile.findViewById(R.id.radio_hard).performClick();
		assertEquals("[6, 5, 1]", Arrays.toString(counts(profile)));
	}

	@Test
	public void nameDialogRefusesEmptyAndTooLongAndStoresANewName() throws Exception {
		PreferenceManager.setUserName("Old");
		Profile profile = openProfile();
		profile.findViewById(R.id.change_name).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		EditText field = nameDialog.findViewById(R.id.edit_name);
		assertEquals("Old", field.getText().toString());

		// Blank input counts as empty and opens a separate alert over the name dialog; that
		// alert's OK closes only the alert.
		field.setText("   ");
		nameDialog.findViewById(R.id.button1).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertNotSame(nameDialog, alert);
		assertEquals("Please enter valid User name...", ((TextView) alert.findViewById(R.id.message)).getText().toString());
		alert.findViewById(R.id.button1).performClick();

		// 16 characters are refused: the stored name stays, the dialog stays open, and DashBoard
		// gets no message 1033.
		field.setText("Sixteen chars xx");
		nameDialog.findViewById(R.id.button1).performClick();
		assertEquals("Old", PreferenceManager.getUserName());
		assertTrue(nameDialog.isShowing());
		assertFalse(DashBoard.uiHandler.hasMessages(1033));

		// 17 characters as typed but 15 once trimmed, and this is accepted, so the limit applies
		// after trimming; the trimmed name is stored, shown and announced to DashBoard with
		// message 1033.
		field.setText(" Fifteen chars x ");
		nameDialog.findViewById(R.id.button1).performClick();
		assertFalse(nameDialog.isShowing());
		assertEquals("Fifteen chars x", PreferenceManager.getUserName());
		assertEquals("Fifteen chars x", text(profile, R.id.user_name));
		assertTrue(DashBoard.uiHandler.hasMessages(1033));
	}

	@Test
	public void anotherPlayersProfileOffersNoEditing() throws Exception {
		Host.startApp();
		// Opened directly with MyProfile false and user 2, not through DashBoard's frame; the app
		// is still started first, as it is in openProfile.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Profile.class).putExtra("MyProfile", false).putExtra("user", 2);
		Profile other = Host.open(intent);
		assertEquals(View.GONE, other.findViewById(R.id.change_name).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.change_profile).getVisibility());
	}

	@Test
	public void pickedAndCroppedPictureIsStoredAndShown() throws Exception {
		// Both storage permissions are granted beforehand, so the change-picture tap goes to its
		// dialog and not to a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, Manifest.permission.READ_EXTERNAL_STORAGE);
		Profile profile = openProfile();
		ShadowActivity shadow = shadowOf(profile);
		profile.findViewById(R.id.change_profile).performClick();
		// The dialog's first button starts the gallery pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();

		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The picked content URI is backed by a real 300 × 200 PNG registered with the content
		// resolver, so Profile can read and decode it.
		shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// Once the pick is returned, Profile starts CropImage for a result, with request code 3.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// CropImage really runs on Profile's intent, and its OK result, holding the saved file's
		// path under image-path, is handed back to Profile.
		CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		Intent cropped = shadowOf(cropScreen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);

		// The stored picture is the crop's file path, DashBoard gets message 1033, and the image
		// view shows a bitmap 256 wide, not the 300-wide picture that was picked.
		assertEquals(cropped.getStringExtra("image-path"), PreferenceManager.getUserPicture());
		assertTrue(DashBoard.uiHandler.hasMessages(1033));
		Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.user_image)).getDrawable()).getBitmap();
		assertEquals(256, shown.getWidth());
	}

	@Test
	public void refusedPermissionShowsStopAlertWhoseOkAsksAgain() throws Exception {
		Profile profile = openProfile();
		ShadowActivity shadow = shadowOf(profile);
		profile.findViewById(R.id.change_profile).performClick();
		// No permission was granted, so the tap asks for WRITE first.
		ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
		assertEquals(WRITE, asked.requestedPermissions[0]);

		// The denial is delivered by calling Profile's callback with the request code and
		// permissions of the recorded request.
		profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("Stop!", ((TextView) alert.findViewById(R.id.title)).getText().toString());
		// OK on the Stop! alert makes a new request for the same permission, a different request
		// object.
		alert.findViewById(R.id.button1).performClick();
		assertNotSame(asked, shadow.getLastRequestedPermission());
		assertEquals(WRITE, shadow.getLastRequestedPermission().requestedPermissions[0]);
	}
}
