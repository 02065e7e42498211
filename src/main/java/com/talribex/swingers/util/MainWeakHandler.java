/*
 * Handler that holds its target only weakly and passes each message with that target to
 * onWeakMessage; once the target is collected, messages are dropped.
 */
package com.talribex.swingers.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 内存泄漏修复
 */
public abstract class MainWeakHandler<T> extends Handler {

    public abstract void onWeakMessage(Handler handler, Message msg, T t);

    WeakReference<T> ref;

    public MainWeakHandler(@NonNull T refObj) {
        // Bound to the main looper, so it may be built on any thread and onWeakMessage runs on the
        // UI thread.
        super(Looper.getMainLooper());
        ref = new WeakReference<>(refObj);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (ref == null || ref.get() == null) return;
        onWeakMessage(this, msg, ref.get());
    }
}
