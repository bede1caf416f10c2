/*
 * Checks unit conversion through each category's base unit, and temperature conversion through
 * Celsius, by category and unit index.
 */
package dev.pages.stepsolve.twa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertTest {

    @Test
    public void unitsGoThroughTheBaseUnit() {
        assertEquals(3.106855961, Convert.convert(Convert.CATS.get(0), 3, 7, 5), 1e-9);
        assertEquals(1048576, Convert.convert(Convert.CATS.get(6), 2, 0, 1), 0);
        for (Convert.Cat c : Convert.CATS) assertEquals(c.name, c.units.length, c.toBase.length);
    }

    @Test
    public void temperatureGoesThroughCelsius() {
        // The indices are 0 Celsius, 1 Fahrenheit and 2 Kelvin: 212 F is 373.15 K, and 273.15 K is
        // 32 F.
        assertEquals(373.15, Convert.convertTemp(1, 2, 212), 1e-9);
        assertEquals(-40, Convert.convertTemp(0, 1, -40), 1e-9);
        assertEquals(32, Convert.convertTemp(2, 1, 273.15), 1e-9);
    }
}
