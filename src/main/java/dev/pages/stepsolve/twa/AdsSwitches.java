package dev.pages.stepsolve.twa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Remote on/off switches for each ad network, read from a JSON config:
 * <pre>
 *   {"networks":{"admob":true,"unity":false,"startio":true}}
 * </pre>
 * Every switch defaults to true, the last answer is kept in shared
 * preferences, and the config is re-read every 6 hours.
 */
public final class AdsSwitches {

    private AdsSwitches() {}

    private static final String PREFS = "house_ads_switches";
    /**
     * volatile because fetch writes these from a worker thread while the main thread reads them.
     */
    private static volatile boolean admob  = true;
    private static volatile boolean unity  = true;
    private static volatile boolean startio = true;
    /**
     * The application context is kept where possible, so a passed Activity is not held by this
     * static field.
     */
    private static Context appCtx;
    private static volatile boolean started = false;

    /**
     * Main-looper handler. The loop only schedules; the network read runs on its own thread inside
     * fetch.
     */
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static final Runnable REFRESH_LOOP = new Runnable() {
        @Override public void run() {
            fetch();
            // Re-posts itself, so the read repeats every ADS_REFRESH_MS (21,600,000 ms) for as
            // long as the process lives.
            UI.postDelayed(this, AdsConfig.ADS_REFRESH_MS);
        }
    };

    /** Reads the last saved answer back before the first fetch returns,
     *  then starts the refresh loop once. */
    public static synchronized void init(Context ctx) {
        // A null context leaves the defaults (all true) and starts nothing.
        if (ctx == null) return;
        try { appCtx = ctx.getApplicationContext(); } catch (Exception e) { appCtx = ctx; }
        // Saved values are reloaded on every init call, but the fetch and the loop start only
        // once.
        loadPrefs();
        if (started) return;
        started = true;
        fetch();
        UI.postDelayed(REFRESH_LOOP, AdsConfig.ADS_REFRESH_MS);
    }

    /** Live value; false as soon as the remote config says so. */
    public static boolean admobOn() { return admob; }
    public static boolean unityOn() { return unity; }
    public static boolean startioOn() { return startio; }

    // ---- local memory -----------------------------------------
    private static void loadPrefs() {
        try {
            SharedPreferences sp = appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // A first run with no saved answer defaults to true, so every network is on.
            admob  = sp.getBoolean("admob",  true);
            unity  = sp.getBoolean("unity",  true);
            startio = sp.getBoolean("startio", true);
        } catch (Exception ignored) {}
    }
    private static void savePrefs() {
        try {
            appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("admob", admob)
                .putBoolean("unity", unity)
                .putBoolean("startio", startio)
                .apply();
        } catch (Exception ignored) {}
    }

    // ---- one read of the switchboard --------------------------
    private static void fetch() {
        try {
            new Thread(new Runnable() {
                @Override public void run() {
                    HttpURLConnection c = null;
                    try {
                        c = (HttpURLConnection) new URL(AdsConfig.ADS_CONFIG_URL).openConnection();
                        // Connect and read each get a 6-second limit, so a dead server ends the
                        // thread instead of leaving it hanging.
                        c.setConnectTimeout(6000);
                        c.setReadTimeout(6000);
                        c.setRequestProperty("Accept", "application/json");
                        // Any answer other than 200 leaves the current values untouched.
                        if (c.getResponseCode() != 200) return;

                        StringBuilder sb = new StringBuilder();
                        try (BufferedReader br = new BufferedReader(
                                new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
                            String ln; while ((ln = br.readLine()) != null) sb.append(ln);
                        }
                        JSONObject nets = new JSONObject(sb.toString()).optJSONObject("networks");
                        // A body without a "networks" object changes nothing.
                        if (nets == null) return;

                        // Missing key keeps whatever we had, it never flips
                        // a switch by accident.
                        admob  = nets.optBoolean("admob",  admob);
                        unity  = nets.optBoolean("unity",  unity);
                        startio = nets.optBoolean("startio", startio);
                        // Saved only after a good parse, so the prefs always hold the last valid
                        // answer.
                        savePrefs();
                    } catch (Exception ignored) {
                        // Offline keeps the last known values.
                    } finally {
                        // Runs on every exit path, including the early returns above.
                        if (c != null) c.disconnect();
                    }
                }
            }, "house-ads-switches").start();
        } catch (Exception ignored) {}
    }
}
