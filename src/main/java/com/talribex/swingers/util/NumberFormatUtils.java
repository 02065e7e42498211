/*
 * Formats a double to a fixed number of decimals, e.g. 2.5 with scale 2 as "2.50"; infinity and
 * NaN print as zero.
 */
package com.talribex.swingers.util;

public class NumberFormatUtils {

    public static String formatDouble(double value, int scale) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            value = 0d;
        }
        return String.format("%." + scale + "f", value);
    }


}
