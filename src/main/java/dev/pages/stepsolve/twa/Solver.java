/*
 * Turns typed math into a list of explanatory sentences, with numbers formatted by n. parseSide
 * and parseTwo rewrite each '-' as '+-' so that splitting on '+' keeps each sign on its term, then
 * add up coefficients by term kind. linear and quadratic parse both sides of the first '=' and
 * subtract them, simultaneous solves two parsed lines with determinants, and calculus reads
 * coefficient and power pairs before applying the power rule. Input that lacks an '=' or suits
 * another solver gets one hint sentence instead of steps. parseTwo and calculus catch unreadable
 * terms themselves, while parseSide passes NumberFormatException up through linear and quadratic.
 */
package dev.pages.stepsolve.twa;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a typed equation or expression into plain-English steps to do by hand:
 * linear equations with x on both sides, quadratics with the formula, pairs of
 * simultaneous equations, and the power rule for differentiating or integrating
 * a polynomial. Every step is a short sentence.
 */
public final class Solver {

    private Solver() { }

    /** Format a number neatly: whole numbers without a decimal point, otherwise rounded. */
    public static String n(double v) {
        // Values within 1e-9 of a whole number print as integers, for example 2.9999999999 gives
        // "3".
        double r = Math.round(v);
        if (Math.abs(v - r) < 1e-9) return Long.toString((long) r);
        // UK locale fixes the decimal mark as '.', so 2.5 becomes "2.5000" and 1/3 becomes
        // "0.3333".
        String s = String.format(Locale.UK, "%.4f", v);
        while (s.contains(".") && (s.endsWith("0") || s.endsWith("."))) s = s.substring(0, s.length() - 1);
        return s;
    }

    /** A number with its sign spaced out in front: "- 7" or "+ 9". */
    private static String signed(double v) {
        // Used after a leading term, so -7 reads "- 7" rather than "+ -7".
        return (v < 0 ? "- " : "+ ") + n(Math.abs(v));
    }

    /** Parse one side like "3x+5" or "2x^2-3x" into coefficients [x2, x, constant]. */
    public static double[] parseSide(String side) {
        // "2x^2-3x" becomes "2x^2+-3x" and splits into "2x^2" and "-3x"; a leading minus leaves an
        // empty first token.
        String s = side.replace(" ", "").replace("-", "+-"); // turn minus into "add negative"
        double[] c = new double[3]; // index 0 = x^2, 1 = x, 2 = constant
        for (String tok : s.split("\\+")) {
            // Empty tokens come from a leading minus or a doubled '+'.
            if (tok.isEmpty()) continue;
            // Accepts "^2" and the one-character superscript ², so the suffix to cut is 3 or 2
            // characters long.
            if (tok.endsWith("x^2") || tok.endsWith("x\u00b2")) {
                String num = tok.substring(0, tok.length() - (tok.endsWith("x^2") ? 3 : 2));
                // A bare "x^2" counts as 1 and "-x^2" as -1; repeated terms add up, so "x^2+2x^2"
                // gives 3.
                c[0] += (num.isEmpty() || num.equals("-")) ? (num.equals("-") ? -1 : 1) : Double.parseDouble(num);
            } else if (tok.endsWith("x")) {
                String num = tok.substring(0, tok.length() - 1);
                c[1] += (num.isEmpty() || num.equals("-")) ? (num.equals("-") ? -1 : 1) : Double.parseDouble(num);
            } else {
                // Any other token must be a plain number, so "x^3" or another letter throws
                // NumberFormatException out of this method.
                c[2] += Double.parseDouble(tok);
            }
        }
        return c;
    }

    /** Step-by-step solve for a linear equation like 3x + 5 = 11. */
    public static List<String> linear(String eq) {
        List<String> out = new ArrayList<>();
        // Only the first '=' splits; any later '=' stays in the right side and fails to parse.
        String[] parts = eq.split("=", 2);
        if (parts.length < 2) { out.add("Type the full equation, with an = sign, for example 3x + 5 = 11."); return out; }
        double[] l = parseSide(parts[0]);
        double[] r = parseSide(parts[1]);
        // Any x^2 on either side redirects, even when the two would cancel.
        if (l[0] != 0 || r[0] != 0) {
            out.add("This one has x^2 in it. Use the Quadratic solver for it.");
            return out;
        }
        // x terms move left and numbers move right: 3x + 5 = x + 11 gives a = 2, b = 6, so x = 3.
        double a = l[1] - r[1];          // x terms
        double b = r[2] - l[2];          // numbers
        out.add("We want x alone on one side. First, gather every x term together.");
        out.add("x terms: " + n(l[1]) + "x on the left and " + n(r[1]) + "x on the right, so together: " + n(a) + "x.");
        out.add("Now move the numbers the same way: the constant we need is " + n(b) + ".");
        out.add("So: " + n(a) + "x = " + n(b));
        // Within 1e-9 of zero counts as zero, as n prints it, so 0.1x + 0.2x - 0.3x cancels.
        if (Math.abs(a) < 1e-9) {
            out.add(Math.abs(b) < 1e-9 ? "Every value of x works here." : "There is no solution: the x terms cancel and the numbers disagree.");
            return out;
        }
        double x = b / a;
        out.add("Divide both sides by " + n(a) + ":");
        out.add("x = " + n(b) + " / " + n(a) + " = " + n(x));
        out.add("Check: put " + n(x) + " back into the first equation and both sides agree.");
        return out;
    }

    /** Step-by-step solve for a quadratic like x^2 - 5x + 6 = 0. */
    public static List<String> quadratic(String eq) {
        List<String> out = new ArrayList<>();
        String[] parts = eq.split("=", 2);
        if (parts.length < 2) { out.add("Type the full equation, for example x^2 - 5x + 6 = 0."); return out; }
        double[] l = parseSide(parts[0]);
        double[] r = parseSide(parts[1]);
        // Everything moves to the left side so the equation reads ax^2 + bx + c = 0.
        double a = l[0] - r[0];
        double b = l[1] - r[1];
        double c = l[2] - r[2];
        if (Math.abs(a) < 1e-9) { out.add("There is no x^2 term, so this is a linear equation. The Linear solver will walk it."); return out; }
        out.add("Bring everything to one side: " + n(a) + "x^2 " + signed(b) + "x " + signed(c) + " = 0");
        out.add("Here a = " + n(a) + ", b = " + n(b) + ", c = " + n(c) + ".");
        // Example x^2 - 5x + 6 = 0: a = 1, b = -5, c = 6, so D = 25 - 24 = 1, giving roots (5+1)/2
        // = 3 and (5-1)/2 = 2.
        double disc = b * b - 4 * a * c;
        out.add("First find the discriminant, D = b^2 - 4ac = " + n(b * b) + " - " + n(4 * a * c) + " = " + n(disc) + ".");
        // A D just below 0 is rounding from decimal coefficients, so it counts as 0.
        if (disc < -1e-9) {
            out.add("D is negative, so this equation has no real roots. The curve never crosses the x axis.");
            return out;
        }
        // max clamps a D between -1e-9 and 0 to exactly 0 so sqrt does not return NaN.
        double s = Math.sqrt(Math.max(disc, 0));
        out.add("The quadratic formula says x = (-b +- sqrt(D)) / 2a.");
        double x1 = (-b + s) / (2 * a);
        out.add("x = (" + n(-b) + " + " + n(s) + ") / " + n(2 * a) + " = " + n(x1));
        double x2 = (-b - s) / (2 * a);
        out.add("x = (" + n(-b) + " - " + n(s) + ") / " + n(2 * a) + " = " + n(x2));
        // Happens when D is about 0, as in x^2 - 4x + 4 = 0 with both roots 2.
        if (Math.abs(x1 - x2) < 1e-9) out.add("Both roots are the same: x = " + n(x1) + " (a repeated root).");
        else out.add("So the two roots are x = " + n(x1) + " and x = " + n(x2) + ".");
        return out;
    }

    /** Step-by-step solve for a pair like 2x+3y=12 and x - y = 1. */
    public static List<String> simultaneous(String e1, String e2) {
        List<String> out = new ArrayList<>();
        double[] p = parseTwo(e1), q = parseTwo(e2);
        if (p == null || q == null) { out.add("Type each equation with x and y, for example 2x + 3y = 12."); return out; }
        // p = {a1, b1, c1}, q = {a2, b2, c2}  meaning a*x + b*y = c
        double a1 = p[0], b1 = p[1], c1 = p[2];
        double a2 = q[0], b2 = q[1], c2 = q[2];
        // Example 2x+3y=12 and x-y=1: det = 2(-1) - 1(3) = -5, x = (12(-1) - 1(3))/-5 = 3, y =
        // (2(1) - 1(12))/-5 = 2.
        double det = a1 * b2 - a2 * b1;
        out.add("We use elimination. Line the two equations up:");
        out.add(n(a1) + "x " + signed(b1) + "y = " + n(c1));
        out.add(n(a2) + "x " + signed(b2) + "y = " + n(c2));
        // This tolerance is 1e-12, tighter than the 1e-9 used in the other solvers.
        if (Math.abs(det) < 1e-12) {
            out.add("These two lines are parallel or the same line, so there is no single pair (x, y) to find.");
            return out;
        }
        // x and y come straight from the determinant formulas; the sentences around them describe
        // elimination.
        double x = (c1 * b2 - c2 * b1) / det;
        double y = (a1 * c2 - a2 * c1) / det;
        out.add("Multiply and subtract to remove one letter (the determinant here is " + n(det) + ").");
        out.add("That gives x = " + n(x) + ".");
        out.add("Put x = " + n(x) + " into the first equation: " + n(a1) + "(" + n(x) + ") " + signed(b1) + "y = " + n(c1) + ".");
        out.add("So y = " + n(y) + ".");
        out.add("Answer: x = " + n(x) + ", y = " + n(y) + ". Check it in the second equation and both sides agree.");
        return out;
    }

    private static double[] parseTwo(String eq) {
        try {
            // Spaces are removed before splitting here, so " = " around the sign is fine.
            String[] parts = eq.replace(" ", "").split("=", 2);
            if (parts.length < 2) return null;
            // Only the left side may hold terms; a constant or any other letter on the left
            // returns null on the else branch.
            String s = parts[0].replace("-", "+-");
            double a = 0, b = 0;
            for (String tok : s.split("\\+")) {
                if (tok.isEmpty()) continue;
                if (tok.endsWith("x")) {
                    String num = tok.substring(0, tok.length() - 1);
                    a += (num.isEmpty() || num.equals("-")) ? (num.equals("-") ? -1 : 1) : Double.parseDouble(num);
                } else if (tok.endsWith("y")) {
                    String num = tok.substring(0, tok.length() - 1);
                    b += (num.isEmpty() || num.equals("-")) ? (num.equals("-") ? -1 : 1) : Double.parseDouble(num);
                } else return null;
            }
            // The right side must be one number, so "12+y" fails to parse and the catch returns
            // null.
            double c = Double.parseDouble(parts[1]);
            return new double[]{a, b, c};
        } catch (Exception ex) { return null; }
    }

    /** Differentiate or integrate a polynomial using the power rule, shown term by term. */
    public static List<String> calculus(String expr, boolean integrate) {
        List<String> out = new ArrayList<>();
        // Same minus-to-"+-" rewrite as parseSide, so a negative power like x^-1 is split apart
        // and its pieces end up in the catch.
        String s = expr.replace(" ", "").replace("-", "+-");
        List<double[]> terms = new ArrayList<>(); // {coef, power}
        for (String tok : s.split("\\+")) {
            if (tok.isEmpty()) continue;
            try {
                double coef, power;
                if (tok.contains("x^")) {
                    // "3x^2" splits into "3" and "2"; "-x^3" gives "-" and "3", read as
                    // coefficient -1.
                    String[] p = tok.split("x\\^");
                    coef = (p[0].isEmpty() || p[0].equals("-")) ? (p[0].equals("-") ? -1 : 1) : Double.parseDouble(p[0]);
                    power = Double.parseDouble(p[1]);
                } else if (tok.endsWith("x")) {
                    String num = tok.substring(0, tok.length() - 1);
                    coef = (num.isEmpty() || num.equals("-")) ? (num.equals("-") ? -1 : 1) : Double.parseDouble(num);
                    power = 1;
                } else {
                    coef = Double.parseDouble(tok); power = 0;
                }
                terms.add(new double[]{coef, power});
            } catch (Exception ex) { out.add("One term could not be read: " + tok + ". Use the shape 3x^2 + 2x - 5."); return out; }
        }
        if (!integrate) {
            out.add("The power rule: bring the power down to multiply, then reduce the power by one.");
            StringBuilder res = new StringBuilder();
            for (double[] t : terms) {
                double c = t[0], p = t[1];
                // Constants vanish, so they add nothing to the result and an input of only
                // constants prints "0".
                if (p == 0) { out.add("The term " + n(c) + " is a constant, and a constant differentiates to 0."); continue; }
                // For 3x^2, nc = 6 and np = 1; np of 1 prints as a bare "x", and np of 0 drops the
                // x.
                double nc = c * p, np = p - 1;
                out.add("d/dx of " + n(c) + "x^" + n(p) + " = " + n(nc) + (np == 0 ? "" : "x^" + n(np)) + ".");
                // Only the first term gets a bare "-"; later terms are joined by " - " or " + "
                // with their absolute value, so 3x^2 - 2x gives "6x - 2".
                if (res.length() > 0) res.append(nc < 0 ? " - " : " + "); else if (nc < 0) res.append("-");
                res.append(n(Math.abs(nc)));
                if (np == 1) res.append("x"); else if (np != 0) res.append("x^").append(n(np));
            }
            out.add("So the derivative is: " + (res.length() == 0 ? "0" : res.toString()));
        } else {
            out.add("Integration is the power rule in reverse: raise the power by one, then divide by the new power.");
            StringBuilder res = new StringBuilder();
            for (double[] t : terms) {
                double c = t[0], p = t[1];
                // Example 6x gives 3x^2, and the constant 5 (power 0) gives 5x.
                double np = p + 1, nc = c / np;
                out.add("The integral of " + n(c) + "x^" + n(p) + " is " + n(nc) + "x^" + n(np) + ".");
                if (res.length() > 0) res.append(nc < 0 ? " - " : " + "); else if (nc < 0) res.append("-");
                res.append(n(Math.abs(nc)));
                if (np == 1) res.append("x"); else res.append("x^").append(n(np));
            }
            // A single + C is appended after the whole result.
            out.add("So the integral is: " + res + " + C. Never forget the + C, the constant of integration.");
        }
        return out;
    }
}
