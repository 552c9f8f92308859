/*
 * Extends the application class to set up one private SharedPreferences store and a shared editor
 * in onCreate, configure the global image loader and register activity lifecycle callbacks that
 * clear notifications. Static getters and setters read and write game counters, flags, settings
 * and profile values through that store. Every accessor that touches preferences or editor depends
 * on onCreate having run first, because both fields are null until then. Helpers also decode
 * Base64 images, show or dismiss dialogs only while their host activity is alive, round-trip dates
 * through a fixed text format, resolve image paths and shorten names.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;

import com.dalrenex.callbreak.DashBoard;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Because it extends MultiDexApplication, the framework builds one instance per process when it is
 * declared as the application, and its onCreate fills the static fields that all the static
 * methods below rely on.
 */
public class PreferenceManager extends MultiDexApplication {
    /**
     * GameData singleton fetched at class load; in this file it is read only by resolveUrl, for
     * imageBaseUrl.
     */
    static GameData config = GameData.getInstance();
    /**
     * Process-wide flag that is not persisted, so it starts false in each new process; isInGame
     * reports it and resetInGame clears it.
     */
    private static boolean inGame = false;
    private static boolean enabled = true;
    /**
     * Pattern matches the text Date.toString produces in English, so a date saved by
     * setInstallDate as toString() can be parsed back by parseDate and getCurrentDate.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
    /**
     * Both fields stay null until onCreate assigns them, so any accessor called earlier throws
     * NullPointerException.
     */
    static SharedPreferences preferences;
    /**
     * Most setters reuse this single editor and commit it, so each commit also writes any other
     * edits still pending on it.
     */
    static SharedPreferences.Editor editor;

    public static Bitmap decodeBase64Bitmap(String base64) {

        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image, so callers may receive null.
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        return decodedByte;
    }

    /**
     * Dismisses only when the dialog's host activity can still hold a window; every exception is
     * caught and printed, so callers never see a failure.
     */
    public static final void dismissDialogSafely(Dialog dialog) {
     try {

        // Unwraps the dialog's context one level to reach the activity; a context that is not a
        // ContextWrapper throws ClassCastException, which the outer catch absorbs.
        Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();

        // If the base context is not an activity there is no lifecycle to check, so the dialog is
        // dismissed whenever it is showing.
        if (!(context instanceof Activity)) {

            try {
                if (dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        // Activity.isDestroyed exists only from API 17, so older devices fall through to the
        // isFinishing-only check below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // When the activity is finishing or destroyed the dialog is left alone, because
            // touching its window then can throw.
            if (!((Activity) context).isFinishing()
                    && !((Activity) context).isDestroyed()) {

                if (dialog.isShowing())
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                return;
            }

            return;
        }

        if (!((Activity) context).isFinishing()) {

            if (dialog.isShowing())
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return;
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

    }

    /**
     * Mirror of dismissDialogSafely: shows the dialog only if it is not already showing and its
     * activity is neither finishing nor, from API 17, destroyed, since showing over a dead
     * activity throws BadTokenException.
     */
    public static final void showDialogSafely(Dialog dialog) {
        try {

            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();

            if (!(context instanceof Activity)) {

                try {
                    if (!dialog.isShowing())
                        dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {

                    if (!dialog.isShowing())
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }

                return;
            }

            if (!((Activity) context).isFinishing()) {

                if (!dialog.isShowing())
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void markRemoveAdPurchased() {
        // commit writes synchronously on the calling thread; its boolean result is ignored, and
        // this flag is only ever set to true here.
        editor.putBoolean("removeAdPurchased", true).commit();
    }

    public static boolean isRemoveAdPurchased() {
        return preferences.getBoolean("removeAdPurchased", false);
    }

    public static void markRemoveAdPackPurchased() {
        editor.putBoolean("removeAdPackPurchased", true).commit();
    }

    public static boolean isRemoveAdPackPurchased() {
        return preferences.getBoolean("removeAdPackPurchased", false);

    }

    /**
     * Returns null when no install date was stored or when the stored text fails to parse.
     */
    public static Date getInstallDate() {
        String date = preferences.getString("InstallDate", null);
        return parseDate(date);
    }

    /**
     * Null input skips parsing; a parse failure is printed and also yields null.
     */
    private static Date parseDate(String date) {
        if (date != null) {
            try {
                return dateFormat.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Rounds the current time down to whole seconds by formatting and re-parsing it, so it
     * compares on equal terms with the stored install date; for example 12:00:00.750 becomes
     * 12:00:00.000, and if parsing fails the unrounded date is returned.
     */
    public static Date getCurrentDate() {
        Date date = new Date();
        try {
            date = dateFormat.parse(date.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * Game counters are stored as longs and each setter overwrites the value, so callers compute
     * the new total themselves.
     */
    public static void setGamePlayCount(long count) {
        editor.putLong("GamePlayCount", count).commit();
    }

    public static void setEasyGamePlayCount(long count) {
        editor.putLong("EasyGamePlayCount", count).commit();
    }

    public static void setMediumGamePlayCount(long count) {
        editor.putLong("MediumGamePlayCount", count).commit();
    }

    public static void setHardGamePlayCount(long count) {
        editor.putLong("HardGamePlayCount", count).commit();
    }

    public static void setGameWonCount(long count) {
        editor.putLong("GameWonCount", count).commit();
    }

    public static void setEasyGameWonCount(long count) {
        editor.putLong("EasyGameWonCount", count).commit();
    }

    public static void setMediumGameWonCount(long count) {
        editor.putLong("MediumGameWonCount", count).commit();
    }

    public static void setHardGameWonCount(long count) {
        editor.putLong("HardGameWonCount", count).commit();
    }

    public static void setGameLossCount(long count) {
        editor.putLong("GameLossCount", count).commit();
    }

    public static void setEasyGameLossCount(long count) {
        editor.putLong("EasyGameLossCount", count).commit();
    }

    public static void setMediumGameLossCount(long count) {
        editor.putLong("MediumGameLossCount", count).commit();
    }

    public static void setHardGameLossCount(long count) {
        editor.putLong("HardGameLossCount", count).commit();
    }

    /**
     * Round counters are stored as ints; each key must always be read with the same type, because
     * reading an int key with getLong throws ClassCastException.
     */
    public static void setRoundWonCount(int count) {
        editor.putInt("RoundWonCount", count).commit();
    }

    public static void setEasyRoundWonCount(int count) {
        editor.putInt("EasyRoundWonCount", count).commit();
    }

    public static void setMediumRoundWonCount(int count) {
        editor.putInt("MediumRoundWonCount", count).commit();
    }

    public static void setHardRoundWonCount(int count) {
        editor.putInt("HardRoundWonCount", count).commit();
    }

    public static void setRoundLossCount(int count) {
        editor.putInt("RoundLossCount", count).commit();
    }

    public static void setEasyRoundLossCount(int count) {
        editor.putInt("EasyRoundLossCount", count).commit();
    }

    public static void setMediumRoundLossCount(int count) {
        editor.putInt("MediumRoundLossCount", count).commit();
    }

    public static void setHardRoundLossCount(int count) {
        editor.putInt("HardRoundLossCount", count).commit();
    }

    /**
     * Level points and the level counter are separate int keys, written as given with no range
     * check.
     */
    public static void setLevelPointsMain(int count) {
        editor.putInt("LevelPoints_Main", count).commit();
    }

    public static void setLevelCounterMain(int count) {
        editor.putInt("Level_Counter_Main", count).commit();
    }

    public static void setGameLaunchCount(long count) {
        editor.putLong("GameLaunchCount", count).commit();
    }

    public static long getGamePlayCount() {
        // Every counter getter defaults to 0 when its key was never written.
        return preferences.getLong("GamePlayCount", 0);
    }

    public static long getEasyGamePlayCount() {
        return preferences.getLong("EasyGamePlayCount", 0);
    }

    public static long getMediumGamePlayCount() {
        return preferences.getLong("MediumGamePlayCount", 0);
    }

    public static long getHardGamePlayCount() {
        return preferences.getLong("HardGamePlayCount", 0);
    }

    public static long getGameWonCount() {
        return preferences.getLong("GameWonCount", 0);
    }

    public static long getEasyGameWonCount() {
        return preferences.getLong("EasyGameWonCount", 0);
    }

    public static long getMediumGameWonCount() {
        return preferences.getLong("MediumGameWonCount", 0);
    }

    public static long getHardGameWonCount() {
        return preferences.getLong("HardGameWonCount", 0);
    }

    public static long getGameLossCount() {
        return preferences.getLong("GameLossCount", 0);
    }

    public static long getEasyGameLossCount() {
        return preferences.getLong("EasyGameLossCount", 0);
    }

    public static long getMediumGameLossCount() {
        return preferences.getLong("MediumGameLossCount", 0);
    }

    public static long getHardGameLossCount() {
        return preferences.getLong("HardGameLossCount", 0);
    }

    public static int getRoundWonCount() {
        return preferences.getInt("RoundWonCount", 0);
    }

    public static int getEasyRoundWonCount() {
        return preferences.getInt("EasyRoundWonCount", 0);
    }

    public static int getMediumRoundWonCount() {
        return preferences.getInt("MediumRoundWonCount", 0);
    }

    public static int getHardRoundWonCount() {
        return preferences.getInt("HardRoundWonCount", 0);
    }

    public static int getRoundLossCount() {
        return preferences.getInt("RoundLossCount", 0);
    }

    public static int getEasyRoundLossCount() {
        return preferences.getInt("EasyRoundLossCount", 0);
    }

    public static int getMediumRoundLossCount() {
        return preferences.getInt("MediumRoundLossCount", 0);
    }

    public static int getHardRoundLossCount() {
        return preferences.getInt("HardRoundLossCount", 0);
    }

    public static int getLevelPointsMain() {
        return preferences.getInt("LevelPoints_Main", 0);
    }

    public static int getLevelCounterMain() {
        // Defaults to 1, not 0, so a fresh install starts at level 1 while level points start at
        // 0.
        return preferences.getInt("Level_Counter_Main", 1);
    }

    public static long getGameLaunchCount() {
        return preferences.getLong("GameLaunchCount", 0);
    }

    public static void markRated() {
        // The rated, restored and restore-button flags are set only to true; no method in this
        // class clears them.
        editor.putBoolean("IsRated", true).commit();
    }

    public static boolean isRated() {
        return preferences.getBoolean("IsRated", false);
    }

    public static void markRestored() {
        editor.putBoolean("restored", true).commit();
    }

    public static boolean isRestored() {
        return preferences.getBoolean("restored", false);
    }

    public static boolean isRestoreBtnClicked() {
        return preferences.getBoolean("GetRestoreBtnClicked", false);
    }

    public static void markRestoreBtnClicked() {
        editor.putBoolean("GetRestoreBtnClicked", true).commit();
    }

    /**
     * Plain int overwrite; getSmartCount returns 0 until it is first set.
     */
    public static void setSmartCount(int count) {
        editor.putInt("SmartCount", count).commit();
    }

    public static int getSmartCount() {
        return preferences.getInt("SmartCount", 0);
    }

    public static void resetInGame() {
        inGame = false;
    }

    public static boolean isInGame() {
        return inGame;
    }

    public static void setUserName(String userName) {
        editor.putString("USER_NAME", userName).commit();
    }

    public static void setUserPicture(String userPicture) {
        editor.putString("USER_PICTURE", userPicture).commit();
    }

    public static String getUserName() {
        // Defaults to "GUEST" until a name is saved.
        return preferences.getString("USER_NAME", "GUEST");
    }

    public static String getUserPicture() {
        // An empty string means no picture has been saved.
        return preferences.getString("USER_PICTURE", "");
    }

    public static void setModeOfGame(String modeOfGame) {
        editor.putString("ModeofGame", modeOfGame).commit();
    }

    public static String getModeOfGame() {
        // Defaults to "Easy" until a mode is saved; values are stored as free text with no check.
        return preferences.getString("ModeofGame", "Easy");
    }

    /**
     * Any path containing "http" anywhere is returned unchanged; everything else is prefixed with
     * config.imageBaseUrl. A null path throws a NullPointerException.
     */
    public static String resolveUrl(String path) {
        if (path.contains("http")) {
            return path;
        }
        // No separator is inserted: "images/a.png" becomes imageBaseUrl followed directly by
        // "images/a.png", so the base or the path must supply the slash.
        return config.imageBaseUrl + path;
    }

    public static void setDate(int date) {
        // Stored as an int under "DATE", with 0 returned when unset.
        editor.putInt("DATE", date).commit();
    }

    public static int getDate() {
        return preferences.getInt("DATE", 0);
    }

    public static void setDeviceId(String deviceId) {
        // Uses a fresh editor and apply, so the in-memory value changes at once while the disk
        // write happens asynchronously, unlike the commit-based setters.
        preferences.edit().putString("device_id", deviceId).apply();
    }

    /**
     * An empty string means no device id has been stored.
     */
    public static String getStoredDeviceId() {
        return preferences.getString("device_id", "");
    }

    public static void setInstallDate(Date installDate) {
        try {
            // Stores toString output so the shared dateFormat can parse it later; a null date
            // throws NullPointerException, which is caught and printed, and nothing is stored.
            preferences.edit().putString("InstallDate", installDate.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLastDate(long lastDate) {
        // Stored as a long under "ldate", overwriting any earlier value.
        editor.putLong("ldate", lastDate).commit();
    }


    public static void setSound(boolean sound) {
        editor.putBoolean("SOUND", sound).commit();
    }

    public static void setPushNoti(boolean pushNoti) {
        editor.putBoolean("PUSH_NOTI", pushNoti).commit();
    }

    public static void setVibrate(boolean vibrate) {
        editor.putBoolean("VIBRATE", vibrate).commit();
    }

    public static boolean isSound() {
        // Sound, vibrate and push notifications default to on until the user turns them off, while
        // the quest and achievement flags below default to off.
        return preferences.getBoolean("SOUND", true);
    }

    public static boolean isVibrate() {
        return preferences.getBoolean("VIBRATE", true);
    }

    public static boolean isPushNoti() {
        return preferences.getBoolean("PUSH_NOTI", true);
    }

    public static boolean isQuestNotification() {
        return preferences.getBoolean("QUEST_NOTIFICATION", false);
    }

    public static boolean isAchievementNotification() {
        return preferences.getBoolean("ACHIEVEMENT_NOTIFICATION", false);
    }

    /**
     * Returns the first word plus the initial of the second: "John Ronald Smith" gives "John R."
     * and "John" gives "John"; leading whitespace yields an empty first token, so "  John Smith"
     * gives " J.", and a null name throws NullPointerException.
     */
    public static String getShortName(String fullName) {
        String shortName = "";
        String[] nameArr = fullName.split("\\s+");
        if (nameArr != null && nameArr.length > 0) {
            shortName = nameArr[0];
            if (nameArr.length >= 2) {
                shortName = nameArr[0] + " " + nameArr[1].charAt(0) + ".";
            }
        }
        return shortName;
    }

    /**
     * Returns the first whitespace-separated word, so "John Smith" gives "John"; leading
     * whitespace makes the first token empty and the result "".
     */
    public static String getFirstName(String fullName) {
        String shortName = "";
        String[] nameArr = fullName.split("\\s+");
        if (nameArr != null && nameArr.length > 0) {
            shortName = nameArr[0];
            if (nameArr.length >= 2) {
                shortName = nameArr[0];
            }
        }
        return shortName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Opens the private "MindiPreference" file before anything else, since every static
        // accessor depends on these fields.
        preferences = getSharedPreferences("MindiPreference", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Default display options for the image loader
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).build();

        // Image loader configuration; anything left unset gets its default
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory().build();
        // ImageLoader is a global singleton and must be initialised before any display call; the
        // options cache in memory and on disk, decode as RGB_565 and downsample by powers of two.
        ImageLoader.getInstance().init(configuration);

        try {
            // registerActivityLifecycleCallbacks on Application exists from API 14, so older
            // devices skip the callbacks.
            if (android.os.Build.VERSION.SDK_INT >= 14)
                registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(
                            Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        try {
                            // This callback clears all notifications only when a DashBoard
                            // activity is destroyed, with any exception caught and printed.
                            if (activity instanceof DashBoard) {
                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancelAll();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onActivityCreated(Activity activity,
                                                  Bundle savedInstanceState) {
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            // This second callback clears all notifications whenever any activity is destroyed,
            // with no catch, so both callbacks run when a DashBoard is destroyed.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity,
                                                        Bundle outState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {


                    // The NotificationManager is looked up on each destroy rather than cached.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();

                }

                @Override
                public void onActivityCreated(Activity activity,
                                              Bundle savedInstanceState) {
                }
            });
        }
    }
}
