package dev.pages.stepsolve.twa;

/**
 * Every ad ID and ad setting the app uses lives here.
 */
public final class AdsConfig {

    private AdsConfig() {}

    public static final boolean ADMOB_ENABLED = true;

    public static final boolean USE_TEST_ADS = false;

    /** The AdMob App ID. */
    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /** Start.io settings. */
    public static final boolean STARTIO_ENABLED  = true;
    public static final boolean STARTIO_TEST_MODE = false;
    public static final String STARTIO_APP_ID    = "";

    /** Where the remote network switches are read from. */
    public static final String ADS_CONFIG_URL =
        "https://ads-config.example/api/ads/config";

    /** Unity Ads settings. */
    public static final boolean UNITY_ENABLED = true;
    public static final boolean UNITY_TEST_MODE = false;
    public static final String UNITY_GAME_ID = "";
    public static final String UNITY_INTERSTITIAL_PLACEMENT = "BP_Interstitial_Android";
    public static final String UNITY_REWARDED_PLACEMENT     = "BP_Rewarded_Android";
    public static final String UNITY_BANNER_PLACEMENT       = "BP_Banner_Android";

    /** How often the switches are re-read, in ms. 6 hours. */
    public static final long ADS_REFRESH_MS = 6L * 60L * 60L * 1000L;

    /** True only when all three unit IDs are filled in. */
    public static boolean liveReady() {
        // Checked on every admobLive call. Any empty unit ID keeps AdMob off, whatever the remote
        // switch says.
        return LIVE_BANNER.length() > 0
            && LIVE_INTERSTITIAL.length() > 0
            && LIVE_REWARDED.length() > 0;
    }
    /**
     * Read fresh each time, so a remote switch turned off stops new AdMob requests from the next
     * call on.
     */
    public static boolean admobLive() { return liveReady() && AdsSwitches.admobOn(); }

    /**
     * The banner, interstitial and rewarded getters all return the LIVE_ unit IDs below.
     */
    public static String bannerId() {
        return LIVE_BANNER;
    }
    public static String interstitialId() {
        return LIVE_INTERSTITIAL;
    }
    public static String rewardedId() {
        return LIVE_REWARDED;
    }

    // ----------------------------------------------------------
    //  AdMob unit IDs
    private static final String LIVE_BANNER       = "ca-app-pub-0000000000000000/BANNER_UNIT_ID";
    private static final String LIVE_INTERSTITIAL = "ca-app-pub-0000000000000000/INTERSTITIAL_UNIT_ID";
    private static final String LIVE_REWARDED     = "ca-app-pub-0000000000000000/REWARDED_UNIT_ID";
    // ----------------------------------------------------------
}
