/*
 * Handler that holds its target weakly and forwards each message with it to onWeakMessage,
 * dropping messages once the target is collected; the caller chooses the looper.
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
public abstract class WeakHandler<T> extends Handler {

    public abstract void onWeakMessage(Handler handler, Message msg, T t);

    WeakReference<T> ref;

    /**
     * Uses the calling thread's looper, so it must be built on a thread that has one.
     */
    public WeakHandler(@NonNull T refObj) {
        ref = new WeakReference<>(refObj);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (ref == null || ref.get() == null) return;
        onWeakMessage(this, msg, ref.get());
    }

    public WeakHandler(@NonNull T refObj, Looper looper) {
        super(looper);
        ref = new WeakReference<>(refObj);
    }
}
