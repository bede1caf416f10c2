/*
 * Holds a fixed library of formulas from mathematics, physics and chemistry, and works out an
 * answer for any of them from typed inputs. A static initializer builds ALL once when the class
 * loads. fields, inField and byId only read it, scanning in list order. use picks the calculation
 * by matching the formula's id against a chain of string tests and reads inputs by position in the
 * same order as the formula's vars. It returns readable steps that end in an ANSWER line or a
 * message in place of one. Mean and standard deviation take their numbers from a raw string
 * through parseList instead of the array.
 */
package dev.pages.stepsolve.twa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The formula library: formulas from mathematics, physics and chemistry.
 *
 * Each formula gives:
 *  - display : the formula in readable text.
 *  - vars    : the inputs to type, as "key|label" pairs.
 *
 * The calculator (use) plugs numbers into a formula and shows the
 * substitution steps, formatting numbers through the Solver.
 */
public final class Formulas {

    /**
     * The private constructor means the class cannot be created from outside; everything is
     * reached through static members.
     */
    private Formulas() { }

    /** One formula. */
    public static final class F {
        /**
         * byId matches this key, and use compares it in its dispatch chain, so an id must equal
         * one of use's branch strings to be computable.
         */
        public final String id;
        public final String field;     // which field of study it is listed under
        public final String name;
        public final String display;   // the formula in readable text
        /**
         * use reads vals by the index of each entry here, so reordering the entries changes which
         * number each calculation receives.
         */
        public final String[] vars;    // "key|label", in order

        /**
         * Package-private, so formulas can only be built inside this package; the varargs array is
         * stored as passed, not copied.
         */
        F(String id, String field, String name, String display, String... vars) {
            this.id = id;
            this.field = field;
            this.name = name;
            this.display = display;
            this.vars = vars;
        }
    }

    // ==================================================================
    // THE LIBRARY
    // ==================================================================

    public static final List<F> ALL;
    static {
        // Entries are appended in listing order; fields() takes its field order from the first
        // appearance of each field here, and inField keeps this order within a field.
        List<F> list = new ArrayList<F>();

        // ===== Mathematics: algebra =====
        list.add(new F("quad", "Mathematics \u00b7 Algebra", "Quadratic formula",
            "x = (-b \u00b1 \u221a(b\u00b2 - 4ac)) / 2a",
            "a|a (x\u00b2 coefficient)", "b|b (x coefficient)", "c|c (constant)"));
        list.add(new F("arith-series", "Mathematics \u00b7 Algebra", "Arithmetic series sum",
            "S = n/2 \u00d7 (2a + (n-1)d)",
            "n|n (number of terms)", "a|a (first term)", "d|d (common difference)"));
        list.add(new F("geo-series", "Mathematics \u00b7 Algebra", "Geometric series sum",
            "S = a(r" + "\u207f" + " - 1) / (r - 1)",
            "a|a (first term)", "r|r (common ratio)", "n|n (number of terms)"));
        list.add(new F("compound", "Mathematics \u00b7 Algebra", "Compound interest",
            "A = P(1 + r/100)" + "\u1d57",
            "P|P (principal)", "r|r (rate % per year)", "t|t (years)"));
        list.add(new F("simple-interest", "Mathematics \u00b7 Algebra", "Simple interest",
            "I = P \u00d7 r \u00d7 t / 100",
            "P|P (principal)", "r|r (rate % per year)", "t|t (years)"));
        list.add(new F("pct-change", "Mathematics \u00b7 Algebra", "Percentage change",
            "% change = (new - old) / old \u00d7 100",
            "old|Old value", "new|New value"));

        // ===== Mathematics: geometry =====
        list.add(new F("circle-area", "Mathematics \u00b7 Geometry", "Area of a circle",
            "A = \u03c0r\u00b2", "r|r (radius)"));
        list.add(new F("circle-circ", "Mathematics \u00b7 Geometry", "Circumference of a circle",
            "C = 2\u03c0r", "r|r (radius)"));
        list.add(new F("triangle", "Mathematics \u00b7 Geometry", "Area of a triangle",
            "A = \u00bd \u00d7 base \u00d7 height", "b|Base", "h|Height"));
        list.add(new F("heron", "Mathematics \u00b7 Geometry", "Triangle area (Heron)",
            "A = \u221a(s(s-a)(s-b)(s-c)), s = (a+b+c)/2", "a|Side a", "b|Side b", "c|Side c"));
        list.add(new F("pythag", "Mathematics \u00b7 Geometry", "Pythagoras (hypotenuse)",
            "c = \u221a(a\u00b2 + b\u00b2)", "a|Side a", "b|Side b"));
        list.add(new F("sphere", "Mathematics \u00b7 Geometry", "Volume of a sphere",
            "V = 4/3 \u03c0r\u00b3", "r|r (radius)"));
        list.add(new F("cylinder", "Mathematics \u00b7 Geometry", "Volume of a cylinder",
            "V = \u03c0r\u00b2h", "r|r (radius)", "h|h (height)"));

        // ===== Mathematics: trigonometry =====
        list.add(new F("sine-rule", "Mathematics \u00b7 Trigonometry", "Sine rule (find a side)",
            "a = sin A \u00d7 b / sin B", "A|A (angle opposite the side you want, degrees)",
            "B|B (known angle, degrees)", "b|b (side opposite angle B)"));
        list.add(new F("cosine-rule", "Mathematics \u00b7 Trigonometry", "Cosine rule (find a side)",
            "a = \u221a(b\u00b2 + c\u00b2 - 2bc cos A)", "b|Side b", "c|Side c", "A|A (angle between b and c, degrees)"));

        // ===== Mathematics: statistics =====
        list.add(new F("mean", "Mathematics \u00b7 Statistics", "Mean of a list",
            "Mean = sum of values / number of values", "list|Values, separated by commas"));
        list.add(new F("sd", "Mathematics \u00b7 Statistics", "Standard deviation (population)",
            "\u03c3 = \u221a( \u03a3(x - mean)\u00b2 / n )", "list|Values, separated by commas"));
        list.add(new F("prob", "Mathematics \u00b7 Statistics", "Probability",
            "P = favourable outcomes / total outcomes",
            "fav|Favourable outcomes", "tot|Total outcomes"));

        // ===== Physics: mechanics =====
        list.add(new F("speed", "Physics", "Speed",
            "v = s / t", "s|s (distance)", "t|t (time)"));
        list.add(new F("accel", "Physics", "Acceleration",
            "a = (v - u) / t", "u|u (starting speed)", "v|v (final speed)", "t|t (time)"));
        list.add(new F("force", "Physics", "Force",
            "F = m \u00d7 a", "m|m (mass, kg)", "a|a (acceleration, m/s\u00b2)"));
        list.add(new F("weight", "Physics", "Weight",
            "W = m \u00d7 g  (g = 9.8 on Earth)", "m|m (mass, kg)"));
        list.add(new F("ke", "Physics", "Kinetic energy",
            "KE = \u00bd m v\u00b2", "m|m (mass, kg)", "v|v (speed, m/s)"));
        list.add(new F("pe", "Physics", "Potential energy",
            "PE = m g h  (g = 9.8)", "m|m (mass, kg)", "h|h (height, m)"));

        // ===== Physics: electricity =====
        list.add(new F("ohm", "Physics", "Ohm's law",
            "V = I \u00d7 R", "I|I (current, amps)", "R|R (resistance, ohms)"));
        list.add(new F("epower", "Physics", "Electrical power",
            "P = I \u00d7 V", "I|I (current, amps)", "V|V (voltage, volts)"));

        // ===== Physics: waves & fluids =====
        list.add(new F("wave", "Physics", "Wave speed",
            "v = f \u00d7 \u03bb", "f|f (frequency, Hz)", "lam|\u03bb (wavelength, m)"));
        list.add(new F("density", "Physics", "Density",
            "\u03c1 = m / V", "m|m (mass)", "V|V (volume)"));
        list.add(new F("pressure", "Physics", "Pressure",
            "P = F / A", "F|F (force, N)", "A|A (area, m\u00b2)"));

        // ===== Chemistry =====
        list.add(new F("moles", "Chemistry", "Moles from mass",
            "n = mass / Mr", "mass|Mass (g)", "mr|Mr (relative formula mass)"));
        list.add(new F("conc", "Chemistry", "Concentration",
            "c = n / V", "n|n (moles)", "V|V (volume, dm\u00b3)"));
        list.add(new F("gas", "Chemistry", "Ideal gas law (find pressure)",
            "P = nRT / V  (R = 8.314)", "n|n (moles)", "T|T (temperature, K)", "V|V (volume, m\u00b3)"));
        list.add(new F("ph", "Chemistry", "pH",
            "pH = -log\u2081\u2080[H\u207a]", "h|H\u207a concentration (mol/dm\u00b3)"));
        list.add(new F("pct-mass", "Chemistry", "Percentage by mass",
            "% = mass of element / Mr \u00d7 100",
            "part|Mass of the element in one formula unit", "mr|Mr of the compound"));

        // Copies the builder into an array and wraps it with Arrays.asList, so ALL has a fixed
        // size: add and remove throw UnsupportedOperationException, while set can still replace an
        // entry.
        ALL = Arrays.asList(list.toArray(new F[0]));
    }

    /** The distinct fields, in the order they appear. */
    public static List<String> fields() {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < ALL.size(); i++) {
            F f = ALL.get(i);
            // The linear contains check keeps only the first sighting of each field, so a new list
            // is returned with six strings in library order: the four Mathematics groups (Algebra,
            // Geometry, Trigonometry, Statistics), then Physics, then Chemistry.
            if (!out.contains(f.field)) {
                out.add(f.field);
            }
        }
        return out;
    }

    /** Formulas under one field. */
    public static List<F> inField(String field) {
        List<F> out = new ArrayList<F>();
        for (int i = 0; i < ALL.size(); i++) {
            F f = ALL.get(i);
            // The match is exact and case-sensitive on the whole string, including the
            // "Mathematics ·" prefix; an unknown or null field gives an empty list, since
            // equals(null) is false.
            if (f.field.equals(field)) {
                out.add(f);
            }
        }
        return out;
    }

    /** Look a formula up by id. */
    public static F byId(String id) {
        for (int i = 0; i < ALL.size(); i++) {
            F f = ALL.get(i);
            // The first match wins. A missing or null id returns null, so callers must check
            // before passing the result to use, which reads f outside its try.
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    private static String formatNumber(double value) {
        // Every number in the steps passes through here, so the calculator shares Solver.n's
        // formatting; the pH substitution step is the one place a double is printed without it.
        return Solver.n(value);
    }

    // ==================================================================
    // THE "USE IT" CALCULATOR
    // ==================================================================

    /**
     * Plug the given values into a formula and return the steps, leading
     * to a labelled answer. Numbers are formatted through Solver.n().
     *
     * @param vals    the inputs, in the order the vars are listed, as numbers.
     * @param listStr for mean/sd, the raw string so values can be parsed.
     */
    public static List<String> use(F f, double[] vals, String listStr) {
        List<String> steps = new ArrayList<String>();
        // The formula line is added before the try, so it stays at the top even after an early
        // return or a caught error; a null f throws here, beyond the catch.
        steps.add("Formula: " + f.display);
        // The try guards vals: a short or null array throws when a branch indexes it, and the
        // catch turns that into a message. Division by zero on doubles does not throw, which is
        // why branches test their divisors themselves.
        try {
            double r;
            if (f.id.equals("quad")) {
                double a = vals[0], b = vals[1], c = vals[2];
                // With a = 0 the divisions by 2a would give infinities or NaN, so the method stops
                // and points to the linear solver instead.
                if (a == 0) {
                    steps.add("a is 0, so this is not a quadratic. Use the linear solver.");
                    return steps;
                }
                double disc = b * b - 4 * a * c;
                steps.add("First the discriminant: b\u00b2 - 4ac = (" + formatNumber(b)
                    + ")\u00b2 - 4(" + formatNumber(a) + ")(" + formatNumber(c)
                    + ") = " + formatNumber(disc) + ".");
                // Returning here keeps Math.sqrt from seeing a negative value and producing NaN
                // roots. A disc just below 0 is rounding from decimal values, so it counts as 0.
                if (disc < -1e-9) {
                    steps.add("The discriminant is negative, so there are no real roots.");
                    return steps;
                }
                // Math.max clamps a tolerated tiny negative to 0 so both roots come out equal.
                // Example a=1, b=-3, c=2: disc = 9 - 8 = 1, s = 1, x1 = (3 + 1)/2 = 2, x2 = (3 -
                // 1)/2 = 1.
                double s = Math.sqrt(Math.max(disc, 0));
                double x1 = (-b + s) / (2 * a);
                double x2 = (-b - s) / (2 * a);
                steps.add("x = (-" + formatNumber(b) + " \u00b1 \u221a"
                    + formatNumber(disc) + ") / (2 \u00d7 " + formatNumber(a) + ")");
                // The second root is printed only when the two differ by more than 1e-12, so a
                // repeated root such as x² - 2x + 1 (disc 0, both roots 1) appears once.
                steps.add("ANSWER: x = " + formatNumber(x1)
                    + (Math.abs(x1 - x2) > 1e-12 ? " or x = " + formatNumber(x2) : ""));
            } else if (f.id.equals("arith-series")) {
                double n = vals[0], a = vals[1], d = vals[2];
                // n / 2.0 keeps the division in floating point; n=10, a=1, d=2 gives 5 × (2 + 18)
                // = 100.
                r = n / 2.0 * (2 * a + (n - 1) * d);
                steps.add("Substitute: S = " + formatNumber(n) + "/2 \u00d7 (2\u00d7"
                    + formatNumber(a) + " + (" + formatNumber(n) + "-1)\u00d7" + formatNumber(d) + ")");
                steps.add("ANSWER: S = " + formatNumber(r));
            } else if (f.id.equals("geo-series")) {
                double a = vals[0], ratio = vals[1], n = vals[2];
                // r = 1 would divide by zero in the general formula, so the sum is a taken n
                // times. Otherwise a=2, r=3, n=4 gives 2 × (81 - 1) / 2 = 80.
                if (ratio == 1) {
                    steps.add("ANSWER: S = " + formatNumber(a * n) + " (r = 1, so every term is the same)");
                } else {
                    r = a * (Math.pow(ratio, n) - 1) / (ratio - 1);
                    steps.add("Substitute: S = " + formatNumber(a) + "(" + formatNumber(ratio)
                        + "^" + formatNumber(n) + " - 1) / (" + formatNumber(ratio) + " - 1)");
                    steps.add("ANSWER: S = " + formatNumber(r));
                }
            } else if (f.id.equals("compound")) {
                double P = vals[0], rate = vals[1], t = vals[2];
                // The rate is a percentage, so it is divided by 100 first; P=1000, rate=5, t=2
                // gives 1000 × 1.05² = 1102.5, with 102.5 reported as interest.
                double A = P * Math.pow(1 + rate / 100.0, t);
                steps.add("Substitute: A = " + formatNumber(P) + "(1 + "
                    + formatNumber(rate) + "/100)^" + formatNumber(t));
                steps.add("ANSWER: A = " + formatNumber(A)
                    + " (interest earned: " + formatNumber(A - P) + ")");
            } else if (f.id.equals("simple-interest")) {
                double P = vals[0], rate = vals[1], t = vals[2];
                // P=1000, rate=5, t=2 gives 1000 × 5 × 2 / 100 = 100.
                double I = P * rate * t / 100.0;
                steps.add("Substitute: I = " + formatNumber(P) + " \u00d7 "
                    + formatNumber(rate) + " \u00d7 " + formatNumber(t) + " / 100");
                steps.add("ANSWER: I = " + formatNumber(I));
            } else if (f.id.equals("pct-change")) {
                double oldV = vals[0], newV = vals[1];
                // Dividing by a zero old value would give infinity or NaN, so that case gets a
                // message instead of an answer.
                if (oldV == 0) {
                    steps.add("The old value is 0, so a percentage change cannot be measured from it.");
                } else {
                    // old=50, new=60 gives 10 / 50 × 100 = 20, labelled an increase.
                    double pct = (newV - oldV) / oldV * 100.0;
                    steps.add("Change = " + formatNumber(newV) + " - " + formatNumber(oldV)
                        + " = " + formatNumber(newV - oldV)
                        + ". Divide by the old value and multiply by 100.");
                    steps.add("ANSWER: " + formatNumber(pct) + "% ("
                        + (pct >= 0 ? "an increase" : "a decrease") + ")");
                }
            } else if (f.id.equals("circle-area")) {
                steps.add("Substitute: A = \u03c0 \u00d7 " + formatNumber(vals[0]) + "\u00b2");
                steps.add("ANSWER: A = " + formatNumber(Math.PI * vals[0] * vals[0]));
            } else if (f.id.equals("circle-circ")) {
                steps.add("Substitute: C = 2 \u00d7 \u03c0 \u00d7 " + formatNumber(vals[0]));
                steps.add("ANSWER: C = " + formatNumber(2 * Math.PI * vals[0]));
            } else if (f.id.equals("triangle")) {
                steps.add("Substitute: A = \u00bd \u00d7 " + formatNumber(vals[0]) + " \u00d7 " + formatNumber(vals[1]));
                steps.add("ANSWER: A = " + formatNumber(0.5 * vals[0] * vals[1]));
            } else if (f.id.equals("heron")) {
                double a = vals[0], b = vals[1], c = vals[2];
                // s is the semi-perimeter; for sides 3, 4, 5 it is 6, and p = 6 × 3 × 2 × 1 = 36,
                // so A = 6.
                double s = (a + b + c) / 2.0;
                double p = s * (s - a) * (s - b) * (s - c);
                // A side longer than the other two together makes s minus that side negative. For
                // example, 1, 1, 3 gives s = 2.5 and p = 2.5 × 1.5 × 1.5 × -0.5; sides that just
                // meet give p = 0 and an area of 0.
                if (p < 0) {
                    steps.add("Those three sides cannot form a triangle (one side is longer than the other two together).");
                } else {
                    steps.add("First s = (" + formatNumber(a) + " + " + formatNumber(b) + " + "
                        + formatNumber(c) + ")/2 = " + formatNumber(s));
                    steps.add("ANSWER: A = " + formatNumber(Math.sqrt(p)));
                }
            } else if (f.id.equals("pythag")) {
                steps.add("Substitute: c = \u221a(" + formatNumber(vals[0]) + "\u00b2 + " + formatNumber(vals[1]) + "\u00b2)");
                // Math.hypot finds √(a² + b²) without overflow or underflow in the intermediate
                // squares; 3 and 4 give 5.
                steps.add("ANSWER: c = " + formatNumber(Math.hypot(vals[0], vals[1])));
            } else if (f.id.equals("sphere")) {
                steps.add("Substitute: V = 4/3 \u00d7 \u03c0 \u00d7 " + formatNumber(vals[0]) + "\u00b3");
                steps.add("ANSWER: V = " + formatNumber(4.0 / 3.0 * Math.PI * Math.pow(vals[0], 3)));
            } else if (f.id.equals("cylinder")) {
                steps.add("Substitute: V = \u03c0 \u00d7 " + formatNumber(vals[0]) + "\u00b2 \u00d7 " + formatNumber(vals[1]));
                steps.add("ANSWER: V = " + formatNumber(Math.PI * vals[0] * vals[0] * vals[1]));
            } else if (f.id.equals("sine-rule")) {
                double A = vals[0], B = vals[1], b = vals[2];
                // Angles are typed in degrees and converted with Math.toRadians before sin; A=30,
                // B=90, b=10 gives 0.5 × 10 / 1 = 5.
                double side = Math.sin(Math.toRadians(A)) * b / Math.sin(Math.toRadians(B));
                steps.add("Substitute: a = sin(" + formatNumber(A) + "\u00b0) \u00d7 "
                    + formatNumber(b) + " / sin(" + formatNumber(B) + "\u00b0)");
                steps.add("ANSWER: a = " + formatNumber(side));
            } else if (f.id.equals("cosine-rule")) {
                double b = vals[0], c = vals[1], A = vals[2];
                // b=3, c=4, A=90 gives √(9 + 16 - 24 × cos 90°); cos of 90° in radians comes out
                // only near zero, so the answer is about √25 = 5.
                double a = Math.sqrt(b * b + c * c - 2 * b * c * Math.cos(Math.toRadians(A)));
                steps.add("Substitute: a = \u221a(" + formatNumber(b) + "\u00b2 + " + formatNumber(c)
                    + "\u00b2 - 2\u00d7" + formatNumber(b) + "\u00d7" + formatNumber(c)
                    + "\u00d7cos(" + formatNumber(A) + "\u00b0))");
                steps.add("ANSWER: a = " + formatNumber(a));
            } else if (f.id.equals("mean") || f.id.equals("sd")) {
                // These two read the list from listStr and never touch vals, so vals can be empty
                // or null for them.
                List<Double> data = parseList(listStr);
                // With nothing parsed (null, blank, or only bad tokens) the mean would be 0/0, so
                // the method stops with a hint.
                if (data.isEmpty()) {
                    steps.add("Type the values first, separated by commas, like 4, 8, 15, 16.");
                    return steps;
                }
                double sum = 0;
                for (int i = 0; i < data.size(); i++) {
                    sum += data.get(i);
                }
                double mean = sum / data.size();
                steps.add("Sum = " + formatNumber(sum) + " over " + data.size()
                    + " values. Mean = " + formatNumber(sum) + " / " + data.size()
                    + " = " + formatNumber(mean) + ".");
                if (f.id.equals("mean")) {
                    steps.add("ANSWER: Mean = " + formatNumber(mean));
                } else {
                    // Population variance divides by n, not n - 1. For 2, 4, 4, 4, 5, 5, 7, 9 the
                    // mean is 5, the squared distances add to 32, 32 / 8 = 4 and σ = 2.
                    double var = 0;
                    for (int i = 0; i < data.size(); i++) {
                        double d = data.get(i) - mean;
                        var += d * d;
                    }
                    steps.add("Squared distances from the mean add to " + formatNumber(var)
                        + ". Divide by " + data.size() + " and take the square root.");
                    steps.add("ANSWER: \u03c3 = " + formatNumber(Math.sqrt(var / data.size()))
                        + " (mean " + formatNumber(mean) + ")");
                }
            } else if (f.id.equals("prob")) {
                // fav=3, tot=4 gives 0.75 and 75%.
                if (vals[1] == 0) {
                    steps.add("Total outcomes cannot be 0.");
                } else {
                    steps.add("ANSWER: P = " + formatNumber(vals[0]) + "/" + formatNumber(vals[1])
                        + " = " + formatNumber(vals[0] / vals[1])
                        + " (" + formatNumber(vals[0] / vals[1] * 100) + "%)");
                }
            } else if (f.id.equals("speed")) {
                // Time is the divisor, so zero is turned away before dividing; s=100, t=20 gives
                // 5.
                if (vals[1] == 0) {
                    steps.add("Time cannot be 0.");
                } else {
                    steps.add("Substitute: v = " + formatNumber(vals[0]) + " / " + formatNumber(vals[1]));
                    steps.add("ANSWER: v = " + formatNumber(vals[0] / vals[1]));
                }
            } else if (f.id.equals("accel")) {
                if (vals[2] == 0) {
                    steps.add("Time cannot be 0.");
                } else {
                    // vals follows the vars order u, v, t, so the final speed is vals[1]; u=0,
                    // v=20, t=4 gives 5 m/s².
                    double acc = (vals[1] - vals[0]) / vals[2];
                    steps.add("Substitute: a = (" + formatNumber(vals[1]) + " - "
                        + formatNumber(vals[0]) + ") / " + formatNumber(vals[2]));
                    steps.add("ANSWER: a = " + formatNumber(acc) + " m/s\u00b2");
                }
            } else if (f.id.equals("force")) {
                // A plain product with no divisor to guard; like epower and wave below, this
                // branch prints only the answer line.
                double F = vals[0] * vals[1];
                steps.add("ANSWER: F = " + formatNumber(F) + " N");
            } else if (f.id.equals("weight")) {
                // g is fixed at 9.8, matching the display text; 10 kg gives 98 N.
                double W = vals[0] * 9.8;
                steps.add("Substitute: W = " + formatNumber(vals[0]) + " \u00d7 9.8");
                steps.add("ANSWER: W = " + formatNumber(W) + " N");
            } else if (f.id.equals("ke")) {
                // Only v is squared: m=2, v=3 gives 0.5 × 2 × 9 = 9 J.
                double ke = 0.5 * vals[0] * vals[1] * vals[1];
                steps.add("Substitute: KE = \u00bd \u00d7 " + formatNumber(vals[0]) + " \u00d7 " + formatNumber(vals[1]) + "\u00b2");
                steps.add("ANSWER: KE = " + formatNumber(ke) + " J");
            } else if (f.id.equals("pe")) {
                // m=2, h=5 gives 2 × 9.8 × 5 = 98 J.
                double pe = vals[0] * 9.8 * vals[1];
                steps.add("Substitute: PE = " + formatNumber(vals[0]) + " \u00d7 9.8 \u00d7 " + formatNumber(vals[1]));
                steps.add("ANSWER: PE = " + formatNumber(pe) + " J");
            } else if (f.id.equals("ohm")) {
                double V = vals[0] * vals[1];
                steps.add("Substitute: V = " + formatNumber(vals[0]) + " \u00d7 " + formatNumber(vals[1]));
                steps.add("ANSWER: V = " + formatNumber(V) + " volts");
            } else if (f.id.equals("epower")) {
                steps.add("ANSWER: P = " + formatNumber(vals[0] * vals[1]) + " watts");
            } else if (f.id.equals("wave")) {
                steps.add("ANSWER: v = " + formatNumber(vals[0] * vals[1]) + " m/s");
            } else if (f.id.equals("density")) {
                // From here on, each quotient branch tests its divisor against zero with its own
                // message, since double division would give Infinity or NaN rather than reach the
                // catch.
                if (vals[1] == 0) {
                    steps.add("Volume cannot be 0.");
                } else {
                    steps.add("ANSWER: \u03c1 = " + formatNumber(vals[0] / vals[1]));
                }
            } else if (f.id.equals("pressure")) {
                if (vals[1] == 0) {
                    steps.add("Area cannot be 0.");
                } else {
                    steps.add("ANSWER: P = " + formatNumber(vals[0] / vals[1]) + " Pa");
                }
            } else if (f.id.equals("moles")) {
                if (vals[1] == 0) {
                    steps.add("Mr cannot be 0.");
                } else {
                    steps.add("Substitute: n = " + formatNumber(vals[0]) + " / " + formatNumber(vals[1]));
                    steps.add("ANSWER: n = " + formatNumber(vals[0] / vals[1]) + " mol");
                }
            } else if (f.id.equals("conc")) {
                if (vals[1] == 0) {
                    steps.add("Volume cannot be 0.");
                } else {
                    steps.add("ANSWER: c = " + formatNumber(vals[0] / vals[1]) + " mol/dm\u00b3");
                }
            } else if (f.id.equals("gas")) {
                double n = vals[0], T = vals[1], V = vals[2];
                if (V == 0) {
                    steps.add("Volume cannot be 0.");
                } else {
                    // R is fixed at 8.314; n=1, T=300, V=0.025 gives 2494.2 / 0.025 = 99768 Pa,
                    // also shown as 99.768 kPa.
                    double P = n * 8.314 * T / V;
                    steps.add("Substitute: P = " + formatNumber(n) + " \u00d7 8.314 \u00d7 "
                        + formatNumber(T) + " / " + formatNumber(V));
                    steps.add("ANSWER: P = " + formatNumber(P) + " Pa ("
                        + formatNumber(P / 1000.0) + " kPa)");
                }
            } else if (f.id.equals("ph")) {
                // log10 gives -Infinity at zero and NaN below it, so only positive concentrations
                // pass.
                if (vals[0] <= 0) {
                    steps.add("A concentration must be above zero.");
                } else {
                    // The value is concatenated with Java's own double formatting rather than
                    // formatNumber, so small inputs can show in E notation, such as 1.0E-7.
                    steps.add("Substitute: pH = -log\u2081\u2080(" + vals[0] + ")");
                    // 0.001 mol/dm³ gives pH 3.
                    steps.add("ANSWER: pH = " + formatNumber(-Math.log10(vals[0])));
                }
            } else if (f.id.equals("pct-mass")) {
                if (vals[1] == 0) {
                    steps.add("Mr cannot be 0.");
                } else {
                    // part=32, Mr=98 gives about 32.65%.
                    steps.add("ANSWER: " + formatNumber(vals[0] / vals[1] * 100) + "%");
                }
            } else {
                // Every id added to ALL has a branch above, so this is reached only by an F built
                // elsewhere in the package with some other id.
                steps.add("This formula is in the library for reading; its use-it mode is coming in a formula pack.");
            }
        } catch (Exception exc) {
            // The formula line added before the try stays above this message.
            steps.add("Check the values: every box needs a proper number.");
        }
        return steps;
    }

    /** Parse "4, 8, 15, 16" into doubles. */
    public static List<Double> parseList(String s) {
        List<Double> out = new ArrayList<Double>();
        // Null input gives an empty list rather than an exception, which use then reports as
        // missing values.
        if (s == null) {
            return out;
        }
        // Splitting on runs of commas and whitespace lets "4,8", "4, 8" and "4 8" all work; a
        // leading separator yields one empty first token, which the isEmpty check skips.
        String[] parts = s.split("[,\\s]+");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].isEmpty()) {
                continue;
            }
            // Tokens that Double.parseDouble rejects are dropped without notice, so "4, x, 8"
            // gives [4.0, 8.0]; forms it accepts, such as "1e3" or "NaN", are kept.
            try {
                out.add(Double.parseDouble(parts[i]));
            } catch (Exception e) {
                // skip bad token
            }
        }
        return out;
    }
}
