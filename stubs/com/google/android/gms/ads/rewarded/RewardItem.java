/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads.rewarded;

/** Stand-in: the reward a finished ad pays; the app reads nothing from it. */
public interface RewardItem { }
