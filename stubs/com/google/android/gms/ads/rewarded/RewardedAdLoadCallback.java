/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in: told how a rewarded load ended. */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) { }
    public void onAdFailedToLoad(LoadAdError error) { }
}
