/*
 * Stand-in for the Hyphenate IM SDK class of this name: its logger. Debug lines are written only
 * while EMClient is in debug mode.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static boolean debugMode = false;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
