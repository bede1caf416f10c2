package dev.pages.stepsolve.twa;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A small, dependency-free expression calculator with a math shell:
 *   + - * / ^ parentheses, % (percent), ! (factorial), pi, e
 *   sin cos tan asin acos atan ln log log2 sqrt cbrt abs
 *
 * Trig functions use DEGREES when degMode=true, otherwise radians.
 * This runs on-device, works fully offline, and needs no Android OS
 * calculator app. Unlike a pure basic calculator, it understands
 * operator priority and brackets, so 2+3*4 gives 14, not 20.
 */
public final class Calc {
    /**
     * pos is the index of the next unread character of s; every parse step only moves it forward.
     */
    private int pos;
    private final String s;
    private final boolean degrees;

    private Calc(String s, boolean degrees){ this.s = s; this.degrees = degrees; }

    public static double eval(String expression, boolean degMode) throws Exception {
        // Display symbols become the ASCII forms the parser reads, e.g. "2×π" becomes "2*pi". A
        // lone x, as in "2 x 3", is a times sign too; an x inside a name is left to the name.
        String e = expression
            .replace("×","*").replace("÷","/").replace("−","-")
            .replace("π","pi").replace("√","sqrt").replaceAll("(?<![A-Za-z])x(?![A-Za-z])","*");
        Calc c = new Calc(e, degMode);
        double r = c.parseExpr();
        c.skip();
        // Text left over that no rule consumed is an error, so "2 3" is rejected rather than read
        // as 2.
        if (c.pos < c.s.length())
            throw new Exception("I could not read the part at position " + (c.pos+1)
                + ". Check the expression.");
        return r;
    }

    /**
     * Only plain spaces are skipped; tabs and other whitespace are not.
     */
    private void skip(){ while (pos<s.length() && s.charAt(pos)==' ') pos++; }
    private boolean eat(char ch){ skip(); if (pos<s.length() && s.charAt(pos)==ch){ pos++; return true; } return false; }

    private double parseExpr() throws Exception {
        double v = parseTerm();
        for(;;){
            if (eat('+')) v += parseTerm();
            else if (eat('-')) v -= parseTerm();
            else return v;
        }
    }
    private double parseTerm() throws Exception {
        double v = parseFactor();
        for(;;){
            if (eat('*')) v *= parseFactor();
            else if (eat('/')){
                double d = parseFactor();
                if (d==0) throw new Exception("Division by zero is not allowed.");
                v /= d;
            } else return v;
        }
    }
    private double parseFactor() throws Exception {
        // The unary sign sits above parsePower, so -2^2 is -(2^2) = -4.
        if (eat('-')) return -parseFactor();
        if (eat('+')) return parseFactor();
        return parsePower();
    }
    private double parsePower() throws Exception {
        double b = parsePostfix();
        if (eat('^')){
            // The exponent is parsed by parseFactor. That makes ^ right-associative and allows a
            // signed exponent: 2^3^2 = 2^9 = 512, and 2^-1 = 0.5.
            double e = parseFactor();
            double r = Math.pow(b,e);
            // A negative base with a fractional exponent, e.g. (-8)^(1/3), gives NaN and is
            // rejected. Infinite results pass through to fmt.
            if (Double.isNaN(r)) throw new Exception("That power has no real answer.");
            return r;
        }
        return b;
    }
    // percent and factorial are postfix and bind tighter than ^, so 50% = 0.5, 5! = 120
    private double parsePostfix() throws Exception {
        double v = parseAtom();
        for(;;){
            skip();
            // Postfix operators repeat, so 3!! is (3!)! = 720 and 200%% is 0.02.
            if (pos<s.length() && s.charAt(pos)=='!'){ pos++; v = factorial(v); }
            else if (pos<s.length() && s.charAt(pos)=='%'){ pos++; v = v/100.0; }
            else return v;
        }
    }
    private double factorial(double n) throws Exception {
        if (n<0 || n!=Math.floor(n)) throw new Exception("Factorial needs a whole number, 0 or above.");
        // 170! is the largest factorial a double can hold; 171! would be infinite.
        if (n>170) throw new Exception("That factorial is too large to hold.");
        double r=1; for(int i=2;i<=n;i++) r*=i; return r;
    }
    private double parseAtom() throws Exception {
        skip();
        if (eat('(')){
            double v = parseExpr();
            if (!eat(')')) throw new Exception("A bracket was opened but never closed.");
            return v;
        }
        if (pos<s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos)=='.')){
            String num = run(false);
            try { return Double.parseDouble(num); }
            catch(Exception e){ throw new Exception("That number is not written properly."); }
        }
        if (pos<s.length() && Character.isLetter(s.charAt(pos))){
            // Lowercased, so SIN(30) and Pi also work.
            String name = run(true).toLowerCase(Locale.UK);
            if (name.equals("pi")) return Math.PI;
            // Only pi and e work without brackets; every other name must be a function call.
            if (name.equals("e"))  return Math.E;
            if (!eat('(')) throw new Exception("The function " + name + " needs brackets, like " + name + "(...).");
            double arg = parseExpr();
            if (!eat(')')) throw new Exception("A bracket was opened but never closed.");
            return apply(name, arg);
        }
        throw new Exception("I could not read the expression here. Check for a missing number or bracket.");
    }
    /**
     * Reads from pos a number (digits and '.') or, when name is true, a name (a letter, then
     * letters and digits); parseAtom has checked the first character.
     */
    private String run(boolean name){
        int start=pos;
        while (pos<s.length() && (Character.isDigit(s.charAt(pos)) || (name ? Character.isLetter(s.charAt(pos)) : s.charAt(pos)=='.'))) pos++;
        return s.substring(start,pos);
    }
    private double apply(String f, double a) throws Exception {
        switch(f){
            case "sin": return Math.sin(degrees?Math.toRadians(a):a);
            case "cos": return Math.cos(degrees?Math.toRadians(a):a);
            case "tan": {
                double r = degrees?Math.toRadians(a):a;
                // Near odd multiples of 90 degrees, cos is about zero. The 1e-12 cutoff rejects
                // tan(90) in degree mode, where Math.tan would return a huge finite number.
                if (Math.abs(Math.cos(r))<1e-12) throw new Exception("tan has no answer at that angle.");
                return Math.tan(r); }
            case "asin": if(a<-1||a>1) throw new Exception("asin only takes values from -1 to 1."); {double r=Math.asin(a); return degrees?Math.toDegrees(r):r;}
            case "acos": if(a<-1||a>1) throw new Exception("acos only takes values from -1 to 1."); {double r=Math.acos(a); return degrees?Math.toDegrees(r):r;}
            case "atan": {double r=Math.atan(a); return degrees?Math.toDegrees(r):r;}
            case "ln":   if(a<=0) throw new Exception("ln needs a number above zero."); return Math.log(a);
            case "log":  if(a<=0) throw new Exception("log needs a number above zero."); return Math.log10(a);
            // Change of base: log2(8) = ln 8 / ln 2, about 3.
            case "log2": if(a<=0) throw new Exception("log2 needs a number above zero."); return Math.log(a)/Math.log(2);
            case "sqrt": if(a<0) throw new Exception("The square root of a negative number is not a real number."); return Math.sqrt(a);
            case "cbrt": return Math.cbrt(a);
            case "abs":  return Math.abs(a);
            default: throw new Exception("I do not know the function " + f + ".");
        }
    }

    /** Format a result without long floating-point tails, keep whole numbers whole. */
    public static String fmt(double v){
        if (Double.isInfinite(v)) return "Too large to hold";
        // Whole numbers under 1e15 print with UK thousands commas, so 1234567 gives "1,234,567".
        // Fractions and larger values use 10 significant digits, less the trailing zeros, so 0.5
        // gives "0.5" and 1.5e20 gives "1.5e+20".
        if (v==Math.floor(v) && Math.abs(v)<1e15) return String.format(Locale.UK,"%,.0f",v);
        return String.format(Locale.UK,"%.10g",v).replaceFirst("(\\.\\d*?)0*(e.*)?$","$1$2").replaceFirst("\\.(?=e|$)","");
    }

    /** The tokens of an expression as the parser reads them: numbers, names and single symbols. */
    public static List<String> tokenizeForDisplay(String expr){
        List<String> out = new ArrayList<>();
        Calc c = new Calc(expr, true);
        for (c.skip(); c.pos<c.s.length(); c.skip()){
            char ch = c.s.charAt(c.pos);
            if (Character.isDigit(ch) || ch=='.') out.add(c.run(false));
            else if (Character.isLetter(ch)) out.add(c.run(true));
            else out.add(String.valueOf(c.s.charAt(c.pos++)));
        }
        return out;
    }
}
