/*
 * Stand-in for the Unity Ads SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: start-up and every load report failure to their listeners.
 */
package com.unity3d.ads;

/** Stand-in: told how start-up ended. */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
