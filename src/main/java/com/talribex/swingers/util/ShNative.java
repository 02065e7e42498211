/*
 * Public wrappers forward straight to private native methods, passing arguments through and
 * returning the native result unchanged. Any call throws UnsatisfiedLinkError unless a library
 * providing these natives has been loaded.
 */
package com.talribex.swingers.util;

import android.content.Context;

public class ShNative {

    private static native void a(Context context);

    private static native void b(Context context);

    private static native String c(Context context);

    private static native String d(String a, String b, String c, String d);

    private static native String e(String v);

    public static void initNative(Context context) {
        a(context);
    }

    public static void setupNative(Context context) {
        b(context);
    }

    public static String lookupString(String text) {
        return e(text);
    }

    public static String lookupStringWithArgs(String a, String b, String c, String d) {
        return d(a, b, c, d);
    }
}
