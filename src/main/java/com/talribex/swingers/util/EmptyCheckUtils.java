package com.talribex.swingers.util;

import java.util.Map;

/**
 * Null and empty checks on strings, arrays and maps, and the weighted text length used for length
 * limits.
 */
public final class EmptyCheckUtils {

    private EmptyCheckUtils() {
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isEmpty(String str) {
        // trim removes every character up to U+0020, so "\t\n" is empty, but a non-breaking space
        // is content.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null or of length 0; whitespace counts as content.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Non-empty and made only of visible ASCII characters: no spaces, control characters, CJK or
     * emoji.
     */
    public static boolean isValidText(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only '!' (0x21) to '~' (0x7e) pass, so a single space fails.
            if (c < 0x21 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /**
     * ASCII characters count 1 and all others 2, so "ab中" gives 4.
     */
    public static int getWeightedLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // Counts UTF-16 chars, so an emoji stored as a surrogate pair weighs 4.
            length += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
