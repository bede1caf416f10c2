/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads;

/** Stand-in: an ad request carries nothing, since there is no server to send it to. */
public final class AdRequest {
    private AdRequest() { }

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
