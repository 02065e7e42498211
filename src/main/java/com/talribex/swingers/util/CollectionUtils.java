/*
 * Linear searches over int and String arrays return the first matching index or a caller-supplied
 * default, and a typed factory creates an empty ArrayList.
 */
package com.talribex.swingers.util;

import java.util.ArrayList;

public class CollectionUtils {

    public static int indexOfInt(int value, int[] array, int defaultValue) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return defaultValue;
    }

    public static int indexOfString(String value, String[] array, int defaultValue) {
        // A null value returns the default without scanning, and null array entries are skipped,
        // so they never match.
        if (value == null) {
            return defaultValue;
        }
        for (int i = 0; i < array.length; i++) {
            String item = array[i];
            if (item != null && item.equals(value)) {
                return i;
            }
        }
        return defaultValue;
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
}
