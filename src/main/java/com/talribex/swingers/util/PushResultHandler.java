package com.talribex.swingers.util;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.talribex.swingers.provider.prefs.AppPrefs;

/**
 * Records the alias and tags JPush has accepted, so UserManager sends them again only when they
 * change. Error code 0 is success; a failed operation leaves the stored values, and the next
 * login retries it.
 */
public class PushResultHandler {

    private static final PushResultHandler instance = new PushResultHandler();

    private PushResultHandler() {
    }

    public static PushResultHandler getInstance() {
        return instance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            // The alias from the reply is stored, not the one that was sent.
            AppPrefs.getInstance().setJpushAlias(message.getAlias());
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            // The tags from the reply are stored, not the ones that were sent.
            AppPrefs.getInstance().setJpushTags(message.getTags());
        }
    }

    /**
     * Tag checks change nothing stored.
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    /**
     * The app binds no mobile number, so nothing is stored.
     */
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
