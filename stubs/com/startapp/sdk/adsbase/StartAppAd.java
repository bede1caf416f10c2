/*
 * Stand-in for the Start.io ad SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: every load reports failure to its listener.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

/** Stand-in: a full-screen ad whose load always fails, so it is never shown. */
public class StartAppAd extends Ad {
    public enum AdMode { REWARDED_VIDEO }

    public StartAppAd(Context ctx) { }

    public void setVideoListener(VideoListener listener) { }

    public void loadAd(AdEventListener listener) { listener.onFailedToReceiveAd(this); }

    public void loadAd(AdMode mode, AdEventListener listener) { listener.onFailedToReceiveAd(this); }

    /** Never reached, since no load succeeds. */
    public void showAd() { }

    /** Never reached, since no load succeeds; had it been, nothing would show. */
    public void showAd(AdDisplayListener listener) { listener.adNotDisplayed(this); }
}
