/*
 * Stand-in for the Booster thread instrumentation class of this name: factories for pools whose
 * threads are named with the given prefix (see ShadowThread).
 */
package com.didiglobal.booster.instrument;

import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ShadowExecutors {

    /**
     * A pool of nThreads threads over an unbounded queue; the threads end after 30 s idle.
     */
    public static ExecutorService newOptimizedFixedThreadPool(int nThreads, String prefix) {
        return new ShadowThreadPoolExecutor(nThreads, nThreads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), Executors.defaultThreadFactory(), prefix, true);
    }

    public static ScheduledExecutorService newOptimizedScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory,
                                                                           String prefix) {
        return new ScheduledThreadPoolExecutor(corePoolSize, ShadowThreadPoolExecutor.named(threadFactory, prefix));
    }
}
