/*
 * Logging facade whose log methods all have empty bodies, so every call is discarded; debug and
 * verbose are never assigned here, so isDebug and isVerbose return false.
 */
package com.talribex.swingers.util;

public class LogUtils {

    private static boolean debug;
    private static boolean verbose;

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logVerbose(String tag, String message) {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void logTrace(String message) {
    }

    public static void logException(String tag, String message) {
    }
}
