/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Stand-in: a blank rewarded ad that pays its reward and closes as soon as it is shown. */
public class RewardedAd {
    private FullScreenContentCallback callback;

    protected RewardedAd() { }

    /** Every load succeeds and hands a fresh blank ad to the callback. */
    public static void load(Context ctx, String unitId, AdRequest request, RewardedAdLoadCallback cb) {
        cb.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    /** Reports the reward earned first, then the ad dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward(new RewardItem() { });
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
