/*
 * Stand-in for the Unity Ads SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: start-up and every load report failure to their listeners.
 */
package com.unity3d.services.banners;

/** Stand-in: a banner size; the empty banner takes none. */
public final class UnityBannerSize {
    public UnityBannerSize(int width, int height) { }
}
