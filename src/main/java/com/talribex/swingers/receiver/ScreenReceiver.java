package com.talribex.swingers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talribex.swingers.util.AppLifecycle;

/**
 * Registered by LockManager for ACTION_SCREEN_OFF. Turning the screen off leaves the app as start-up
 * and hiding it do: the stop of the screen that follows shows the lock once the lock delay has
 * passed (AppLifecycle.onActivityStopped).
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other action is ignored. Only the screen going off marks the next resume to be
        // skipped.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppLifecycle.setSkipNextResume();
        }
    }
}
