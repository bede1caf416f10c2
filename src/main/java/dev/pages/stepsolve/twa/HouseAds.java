/*
 * Wraps two ad SDKs, Unity Ads and Start.io, behind static calls. init starts each enabled SDK
 * once, banner hands back a view for the caller to place, and showInterstitial and showRewarded
 * try Unity before Start.io. Static flags are shared across these calls: unityReady is set only by
 * Unity's init listener, each successful preload sets its own loaded flag, and each show clears
 * that flag before showing and preloads again when the ad ends or fails. init has to run first, or
 * every Unity path is skipped because unityReady stays false.
 */
package dev.pages.stepsolve.twa;

import android.app.Activity;
import android.view.View;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * In-app house ads (Unity + Start.io).
 *
 * When both are on we try Unity first and, if Unity had nothing to show, fall back to
 * Start.io inside the same call, reporting the call result. If only one network is
 * configured, only that one runs.
 *
 * Unity preloads interstitial + rewarded in the background once it is initialized.
 */
public final class HouseAds {

    private HouseAds() { }

    // Network ids; an empty id turns that network off.
    private static final String UNITY_GAME_ID = "";
    private static final String STARTAPP_APP_ID = "";

    // ---- Public on/off helpers ----
    public static boolean unityOn()   { return AdsSwitches.unityOn() && !UNITY_GAME_ID.isEmpty(); }
    /**
     * Checked again at each call site rather than cached at init, and used the same way as
     * unityOn.
     */
    public static boolean startioOn() { return AdsSwitches.startioOn() && !STARTAPP_APP_ID.isEmpty(); }
    /**
     * True when at least one of the two networks passes its check.
     */
    public static boolean anyOn()     { return unityOn() || startioOn(); }

    // =========================================================
    // INIT
    // =========================================================
    private static boolean inited = false;
    /**
     * Volatile because these flags are written from SDK listener callbacks and read by the preload
     * and show calls.
     */
    private static volatile boolean unityReady = false;
    /**
     * True from a successful interstitial load until showInterstitial consumes it, and
     * preloadInterstitial skips loading while it is true.
     */
    private static volatile boolean unityInterLoaded = false;
    private static volatile boolean unityRewardLoaded = false;

    public static void init(final Activity a) {
        // Runs before the inited guard, so every call reaches AdsSwitches, and any error is
        // swallowed so init itself never throws.
        try { AdsSwitches.init(a); } catch (Throwable ignored) { }
        if (inited) return;
        // Set before the SDKs start, so an SDK init that throws is not retried on a later call.
        inited = true;
        if (startioOn()) {
            try { StartAppSDK.init(a.getApplicationContext(), STARTAPP_APP_ID, false); }
            catch (Throwable ignored) { }
        }
        if (unityOn()) {
            try {
                // The false argument is Unity's test-mode flag, and the listener below is the only
                // place unityReady becomes true.
                UnityAds.initialize(a.getApplicationContext(), UNITY_GAME_ID, false,
                        new IUnityAdsInitializationListener() {
                            @Override public void onInitializationComplete() {
                                unityReady = true;
                                // Both preloads run here because until this point they return
                                // early on the unityReady check.
                                preloadInterstitial();
                                preloadRewarded();
                            }
                            @Override public void onInitializationFailed(UnityAds.UnityAdsInitializationError e, String m) {
                                // Nothing retries after a failure, so Unity shows stay skipped and
                                // the show calls go to Start.io when it is on.
                                unityReady = false;
                            }
                        });
            } catch (Throwable ignored) { }
        }
    }

    // =========================================================
    // BANNER (Unity if on, else Start.io, else null)
    // =========================================================
    /** Returns a banner view for the caller to attach, or null. */
    public static View banner(final Activity a) {
        // Unity is preferred; if building or loading its banner throws, control falls through to
        // Start.io.
        if (unityOn()) {
            try {
                BannerView bv = new BannerView(a, AdsConfig.UNITY_BANNER_PLACEMENT, new UnityBannerSize(320, 50));
                // Every callback is empty, so load results are not tracked and the caller only
                // gets the view.
                bv.setListener(new BannerView.IListener() {
                    @Override public void onBannerLoaded(BannerView v) { }
                    @Override public void onBannerFailedToLoad(BannerView v, BannerErrorInfo e) { }
                    @Override public void onBannerClick(BannerView v) { }
                    @Override public void onBannerShown(BannerView v) { }
                    @Override public void onBannerLeftApplication(BannerView v) { }
                });
                bv.load();
                // Returned as soon as the load starts, so the view can still be empty when the
                // caller attaches it.
                return bv;
            } catch (Throwable ignored) { }
        }
        if (startioOn()) {
            // A throw here returns null straight away, because no other network remains to try.
            try { return new Banner(a); }
            catch (Throwable ignored) { return null; }
        }
        return null;
    }

    // =========================================================
    // UNITY PRELOAD
    // =========================================================
    private static IUnityAdsLoadListener loadListener(final boolean reward) {
        // One factory serves both placements: reward picks whether the result updates the rewarded
        // flag or the interstitial flag.
        return new IUnityAdsLoadListener() {
            @Override public void onUnityAdsAdLoaded(String p) {
                if (reward) unityRewardLoaded = true; else unityInterLoaded = true;
            }
            @Override public void onUnityAdsFailedToLoad(String p, UnityAds.UnityAdsLoadError e, String m) {
                // Clearing the flag lets the next preload call request the placement again.
                if (reward) unityRewardLoaded = false; else unityInterLoaded = false;
            }
        };
    }

    public static void preloadInterstitial() {
        // Returns without loading when Unity is off, not yet initialized, or already holding an
        // ad, so repeated calls don't stack loads for a cached ad.
        if (!unityOn() || !unityReady || unityInterLoaded) return;
        try { UnityAds.load(AdsConfig.UNITY_INTERSTITIAL_PLACEMENT, loadListener(false)); }
        catch (Throwable ignored) { }
    }

    public static void preloadRewarded() {
        if (!unityOn() || !unityReady || unityRewardLoaded) return;
        try { UnityAds.load(AdsConfig.UNITY_REWARDED_PLACEMENT, loadListener(true)); }
        catch (Throwable ignored) { }
    }

    // =========================================================
    // SHOW — INTERSTITIAL (Unity first, Start.io fallback; returns shownOk)
    // =========================================================
    public static boolean showInterstitial(final Activity a) {
        // Try Unity
        if (unityOn() && unityReady && unityInterLoaded) {
            // Cleared before showing so a second call can't reuse the same cached ad, and either
            // listener outcome below starts the next preload.
            unityInterLoaded = false;
            try {
                UnityAds.show(a, AdsConfig.UNITY_INTERSTITIAL_PLACEMENT, new IUnityAdsShowListener() {
                    @Override public void onUnityAdsShowFailure(String p, UnityAds.UnityAdsShowError e, String m) {
                        preloadInterstitial();
                    }
                    @Override public void onUnityAdsShowStart(String p) { }
                    @Override public void onUnityAdsShowClick(String p) { }
                    @Override public void onUnityAdsShowComplete(String p, UnityAds.UnityAdsShowCompletionState s) {
                        preloadInterstitial();
                    }
                });
                // True means the show was handed to Unity, not that the user saw the ad.
                return true;
            } catch (Throwable ignored) { /* fall through to Start.io */ }
        }
        // Start.io fallback (loads, then shows when ready)
        if (startioOn()) {
            try {
                // Start.io gets no preload; a fresh ad object is loaded on each call.
                final StartAppAd ad = new StartAppAd(a);
                ad.loadAd(new AdEventListener() {
                    @Override public void onReceiveAd(Ad x) { ad.showAd(); }
                    @Override public void onFailedToReceiveAd(Ad x) { }
                });
                // Returns true once the load is requested; the ad appears later in onReceiveAd,
                // and a failed load shows nothing without telling the caller.
                return true;
            } catch (Throwable ignored) { }
        }
        // Reached only when neither network could start a request.
        return false; // nothing showed
    }

    // =========================================================
    // SHOW — REWARDED (Unity first, Start.io fallback; exactly one callback)
    // =========================================================
    public interface RewardCallback {
        void onReward();   // the user finished the ad -> reward them
        void onClosed();   // skipped / failed / never loaded -> no reward
    }

    /**
     * Returns true when a request started, and then cb gets at most one of onReward or onClosed
     * later; on false, cb is never called, so the caller must handle that case itself.
     */
    public static boolean showRewarded(final Activity a, final RewardCallback cb) {
        if (unityOn() && unityReady && unityRewardLoaded) {
            unityRewardLoaded = false;
            // A one-element array so the anonymous listener can change it; whichever Unity outcome
            // arrives first wins and later ones are ignored.
            final boolean[] done = {false};
            try {
                UnityAds.show(a, AdsConfig.UNITY_REWARDED_PLACEMENT, new IUnityAdsShowListener() {
                    @Override public void onUnityAdsShowComplete(String p, UnityAds.UnityAdsShowCompletionState s) {
                        if (done[0]) return; done[0] = true;
                        preloadRewarded();
                        // Only the COMPLETED state earns the reward; any other completion state
                        // counts as closed.
                        if (s == UnityAds.UnityAdsShowCompletionState.COMPLETED) cb.onReward(); else cb.onClosed();
                    }
                    @Override public void onUnityAdsShowFailure(String p, UnityAds.UnityAdsShowError e, String m) {
                        if (done[0]) return; done[0] = true;
                        preloadRewarded(); cb.onClosed();
                    }
                    @Override public void onUnityAdsShowStart(String p) { }
                    @Override public void onUnityAdsShowClick(String p) { }
                });
                return true;
            } catch (Throwable ignored) { /* fall through to Start.io */ }
        }
        if (startioOn()) {
            try {
                final StartAppAd ad = new StartAppAd(a);
                // Written by the video listener when playback completes and read only when the ad
                // is hidden, so a reward depends on completion before closing.
                final boolean[] earned = {false};
                final boolean[] done = {false};
                // Set when the rewarded video completes.
                ad.setVideoListener(() -> earned[0] = true);
                ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                    @Override public void onReceiveAd(Ad x) {
                        ad.showAd(new AdDisplayListener() {
                            @Override public void adHidden(Ad x) {
                                if (done[0]) return; done[0] = true;
                                // The reward is decided at hide time from whether the video
                                // listener fired.
                                if (earned[0]) cb.onReward();
                                else cb.onClosed();
                            }
                            @Override public void adNotDisplayed(Ad x) {
                                if (done[0]) return; done[0] = true; cb.onClosed();
                            }
                            @Override public void adClicked(Ad x) { }
                            @Override public void adDisplayed(Ad x) { }
                        });
                    }
                    // A load failure reports closed so the caller still gets its single callback.
                    @Override public void onFailedToReceiveAd(Ad x) {
                        if (done[0]) return; done[0] = true; cb.onClosed();
                    }
                });
                return true;
            } catch (Throwable ignored) { }
        }
        // No callback follows this false return.
        return false; // nothing showed -> no reward
    }
}
