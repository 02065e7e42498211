package com.talribex.swingers.push;

import android.content.Intent;

import com.talribex.swingers.AppDriver;

/**
 * What the push service does on the phone: it broadcasts to the app's package the notification a
 * user opened, with the payload the server sent, and the results of alias and tag operations.
 */
final class Push {

    private Push() {
    }

    /** The user taps a push notification whose extras are the JSON given. */
    static void open(String extras) {
        // setPackage makes the broadcast explicit, so only this app's receivers get it. The
        // nanoTime id differs on each call, so no two opened pushes share an id.
        AppDriver.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(AppDriver.app().getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", "msg" + System.nanoTime())
                .putExtra("cn.jpush.android.EXTRA", extras));
        // The idle lets the receiver run before the caller looks at what it started.
        AppDriver.idleFor(100);
    }

    /** The push service answers an alias ("alias") or tag ("tags") operation with an error. */
    static void failed(String operation, int errorCode) {
        // The sequence, alias "other" and tags ["other"] differ from what login set, so a receiver
        // that kept them despite the error would show in the prefs.
        AppDriver.app().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(AppDriver.app().getPackageName())
                .putExtra("operation", operation).putExtra("sequence", 99)
                .putExtra("error_code", errorCode).putExtra("alias", "other")
                .putStringArrayListExtra("tags", new java.util.ArrayList<>(java.util.List.of("other"))));
        AppDriver.idleFor(100);
    }
}
