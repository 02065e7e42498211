/*
 * Sends app analytics to the Umeng SDK. init configures the SDK with a key chosen by build type
 * and the given channel. The other static methods pass errors, events, session pause and resume,
 * and profile sign-in and sign-out straight to MobclickAgent, which reports them under that key
 * and channel.
 */
package com.talribex.swingers.util.analytics;

import android.content.Context;

import com.talribex.swingers.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Thin wrapper around the Umeng analytics SDK.
 */
public class AnalyticsUtil {

    public static void init(Context application, String channel) {
        final String KEY;
        // AppConfig.debug chooses which of the two app keys is used, so debug and release data are
        // reported under separate keys.
        if (AppConfig.debug) {
            KEY = "YOUR_UMENG_DEBUG_APP_KEY";
        } else {
            KEY = "YOUR_UMENG_RELEASE_APP_KEY";
        }
        // preInit runs before the full init with the same key and channel, matching Umeng's
        // two-step setup.
        UMConfigure.preInit(application, KEY, channel);
        UMConfigure.init(application, KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // In MANUAL page mode, page views are recorded only where the app reports them, and are
        // not collected automatically per activity.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setLogEnabled(false);
    }


    public static void reportError(Context context, Throwable e) {
        // Network failures are not reported.
        if(e instanceof UnknownHostException) {
            return;
        }
        if(e instanceof SocketTimeoutException) {
            return;
        }
        
        MobclickAgent.reportError(context, e);
    }
    public static void logEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }

    public static void logEventWithValue(Context context, String eventName, String value) {
        MobclickAgent.onEvent(context, eventName, value);
    }

    public static void logEventWithMap(Context context, String eventName, HashMap<String, String> value) {
        MobclickAgent.onEvent(context, eventName, value);
    }

    /**
     * pauseSession and resumeSession forward to onPause and onResume and are meant to be called as
     * a pair for each screen so session timing stays consistent.
     */
    public static void pauseSession(Context nativeContext) {
        MobclickAgent.onPause(nativeContext);
    }

    public static void signInProfile(String profileId) {
        MobclickAgent.onProfileSignIn(profileId);
    }

    public static void signOutProfile() {
        MobclickAgent.onProfileSignOff();
    }

    public static void resumeSession(Context nativeContext) {
        MobclickAgent.onResume(nativeContext);
    }

}
