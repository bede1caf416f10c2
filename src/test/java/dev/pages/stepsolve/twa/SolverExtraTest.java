/*
 * Checks SolverExtra's two step-by-step solvers, indices and logEquation, through the list of step
 * strings each returns. The last step carries the answer, and one case also checks the opening
 * step. Cases cover an unknown power, an unknown base, even powers, inputs with no real answer, a
 * missing = sign, and input that must throw.
 */
package dev.pages.stepsolve.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.junit.Test;

public class SolverExtraTest {

    /**
     * Assumes a non-empty list; an empty one would throw IndexOutOfBoundsException.
     */
    private static String answer(List<String> steps) { return steps.get(steps.size() - 1); }

    @Test
    public void indicesFindThePowerOrTheBase() {
        List<String> power = SolverExtra.indices("2^x = 32");
        assertEquals("Here x is the power, so take logs of both sides: x \u00d7 log 2 = log 32.", power.get(0));
        assertEquals("ANSWER: x = 5", answer(power));
        assertEquals("ANSWER: x = 3", answer(SolverExtra.indices("x^3 = 27")));
        assertEquals("ANSWER: x = -2", answer(SolverExtra.indices("x^3 = -8")));
        // A fractional power works too: x^0.5 = 4 gives x = 4^2 = 16.
        assertEquals("ANSWER: x = 16", answer(SolverExtra.indices("x^0.5 = 4")));
        assertEquals("ANSWER: x can be any number.", answer(SolverExtra.indices("1^x = 1")));
    }

    @Test
    public void anEvenPowerGivesBothRootsButZeroOnlyOnce() {
        // An even power yields both signs of the root, 3 and -3.
        assertEquals("ANSWER: x = 3 or x = -3", answer(SolverExtra.indices("x^2 = 9")));
        // For x^4 = 0 the two roots coincide, so 0 is written once.
        assertEquals("ANSWER: x = 0", answer(SolverExtra.indices("x^4 = 0")));
    }

    @Test
    public void noRealAnswerIsSaidInsteadOfNaN() {
        // Passing q as the message names the input that failed.
        for (String q : new String[]{"2^x = -8", "1^x = 5", "-2^x = 4", "x^2 = -4", "x^0.5 = -1"})
            assertEquals(q, "ANSWER: There is no real value of x.", answer(SolverExtra.indices(q)));
        assertEquals("ANSWER: There is no real value of x.", answer(SolverExtra.logEquation("log1(x) = 2")));
    }

    @Test
    public void aMissingEqualsSignSaysHowToTypeItAndNonsenseThrows() {
        // A missing = sign returns a single hint step instead of throwing.
        assertEquals(List.of("Type the full equation, with an = sign, for example 2^x = 32 or x^3 = 27."), SolverExtra.indices("2^x"));
        assertEquals(List.of("Type the full equation, with an = sign, for example log2(x) = 5."), SolverExtra.logEquation("log2(x)"));
        // Unreadable input, unlike a missing = sign, must throw some RuntimeException.
        for (String q : new String[]{"3x = 2", "x^0 = 1", "2^x = y"})
            assertThrows(q, RuntimeException.class, () -> SolverExtra.indices(q));
        assertThrows(RuntimeException.class, () -> SolverExtra.logEquation("sin(x) = 1"));
    }

    @Test
    public void eachLogBase() {
        assertEquals("ANSWER: x = 32", answer(SolverExtra.logEquation("log2(x) = 5")));
        assertEquals("ANSWER: x = 100", answer(SolverExtra.logEquation("log(x) = 2")));
        // 2.7183 shows the answer rounded to four decimals.
        assertEquals("ANSWER: x = 2.7183", answer(SolverExtra.logEquation("ln(x) = 1")));
        // Upper-case LOG and X are read the same, and 4^-0.5 = 0.5.
        assertEquals("ANSWER: x = 0.5", answer(SolverExtra.logEquation("LOG4(X) = -0.5")));
    }
}
