/*
 * Thin static wrappers around LocalBroadcastManager, so broadcasts sent and received through them
 * stay inside this app's process.
 */
package com.talribex.swingers.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcastUtils {
    public static void registerReceiver2(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void sendBroadcast2(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendAction(Context context, String action) {
        // Builds an Intent carrying only the action, so receivers get no extras or data.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /**
     * Must be given the same receiver object that was registered, or nothing is removed.
     */
    public static void unregisterReceiver2(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
