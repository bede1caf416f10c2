/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and is not rebuilt here.
 * There is no ad server, so every request gets a blank ad at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in: an empty banner view whose load always succeeds, so the listener hears no error. */
public class AdView extends View {
    private AdSize size;
    private String unitId;
    private AdListener listener;

    public AdView(Context ctx) { super(ctx); }

    public void setAdSize(AdSize size) { this.size = size; }
    public void setAdUnitId(String unitId) { this.unitId = unitId; }
    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** The blank ad loads at once; no error is reported. */
    public void loadAd(AdRequest request) { }
}
