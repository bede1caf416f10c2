/*
 * Builds a single-activity math app entirely in code: a fixed header with four tab buttons and an
 * about pill, a scrolling body, and a bottom bar handed to Ads for a banner. Every screen change
 * goes through showScreen, which records the chosen screen, restyles the header, empties the body
 * and rebuilds it with one of the screen builders. The calculator screen sends its text to Calc.eval,
 * the solver screen goes to Solver and SolverExtra, the formula screens to Formulas, and the
 * converter to Convert. Each of these draws its results into a box it clears first. Glint overlays
 * are paused and resumed along with the activity lifecycle.
 */
package dev.pages.stepsolve.twa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {
    /**
     * Opened by the visit button on the about screen through an ACTION_VIEW intent.
     */
    private static final String SCHOOL_URL = "https://brightfield.example";

    private static final int NAVY = 0xFF14264C, GOLD = 0xFFD4AF37, GOLD_SOFT = 0xFFF3D98B, CREAM = 0xFFF7EFDD, INK = 0xFF1A1A2E;

    /**
     * Shared container for whichever screen is showing; every builder only appends to it and
     * showScreen clears it first, so one screen's views exist at a time.
     */
    private LinearLayout body;
    /**
     * Indexed by screen number 0 to 3, matching screen, so styleChrome can highlight tabs[screen].
     */
    private Button[] tabs;
    private Button aboutPill;
    /**
     * Current screen: 0 to 3 are the tabs in label order and 4 is the about screen, which has no
     * tab, so on it every tab is drawn inactive.
     */
    private int screen = 0;
    /**
     * Recreated each time the calculator screen is built; calcKey and insert are only reached from
     * that screen's keys, so when they run it refers to the visible display.
     */
    private EditText calcDisplay;
    /**
     * Angle mode passed to Calc.eval; it lives on the activity rather than the screen, so it is
     * kept when the user switches tabs and back.
     */
    private boolean degrees = true;

    @Override
    protected void onCreate(Bundle b) {
        // Order matters here: tabs, aboutPill and body must all be assigned before styleChrome and
        // showScreen(0) run, because both dereference them, and Ads.init runs before the banner is
        // placed. In the layout params, -1 means match-parent and -2 means wrap-content.
        super.onCreate(b);
        Ads.init(this);

        LinearLayout root = Ui.column(this);
        root.setBackgroundColor(CREAM);

        LinearLayout header = Ui.column(this);
        header.setBackgroundColor(NAVY);
        header.setPadding((int) Ui.dp(this, 16), (int) Ui.dp(this, 14), (int) Ui.dp(this, 16), (int) Ui.dp(this, 12));
        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout brand = Ui.column(this);
        brand.addView(Ui.tvs(this, "StepSolve", 24, 0xFFFFFFFF, true));
        brand.addView(Ui.tv(this, "The calculator that shows its working.", 13, GOLD_SOFT, false));
        // Zero width with weight 1 lets the brand column take all the space the about pill leaves
        // after wrapping its label.
        top.addView(brand, new LinearLayout.LayoutParams(0, -2, 1));
        aboutPill = new Button(this);
        aboutPill.setText("About");
        aboutPill.setTextSize(13);
        aboutPill.setAllCaps(false);
        aboutPill.setSingleLine(true);
        // Both minimum widths are cleared so the pill shrinks to its label plus the side padding
        // set in styleChrome.
        aboutPill.setMinWidth(0);
        aboutPill.setMinimumWidth(0);
        aboutPill.setOnClickListener(v -> showScreen(4));
        top.addView(aboutPill, new LinearLayout.LayoutParams(-2, (int) Ui.dp(this, 36)));
        header.addView(top);

        LinearLayout tabRow = new LinearLayout(this);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setPadding(0, (int) Ui.dp(this, 12), 0, 0);
        String[] labels = {"Calculator", "Solver", "Formulas", "Converter"};
        tabs = new Button[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Copy of the loop index for the lambda, so each tab opens its own screen number.
            final int d = i;
            // Only the first tab is created active, matching screen's starting value of 0;
            // styleChrome repaints all of them right after.
            tabs[i] = Ui.tab(this, labels[i], i == 0);
            tabs[i].setOnClickListener(v -> showScreen(d));
            // Zero width with equal weight splits the row evenly among the four tabs; the gap is
            // added only to the left of tabs after the first.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1);
            if (i > 0) lp.leftMargin = (int) Ui.dp(this, 6);
            tabRow.addView(tabs[i], lp);
        }
        header.addView(tabRow);
        FrameLayout headerWrap = new FrameLayout(this);
        headerWrap.setBackgroundColor(NAVY);
        headerWrap.addView(header, new FrameLayout.LayoutParams(-1, -2));
        // Added after the header so the overlay draws above it, stretched over the whole header.
        headerWrap.addView(new Glint.View(this), new FrameLayout.LayoutParams(-1, -1));
        root.addView(headerWrap);

        ScrollView scroll = new ScrollView(this);
        body = Ui.column(this);
        body.setPadding((int) Ui.dp(this, 10), (int) Ui.dp(this, 12), (int) Ui.dp(this, 10), (int) Ui.dp(this, 12));
        scroll.addView(body);
        // Height 0 with weight 1 makes the scroll area fill whatever the header and the
        // fixed-height bar leave.
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));

        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(0xFF0B1730);
        root.addView(bar, new LinearLayout.LayoutParams(-1, (int) Ui.dp(this, 58)));
        // The bar sits outside the scroll view, so the banner stays in place while the body
        // scrolls.
        Ads.banner(this, bar);
        setContentView(root);
        styleChrome();
        showScreen(0);
    }

    // Wraps a button in a frame with the shimmer overlay on top.
    private View glinted(Button target) {
        // The button is added first and the overlay second, so the overlay draws over it; both
        // fill the frame, so callers size the frame rather than the button.
        FrameLayout frame = new FrameLayout(this);
        frame.addView(target, new FrameLayout.LayoutParams(-1, -1));
        frame.addView(new Glint.View(this), new FrameLayout.LayoutParams(-1, -1));
        return frame;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every Glint animation while the activity is hidden; onResume restarts them.
        Glint.pauseAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glint.resumeAll();
    }

    private void styleChrome() {
        for (int i = 0; i < tabs.length; i++) {
            boolean active = screen == i;
            tabs[i].setTextColor(active ? NAVY : 0xFFFFFFFF);
            tabs[i].setTypeface(active ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The active tab gets a gold fill and no stroke; inactive tabs get a translucent fill
            // with a stroke.
            tabs[i].setBackground(Ui.shape(this, active ? GOLD : 0x1AFFFFFF, 999, active ? 0 : 0x73F3D98B));
        }
        // The about pill counts as active only on screen 4, so it and the tabs are never
        // highlighted together.
        boolean active = screen == 4;
        aboutPill.setTextColor(active ? NAVY : GOLD_SOFT);
        aboutPill.setTypeface(active ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        aboutPill.setBackground(Ui.shape(this, active ? GOLD : 0, 999, GOLD));
        // Padding is set after the background because a new background drawable can replace the
        // view's padding.
        aboutPill.setPadding((int) Ui.dp(this, 14), 0, (int) Ui.dp(this, 14), 0);
    }

    private void showScreen(int d) {
        // screen is stored first so styleChrome highlights the new selection before the body is
        // rebuilt.
        screen = d;
        styleChrome();
        // Clearing here is what lets every builder start from an empty body and only append.
        body.removeAllViews();
        switch (d) {
            case 1: solverScreen(); break;
            case 2: formulaFields(); break;
            case 3: converterScreen(); break;
            case 4: aboutScreen(); break;
            // The default branch covers 0 and any unexpected number, so some screen always shows.
            default: calculatorScreen(); break;
        }
    }

    private EditText field(String hint) {
        // Shared styling for text inputs; callers set a numeric input type themselves where only
        // numbers are wanted.
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setBackground(Ui.field(this));
        e.setPadding((int) Ui.dp(this, 14), (int) Ui.dp(this, 12), (int) Ui.dp(this, 14), (int) Ui.dp(this, 12));
        e.setTextColor(INK);
        e.setHintTextColor(0xFF8A8FA3);
        e.setTextSize(15);
        return e;
    }

    private Spinner spinner(String[] items) {
        Spinner s = new Spinner(this);
        s.setBackground(Ui.field(this));
        s.setPadding((int) Ui.dp(this, 10), (int) Ui.dp(this, 8), (int) Ui.dp(this, 10), (int) Ui.dp(this, 8));
        // Items are fixed at creation; the converter later swaps whole adapters on its unit
        // spinners instead of editing them.
        s.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        return s;
    }

    // ---- scientific calculator ----
    private void calculatorScreen() {
        LinearLayout displayCard = Ui.card(this);
        calcDisplay = new EditText(this);
        calcDisplay.setHint("Type or tap: sin(30) + sqrt(16) x 3!");
        calcDisplay.setTextSize(21);
        calcDisplay.setTextColor(NAVY);
        calcDisplay.setHintTextColor(0xFF8A8FA3);
        calcDisplay.setTypeface(Typeface.SERIF);
        calcDisplay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // A zero background colour lets the surrounding card show through behind the display.
        calcDisplay.setBackgroundColor(0);
        calcDisplay.setPadding(0, (int) Ui.dp(this, 6), 0, (int) Ui.dp(this, 6));
        displayCard.addView(calcDisplay);
        body.addView(displayCard, Ui.wrapM(this, 6));

        // The label is rebuilt with each visit, so it shows the mode that was kept.
        final TextView modeLabel = Ui.tv(this, degrees ? "Angles: Degrees  \u00b7  tap to change" : "Angles: Radians  \u00b7  tap to change", 13, NAVY, true);
        modeLabel.setBackground(Ui.field(this));
        modeLabel.setPadding((int) Ui.dp(this, 14), (int) Ui.dp(this, 9), (int) Ui.dp(this, 14), (int) Ui.dp(this, 9));
        modeLabel.setOnClickListener(v -> {
            // Flips the mode that the next "=" uses; existing text on the display is not
            // recalculated.
            degrees = !degrees;
            modeLabel.setText(degrees ? "Angles: Degrees  \u00b7  tap to change" : "Angles: Radians  \u00b7  tap to change");
        });
        LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(-2, -2);
        mp.setMargins((int) Ui.dp(this, 6), (int) Ui.dp(this, 2), 0, (int) Ui.dp(this, 8));
        body.addView(modeLabel, mp);

        GridLayout grid = new GridLayout(this);
        // The 30 keys in five columns fill six rows, laid out in the array's order row by row.
        grid.setColumnCount(5);
        String[] keys = {"sin", "cos", "tan", "pi", "C", "ln", "log", "sqrt", "(", ")", "7", "8", "9", "/", "DEL", "4", "5", "6", "*", "^", "1", "2", "3", "-", "!", "0", ".", "%", "+", "="};
        for (String k : keys) {
            // Kind passed to Ui.key: 2 for "=", 3 for C and DEL, 0 for single digits, "." and "%",
            // and 1 for everything else, such as functions and operators.
            int kind = 1;
            if (k.equals("=")) kind = 2;
            else if (k.equals("C") || k.equals("DEL")) kind = 3;
            else if (k.length() == 1 && (Character.isDigit(k.charAt(0)) || k.equals(".") || k.equals("%"))) kind = 0;
            Button b = Ui.key(this, k, kind);
            b.setOnClickListener(v -> calcKey(k));
            GridLayout.LayoutParams gp = new GridLayout.LayoutParams();
            // Zero width with a column weight of 1 makes the five columns share the grid width
            // equally.
            gp.width = 0;
            gp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            int m = (int) Ui.dp(this, 3.5f);
            gp.setMargins(m, m, m, m);
            grid.addView(b, gp);
        }
        body.addView(grid, Ui.wrapM(this, 2));

        body.addView(Ui.tv(this, "Also understands asin, acos, atan, log2, cbrt, abs and e. Long expressions are welcome.", 12, INK, false), Ui.wrapM(this, 6));
    }

    private void calcKey(String k) {
        String s = calcDisplay.getText().toString();
        // getSelectionStart can return -1 when the field has no cursor; clamping to 0 makes DEL do
        // nothing in that case.
        int cur = Math.max(calcDisplay.getSelectionStart(), 0);
        switch (k) {
            case "C": calcDisplay.setText(""); break;
            case "DEL":
                if (cur > 0) {
                    // Removes the single character before the cursor, using only the selection
                    // start; for "12+3" with the cursor at 3 the text becomes "123" and the cursor
                    // moves to 2.
                    calcDisplay.setText(s.substring(0, cur - 1) + s.substring(cur));
                    calcDisplay.setSelection(Math.max(0, cur - 1));
                }
                break;
            case "=":
                try {
                    // Evaluates the whole text, wherever the cursor is, in the current angle mode.
                    double r = Calc.eval(s, degrees);
                    calcDisplay.setText(Calc.fmt(r));
                    // The cursor moves to the end so the next key extends the result rather than
                    // landing before it.
                    calcDisplay.setSelection(calcDisplay.getText().length());
                } catch (Exception e) {
                    // Any evaluation failure shows its message as a toast and leaves the display
                    // unchanged for editing.
                    toast(e.getMessage());
                }
                break;
            case "sin": case "cos": case "tan": case "ln": case "log":
                // Function keys insert the name and an opening bracket so the argument comes next;
                // the closing bracket is left to the ")" key.
                insert(k + "(");
                break;
            case "sqrt": insert("sqrt("); break;
            case "pi": insert("pi"); break;
            // Digits, operators, brackets, "^", "!", "%" and "." are inserted exactly as labelled.
            default: insert(k); break;
        }
    }

    private void insert(String text) {
        String s = calcDisplay.getText().toString();
        int cur = Math.max(calcDisplay.getSelectionStart(), 0);
        // Clamps a stale cursor past the end of the text so the substrings stay in range.
        if (cur > s.length()) cur = s.length();
        // Inserts at the selection start without removing any selected range; for "2+3" with the
        // cursor at 1, pressing sin gives "2sin(+3" with the cursor at 5, just after the bracket.
        calcDisplay.setText(s.substring(0, cur) + text + s.substring(cur));
        calcDisplay.setSelection(cur + text.length());
    }

    // ---- step-by-step solver ----
    private void solverScreen() {
        LinearLayout intro = Ui.card(this);
        intro.addView(Ui.tv(this, "Pick the kind of question, type it, and read the working line by line.", 14, INK, false));
        body.addView(intro, Ui.wrapM(this, 6));

        // The array order fixes the positions the solve switch uses: 0 linear, 1 quadratic, 2
        // simultaneous, 3 indices, 4 logarithm, 5 differentiate, 6 integrate.
        final String[] kinds = {
                "Linear equation, e.g. 3x + 5 = 20",
                "Quadratic equation, e.g. x^2 - 5x + 6 = 0",
                "Simultaneous equations (two boxes)",
                "Indices equation, e.g. 2^x = 32 or x^3 = 27",
                "Logarithm equation, e.g. log2(x) = 5",
                "Differentiate, e.g. 3x^2 + 2x",
                "Integrate, e.g. 3x^2 + 2x"
        };
        Spinner kind = spinner(kinds);
        body.addView(kind, Ui.wrapM(this, 6));
        final EditText q1 = field("Your question");
        body.addView(q1, Ui.wrapM(this, 6));
        final EditText q2 = field("Second equation (simultaneous only)");
        // Hidden until the simultaneous kind, position 2, is picked.
        q2.setVisibility(View.GONE);
        body.addView(q2, Ui.wrapM(this, 6));
        kind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
                q2.setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
            }
            public void onNothingSelected(AdapterView<?> p) { }
        });

        final LinearLayout resultBox = Ui.column(this);
        Button go = Ui.btn(this, "Solve it step by step", GOLD, NAVY);
        go.setOnClickListener(v -> {
            // Only the first box is required; an empty question stops here before any solver runs.
            String first = q1.getText().toString().trim();
            if (first.isEmpty()) {
                toast("Type a question first");
                return;
            }
            java.util.List<String> steps;
            try {
                switch (kind.getSelectedItemPosition()) {
                    case 1: steps = Solver.quadratic(first); break;
                    // The second box is read only for this kind and is passed trimmed, even when
                    // empty, for Solver to handle.
                    case 2: steps = Solver.simultaneous(first, q2.getText().toString().trim()); break;
                    case 3: steps = SolverExtra.indices(first); break;
                    case 4: steps = SolverExtra.logEquation(first); break;
                    case 5: steps = Solver.calculus(first, false); break;
                    // The boolean selects integration when true and differentiation when false.
                    case 6: steps = Solver.calculus(first, true); break;
                    default: steps = Solver.linear(first); break;
                }
            } catch (Exception e) {
                // Any exception from a solver becomes one fixed message, which is then drawn like
                // an ordinary numbered step.
                steps = java.util.Collections.singletonList("That question could not be read. Check the shape: numbers, x, +, -, and one = sign.");
            }
            // Each solve replaces the previous working.
            resultBox.removeAllViews();
            LinearLayout card = Ui.card(this);
            // s counts only numbered steps and drives both the step numbers and the dividers; a
            // divider goes before any line that follows at least one step. For ["move 5", "divide
            // by 3", "ANSWER: x = 5"] the card shows 1., a divider, 2., a divider, then "x = 5" in
            // bold without the prefix.
            int s = 0;
            for (String line : steps) {
                if (s > 0) card.addView(Ui.divider(this));
                if (line.startsWith("ANSWER:")) {
                    TextView ans = Ui.tv(this, line.substring("ANSWER:".length()).trim(), 17, NAVY, true);
                    ans.setPadding(0, (int) Ui.dp(this, 8), 0, (int) Ui.dp(this, 2));
                    card.addView(ans);
                } else {
                    s++;
                    LinearLayout row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(0, (int) Ui.dp(this, 7), 0, (int) Ui.dp(this, 7));
                    TextView num = Ui.tv(this, s + ".", 15, GOLD, true);
                    num.setMinWidth((int) Ui.dp(this, 28));
                    row.addView(num);
                    row.addView(Ui.tv(this, line, 15, INK, false), new LinearLayout.LayoutParams(0, -2, 1));
                    card.addView(row);
                }
            }
            resultBox.addView(card, Ui.wrapM(this, 6));
            // An interstitial is requested after every solve that reaches rendering, including the
            // fallback message.
            Ads.showInterstitial(this);
        });
        body.addView(glinted(go), Ui.wrapM(this, 6));
        body.addView(resultBox);

        Button pack = Ui.btn(this, "Practice pack", NAVY, 0xFFFFFFFF);
        // The pack is built only inside the callback handed to Ads.showRewarded.
        pack.setOnClickListener(v -> Ads.showRewarded(this, () -> {
            java.util.Random r = new java.util.Random();
            StringBuilder sb = new StringBuilder("Practice pack: try each one, then check the worked answers.\n\n");
            for (int i = 1; i <= 5; i++) {
                // a is 2 to 7, b is 0 to 14 and x is 1 to 9, so with c = a*x + b the integer
                // division (c - b) / a is exact and gives x back; with a = 3, b = 4 and x = 5, c
                // is 19 and the printed answer is 5.
                int a = r.nextInt(6) + 2, b = r.nextInt(15), x = r.nextInt(9) + 1;
                int c = a * x + b;
                sb.append(i).append(". ").append(a).append("x + ").append(b).append(" = ").append(c)
                        .append("   (answer: x = ").append((c - b) / a).append(")\n");
            }
            // Replaces any solve result in the same box.
            resultBox.removeAllViews();
            LinearLayout card = Ui.card(this);
            card.addView(Ui.tv(this, sb.toString(), 14, INK, false));
            resultBox.addView(card, Ui.wrapM(this, 6));
        }));
        body.addView(pack, Ui.wrapM(this, 6));
    }

    // ---- formula library ----
    private void formulaFields() {
        LinearLayout intro = Ui.card(this);
        intro.addView(Ui.tv(this, "The formula library, by field. Pick a formula, enter your values, and the answer comes with its working.", 14, INK, false));
        body.addView(intro, Ui.wrapM(this, 6));
        // One button per field from Formulas.fields, labelled with the number of formulas
        // Formulas.inField returns for that field.
        for (final String fieldName : Formulas.fields()) {
            Button b = new Button(this);
            int count = Formulas.inField(fieldName).size();
            b.setText(fieldName + "   (" + count + ")");
            b.setTextColor(NAVY);
            b.setTextSize(17);
            b.setTypeface(Typeface.SERIF, Typeface.BOLD);
            b.setAllCaps(false);
            b.setSingleLine(true);
            b.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            b.setBackground(Ui.shape(this, 0xFFFFFFFF, 18, 0xFFE3D5B8));
            b.setPadding((int) Ui.dp(this, 18), (int) Ui.dp(this, 15), (int) Ui.dp(this, 18), (int) Ui.dp(this, 15));
            b.setElevation(Ui.dp(this, 3));
            b.setOnClickListener(v -> formulaList(fieldName));
            body.addView(b, Ui.wrapM(this, 6));
        }
    }

    private void formulaList(String fieldName) {
        // Replaces the body without changing screen, so the Formulas tab stays highlighted while
        // browsing.
        body.removeAllViews();
        body.addView(Ui.tvs(this, fieldName, 19, NAVY, true), Ui.wrapM(this, 6));
        for (final Formulas.F f : Formulas.inField(fieldName)) {
            Button b = Ui.btn(this, f.name, NAVY, 0xFFFFFFFF);
            b.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            b.setOnClickListener(v -> formulaUse(f));
            body.addView(b, Ui.wrapM(this, 6));
        }
        Button back = Ui.btn(this, "All fields", GOLD, NAVY);
        back.setOnClickListener(v -> formulaFields());
        body.addView(back, Ui.wrapM(this, 6));
    }

    private void formulaUse(final Formulas.F f) {
        body.removeAllViews();
        body.addView(Ui.tvs(this, f.name, 19, NAVY, true), Ui.wrapM(this, 6));
        // A formula counts as statistics when it has exactly one variable whose spec starts with
        // "list|"; that box then takes free text, which is passed unparsed to Formulas.use.
        boolean stats = f.vars.length == 1 && f.vars[0].startsWith("list|");

        LinearLayout face = Ui.column(this);
        face.setBackground(Ui.shape(this, NAVY, 18, 0));
        face.setPadding((int) Ui.dp(this, 16), (int) Ui.dp(this, 16), (int) Ui.dp(this, 16), (int) Ui.dp(this, 16));
        face.setElevation(Ui.dp(this, 3));
        TextView formula = Ui.tvs(this, f.display, 18, GOLD_SOFT, true);
        formula.setGravity(Gravity.CENTER);
        face.addView(formula);
        body.addView(face, Ui.wrapM(this, 6));

        final EditText[] boxes = new EditText[f.vars.length];
        for (int i = 0; i < f.vars.length; i++) {
            // Each variable spec is split at its first "|", and the text after it becomes the box
            // hint.
            String label = f.vars[i].split("\\|", 2)[1];
            boxes[i] = field(label);
            // Ordinary formulas get a numeric keyboard that allows decimals and signs; the
            // statistics box keeps plain text input so a list can be typed.
            if (!stats) boxes[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            body.addView(boxes[i], Ui.wrapM(this, 6));
        }
        final LinearLayout resultBox = Ui.column(this);
        Button go = Ui.btn(this, "Work it, step by step", GOLD, NAVY);
        go.setOnClickListener(v -> {
            java.util.List<String> steps;
            if (stats) {
                // The statistics path sends an empty values array and the raw box text.
                steps = Formulas.use(f, new double[0], boxes[0].getText().toString());
            } else {
                double[] vals = new double[boxes.length];
                for (int i = 0; i < boxes.length; i++) {
                    try {
                        // Boxes are parsed in order; the first that fails shows a toast and
                        // returns, leaving any previous result on screen.
                        vals[i] = Double.parseDouble(boxes[i].getText().toString().trim());
                    } catch (Exception e) {
                        toast("Every box needs a proper number");
                        return;
                    }
                }
                steps = Formulas.use(f, vals, "");
            }
            resultBox.removeAllViews();
            LinearLayout card = Ui.card(this);
            int s = 0;
            for (String line : steps) {
                // Here s counts every line, so a divider separates each pair of lines, and no
                // lines are numbered.
                if (s++ > 0) card.addView(Ui.divider(this));
                boolean ans = line.startsWith("ANSWER:");
                if (ans) line = line.substring("ANSWER:".length()).trim();
                // ANSWER lines are shown larger, in navy and bold, with the prefix removed.
                TextView t = Ui.tv(this, line, ans ? 17 : 15, ans ? NAVY : INK, ans);
                t.setPadding(0, (int) Ui.dp(this, 6), 0, (int) Ui.dp(this, 6));
                card.addView(t);
            }
            resultBox.addView(card, Ui.wrapM(this, 6));
        });
        body.addView(glinted(go), Ui.wrapM(this, 6));
        body.addView(resultBox);
        Button back = Ui.btn(this, "Back to " + f.field, NAVY, 0xFFFFFFFF);
        // Uses the formula's own field, so the user returns to the list this formula came from.
        back.setOnClickListener(v -> formulaList(f.field));
        body.addView(back, Ui.wrapM(this, 6));
    }

    // ---- unit converter ----
    private void converterScreen() {
        LinearLayout intro = Ui.card(this);
        intro.addView(Ui.tv(this, "Daily measures, converted exactly.", 14, INK, false));
        body.addView(intro, Ui.wrapM(this, 6));

        // One extra slot past Convert.CATS holds Temperature, so its index equals CATS.size();
        // both loadUnits and the convert button test for that index to switch to the temperature
        // tables.
        String[] cats = new String[Convert.CATS.size() + 1];
        for (int i = 0; i < Convert.CATS.size(); i++) cats[i] = Convert.CATS.get(i).name;
        cats[Convert.CATS.size()] = "Temperature";
        final Spinner cat = spinner(cats);
        body.addView(cat, Ui.wrapM(this, 6));
        // Both unit spinners start empty and are filled by loadUnits.
        final Spinner from = spinner(new String[0]);
        final Spinner to = spinner(new String[0]);
        body.addView(from, Ui.wrapM(this, 6));
        body.addView(to, Ui.wrapM(this, 6));
        final EditText value = field("Value");
        value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        body.addView(value, Ui.wrapM(this, 6));

        final LinearLayout resultBox = Ui.column(this);
        resultBox.setBackground(Ui.shape(this, NAVY, 18, 0));
        resultBox.setPadding((int) Ui.dp(this, 16), (int) Ui.dp(this, 16), (int) Ui.dp(this, 16), (int) Ui.dp(this, 16));
        resultBox.setElevation(Ui.dp(this, 3));
        TextView result = Ui.tv(this, "", 17, 0xFFFFFFFF, true);
        result.setGravity(Gravity.CENTER);
        resultBox.addView(result);
        // Hidden until the first successful conversion.
        resultBox.setVisibility(View.GONE);
        body.addView(resultBox, Ui.wrapM(this, 6));

        Runnable loadUnits = () -> {
            int c = cat.getSelectedItemPosition();
            // Picks the unit names for the chosen category: TEMP_UNITS for the extra slot,
            // otherwise that Cat's units.
            String[] units = c == Convert.CATS.size() ? Convert.TEMP_UNITS : Convert.CATS.get(c).units;
            // Both spinners get new adapters over the same list, which resets their selections to
            // the first unit.
            from.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, units));
            to.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, units));
            // The target moves to the second unit so the default pair differs; a category with a
            // single unit leaves both spinners on it.
            if (units.length > 1) to.setSelection(1);
        };
        cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View vv, int pos, long id) { loadUnits.run(); }
            public void onNothingSelected(AdapterView<?> p) { }
        });
        // Run once directly so the unit spinners are filled before any selection callback fires.
        loadUnits.run();

        Button go = Ui.btn(this, "Convert", GOLD, NAVY);
        go.setOnClickListener(view -> {
            double v;
            try {
                // A missing or unparsable value shows a toast and leaves the last result as it
                // was.
                v = Double.parseDouble(value.getText().toString().trim());
            } catch (Exception e) {
                toast("Type the value first");
                return;
            }
            int c = cat.getSelectedItemPosition();
            double out;
            String fromName, toName;
            if (c == Convert.CATS.size()) {
                // Temperature converts by unit index through convertTemp; other categories use
                // Convert.convert with their Cat, and names are looked up in the same arrays the
                // spinners show, so positions and names match.
                out = Convert.convertTemp(from.getSelectedItemPosition(), to.getSelectedItemPosition(), v);
                fromName = Convert.TEMP_UNITS[from.getSelectedItemPosition()];
                toName = Convert.TEMP_UNITS[to.getSelectedItemPosition()];
            } else {
                Convert.Cat cc = Convert.CATS.get(c);
                out = Convert.convert(cc, from.getSelectedItemPosition(), to.getSelectedItemPosition(), v);
                fromName = cc.units[from.getSelectedItemPosition()];
                toName = cc.units[to.getSelectedItemPosition()];
            }
            // Both input and output are formatted through Calc.fmt, giving "<value> <from unit> =
            // <result> <to unit>".
            result.setText(Calc.fmt(v) + " " + fromName + " = " + Calc.fmt(out) + " " + toName);
            resultBox.setVisibility(View.VISIBLE);
        });
        body.addView(glinted(go), Ui.wrapM(this, 6));
    }

    // ---- about + school ----
    private void aboutScreen() {
        LinearLayout info = Ui.card(this);
        LinearLayout hero = new LinearLayout(this);
        hero.setOrientation(LinearLayout.HORIZONTAL);
        TextView mark = Ui.tvs(this, "\u221ax", 24, GOLD, true);
        mark.setBackground(Ui.shape(this, NAVY, 14, 0));
        mark.setGravity(Gravity.CENTER);
        hero.addView(mark, new LinearLayout.LayoutParams((int) Ui.dp(this, 52), (int) Ui.dp(this, 52)));
        LinearLayout heroText = Ui.column(this);
        heroText.setPadding((int) Ui.dp(this, 12), 0, 0, 0);
        heroText.addView(Ui.tvs(this, "StepSolve", 19, NAVY, true));
        heroText.addView(Ui.tv(this, "Version 1.1.0 \u00b7 The calculator that shows its working", 13, INK, false));
        hero.addView(heroText);
        info.addView(hero);
        TextView about = Ui.tv(this, "A scientific calculator, a step-by-step solver, a working formula library and a unit converter. Everything is worked out on your phone; nothing is sent anywhere.", 14, INK, false);
        about.setPadding(0, (int) Ui.dp(this, 12), 0, 0);
        about.setLineSpacing(0, 1.35f);
        info.addView(about);
        body.addView(info, Ui.wrapM(this, 6));

        LinearLayout school = Ui.column(this);
        school.setBackground(Ui.shape(this, NAVY, 18, 0));
        school.setPadding((int) Ui.dp(this, 16), (int) Ui.dp(this, 16), (int) Ui.dp(this, 16), (int) Ui.dp(this, 16));
        school.setElevation(Ui.dp(this, 3));
        school.addView(Ui.tvs(this, "Brightfield Academy", 20, 0xFFFFFFFF, true));
        TextView tag = Ui.tv(this, "LEARN WITH REAL TEACHERS", 12, GOLD_SOFT, true);
        tag.setPadding(0, (int) Ui.dp(this, 4), 0, (int) Ui.dp(this, 10));
        school.addView(tag);
        TextView pitch = Ui.tv(this, "StepSolve comes from the house of Brightfield Academy: a real online school for ages 2 to adult, with live classes, real teachers and certificates as you rise. The first lesson of every level is free.", 14, 0xFFFFFFFF, false);
        pitch.setLineSpacing(0, 1.4f);
        school.addView(pitch);
        Button visit = Ui.btn(this, "Visit our school", GOLD, NAVY);
        visit.setOnClickListener(v -> {
            try {
                // ACTION_VIEW lets the system choose an app for the address; if none can handle
                // it, startActivity throws and the toast shows the address instead.
                startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(SCHOOL_URL)));
            } catch (Exception e) {
                toast("Visit brightfield.example");
            }
        });
        LinearLayout.LayoutParams vp = Ui.wrapM(this, 2);
        vp.setMargins(0, (int) Ui.dp(this, 14), 0, 0);
        school.addView(glinted(visit), vp);
        TextView site = Ui.tv(this, "brightfield.example", 12, GOLD_SOFT, false);
        site.setGravity(Gravity.CENTER);
        site.setPadding(0, (int) Ui.dp(this, 9), 0, 0);
        school.addView(site);
        body.addView(school, Ui.wrapM(this, 6));

        TextView foot = Ui.tv(this, "Built to the House App Standard \u00b7 Navy & Gold", 12, INK, false);
        foot.setGravity(Gravity.CENTER);
        body.addView(foot, Ui.wrapM(this, 6));
    }

    private void toast(String s) {
        // Shared by every prompt and error message in the activity, always shown for the long
        // duration.
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }
}
