package dev.pages.stepsolve.twa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One shared "shine/glass" sweep for every Glint.View.
 *
 * Every view uses the SAME fixed-size band and the SAME timing, driven by a single
 * looping runnable, so all passes stay on the same frame (synced).
 *
 * The loop runs only while at least one view is attached; pauseAll()/resumeAll()
 * stop it fully and start it again.
 */
public final class Glint {

    /**
     * Weak keys let a view that is no longer referenced drop out of the set even if it never
     * detached.
     */
    private static final Set<View> VIEWS = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read by every onDraw; only LOOP sets it to a sweep value.
     */
    private static float phase = -1f;              // -1 = no shine, else 0..1 left to right
    private static boolean loopAlive = false;
    private static boolean paused = false;
    private static boolean sweeping = false;
    private static long sweepStart = 0L;

    private static final long SWEEP_MS = 1500;     // one left to right glint, slow
    private static final long REST_MS = 4500;      // calm time between glints
    private static final long TICK_MS = 30;        // render step, about 33Hz, smooth and cheap

    // One loop for everything. Each tick is the SAME step size, so the timing never jumps.
    private static final Runnable LOOP = new Runnable() {
        @Override public void run() {
            // The loop ends itself here and clears loopAlive, so a later register() or resumeAll()
            // can start it again.
            if (paused || VIEWS.isEmpty()) { loopAlive = false; phase = -1f; return; }
            long now = SystemClock.uptimeMillis();
            if (!sweeping) {                              // resting between glints
                // The first tick after a rest only starts the clock; phase stays -1 until the next
                // tick, about 0.02 into the sweep.
                sweeping = true; sweepStart = now;
                mainHandler.postDelayed(this, TICK_MS);
                return;
            }
            long t = now - sweepStart;
            if (t <= SWEEP_MS) {
                // Phase comes from elapsed time, not from the tick count, so a late tick jumps
                // ahead instead of slowing the sweep. For example, t = 750 gives 0.5.
                phase = t / (float) SWEEP_MS;             // fixed constant rate
                invalidateAll();
                mainHandler.postDelayed(this, TICK_MS);
            } else {
                phase = -1f; invalidateAll();
                sweeping = false;
                // The rest is one long delay, so a full cycle is about 1500 + 30 + 4500 ms.
                mainHandler.postDelayed(this, REST_MS);
            }
        }
    };

    private static void register(View v) {
        VIEWS.add(v);
        // The loopAlive guard keeps at most one LOOP queued. Resetting sweeping makes the first
        // tick start a fresh sweep.
        if (!loopAlive && !paused) { loopAlive = true; sweeping = false; mainHandler.post(LOOP); }
    }

    private static void unregister(View v) {
        VIEWS.remove(v);
        if (VIEWS.isEmpty()) { mainHandler.removeCallbacks(LOOP); loopAlive = false; phase = -1f; sweeping = false; }
    }

    private static void invalidateAll() { for (View v : VIEWS) v.invalidate(); }

    /** Stop everything fully, no callback left running. */
    public static void pauseAll() {
        paused = true;
        mainHandler.removeCallbacks(LOOP);
        loopAlive = false; phase = -1f; sweeping = false;
        invalidateAll();
    }

    public static void resumeAll() {
        if (!paused) return;
        paused = false;
        if (!VIEWS.isEmpty() && !loopAlive) { loopAlive = true; sweeping = false; mainHandler.post(LOOP); }
    }

    private Glint() { }

    /** The shine layer. It draws nothing until a sweep runs. */
    public static final class View extends android.view.View {
        public View(Context ctx) {
            super(ctx);
            setClickable(false);
            setFocusable(false);
        }
        @Override protected void onAttachedToWindow() { super.onAttachedToWindow(); register(this); }
        @Override protected void onDetachedFromWindow() { unregister(this); super.onDetachedFromWindow(); }

        // An overlay has no size of its own: it asks for none, so a wrapping frame takes the size
        // of what it covers, then hands the overlay that exact size.
        @Override protected void onMeasure(int w, int h) { setMeasuredDimension(resolveSize(0, w), resolveSize(0, h)); }

        @Override protected void onDraw(Canvas c) {
            // Copied once so the whole draw uses one value.
            float p = phase;
            if (p < 0f) return;                                  // resting, draw nothing
            int w = getWidth(), h = getHeight();
            if (w == 0 || h == 0) return;

            // FIXED-size transparent band (~38% of the width), identical every time;
            // only its position changes.
            float band = w * 0.38f;
            // With w = 100 the band is 38 and cx runs from -38 to 138, so the band starts and ends
            // fully outside the view.
            float cx = -band + p * (w + band * 2f);

            Paint pn = new Paint(Paint.ANTI_ALIAS_FLAG);
            pn.setShader(new LinearGradient(
                    cx - band / 2f, 0, cx + band / 2f, 0,
                    new int[]{0x00FFF6D8, 0x36FFF6D8, 0x00FFF6D8},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
            c.save();
            // Translating to cx and back makes the skew slant the band around its own centre, not
            // the canvas origin. The rect overshoots the height by 25% at each end so the slanted
            // band still covers the corners.
            c.translate(cx, 0);
            c.skew(-0.35f, 0f);
            c.translate(-cx, 0);
            c.drawRect(cx - band / 2f, -h * 0.25f, cx + band / 2f, h * 1.25f, pn);
            c.restore();
        }
    }
}
