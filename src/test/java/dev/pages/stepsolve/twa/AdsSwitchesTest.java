/*
 * Checks that AdsSwitches reads the network switches from a config answer, applies and saves only
 * the switches the answer names, and keeps the last saved values when an answer is bad or the
 * server cannot be reached. Before each test a local HTTP server starts on a free port and the
 * app's config host is routed to it by a JVM-wide https handler. The static started flag is then
 * reset so that init reads again. Each test sets status and body before a read, waits for the
 * reader thread by its name, and advances the main looper by the refresh interval to start the
 * next read.
 */
package dev.pages.stepsolve.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The remote switches, read from a config server that this test runs on 127.0.0.1. The app keeps
 * its own config address; the test alone routes requests for that host to the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsSwitchesTest {
    /**
     * System property that holds the current server's port; the handler reads it on each
     * connection, so each test's new server only changes this value.
     */
    private static final String PORT = "stepsolve.test.config.port";

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads status and body and writes hits while the
     * test thread sets and checks them.
     */
    private volatile int status = 200;
    private volatile String body = "";
    private volatile int hits;
    private Context app;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for routing.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts each request and answers with the current status and body; the length sent is the
        // UTF-8 byte count, not the character count.
        server.createContext("/", x -> {
            hits++;
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(status, b.length);
            try (OutputStream o = x.getResponseBody()) { o.write(b); }
        });
        server.start();
        route(server.getAddress().getPort());
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps static fields from test to test, so the one-time start is undone.
        Field started = AdsSwitches.class.getDeclaredField("started");
        started.setAccessible(true);
        // The target is null because the field is static.
        started.set(null, false);
    }

    @After
    public void stop() {
        // Clearing the port makes a later request for the config host fail with an IOException
        // instead of reaching a port that no longer serves.
        server.stop(0);
        System.clearProperty(PORT);
    }

    @Test
    public void answerFlipsOnlyTheNamedSwitchesIsSavedAndIsReadAgainEverySixHours() throws Exception {
        // The answer names two switches; the third, startio, is not named and must stay on.
        body = "{\"networks\":{\"admob\":false,\"unity\":true}}";
        AdsSwitches.init(app);
        awaitFetch();
        assertFalse(AdsSwitches.admobOn());
        assertTrue(AdsSwitches.unityOn() && AdsSwitches.startioOn());
        // The default of true in getBoolean shows that a false was really written.
        assertFalse(prefs().getBoolean("admob", true));
        assertFalse(AdsConfig.admobLive());

        body = "{\"networks\":{\"admob\":true}}";
        // Advancing the main looper by one refresh interval fires the scheduled re-read, which
        // makes the second request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsConfig.ADS_REFRESH_MS));
        awaitFetch();
        // Two hits: one read from init and one from the refresh.
        assertEquals(2, hits);
        assertTrue(AdsSwitches.admobOn());
        assertTrue(prefs().getBoolean("admob", false));
    }

    @Test
    public void badAnswersAndNoServerKeepTheLastValues() throws Exception {
        // A saved false is the last value that the bad answers below must leave in place.
        prefs().edit().putBoolean("admob", false).commit();
        // A 500 with a well-formed body shows that the status alone rejects the answer.
        status = 500;
        body = "{\"networks\":{\"admob\":true}}";
        AdsSwitches.init(app);
        awaitFetch();
        assertFalse(AdsSwitches.admobOn());

        status = 200;
        // Status 200, but the flag is not inside a networks object, so it must not be read.
        body = "{\"admob\":true}";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsConfig.ADS_REFRESH_MS));
        awaitFetch();
        assertEquals(2, hits);
        assertFalse(AdsSwitches.admobOn());

        // With the server stopped the connection fails, and both the live switch and the saved
        // preference stay false.
        server.stop(0);
        body = "{\"networks\":{\"admob\":true}}";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsConfig.ADS_REFRESH_MS));
        awaitFetch();
        assertFalse(AdsSwitches.admobOn());
        assertFalse(prefs().getBoolean("admob", true));
    }

    private SharedPreferences prefs() {
        // The same preference file that MainActivityTest's switches() writes to.
        return app.getSharedPreferences("house_ads_switches", Context.MODE_PRIVATE);
    }

    /** Waits for the switches' reader thread to finish its one read. */
    private static void awaitFetch() throws InterruptedException {
        // Joins each live thread with this name, for at most 15 seconds each; if no such thread is
        // alive, it returns at once.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("house-ads-switches")) t.join(15000);
    }

    /** Sends requests for the config host to this machine's server, once per test JVM. */
    private static void route(int port) {
        System.setProperty(PORT, Integer.toString(port));
        // URL.setURLStreamHandlerFactory can be set only once per JVM and throws an Error on a
        // second call, so a system property marks it as installed and later tests only update the
        // port.
        if (System.getProperty(PORT + ".installed") != null) return;
        System.setProperty(PORT + ".installed", "yes");
        String host = URI.create(AdsConfig.ADS_CONFIG_URL).getHost();
        // Only https gets the custom handler; returning null leaves other protocols, including the
        // http used below, on their default handlers, so the redirect does not loop back here.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override protected URLConnection openConnection(URL u) throws IOException {
                String p = System.getProperty(PORT);
                // An https request for any other host, or one made after the port is cleared,
                // fails instead of going out to the network.
                if (!u.getHost().equals(host) || p == null) throw new IOException("No network in tests: " + u);
                // Keeps the request's path and query and swaps only the scheme, host and port.
                return new URL("http", "127.0.0.1", Integer.parseInt(p), u.getFile()).openConnection();
            }
        });
    }
}
