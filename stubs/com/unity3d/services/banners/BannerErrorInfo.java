/*
 * Stand-in for the Unity Ads SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: start-up and every load report failure to their listeners.
 */
package com.unity3d.services.banners;

/** Stand-in: why a banner did not load. */
public final class BannerErrorInfo {
    public BannerErrorInfo(String errorMessage) { }
}
