/*
 * Stand-in for the Start.io ad SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: every load reports failure to its listener.
 */
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.view.View;

/** Stand-in: an empty banner view. */
public class Banner extends View {
    public Banner(Activity activity) { super(activity); }
}
