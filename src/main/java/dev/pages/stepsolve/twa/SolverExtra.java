package dev.pages.stepsolve.twa;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The solver's two extra kinds, in the same plain-English steps as Solver: indices equations with
 * x as the power (2^x = 32) or as the base (x^3 = 27), and logarithm equations (log2(x) = 5). Each
 * solve ends with an "ANSWER:" line, which the screen draws in bold.
 */
public final class SolverExtra {

    private SolverExtra() { }

    /** Step-by-step solve for 2^x = 32 (unknown power) or x^3 = 27 (unknown base). */
    public static List<String> indices(String eq) {
        List<String> out = new ArrayList<>();
        String[] parts = eq.replace(" ", "").toLowerCase(Locale.UK).split("=", 2);
        if (parts.length < 2) { out.add("Type the full equation, with an = sign, for example 2^x = 32 or x^3 = 27."); return out; }
        String left = parts[0];
        double c = Double.parseDouble(parts[1]);
        if (left.endsWith("^x")) {
            double a = Double.parseDouble(left.substring(0, left.length() - 2));
            // A positive base to any power stays above 0 and 1 to any power stays 1, while a base
            // of 0 or below has no real logs; the division below would give NaN or infinity.
            if (a == 1 && c == 1) {
                out.add("1 to any power is 1, so every value of x works here.");
                out.add("ANSWER: x can be any number.");
                return out;
            }
            if (a <= 0 || a == 1 || c <= 0) {
                out.add("Here x is the power, but " + n(a) + " to any power can never make " + n(c) + ".");
                out.add("ANSWER: There is no real value of x.");
                return out;
            }
            double x = Math.log(c) / Math.log(a);
            out.add("Here x is the power, so take logs of both sides: x \u00d7 log " + n(a) + " = log " + n(c) + ".");
            out.add("Divide both sides by log " + n(a) + ": x = " + n(Math.log10(c)) + " / " + n(Math.log10(a)) + " = " + n(x) + ".");
            out.add("Check: " + n(a) + "^" + n(x) + " = " + n(Math.pow(a, x)) + ".");
            out.add("ANSWER: x = " + n(x));
            return out;
        }
        double p = left.startsWith("x^") ? Double.parseDouble(left.substring(2)) : 0;
        // x^0 is 1 whatever x is, so like a question without x^ or ^x it has no x to find.
        if (p == 0) throw new IllegalArgumentException("No power of x to solve in " + eq);
        out.add("Here x is the base, so undo the power " + n(p) + " by taking that root of both sides: x = " + n(c) + "^(1/" + n(p) + ").");
        boolean whole = p == Math.rint(p);
        boolean even = whole && p % 2 == 0;
        // An even or fractional power is never negative, while an odd root keeps the sign, so the
        // cube root of -8 is -2.
        if (c < 0 && !(whole && !even)) {
            out.add("But no real number to the power " + n(p) + " gives " + n(c) + ".");
            out.add("ANSWER: There is no real value of x.");
            return out;
        }
        double x = Math.signum(c) * Math.pow(Math.abs(c), 1 / p);
        out.add("So x = " + n(x) + ". Check: " + n(x) + "^" + n(p) + " = " + n(Math.pow(x, p)) + ".");
        if (even && x != 0) {
            out.add("The power is even, so the negative root works too: (" + n(-x) + ")^" + n(p) + " = " + n(c) + ".");
            out.add("ANSWER: x = " + n(x) + " or x = " + n(-x));
        } else {
            out.add("ANSWER: x = " + n(x));
        }
        return out;
    }

    /** Step-by-step solve for log2(x) = 5; log(x) is base 10 and ln(x) is base e, as in Calc. */
    public static List<String> logEquation(String eq) {
        List<String> out = new ArrayList<>();
        String[] parts = eq.replace(" ", "").toLowerCase(Locale.UK).split("=", 2);
        if (parts.length < 2) { out.add("Type the full equation, with an = sign, for example log2(x) = 5."); return out; }
        String left = parts[0];
        double c = Double.parseDouble(parts[1]);
        double b;
        String name;
        if (left.equals("ln(x)")) { b = Math.E; name = "e"; }
        else if (left.startsWith("log") && left.endsWith("(x)")) {
            String base = left.substring(3, left.length() - 3);
            b = base.isEmpty() ? 10 : Double.parseDouble(base);
            name = n(b);
        } else throw new IllegalArgumentException("No log(x) or ln(x) in " + eq);
        if (name.equals("e")) out.add("ln is the logarithm to base e, where e is about " + n(Math.E) + ".");
        else if (left.equals("log(x)")) out.add("log with no base written is the logarithm to base 10.");
        if (b <= 0 || b == 1) {
            out.add("A logarithm needs a base above 0 and other than 1, so log base " + name + " has no value.");
            out.add("ANSWER: There is no real value of x.");
            return out;
        }
        out.add("A logarithm asks for a power: log base " + name + " of x = " + n(c) + " means " + name + "^" + n(c) + " = x.");
        double x = Math.pow(b, c);
        out.add("Work out the power: x = " + name + "^" + n(c) + " = " + n(x) + ".");
        out.add("ANSWER: x = " + n(x));
        return out;
    }

    private static String n(double v) { return Solver.n(v); }
}
