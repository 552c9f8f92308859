/*
 * Launch screen. onCreate starts Crashlytics, attaches Firebase Analytics to the shared GameData
 * and makes sure PreferenceManager holds a device identifier, then opens DashBoard after 1.5
 * seconds and finishes. Below Android 6.0 the identifier comes from the telephony device ID. From
 * 6.0 on it comes from the Wi-Fi MAC or the wlan0 hardware address, with
 * Settings.Secure.ANDROID_ID as the fallback. GameData.isActive blocks a second launch, which
 * finishes at once. onDestroy releases the SoundManager and resets GameData.
 */
package com.dalrenex.callbreak;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.utils.GameData;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import io.fabric.sdk.android.Fabric;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;

public class Splash extends Activity {
    GameData appHelper = GameData.getInstance();
    SoundManager soundManager;
    /**
     * Set in onCreate and cleared in finish, so the static reference lasts only while the splash
     * is running; the annotation silences lint's warning about a static Activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;

    /**
     * The empty override makes the back key do nothing, so the user cannot leave before DashBoard
     * opens.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics starts first so that failures in the rest of onCreate are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splash);

        currentActivity = this;

        // OBTAIN A SINGLETON INSTANCE
        appHelper.analytics = FirebaseAnalytics.getInstance(this);

        // The whole identifier lookup is wrapped; any failure is printed and startup continues,
        // possibly with no ID stored.
        try {
            // Before API 23 the telephony ID is tried; from API 23 on, the Wi-Fi route below is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                try {
                    //Check is deviceid available > android < 6.0
                    if (PreferenceManager.getStoredDeviceId().equals("")) {
                        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                        // getDeviceId can return null on devices without telephony; the ANDROID_ID
                        // check below then supplies the value.
                        if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                            PreferenceManager.setDeviceId(telephonyManager.getDeviceId());
                        }

                        if (PreferenceManager.getStoredDeviceId().equals("")) {
                            PreferenceManager.setDeviceId(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An ID is computed only once; after one is stored, later launches skip this
                // block.
                if (PreferenceManager.getStoredDeviceId().equals("")) {
                    WifiManager wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                    WifiInfo wInfo = null;
                    if (wifiManager != null) {
                        wInfo = wifiManager.getConnectionInfo();
                    }
                    if (wInfo != null) {
                        // From Android 6.0, getMacAddress gives this fixed placeholder to apps, so
                        // the real address is read from the wlan0 NetworkInterface instead.
                        if (wInfo.getMacAddress().toUpperCase().equals("02:00:00:00:00:00")) {
                            try {
                                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                                        byte[] macBytes = nif.getHardwareAddress();
                                        if (macBytes == null) {
                                            try {
                                                // With no hardware address, ANDROID_ID is stored
                                                // here, then the empty hex result below overwrites
                                                // it, and the final check after the Wi-Fi block
                                                // stores ANDROID_ID again.
                                                if (PreferenceManager.getStoredDeviceId().equals(""))
                                                    PreferenceManager.setDeviceId(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                            } catch (Exception ee) {
                                                ee.printStackTrace();
                                            }
                                        }

                                        // Convert the MAC address bytes to hex form
                                        StringBuilder res1 = new StringBuilder();
                                        if (macBytes != null) {
                                            for (byte b : macBytes) {
                                                // Each byte is masked to 0..255 and printed in hex
                                                // without zero padding. For example, bytes 0x0A and
                                                // 0xFF give "a:ff:", which becomes "a:ff" once the
                                                // trailing colon is removed.
                                                res1.append(Integer.toHexString(b & 0xFF)).append(":");
                                            }
                                        }

                                        // The guard avoids deleting from an empty builder when
                                        // there are no address bytes.
                                        if (res1.length() > 0) {
                                            res1.deleteCharAt(res1.length() - 1);
                                        }
                                        PreferenceManager.setDeviceId(res1.toString());
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // Here the address is stored upper-cased, unlike the lower-case,
                            // unpadded form built from wlan0.
                            PreferenceManager.setDeviceId(wInfo.getMacAddress().toUpperCase());

                        }
                    }
                    try {
                        // This is the last fallback. It covers a missing Wi-Fi service, null
                        // connection info, a failed interface scan and a leftover placeholder by
                        // storing ANDROID_ID.
                        if (PreferenceManager.getStoredDeviceId().equals("") || PreferenceManager.getStoredDeviceId().equals("02:00:00:00:00:00")) {
                            PreferenceManager.setDeviceId(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        appHelper.logContentSelected("Splash", "Oncreate", "StartScreen");

        try {
            // This calls the activity's own onTrimMemory callback directly; it does not ask the
            // system to free memory.
            onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isActive stays true after this splash finishes, so a later launch in the same process
        // closes at once instead of opening DashBoard again.
        if (!appHelper.isActive) {
            appHelper.isActive = true;

            // The application context is passed so the sound singleton does not hold this
            // short-lived activity.
            soundManager = SoundManager.getInstance(getApplicationContext());

            // SAVE INSTALLATION DATE
            Date date = PreferenceManager.getCurrentDate();
            // Only the first launch records the install date; later launches keep it.
            if (PreferenceManager.getInstallDate() == null) {
                PreferenceManager.setInstallDate(date);
            }


            //LOADING MAIN ACTIVITY
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread 1500 ms after onCreate. It opens DashBoard with a
                    // right-to-left slide, and finish removes the splash from the back stack.
                    Intent i = new Intent(Splash.this, DashBoard.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.from_righttoleft, 0);
                    finish();
                }
            }, 1500);
        } else {
            // A repeat launch closes without scheduling DashBoard.
            finish();
        }

    }


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onDestroy() {
        super.onDestroy();
        try {
            SoundManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Clearing the background drops the activity's reference to its drawable.
            findViewById(R.id.main_frame).setBackgroundResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GameData.reset();

        try {
            onTrimMemory(TRIM_MEMORY_COMPLETE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onStop() {
        super.onStop();
        try {
            onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so readers of currentActivity see null once the splash
        // starts closing.
        currentActivity = null;
    }
}
