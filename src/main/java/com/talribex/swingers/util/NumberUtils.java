package com.talribex.swingers.util;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Surrounding spaces are ignored; null, blank or non-numeric text gives 0.
     */
    public static int parseIntOrZero(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Values beyond the int range, such as "3000000000", also give 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
