/*
 * Stand-in for the Unity Ads SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: start-up and every load report failure to their listeners.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

/** Stand-in: an empty banner view whose load always fails. */
public class BannerView extends View {
    public interface IListener {
        void onBannerLoaded(BannerView view);
        void onBannerFailedToLoad(BannerView view, BannerErrorInfo error);
        void onBannerClick(BannerView view);
        void onBannerShown(BannerView view);
        void onBannerLeftApplication(BannerView view);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) { super(activity); }

    public void setListener(IListener listener) { this.listener = listener; }

    public void load() {
        if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo("No ads to give."));
    }
}
