/*
 * Static wrappers forward session, event, error and user-profile calls to AnalyticsUtil and add no
 * logic of their own. Several methods are synonyms: onEvent and logEvent with only an id both
 * reach logEvent. onEvent, logEvent and trackEvent with a label, and onEventValue, all reach
 * logEventWithValue. So an event is recorded the same way whichever name logs it.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.content.Context;

import com.talribex.swingers.util.analytics.AnalyticsUtil;

import java.util.HashMap;

/**
 * Event tracking facade in the Umeng style; every call goes to AnalyticsUtil. A label passed with
 * an event is sent as its value.
 */
public class Analytics {

    /**
     * Protected rather than private, so AnalyticsUtils and its nested class can extend it.
     */
    protected Analytics() {
    }

    public static void init(Context context, String channel) {
        AnalyticsUtil.init(context, channel);
    }

    public static void onResume(Activity activity) {
        AnalyticsUtil.resumeSession(activity);
    }

    public static void onPause(Activity activity) {
        AnalyticsUtil.pauseSession(activity);
    }

    public static void onEvent(Context context, String eventId) {
        AnalyticsUtil.logEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        AnalyticsUtil.logEventWithValue(context, eventId, label);
    }

    public static void onEventValue(Context context, String eventId, String value) {
        AnalyticsUtil.logEventWithValue(context, eventId, value);
    }

    public static void logEvent(Context context, String eventId) {
        AnalyticsUtil.logEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        AnalyticsUtil.logEventWithValue(context, eventId, label);
    }

    /**
     * The map goes to logEventWithMap exactly as it is passed.
     */
    public static void logEvent(Context context, String eventId, HashMap<String, String> values) {
        AnalyticsUtil.logEventWithMap(context, eventId, values);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        AnalyticsUtil.logEventWithValue(context, eventId, label);
    }

    public static void report(Context context, Throwable e) {
        AnalyticsUtil.reportError(context, e);
    }

    /**
     * setUserId and clearUser sign a profile in and out through AnalyticsUtil.
     */
    public static void setUserId(String uid) {
        AnalyticsUtil.signInProfile(uid);
    }

    public static void clearUser() {
        AnalyticsUtil.signOutProfile();
    }
}
