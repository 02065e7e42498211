package com.talribex.swingers.util.thread;

import e.a.a.a.e_2;

/**
 * Thread that swallows any throwable escaping its runnable.
 */
class NamedThread extends Thread {
    NamedThread(ThreadUtil.NamedThreadFactory namedThreadFactory, ThreadGroup group, Runnable runnable, String newThreadName, long stackSize) {
        super(group, runnable, e_2.b(newThreadName, "\u200bcom.app133.swingers.util.thread.ThreadUtil$UtilsThreadFactory$1"), stackSize);
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Throwable ignore) {
        }
    }
}
