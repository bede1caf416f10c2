package dev.pages.stepsolve.twa;

import java.util.Arrays;
import java.util.List;

/**
 * Unit conversions, offline, with plain UK spellings.
 * Everything is stored as a factor to the category's base unit, so a
 * new unit is one line. Temperature is the only oddity (it is an offset,
 * not a multiplication) and gets its own formulae.
 */
public final class Convert {
    private Convert() {}

    /**
     * A category of units that share one base unit.
     */
    public static final class Cat {
        public final String name;
        public final String[] units;      // spelled out
        public final double[] toBase;     // unit -> base unit multiplier
        /**
         * units and toBase are parallel arrays: index i in one must match index i in the other.
         */
        Cat(String n, String[] u, double[] b){ name=n; units=u; toBase=b; }
    }

    // base: metre, kilogram, litre, square metre, metres/second, second,
    // kilobyte, joule, pascal
    public static final List<Cat> CATS = Arrays.asList(
        new Cat("Length", new String[]{"millimetre","centimetre","metre","kilometre","inch","foot","yard","mile"},
            new double[]{0.001,0.01,1,1000,0.0254,0.3048,0.9144,1609.344}),
        new Cat("Mass", new String[]{"gram","kilogram","tonne","ounce","pound","stone"},
            new double[]{0.001,1,1000,0.028349523125,0.45359237,6.35029318}),
        new Cat("Volume", new String[]{"millilitre","litre","cubic metre","teaspoon","tablespoon","cup","gallon (US)"},
            new double[]{0.001,1,1000,0.00492892159,0.0147867648,0.236588237,3.78541178}),
        new Cat("Area", new String[]{"square metre","square kilometre","hectare","acre","square foot","plot (60x120 ft)"},
            new double[]{1,1e6,10000,4046.8564224,0.09290304,669.0}),
        new Cat("Speed", new String[]{"metres/second","kilometres/hour","miles/hour","knots"},
            new double[]{1,0.277777778,0.44704,0.514444444}),
        new Cat("Time", new String[]{"second","minute","hour","day","week","year"},
            new double[]{1,60,3600,86400,604800,31557600}),
        new Cat("Data", new String[]{"kilobyte","megabyte","gigabyte","terabyte"},
            new double[]{1,1024,1024*1024,1024*1024*1024}),
        new Cat("Energy", new String[]{"joule","kilojoule","kilocalorie (food Cal)","kilowatt hour"},
            new double[]{1,1000,4184,3.6e6}),
        new Cat("Pressure", new String[]{"pascal","kilopascal","bar","atmosphere","psi"},
            new double[]{1,1000,100000,101325,6894.75729})
    );

    /** Convert value between two units in the same category. */
    public static double convert(Cat c, int from, int to, double value){
        // Goes through the base unit: 5 kilometres to miles is 5 × 1000 / 1609.344 ≈ 3.107. Data
        // uses steps of 1024, so 1 gigabyte is 1,048,576 kilobytes. An index outside the
        // category's arrays throws.
        return value * c.toBase[from] / c.toBase[to];
    }

    // temperature: 0 Celsius, 1 Fahrenheit, any other index Kelvin
    public static final String[] TEMP_UNITS = {"Celsius","Fahrenheit","Kelvin"};
    /**
     * Every conversion passes through Celsius: 212 Fahrenheit becomes 100 Celsius, then 373.15
     * Kelvin. Any index other than 0 or 1 is taken as Kelvin, on either side.
     */
    public static double convertTemp(int from, int to, double v){
        double c;
        switch(from){
            case 0: c=v; break;
            case 1: c=(v-32)*5.0/9.0; break;
            default: c=v-273.15;
        }
        switch(to){
            case 0: return c;
            case 1: return c*9.0/5.0+32.0;
            default: return c+273.15;
        }
    }
}
