/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads;

/** Stand-in: the error a failed load would carry; the blank ads never fail. */
public final class LoadAdError {
    private LoadAdError() { }
}
