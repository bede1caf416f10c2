/*
 * Checks the formula library: the order of the fields, that every formula has a working use mode,
 * worked answers for set inputs, the messages for impossible inputs, and the list reading that the
 * statistics formulas use. Values are passed in each formula's listed variable order, and most
 * checks read only the last step, which holds the answer or the refusal.
 */
package dev.pages.stepsolve.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.List;

import org.junit.Test;

public class FormulasTest {

    /**
     * Passes an empty typed list and returns only the final step.
     */
    private static String last(String id, double... vals) {
        List<String> steps = Formulas.use(Formulas.byId(id), vals, "");
        return steps.get(steps.size() - 1);
    }

    @Test
    public void fieldsKeepTheLibraryOrderAndEveryFormulaIsWorked() {
        assertEquals(List.of("Mathematics \u00b7 Algebra", "Mathematics \u00b7 Geometry", "Mathematics \u00b7 Trigonometry",
                "Mathematics \u00b7 Statistics", "Physics", "Chemistry"), Formulas.fields());
        for (Formulas.F f : Formulas.ALL) {
            // A 1 for every variable plus a two-value list, so each formula gets input it can
            // work.
            double[] ones = new double[f.vars.length];
            java.util.Arrays.fill(ones, 1);
            List<String> steps = Formulas.use(f, ones, "1, 2");
            // The last step must not be the placeholder text for a formula that cannot be worked
            // yet.
            assertNotEquals(f.id, "This formula is in the library for reading; its use-it mode is coming in a formula pack.",
                    steps.get(steps.size() - 1));
        }
    }

    @Test
    public void formulasWorkTheirValuesInListedOrder() {
        // With 1, -3, 2 the discriminant is 9 - 8 = 1, so (3 ± 1) / 2 gives 2 and 1, the larger
        // first.
        assertEquals("ANSWER: x = 2 or x = 1", last("quad", 1, -3, 2));
        // 1.4² - 4 × 0.49 = 0, so there is one repeated root, -1.4 / 2 = -0.7.
        assertEquals("ANSWER: x = -0.7", last("quad", 1, 1.4, 0.49));
        // 3 × (2⁴ - 1) / (2 - 1) = 45; with r = 1 the sum is 3 × 4 = 12.
        assertEquals("ANSWER: S = 45", last("geo-series", 3, 2, 4));
        assertEquals("ANSWER: S = 12 (r = 1, so every term is the same)", last("geo-series", 3, 1, 4));
        // 1000 × 1.05² = 1102.5.
        assertEquals("ANSWER: A = 1102.5 (interest earned: 102.5)", last("compound", 1000, 5, 2));
        // (10 - 4) / 3 = 2.
        assertEquals("ANSWER: a = 2 m/s\u00b2", last("accel", 4, 10, 3));
        // 10 × sin 30° / sin 90° = 5.
        assertEquals("ANSWER: a = 5", last("sine-rule", 30, 90, 10));
        // 1 × 8.314 × 300 / 0.025 = 99768.
        assertEquals("ANSWER: P = 99768 Pa (99.768 kPa)", last("gas", 1, 300, 0.025));
        // -log₁₀(0.001) = 3.
        assertEquals("ANSWER: pH = 3", last("ph", 0.001));
    }

    @Test
    public void impossibleValuesAreTurnedAwayInWords() {
        assertEquals("The discriminant is negative, so there are no real roots.", last("quad", 1, 0, 1));
        assertEquals("a is 0, so this is not a quadratic. Use the linear solver.", last("quad", 0, 2, 1));
        assertEquals("Those three sides cannot form a triangle (one side is longer than the other two together).", last("heron", 1, 2, 5));
        assertEquals("The old value is 0, so a percentage change cannot be measured from it.", last("pct-change", 0, 5));
        assertEquals("Time cannot be 0.", last("speed", 5, 0));
        assertEquals("A concentration must be above zero.", last("ph", 0));
        // Only one value is given for a formula with two variables.
        assertEquals("Check the values: every box needs a proper number.", last("speed", 5));
    }

    @Test
    public void statisticsReadTheTypedListAndSkipWhatIsNotANumber() {
        // Items that do not read as numbers, such as x, are dropped instead of failing the whole
        // list.
        assertEquals(List.of(4.0, 8.0), Formulas.parseList(" 4, x, 8"));
        // There is no comma before 8, yet the mean of 4 and 8 is 6, so a space also separates
        // values.
        List<String> mean = Formulas.use(Formulas.byId("mean"), new double[0], "4, x 8");
        assertEquals("ANSWER: Mean = 6", mean.get(mean.size() - 1));
        // The second step, index 1, is this prompt when the list holds no numbers.
        assertEquals("Type the values first, separated by commas, like 4, 8, 15, 16.",
                Formulas.use(Formulas.byId("sd"), new double[0], " , ").get(1));
    }
}
