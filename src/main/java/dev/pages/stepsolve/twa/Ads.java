package dev.pages.stepsolve.twa;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The single entry point for every advertisement in the app.
 * AdMob is tried first when it is live; house ads fill in whenever
 * AdMob is off, has nothing to show, or fails.
 */
public final class Ads {

    /**
     * Static helpers only; no instances.
     */
    private Ads() {}

    private static boolean inited = false;

    /** Sets up house ads and, when AdMob is live, the AdMob SDK. Runs only once. */
    public static void init(final Activity a) {
        // The flag is set before any setup runs, so a second call returns at once, even when the
        // first call hit an error part way.
        if (inited) return;
        inited = true;

        // House ads first, each SDK call in its own try so a crash in
        // one never stops the rest.
        try { HouseAds.init(a); } catch (Throwable ignored) { /* no banner, no crash */ }

        // House ads are set up before this check so they still work when AdMob is switched off
        // remotely or any unit ID is empty. The interstitial and rewarded slots then stay null,
        // and every show call falls through to house ads.
        if (!AdsConfig.admobLive()) return;   // stays on house ads

        try { MobileAds.initialize(a, new OnInitializationCompleteListener() {
            @Override public void onInitializationComplete(InitializationStatus s) { /* ready */ }
        }); } catch (Throwable ignored) { /* no AdMob this session */ }
        // Loaded right away so a full-screen ad is usually ready by the first show call. A failed
        // load just leaves the slot null.
        loadInterstitial(a);
        loadRewarded(a);
    }

    // ============================================================
    //                               BANNER
    // ============================================================
    private static FrameLayout.LayoutParams centred() {
        // A fresh object per call, so the AdView and its house replacement never share one.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        return p;
    }

    public static View banner(final Activity a, final FrameLayout band) {

        // AdMob first; if it fails to load, the house banner replaces it.
        if (AdsConfig.admobLive()) {
            try {
                final AdView v = new AdView(a);
                v.setAdSize(AdSize.BANNER);
                v.setAdUnitId(AdsConfig.bannerId());

                // The AdView goes into the band before loading so the failure callback has
                // something to remove.
                band.addView(v, centred());

                v.setAdListener(new AdListener() {
                    /** AdMob cannot produce an ad, so put ours in its place. */
                    @Override public void onAdFailedToLoad(LoadAdError e) {
                        try {
                            band.removeView(v);
                            View h = HouseAds.banner(a);
                            if (h != null) band.addView(h, centred());
                        } catch (Throwable ignored) {}
                    }
                });

                v.loadAd(new AdRequest.Builder().build());
                // Returned at once, before the load result is known. A later failure swaps in the
                // house view, so this view may no longer be in the band.
                return v;
            } catch (Throwable ignored) {
                // AdMob failed entirely. House instead.
            }
        }

        try {
            View h = HouseAds.banner(a);
            if (h != null) band.addView(h, centred());
            // May be null when house ads have nothing to show. The caller then gets null and the
            // band stays empty.
            return h;
        } catch (Throwable ignored) {
            return null;    // pass nothing, but no crash
        }
    }

    // ============================================================
    //                             INTERSTITIAL
    // ============================================================
    private static InterstitialAd interstitial;

    private static void loadInterstitial(Activity a) {
        if (!AdsConfig.admobLive()) return;
        try {
            InterstitialAd.load(a, AdsConfig.interstitialId(),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    // Both callbacks arrive later. Until then interstitial keeps its previous
                    // value.
                    @Override public void onAdLoaded(InterstitialAd ad) { interstitial = ad; }
                    @Override public void onAdFailedToLoad(LoadAdError e) { interstitial = null; }
                });
        } catch (Throwable ignored) { /* nothing to fill it with */ }
    }

    /** Returns true if an ad was shown. */
    public static boolean showInterstitial(final Activity a) {
        if (AdsConfig.admobLive() && interstitial != null) {
            // The dismiss callback clears the slot and loads the next ad, so a loaded ad is shown
            // only once.
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override public void onAdDismissedFullScreenContent() {
                    interstitial = null;
                    loadInterstitial(a);    // ready for next time
                }
            });
            interstitial.show(a);
            // True as soon as show is called; it does not wait for the ad to close.
            return true;
        }

        // AdMob was not there; our own interstitial gets the surface next.
        try {
            if (HouseAds.showInterstitial(a)) return true;
        } catch (Throwable ignored) { /* not shown */ }

        // Reached only when no ad was shown. A fresh AdMob load is asked for so the next call may
        // have one; it returns at once when AdMob is not live.
        loadInterstitial(a);   // have the next one ready
        return false;
    }

    // ============================================================
    //                             REWARDED
    // ============================================================
    private static RewardedAd rewarded;

    private static void loadRewarded(Activity a) {
        if (!AdsConfig.admobLive()) return;
        try {
            RewardedAd.load(a, AdsConfig.rewardedId(),
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override public void onAdLoaded(RewardedAd ad) { rewarded = ad; }
                    @Override public void onAdFailedToLoad(LoadAdError e) { rewarded = null; }
                });
        } catch (Throwable ignored) { /* nothing to fill it with */ }
    }

    /**
     * Shows a rewarded ad. AdMob first, house second, and onReward has
     * to run in every branch so the user is never left waiting.
     */
    public static void showRewarded(final Activity a, final Runnable onReward) {
        // AdMob
        if (AdsConfig.admobLive() && rewarded != null) {
            rewarded.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override public void onAdDismissedFullScreenContent() {
                    rewarded = null;
                    loadRewarded(a);
                }
            });
            // In this branch onReward runs when AdMob reports the reward as earned.
            rewarded.show(a, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem item) {
                    onReward.run();    // watched it, pays out
                }
            });
            return;
        }

        // Ours, when AdMob did not have one.
        boolean shown = false;
        try {
            // On the house path, onReward runs both when the reward is earned and when the ad is
            // closed.
            shown = HouseAds.showRewarded(a, new HouseAds.RewardCallback() {
                @Override public void onReward() { onReward.run(); }
                @Override public void onClosed() {
                    // Closed without finishing: carry on, never stall.
                    onReward.run();
                }
            });
        } catch (Throwable ignored) { /* not shown */ }

        // shown stays false when house ads threw or had nothing. The user is then rewarded at
        // once, with no ad.
        if (!shown) {
            // Nothing to show, so never make the user wait on it.
            loadRewarded(a);
            onReward.run();
        }
    }
}
