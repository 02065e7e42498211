/*
 * Stand-in for the Umeng common SDK class of this name: analytics set-up. No analytics service is
 * rebuilt, so nothing is collected or sent; with logging on, calls are written to the log.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    static boolean logEnabled;

    public static void preInit(Context context, String appKey, String channel) {
        log("preInit, channel " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        log("init, channel " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void log(String msg) {
        if (logEnabled) {
            Log.d("UMConfigure", msg);
        }
    }
}
