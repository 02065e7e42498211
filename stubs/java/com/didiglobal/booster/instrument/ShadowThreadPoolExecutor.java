/*
 * Stand-in for the Booster thread instrumentation class of this name: a ThreadPoolExecutor whose
 * threads are named with the given prefix (see ShadowThread). When optimize is set and there is a
 * keep-alive time, idle core threads end after it too, so an idle pool holds no threads.
 */
package com.didiglobal.booster.instrument;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShadowThreadPoolExecutor extends ThreadPoolExecutor {

    public ShadowThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                    BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                    String prefix, boolean optimize) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, named(threadFactory, prefix));
        if (optimize && keepAliveTime > 0 && corePoolSize > 0) {
            allowCoreThreadTimeOut(true);
        }
    }

    static ThreadFactory named(ThreadFactory factory, String prefix) {
        return runnable -> {
            Thread thread = factory.newThread(runnable);
            thread.setName(ShadowThread.makeThreadName(thread.getName(), prefix));
            return thread;
        };
    }
}
