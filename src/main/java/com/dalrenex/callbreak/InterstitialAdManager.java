/*
 * Wraps one Google Mobile Ads interstitial for an activity. The constructor sets the ad unit and
 * listener and requests a first ad, and each close of a shown ad requests the next one. Requests
 * go out only while the device reports a connected active network. A failed load is only logged,
 * so nothing retries until loadAd runs again. Callers can check isAdLoaded before calling showAd,
 * and showAd does nothing while no ad is ready.
 */
package com.dalrenex.callbreak;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

final class InterstitialAdManager {

    private Activity activity;

    private InterstitialAd interstitialAd;

    private AdCallback callback;

    InterstitialAdManager(Activity activity, AdCallback callback) {
        this.activity = activity;
        this.callback = callback;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                Log.e(">>Interstitial Ads >>", ">>> Interstitial Ads >>> Closed ");
                // Requesting again on close means the next showAd can find an ad ready once this
                // load completes.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No retry happens here; the next attempt comes only from a close or an explicit
                // loadAd call.
                Log.e(">>Interstitial Ads >>", ">>> Interstitial Ads >>> Failed to Load = " + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.e(">>Interstitial Ads >>", ">>> Interstitial Ads >>> Opened ");
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                Log.e(">>Interstitial Ads >>", ">>> Interstitial Ads >>> Loaded ");
            }
        });
        loadAd();
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service or the active network is absent, so offline calls to
        // loadAd send no request.
        return (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    final void loadAd() {
        // Any exception from building or sending the request is printed and swallowed, so callers
        // never see a load failure.
        try {
            if (isNetworkAvailable(activity)) {
                if (this.interstitialAd != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    this.interstitialAd.loadAd(adRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final boolean isAdLoaded() {
        return this.interstitialAd != null && this.interstitialAd.isLoaded();
    }

    final void showAd() {
        // The isLoaded guard turns a call made before loading finishes into a no-op.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

}
