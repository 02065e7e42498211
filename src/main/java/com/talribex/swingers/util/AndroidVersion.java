/*
 * Reports the device's API level and compares it with a given level, either exactly or as a
 * minimum.
 */
package com.talribex.swingers.util;

import android.os.Build;

public class AndroidVersion {
    public static boolean isSdk(int code) {
        return getSdkVersion() == code;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isAtLeast(int code) {
        return AndroidVersion.getSdkVersion() >= code;
    }
}
