/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads;

/** Stand-in: the banner listener; the blank banner never fails, so nothing calls it here. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) { }
}
