package com.talribex.swingers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.LockManager;

/**
 * Registered by LockManager for ACTION_SCREEN_OFF. The app was in use until the screen went off,
 * so the lock delay counts from that moment rather than from the last screen change.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        LockManager lockManager = LockManager.getInstance();
        // In the background the app was last used earlier; a lock already up stays as it is.
        if (lockManager.isLockEnabled() && !lockManager.isLockShown() && AppUtils.isForeground(context)) {
            lockManager.setLastActiveTime(System.currentTimeMillis());
        }
    }
}
