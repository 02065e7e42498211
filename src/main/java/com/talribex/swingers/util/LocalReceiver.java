/*
 * Wraps a single local broadcast registration. The constructors keep the context, listener and
 * action filter, and register creates and registers an internal receiver. Each received intent is
 * passed to OnBroadcastListener together with its action. unregister drops the registration so
 * that register may be called again.
 */
package com.talribex.swingers.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalReceiver {

    private Context context;
    private InnerReceiver receiver;
    private IntentFilter filter;
    private OnBroadcastListener listener;

    public LocalReceiver(Context context, OnBroadcastListener listener, String... actions) {
        this(context, listener, createFilter(actions));
    }

    public static IntentFilter createFilter(String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        // Null or empty actions yield a filter with no actions at all.
        if (actions == null || actions.length <= 0) {
            return intentFilter;
        }

        for (String action : actions) {
            intentFilter.addAction(action);
        }
        return intentFilter;
    }

    public void register() {
        // Only the first register call creates a receiver; later calls do nothing until unregister
        // clears it.
        if (receiver == null) {
            receiver = new InnerReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        receiver = null;
    }

    public LocalReceiver(Context context, OnBroadcastListener listener, IntentFilter filter) {
        this.context = context;
        this.listener = listener;
        this.filter = filter;
    }

    public interface OnBroadcastListener {
        void onBroadcast(Context context, String action, Intent intent);
    }

    private final class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the outer listener at delivery time; with a null listener the broadcast is
            // dropped.
            if (listener != null) {
                listener.onBroadcast(context, intent.getAction(), intent);
            }
        }
    }

}
