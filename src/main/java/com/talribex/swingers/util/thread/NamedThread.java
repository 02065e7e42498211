/*
 * Creates worker threads for ThreadUtil's pools; run discards any Throwable escaping the runnable,
 * so a failing task ends quietly instead of reaching the uncaught-exception handler.
 */
package com.talribex.swingers.util.thread;

import com.didiglobal.booster.instrument.ShadowThread;

/**
 * Thread that swallows any throwable escaping its runnable.
 */
class NamedThread extends Thread {
    NamedThread(ThreadUtil.NamedThreadFactory namedThreadFactory, ThreadGroup group, Runnable runnable, String newThreadName, long stackSize) {
        super(group, runnable, ShadowThread.makeThreadName(newThreadName, "\u200bcom.app133.swingers.util.thread.ThreadUtil$UtilsThreadFactory$1"), stackSize);
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Throwable ignore) {
        }
    }
}
