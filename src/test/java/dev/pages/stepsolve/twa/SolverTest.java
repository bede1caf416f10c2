/*
 * Checks Solver's number formatter n and its step-by-step solvers for linear, quadratic,
 * simultaneous and calculus input. Most checks look at the last returned step, or at whether a
 * given step appears. Cases include every-x and no-solution outcomes, repeated and missing real
 * roots, and parallel lines. Others cover input redirected to another solver and unreadable input
 * that gets a one-line hint.
 */
package dev.pages.stepsolve.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class SolverTest {

    /**
     * Assumes a non-empty list, since the last step holds the result.
     */
    private static String last(List<String> steps) { return steps.get(steps.size() - 1); }

    @Test
    public void nRoundsNearWholeNumbersAndTrimsZeros() {
        // 2.9999999999 prints as 3 and -1/3 as -0.3333, so n keeps four decimals and drops
        // trailing zeros.
        assertEquals("3", Solver.n(2.9999999999));
        assertEquals("2.5", Solver.n(2.5));
        assertEquals("-0.3333", Solver.n(-1 / 3.0));
    }

    @Test
    public void linearGathersBothSidesAndSpotsTheSpecialCases() {
        // 3x + 5 = x + 11 gathers to 2x = 6, hence the step "x = 6 / 2 = 3".
        assertTrue(Solver.linear("3x + 5 = x + 11").contains("x = 6 / 2 = 3"));
        // -x - 4 = 2 gathers to -x = 6, so the divisor shown is -1.
        assertTrue(Solver.linear("-x - 4 = 2").contains("x = 6 / -1 = -6"));
        assertEquals("Every value of x works here.", last(Solver.linear("2x + 1 = 2x + 1")));
        assertEquals("There is no solution: the x terms cancel and the numbers disagree.", last(Solver.linear("x = x + 1")));
        // 0.1 + 0.2 is not exactly 0.3 as a double, so this passes only if the comparison
        // tolerates rounding error.
        assertEquals("Every value of x works here.", last(Solver.linear("x + 0.1 + 0.2 = x + 0.3")));
        assertEquals(List.of("This one has x^2 in it. Use the Quadratic solver for it."), Solver.linear("x^2 = 4"));
        assertEquals(List.of("Type the full equation, with an = sign, for example 3x + 5 = 11."), Solver.linear("3x + 5"));
    }

    @Test
    public void quadraticRootsRepeatedRootsAndNoRealRoots() {
        // x^2 = 5x - 6 moves to x^2 - 5x + 6 = 0, whose roots are 3 and 2.
        assertEquals("So the two roots are x = 3 and x = 2.", last(Solver.quadratic("x^2 = 5x - 6")));
        assertEquals("Both roots are the same: x = -1 (a repeated root).", last(Solver.quadratic("x^2 + 2x + 1 = 0")));
        assertEquals("D is negative, so this equation has no real roots. The curve never crosses the x axis.", last(Solver.quadratic("x^2 + 1 = 0")));
        assertEquals(List.of("There is no x^2 term, so this is a linear equation. The Linear solver will walk it."), Solver.quadratic("2x = 4"));
        // The x^2 terms cancel (0.1 + 0.2 - 0.3), which again needs tolerance, so the input is
        // treated as linear.
        assertEquals(List.of("There is no x^2 term, so this is a linear equation. The Linear solver will walk it."),
                Solver.quadratic("0.1x^2 + 0.2x^2 = 0.3x^2 + x"));
    }

    @Test
    public void simultaneousSolvesOrSaysParallelOrUnreadable() {
        // From x - y = 1, x = y + 1; then 2(y + 1) + 3y = 12 gives y = 2 and x = 3.
        assertTrue(last(Solver.simultaneous("2x + 3y = 12", "x - y = 1")).startsWith("Answer: x = 3, y = 2."));
        assertEquals("These two lines are parallel or the same line, so there is no single pair (x, y) to find.",
                last(Solver.simultaneous("x + y = 1", "2x + 2y = 5")));
        List<String> bad = List.of("Type each equation with x and y, for example 2x + 3y = 12.");
        // An empty second equation and one without y both get the same single hint.
        assertEquals(bad, Solver.simultaneous("x + y = 1", ""));
        assertEquals(bad, Solver.simultaneous("x + 2 = 1", "x - y = 1"));
    }

    @Test
    public void calculusAppliesThePowerRuleTermByTerm() {
        // -x^3 becomes -3x^2, 2x becomes 2, and the constant -7 drops out.
        assertEquals("So the derivative is: -3x^2 + 2", last(Solver.calculus("-x^3 + 2x - 7", false)));
        assertEquals("So the derivative is: 0", last(Solver.calculus("5", false)));
        // 3x^2 integrates to 1x^3, keeping the coefficient 1, and -4 becomes -4x.
        assertEquals("So the integral is: 1x^3 - 4x + C. Never forget the + C, the constant of integration.", last(Solver.calculus("3x^2 - 4", true)));
        // One unreadable term makes the whole result just the hint.
        assertEquals(List.of("One term could not be read: 2y. Use the shape 3x^2 + 2x - 5."), Solver.calculus("x + 2y", false));
    }
}
