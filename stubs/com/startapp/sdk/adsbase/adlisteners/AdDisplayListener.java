/*
 * Stand-in for the Start.io ad SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: every load reports failure to its listener.
 */
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

/** Stand-in: told what became of a shown ad. */
public interface AdDisplayListener {
    void adHidden(Ad ad);
    void adDisplayed(Ad ad);
    void adClicked(Ad ad);
    void adNotDisplayed(Ad ad);
}
