/*
 * Stand-in for the Booster thread instrumentation class of this name: names threads after the
 * place that made them. A prefix starts with the zero-width mark U+200B, so a name that already
 * carries a prefix is left as it is.
 */
package com.didiglobal.booster.instrument;

public class ShadowThread {

    static final String MARK = "\u200b";

    public static String makeThreadName(String name, String prefix) {
        if (name == null || name.isEmpty()) {
            return prefix;
        }
        if (name.startsWith(MARK)) {
            return name;
        }
        return prefix + "#" + name;
    }
}
