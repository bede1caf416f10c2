/*
 * Stand-in for the Unity Ads SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: start-up and every load report failure to their listeners.
 */
package com.unity3d.ads;

/** Stand-in: told what became of a shown ad. */
public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);
    void onUnityAdsShowStart(String placementId);
    void onUnityAdsShowClick(String placementId);
    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
