/*
 * Stand-in for the Start.io ad SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: every load reports failure to its listener.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

/** Stand-in: start-up has no listener to tell, and no ads follow from it. */
public final class StartAppSDK {
    private StartAppSDK() { }

    public static void init(Context ctx, String appId, boolean returnAds) { }
}
