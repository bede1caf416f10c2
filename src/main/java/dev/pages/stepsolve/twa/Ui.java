package dev.pages.stepsolve.twa;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view helpers every screen is built from, in the app's navy and gold palette. Views are made
 * in code, so sizes are given in dp and sp and turned into pixels here.
 */
public final class Ui {

    private Ui() { }

    private static final int NAVY = 0xFF14264C, GOLD = 0xFFD4AF37, GOLD_SOFT = 0xFFF3D98B, WHITE = 0xFFFFFFFF;
    /** The warm edge of cards and input boxes, so they stand out from the cream page. */
    private static final int EDGE = 0xFFE3D5B8;

    /** Density-independent pixels to pixels; callers cast to int where a view wants whole pixels. */
    public static float dp(Context ctx, float value) {
        return value * ctx.getResources().getDisplayMetrics().density;
    }

    public static LinearLayout column(Context ctx) {
        LinearLayout l = new LinearLayout(ctx);
        l.setOrientation(LinearLayout.VERTICAL);
        return l;
    }

    public static TextView tv(Context ctx, String text, float sizeSp, int colour, boolean bold) {
        TextView t = new TextView(ctx);
        t.setText(text);
        t.setTextSize(sizeSp);
        t.setTextColor(colour);
        t.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return t;
    }

    /** The serif TextView used for titles. */
    public static TextView tvs(Context ctx, String text, float sizeSp, int colour, boolean bold) {
        TextView t = tv(ctx, text, sizeSp, colour, bold);
        t.setTypeface(Typeface.SERIF, bold ? Typeface.BOLD : Typeface.NORMAL);
        return t;
    }

    /** A rounded rectangle; a radius of 999 makes a pill, and a stroke colour of 0 draws no edge. */
    public static Drawable shape(Context ctx, int fill, int radiusDp, int stroke) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(fill);
        g.setCornerRadius(dp(ctx, radiusDp));
        if (stroke != 0) g.setStroke((int) dp(ctx, 1), stroke);
        return g;
    }

    /** The background of input boxes and spinners. */
    public static Drawable field(Context ctx) {
        return shape(ctx, WHITE, 12, EDGE);
    }

    /** A white rounded card that callers add their views into. */
    public static LinearLayout card(Context ctx) {
        LinearLayout c = column(ctx);
        c.setBackground(shape(ctx, WHITE, 18, EDGE));
        int p = (int) dp(ctx, 14);
        c.setPadding(p, p, p, p);
        c.setElevation(dp(ctx, 3));
        return c;
    }

    /** Full width, wrapped height, the same margin on every side. */
    public static LinearLayout.LayoutParams wrapM(Context ctx, int marginDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        int m = (int) dp(ctx, marginDp);
        lp.setMargins(m, m, m, m);
        return lp;
    }

    public static Button tab(Context ctx, String label, boolean active) {
        Button b = button(ctx, label, 13);
        b.setSingleLine(true);
        b.setTextColor(active ? NAVY : WHITE);
        b.setBackground(shape(ctx, active ? GOLD : 0x1AFFFFFF, 999, active ? 0 : 0x73F3D98B));
        b.setPadding((int) dp(ctx, 4), (int) dp(ctx, 8), (int) dp(ctx, 4), (int) dp(ctx, 8));
        return b;
    }

    /** A calculator key: 0 digits, "." and "%", 1 functions and operators, 2 "=", 3 C and DEL. */
    public static Button key(Context ctx, String label, int kind) {
        Button b = button(ctx, label, 17);
        int fill, text;
        switch (kind) {
            case 0: fill = WHITE; text = NAVY; break;
            case 2: fill = GOLD; text = NAVY; break;
            case 3: fill = GOLD_SOFT; text = NAVY; break;
            default: fill = NAVY; text = GOLD_SOFT; break;
        }
        b.setTextColor(text);
        b.setBackground(shape(ctx, fill, 12, kind == 0 ? EDGE : 0));
        // Five keys share a row, so no side padding either; button() already drops the minimum width.
        b.setPadding(0, (int) dp(ctx, 12), 0, (int) dp(ctx, 12));
        return b;
    }

    /** A rounded action button. */
    public static Button btn(Context ctx, String text, int background, int textColour) {
        Button b = button(ctx, text, 16);
        b.setTextColor(textColour);
        b.setBackground(shape(ctx, background, 14, 0));
        b.setPadding((int) dp(ctx, 18), (int) dp(ctx, 13), (int) dp(ctx, 18), (int) dp(ctx, 13));
        return b;
    }

    /** A thin line between result lines. */
    public static View divider(Context ctx) {
        View v = new View(ctx);
        v.setBackgroundColor(EDGE);
        v.setLayoutParams(new LinearLayout.LayoutParams(-1, Math.max(1, (int) dp(ctx, 1))));
        return v;
    }

    private static Button button(Context ctx, String text, float sizeSp) {
        Button b = new Button(ctx);
        b.setText(text);
        b.setTextSize(sizeSp);
        b.setAllCaps(false);
        b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setMinWidth(0);
        b.setMinimumWidth(0);
        // The theme's raised-button shadow would lift the button above a Glint overlay laid on it.
        b.setStateListAnimator(null);
        return b;
    }
}
