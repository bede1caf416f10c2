/*
 * Drives MainActivity under Robolectric as a user would: it taps views found by their exact text
 * or hint, types into fields and picks spinner items. It then reads back the visible texts,
 * toasts, started intents and ad views. Each tap idles the main looper, so work posted by a
 * listener finishes before the next check. The ad tests first save the switch in the same
 * preference file that the config reader uses and run AdsSwitches.init again, so each activity is
 * built with the admob switch on or off. The layout checks rely on the content root being a column
 * of header, scroll body and ad bar, in that order.
 */
package dev.pages.stepsolve.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The jobs as a user meets them: MainActivity started the way the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same value as Ui's NAVY; an active tab's text has this colour.
     */
    private static final int NAVY = 0xFF14264C;

    private MainActivity a;

    private void start() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // screen is laid out before a test reads it.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsHeaderTabsCalculatorAndBanner() {
        Context app = RuntimeEnvironment.getApplication();
        // Looks up the launcher entry from the manifest instead of naming the class, so this fails
        // if MainActivity is not the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("dev.pages.stepsolve.twa");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Set before the build, so the bar is made with the switch on.
        switches(true);
        a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("StepSolve", a.getTitle());
        List<String> t = texts();
        assertEquals("StepSolve", t.get(0));
        assertEquals("The calculator that shows its working.", t.get(1));
        // The visible texts in screen order: the title, the tagline, then the About pill and the
        // four tabs at indices 2 to 6.
        assertEquals(List.of("About", "Calculator", "Solver", "Formulas", "Converter"), t.subList(2, 7));
        // The lit tab has navy text and the others white; the tests tell the lit tab by this
        // colour.
        assertEquals(NAVY, find("Calculator").getCurrentTextColor());
        assertEquals(0xFFFFFFFF, find("Solver").getCurrentTextColor());
        assertNotNull(find("Type or tap: sin(30) + sqrt(16) x 3!"));
        ViewGroup header = (ViewGroup) root().getChildAt(0);
        // Child 1 of the header is the shimmer overlay laid over child 0.
        assertTrue(header.getChildAt(1) instanceof Glint.View);
        assertTrue(bar().getChildAt(0) instanceof AdView);
        fitsTheWindow();
    }

    @Test
    public void tabsAndAboutPillOpenTheirScreensAndLightOnlyThemselves() {
        start();
        // Each pair is a tab and a text that only its screen shows; Calculator comes last and
        // returns to the first screen.
        String[][] doors = {{"Solver", "Solve it step by step"}, {"Formulas", "Physics   (11)"},
                {"Converter", "Convert"}, {"About", "Visit our school"}, {"Calculator", "="}};
        for (String[] d : doors) {
            tap(d[0]);
            assertNotNull(d[1], find(d[1]));
            for (String tab : new String[]{"Calculator", "Solver", "Formulas", "Converter"})
                assertEquals(tab, tab.equals(d[0]) ? NAVY : 0xFFFFFFFF, find(tab).getCurrentTextColor());
            // The About pill is navy when open and soft gold otherwise, unlike the white of an
            // idle tab.
            assertEquals(d[0].equals("About") ? NAVY : 0xFFF3D98B, find("About").getCurrentTextColor());
            fitsTheWindow();
        }
        // Opening a field inside the Formulas screen must leave the Formulas tab lit.
        tap("Formulas");
        tap("Physics   (11)");
        assertEquals(NAVY, find("Formulas").getCurrentTextColor());
    }

    @Test
    public void calculatorKeysEqualsAngleModeAndErrors() {
        start();
        EditText d = (EditText) find("Type or tap: sin(30) + sqrt(16) x 3!");
        // The sqrt key inserts its own opening bracket, so the ) key closes it: 7*sqrt(9)+1.
        for (String k : new String[]{"7", "*", "sqrt", "9", ")", "+", "1"}) tap(k);
        assertEquals("7*sqrt(9)+1", d.getText().toString());
        // With the caret after 7*, sin inserts sin( there and moves the caret past it, to 2 + 4 =
        // 6.
        d.setSelection(2);
        tap("sin");
        assertEquals("7*sin(sqrt(9)+1", d.getText().toString());
        assertEquals(6, d.getSelectionStart());
        d.setText("12+3");
        d.setSelection(3);
        // DEL removes the character before the caret, here the +, so 12+3 becomes 123.
        tap("DEL");
        assertEquals("123", d.getText().toString());
        tap("=");
        // A plain number evaluates to itself.
        assertEquals("123", d.getText().toString());
        d.setText("2x3");
        tap("=");
        // x typed between numbers is read as multiplication.
        assertEquals("6", d.getText().toString());
        d.setText("sin(30) + sqrt(16) x 3!");
        tap("=");
        // In degrees sin(30) is 0.5 and sqrt(16) × 3! is 4 × 6 = 24, giving 24.5.
        assertEquals(Calc.fmt(24.5), d.getText().toString());
        // Switches the mode to radians.
        tap("Angles: Degrees  \u00b7  tap to change");
        // The mode and its label both outlive a trip to another tab.
        tap("Solver");
        tap("Calculator");
        assertNotNull(find("Angles: Radians  \u00b7  tap to change"));
        d = (EditText) find("Type or tap: sin(30) + sqrt(16) x 3!");
        d.setText("sin(pi/2)");
        // sin(pi/2) gives 1 only in radians, so the mode outlived the tab switch.
        tap("=");
        assertEquals("1", d.getText().toString());
        d.setText("2+");
        tap("=");
        // A bad expression stays in the field for editing, and the evaluator's message is shown in
        // a toast.
        assertEquals("2+", d.getText().toString());
        assertEquals("I could not read the expression here. Check for a missing number or bracket.", ShadowToast.getTextOfLatestToast());
        // C clears the whole field.
        tap("C");
        assertEquals("", d.getText().toString());
    }

    @Test
    public void solverKindsShowNumberedStepsAndBoldAnswers() {
        start();
        tap("Solver");
        // find also searches hidden views, so the second box can be checked while it is GONE.
        View second = find("Second equation (simultaneous only)");
        assertEquals(View.GONE, second.getVisibility());
        tap("Solve it step by step");
        // An empty question is refused with a toast before any solving.
        assertEquals("Type a question first", ShadowToast.getTextOfLatestToast());

        // The kind is the spinner index, going by the questions each is given: 0 linear, 1
        // quadratic, 2 simultaneous, 3 indices, 4 logs, 5 derivative, 6 integral.
        assertTrue(solve(0, "3x + 5 = 20").contains("x = 15 / 3 = 5"));
        // Steps are numbered: the label 1. is its own text just before the first step.
        assertEquals("1.", texts().get(texts().indexOf("We want x alone on one side. First, gather every x term together.") - 1));
        assertTrue(solve(2, "2x + 3y = 12", "x - y = 1").contains("So y = 2."));
        // Choosing simultaneous shows the second box, and any other kind hides it again.
        assertEquals(View.VISIBLE, second.getVisibility());
        assertTrue(solve(1, "x^2 - 5x + 6 = 0").contains("So the two roots are x = 3 and x = 2."));
        assertEquals(View.GONE, second.getVisibility());
        assertTrue(solve(1, "x^2 + 1.4x + 0.49 = 0").contains("Both roots are the same: x = -0.7 (a repeated root)."));
        // In doubles 0.1 + 0.2 - 0.3 is not exactly 0, yet the x terms must count as cancelled.
        assertTrue(solve(0, "0.1x + 0.2x = 0.3x + 5").contains("There is no solution: the x terms cancel and the numbers disagree."));
        // log 32 / log 2 = 5.
        assertTrue(solve(3, "2^x = 32").contains("x = 5"));
        // The answer line is found as x = 5, so the screen draws it bold without its ANSWER:
        // prefix.
        assertTrue(find("x = 5").getTypeface().getStyle() == Typeface.BOLD);
        // Even power, so both 3 and -3.
        assertTrue(solve(3, "x^2 = 9").contains("x = 3 or x = -3"));
        // log2(x) = 5 means x = 2⁵ = 32.
        assertTrue(solve(4, "log2(x) = 5").contains("x = 32"));
        assertTrue(solve(5, "3x^2 + 2x").contains("So the derivative is: 6x + 2"));
        // 4 × 1.5 = 6, and the power drops from 1.5 to 0.5.
        assertTrue(solve(5, "4x^1.5").contains("So the derivative is: 6x^0.5"));
        // 6x becomes 3x² and 4 becomes 4x.
        assertTrue(solve(6, "6x + 4").contains("So the integral is: 3x^2 + 4x + C. Never forget the + C, the constant of integration."));
        // A word in place of a number is refused with the shape message.
        assertTrue(solve(0, "three x = 2").contains("That question could not be read. Check the shape: numbers, x, +, -, and one = sign."));
    }

    @Test
    public void practicePackAppearsOnTheAdMobAndTheHousePath() {
        // The pack must come out the same with the admob switch on and off.
        for (boolean admob : new boolean[]{true, false}) {
            switches(admob);
            start();
            tap("Solver");
            tap("Practice pack");
            String pack = texts().stream().filter(s -> s.startsWith("Practice pack:")).findFirst().orElse("");
            // Seven lines once split; split drops trailing empty strings, so the final newline
            // adds no line.
            assertEquals(admob + "", 7, pack.split("\n").length);
            // (?s) lets .* cross line breaks; question 5 has the form ax + b = c with a one-digit
            // answer and ends with a newline.
            assertTrue(pack.matches("(?s).*\\n5\\. \\d+x \\+ \\d+ = \\d+   \\(answer: x = \\d\\)\\n"));
        }
    }

    @Test
    public void adsUseAdMobWhileLiveAndFallToEmptyHouseAdsWhenOff() throws Exception {
        switches(true);
        start();
        assertTrue(bar().getChildAt(0) instanceof AdView);
        tap("Solver");
        // Shows an ad or, with none loaded yet, asks for one; either way one is ready after it.
        Ads.showInterstitial(a);
        // Reads the private static slot by reflection to see which ad object it holds.
        Field slot = Ads.class.getDeclaredField("interstitial");
        slot.setAccessible(true);
        Object ready = slot.get(null);
        solve(0, "x = 1");
        // Showing it closes it at once and loads the next, so the slot holds a new ad.
        assertNotNull(ready);
        assertNotSame(ready, slot.get(null));

        switches(false);
        start();
        // With the switch off the bar has no child.
        assertEquals(0, bar().getChildCount());
        tap("Solver");
        solve(0, "x = 1");
        // Nothing is ready to show, so showInterstitial returns false.
        assertFalse(Ads.showInterstitial(a));
    }

    @Test
    public void formulaPagesWorkTheirStepsAndBackButtonsReturn() {
        start();
        tap("Formulas");
        tap("Physics   (11)");
        tap("Speed");
        type("s (distance)", "100");
        // Only the distance is typed, so working is refused with a toast.
        tap("Work it, step by step");
        assertEquals("Every box needs a proper number", ShadowToast.getTextOfLatestToast());
        type("t (time)", "8");
        tap("Work it, step by step");
        // 100 / 8 = 12.5, drawn bold without its ANSWER: prefix.
        assertTrue(texts().toString(), texts().contains("Substitute: v = 100 / 8"));
        assertTrue(find("v = 12.5").getTypeface().getStyle() == Typeface.BOLD);
        tap("Back to Physics");
        tap("All fields");
        // A field button shows its formula count after three spaces.
        tap("Mathematics \u00b7 Statistics   (3)");
        tap("Standard deviation (population)");
        type("Values, separated by commas", "2, 4, 4, 4, 5, 5, 7, 9");
        tap("Work it, step by step");
        // The mean is 40 / 8 = 5, the squared deviations sum to 32, 32 / 8 = 4, and its square
        // root is 2.
        assertTrue(texts().contains("\u03c3 = 2 (mean 5)"));
    }

    @Test
    public void converterConvertsUnitsAndTemperature() {
        start();
        tap("Converter");
        tap("Convert");
        assertEquals("Type the value first", ShadowToast.getTextOfLatestToast());
        // Spinner 0 picks the category, 1 the unit to convert from and 2 the unit to convert to.
        List<Spinner> s = spinners();
        // In category 0, unit 3 to unit 7 is kilometre to mile, as the result below reads.
        s.get(1).setSelection(3);
        s.get(2).setSelection(7);
        type("Value", "5");
        tap("Convert");
        assertTrue(texts().contains("5 kilometre = 3.106855961 mile"));
        // The entry after the last unit category is temperature.
        s.get(0).setSelection(Convert.CATS.size());
        // Idling lets the category listener refill the unit spinners before the selection is read.
        idle();
        assertEquals("Fahrenheit", s.get(2).getSelectedItem());
        type("Value", "100");
        tap("Convert");
        assertTrue(texts().contains("100 Celsius = 212 Fahrenheit"));
    }

    @Test
    public void schoolButtonOpensTheAddressOrToastsIt() {
        start();
        tap("About");
        assertNotNull(find("Brightfield Academy"));
        tap("Visit our school");
        // The first tap must start a VIEW intent for the school's page.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://brightfield.example", i.getDataString());
        // After this, a start with no matching activity throws, so the second tap takes the
        // fallback path and shows the address in a toast.
        shadowOf(a.getApplication()).checkActivities(true);
        tap("Visit our school");
        assertEquals("Visit brightfield.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shimmerStopsOnPauseAndStartsAgainOnResume() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        // Header child 1, the shimmer overlay.
        View glint = ((ViewGroup) root().getChildAt(0)).getChildAt(1);
        c.pause();
        // Cleared after the pause, so any redraw seen below comes from frames run while paused.
        shadowOf(glint).clearWasInvalidated();
        // Ten seconds of looper time while paused must bring no redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(shadowOf(glint).wasInvalidated());
        c.resume();
        // After resume, 900 ms of looper time must bring at least one redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(shadowOf(glint).wasInvalidated());
    }

    // ---- helpers ----

    /** Saves the switches as a config answer would, then has AdsSwitches read them back. */
    static void switches(boolean admob) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes at once, so init reads the value just saved.
        app.getSharedPreferences("house_ads_switches", Context.MODE_PRIVATE).edit().putBoolean("admob", admob).commit();
        AdsSwitches.init(app);
    }

    private List<String> solve(int kind, String... q) {
        // Idling after the pick lets the kind listener show or hide the second box before typing.
        spinners().get(0).setSelection(kind);
        idle();
        type("Your question", q[0]);
        // The second box is filled only when a second equation is given.
        if (q.length > 1) type("Second equation (simultaneous only)", q[1]);
        tap("Solve it step by step");
        return texts();
    }

    /** The overlay takes the header's height, the body fills the middle, the bar ends the window. */
    private void fitsTheWindow() {
        ViewGroup header = (ViewGroup) root().getChildAt(0);
        View scroll = root().getChildAt(1);
        // The header is exactly as tall as its first child, so the overlay adds no height.
        assertEquals(header.getChildAt(0).getHeight(), header.getHeight());
        assertEquals(header.getHeight(), scroll.getTop());
        assertTrue(scroll.getHeight() > 0);
        // No gaps: the body ends where the bar starts, and the bar ends at the root's bottom.
        assertEquals(scroll.getBottom(), bar().getTop());
        assertEquals(root().getHeight(), bar().getBottom());
    }

    private LinearLayout root() {
        // The first child of the activity's content view is the app's root column.
        return (LinearLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Index 2 of the root is the ad bar.
     */
    private FrameLayout bar() { return (FrameLayout) root().getChildAt(2); }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private void tap(String text) {
        // performClick runs the listener, and idle then runs whatever it posted.
        find(text).performClick();
        idle();
    }

    /**
     * Sets the text directly; the view found by the hint must be an EditText or the cast throws.
     */
    private void type(String hint, String text) { ((EditText) find(hint)).setText(text); }

    /** The view, shown or hidden, whose text or hint is exactly this. */
    private TextView find(String text) {
        // Hidden views are searched too, and a view's text is checked before its hint.
        for (TextView t : views(root(), TextView.class, new ArrayList<>(), true))
            if (t.getText().toString().equals(text) || (t.getHint() != null && t.getHint().toString().equals(text))) return t;
        // The message lists the visible texts, to show what the screen held.
        throw new AssertionError("Nothing on screen reads " + text + " in " + texts());
    }

    private List<String> texts() {
        List<String> out = new ArrayList<>();
        // Visible texts only, in depth-first order of the view tree.
        for (TextView t : views(root(), TextView.class, new ArrayList<>(), false)) out.add(t.getText().toString());
        return out;
    }

    /**
     * Spinners in screen order, visible ones only.
     */
    private List<Spinner> spinners() { return views(root(), Spinner.class, new ArrayList<>(), false); }

    private static <T extends View> List<T> views(View v, Class<T> type, List<T> out, boolean hidden) {
        // A hidden view is skipped together with all its children.
        if (!hidden && v.getVisibility() != View.VISIBLE) return out;
        // A matching view is not searched further, and a Spinner's children are skipped, so the
        // view of its selected item is not read as screen text.
        if (type.isInstance(v)) out.add(type.cast(v));
        else if (v instanceof ViewGroup && !(v instanceof Spinner))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out, hidden);
        return out;
    }
}
