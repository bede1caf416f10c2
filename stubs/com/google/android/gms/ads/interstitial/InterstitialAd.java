/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Stand-in: a blank full-screen ad that closes as soon as it is shown. */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    protected InterstitialAd() { }

    /** Every load succeeds and hands a fresh blank ad to the callback. */
    public static void load(Context ctx, String unitId, AdRequest request, InterstitialAdLoadCallback cb) {
        cb.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    /** Nothing to watch, so the ad is reported dismissed at once. */
    public void show(Activity activity) {
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
