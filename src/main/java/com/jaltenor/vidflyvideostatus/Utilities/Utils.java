package com.jaltenor.vidflyvideostatus.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenor.vidflyvideostatus.Activities.SplashActivity;

public class Utils {

    /** An interstitial is shown on every third call of showInterstitialIfNeed. */
    private static final int CLICKS_PER_AD = 3;

    /**
     * Loads an interstitial and shows it as soon as it has loaded.
     */
    public static void showInterstitialAds(Context context) {
        // A new ad object is made on every call. It is shown from its load callback whenever that
        // arrives, and a failed load shows nothing.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(SplashActivity.interstital_ad_id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts the calls in the shared preferences and shows an interstitial on every third one.
     */
    public static void showInterstitialIfNeed(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Shkeys.prefData, Context.MODE_PRIVATE);
        // The count survives restarts. Stored counts 0, 1, 2 give calls 1, 2, 3, and only the
        // third shows an ad.
        int clickCount = sharedPreferences.getInt(Shkeys.clickCount, 0) + 1;
        // apply() writes to disk later, but the in-memory value changes at once, so the next call
        // already reads this count.
        sharedPreferences.edit().putInt(Shkeys.clickCount, clickCount).apply();
        if (clickCount % CLICKS_PER_AD == 0) {
            showInterstitialAds(activity);
        }
    }
}
