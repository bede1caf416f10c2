/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads;

/** Stand-in: a banner size; the empty banner takes none. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() { }
}
