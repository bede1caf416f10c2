/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in: an empty banner view whose load always succeeds, so the listener hears no error. */
public class AdView extends View {
    public AdView(Context ctx) { super(ctx); }

    public void setAdSize(AdSize size) { }
    public void setAdUnitId(String unitId) { }
    /** Not kept: the blank banner never fails, so the listener has nothing to hear. */
    public void setAdListener(AdListener listener) { }

    /** The blank ad loads at once; no error is reported. */
    public void loadAd(AdRequest request) { }
}
