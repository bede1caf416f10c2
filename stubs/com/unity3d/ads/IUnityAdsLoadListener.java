/*
 * Stand-in for the Unity Ads SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: start-up and every load report failure to their listeners.
 */
package com.unity3d.ads;

/** Stand-in: told how a load ended. */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);
    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
