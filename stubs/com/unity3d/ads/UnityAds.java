/*
 * Stand-in for the Unity Ads SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: start-up and every load report failure to their listeners.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

/** Stand-in: no ad server, so nothing starts, loads or shows. */
public final class UnityAds {
    private UnityAds() { }

    public enum UnityAdsInitializationError { INTERNAL_ERROR }
    public enum UnityAdsLoadError { NO_FILL }
    public enum UnityAdsShowError { NOT_READY }
    public enum UnityAdsShowCompletionState { COMPLETED }

    public static void initialize(Context ctx, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, "No ad server in this build.");
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No ads to give.");
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad was loaded.");
    }
}
