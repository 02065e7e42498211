/*
 * Stand-in for the Umeng analytics SDK class of this name: page, event and error reporting. No
 * analytics service is rebuilt, so nothing is collected or sent; with UMConfigure's logging on,
 * each call is written to the log.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        /**
         * The SDK's PageMode also has LEGACY_AUTO and LEGACY_MANUAL.
         */
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        UMConfigure.log("page collection " + mode);
    }

    public static void onResume(Context context) {
        UMConfigure.log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        UMConfigure.log("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        UMConfigure.log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        UMConfigure.log("event " + eventId + ": " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        UMConfigure.log("event " + eventId + ": " + map);
    }

    public static void reportError(Context context, Throwable e) {
        UMConfigure.log("error " + e);
    }

    public static void onProfileSignIn(String userId) {
        UMConfigure.log("sign in " + userId);
    }

    public static void onProfileSignOff() {
        UMConfigure.log("sign off");
    }
}
