package com.talribex.swingers.util;

/**
 * Another name of Analytics, as is its nested Analytics: both only inherit its static methods.
 */
public final class AnalyticsUtils extends com.talribex.swingers.util.Analytics {

    private AnalyticsUtils() {
    }

    /**
     * Lets callers write AnalyticsUtils.Analytics.onEvent(...) with the same effect.
     */
    public static final class Analytics extends com.talribex.swingers.util.Analytics {

        private Analytics() {
        }
    }
}
