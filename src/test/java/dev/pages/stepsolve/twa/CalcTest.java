/*
 * Checks Calc's tokenizer, evaluator and number formatter against fixed inputs: the tokens the
 * display shows, operator priority and angle modes, the exact error message for each bad
 * expression, and formatted output. The second argument of eval selects degrees: sin(30) gives 0.5
 * with true, and sin(pi/2) gives 1 with false.
 */
package dev.pages.stepsolve.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

public class CalcTest {

    @Test
    public void tokenizeForDisplayGivesTheTokensCalcReads() {
        assertEquals(List.of("sin", "(", "30", ")", "+", "2.5", "*", "pi"), Calc.tokenizeForDisplay("sin(30)+2.5*pi"));
        // Spaces are dropped, and the multiplication sign stays a token of its own.
        assertEquals(List.of("log2", "(", "8", ")", "!", "\u00d7", "3"), Calc.tokenizeForDisplay(" log2 (8)! \u00d7 3 "));
    }

    @Test
    public void priorityBracketsPowersPostfixAndAngles() throws Exception {
        // -2^2 is -4, so the power binds tighter than unary minus; 2^3^2 is 2^9 = 512, so powers
        // group from the right; 3!! is 6! = 720; 200%% is 200 / 100 / 100 = 0.02.
        Object[][] cases = {{"2+3*4", 14.0}, {"(2+3)*4", 20.0}, {"-2^2", -4.0}, {"2^3^2", 512.0}, {"2^-1", 0.5},
                {"3!!", 720.0}, {"200%%", 0.02}, {"2 x 3", 6.0}, {"2\u00d7\u03c0\u00f72", Math.PI}, {"\u221a(16)\u22121", 3.0},
                {"SIN(30)", 0.5}, {"asin(1)", 90.0}, {"log2(8)+cbrt(-8)+abs(-1)", 2.0}};
        // The 1e-9 tolerance absorbs rounding in the trig and log cases.
        for (Object[] c : cases) assertEquals((String) c[0], (Double) c[1], Calc.eval((String) c[0], true), 1e-9);
        assertEquals(1.0, Calc.eval("sin(pi/2)", false), 1e-12);
        assertEquals(Math.PI / 2, Calc.eval("asin(1)", false), 1e-12);
    }

    @Test
    public void badExpressionsSayWhatIsWrong() {
        String[][] cases = {{"1/0", "Division by zero is not allowed."},
                {"(2+3", "A bracket was opened but never closed."},
                {"sin 30", "The function sin needs brackets, like sin(...)."},
                {"2 3", "I could not read the part at position 3. Check the expression."},
                {"max(1)", "I do not know the function max."},
                {"exp(1)", "I do not know the function exp."},
                {"(-8)^(1/3)", "That power has no real answer."},
                {"2.5!", "Factorial needs a whole number, 0 or above."},
                {"171!", "That factorial is too large to hold."},
                {"tan(90)", "tan has no answer at that angle."},
                {"acos(2)", "acos only takes values from -1 to 1."},
                {"sqrt(-1)", "The square root of a negative number is not a real number."},
                {"log(0)", "log needs a number above zero."},
                {"1..2", "That number is not written properly."},
                {"2*", "I could not read the expression here. Check for a missing number or bracket."}};
        // Each case must throw, and its message must match word for word; MainActivityTest expects
        // the same text in a toast.
        for (String[] c : cases) {
            try {
                Calc.eval(c[0], true);
                fail(c[0] + " was accepted");
            } catch (Exception e) {
                assertEquals(c[0], c[1], e.getMessage());
            }
        }
    }

    @Test
    public void fmtKeepsWholeNumbersWholeWithCommas() {
        // Whole values print with no decimal point and with a comma every three digits.
        assertEquals("1,234,567", Calc.fmt(1234567));
        assertEquals("-3", Calc.fmt(-3));
        // The same digits, 3.106855961, are what ConvertTest and the converter screen expect for 5
        // km in miles.
        assertEquals("3.106855961", Calc.fmt(5000 / 1609.344));
        // Infinity becomes a message instead of a number.
        assertEquals("Too large to hold", Calc.fmt(Double.POSITIVE_INFINITY));
    }
}
