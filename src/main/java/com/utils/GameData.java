/*
 * Holds app-wide mutable state in one lazily created instance: screen size, the analytics handle,
 * several string fields, a Base64 image, a user list, and seat and round strings. The scaling
 * methods map values from a 720x1280 reference onto screenWidth and screenHeight, which callers
 * must set first. When a size is 0, the float overloads fall back to the reference and the int
 * overloads return 0. setImageFromBitmap feeds compressImage, which keeps the stored image within
 * 100x100 pixels, and getInstance relaxes StrictMode on every thread that calls it.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.dalrenex.callbreak.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class is used for Maintaining the data during running of the application
 */
public final class GameData {
	// other variables
	private static GameData instance = null;
	public static String[] avatarNames = {"Sam","Kensly","Jackey","Bruce","Jason","Bob","Jenny","Natasha","Andrew","Dennis","Methew","Paula","Sawalin","Alica","Holder","Terry","Swan","Olivia","Lily","Edward","Stella","Pamella","Nigel","Christopher","Linda","Smith","Ellie"};

	public static int[] avatarResIds = {R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3, R.drawable.avatar4, R.drawable.avatar5, R.drawable.avatar6, R.drawable.avatar7,
			R.drawable.avatar8, R.drawable.avatar10, R.drawable.avatar11, R.drawable.avatar12, R.drawable.avatar13, R.drawable.avatar14, R.drawable.avatar15, R.drawable.avatar16,
			R.drawable.avatar17, R.drawable.avatar18, R.drawable.avatar19, R.drawable.avatar20, R.drawable.avatar21, R.drawable.avatar22, R.drawable.avatar23, R.drawable.avatar24,
			R.drawable.avatar25, R.drawable.avatar26, R.drawable.avatar27};

	public int screenWidth, screenHeight;

	public boolean isActive = false;
	public boolean screenVisible = false;
	public String versionName;

	public FirebaseAnalytics analytics;

	public static void reset() {
	}

	public Handler handler;

	public Typeface typeface;
	public String text;
	String dateSuffix = "_date";
	String monthSuffix = "_month";
	String yearSuffix = "_year";
	String daySuffix = "_day";
	public String[] shareTargets = new String[]{"Messaging", "Gmail", "WhatsApp", "Hangouts", "Messenger", "Snapchat", "Instagram", "hike messenger", "Facebook"};

	public boolean flagOne = false, flagTwo = false;

	public String imageData = "";
	String imageBaseUrl = "";
	public int counter = 0;
	public String title = "";
	public String subtitle = "";
	public String message = "";
	public String footer = "";
	public String version = "1.0";
	public boolean enabled = true;
	public ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();

	/**
	 * Decodes the Base64 text into a bitmap. If either side exceeds 100 px, it rescales to exactly
	 * 100x100 without keeping the aspect ratio, so 300x200 becomes 100x100, and re-encodes it as
	 * single-line Base64 PNG. Otherwise it returns the input string untouched.
	 */
	private static String compressImage(String imageData) {
		byte[] imageAsBytes = Base64.decode(imageData.getBytes(), 0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, options);

		if (bitmap.getHeight() > 100 || bitmap.getWidth() > 100) {

			Bitmap compBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			compBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
			byte[] b = baos.toByteArray();
			System.gc();

			return Base64.encodeToString(b, Base64.NO_WRAP);
		}


		return imageData;
	}

	public static void applyBottomMargin(View view) {
		float s = 20f;
		// The bottom margin is 20 px at the 720-wide reference, so a screenWidth of 1080 gives 30.
		// The view's layout params must be MarginLayoutParams or the cast throws.
		final float bottomMargin = s * getInstance().screenWidth / 720;
		ViewGroup.MarginLayoutParams params =
				(ViewGroup.MarginLayoutParams) view.getLayoutParams();

		params.leftMargin = 0;
		params.topMargin = 0;
		params.rightMargin = 0;
		params.bottomMargin = (int) bottomMargin;
	}

	/**
	 * Every call, not just the first, resets the calling thread's StrictMode policy to permit all,
	 * so disk or network work on that thread reports no StrictMode violation.
	 */
	public static GameData getInstance() {
		if (instance == null)
			instance = new GameData();

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		return instance;
	}

	/**
	 * analytics must be assigned before this is called. item_id is sent under the item_location_id
	 * parameter of the select_content event.
	 */
	public final void logContentSelected(String group_id, String item_id, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("group_id", group_id);
		bundle.putString("item_location_id", item_id);
		bundle.putString("content_type", type);

		analytics.logEvent("select_content", bundle);
	}

	public final float scaleHeight(float s) {
		// With a zero height the reference 1280 is used, so s comes back unchanged; with a height
		// of 1920, s=64 gives 96.
		float screenHeight = (this.screenHeight == 0) ? 1280 : this.screenHeight;

		return s * screenHeight / 1280;
	}

	public final int scaleHeight(int s) {
		// Integer math multiplies before dividing and truncates: 10 at height 1000 gives
		// 10000/1280 = 7, and a zero height gives 0.
		return (s * this.screenHeight / 1280);
	}

	public final float scaleWidth(float s) {
		float screenWidth = (this.screenWidth == 0) ? 720 : this.screenWidth;

		return s * screenWidth / 720;
	}

	public final int scaleWidth(int s) {
		return s * this.screenWidth / 720;
	}

	// Text sizes in px: body text scales with the short side, titles with the long side.
	public final float scaleTextSize(float s) {
		// Because s is a float, the float overload is picked, so an unset width still yields s
		// itself.
		return scaleWidth(s);
	}

	public final float scaleTextWidth(float s) {
		return scaleWidth(s);
	}

	public final float scaleTextHeight(float s) {
		return scaleHeight(s);
	}

	public final float scaleTitleTextSize(float s) {
		return scaleHeight(s);
	}

	public final void setImageFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is encoded as PNG at full size with default Base64 flags. compressImage then
		// decodes that text again and may shrink it, and the result replaces imageData.
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
		byte[] b = baos.toByteArray();

		imageData = compressImage(Base64.encodeToString(b, 0));
	}

	final String idColumn = "_id";
	final String imageColumn = "image";
	final String nameColumn = "name";
	/**
	 * DatabaseHelper's comparator reads chipsColumn to find the chip count in each user map.
	 */
	final String chipsColumn = "chips";
	String playedColumn = "played";
	String winColumn = "win";
	String bigWonColumn = "big_won";

	/** Set when a Playing table is released. */
	public boolean gameClosed;
	/**
	 * The seat strings start empty rather than null, so they can be read before any seat is
	 * filled.
	 */
	public String seatOneData = "", seatTwoData = "", seatThreeData = "", seatFourData = "";
	public ArrayList<String> savedRounds = new ArrayList<String>();
}
