/*
 * Lazily builds and caches thread pools keyed by pool kind and priority, and runs BackgroundTask
 * objects on them. Each submission first goes through a single-thread scheduler created for that
 * task, which then hands the task to the target pool. The task's outcome is posted to the main
 * looper, and the success or error callback there also shuts down and forgets that task's
 * scheduler. Pools stay in a static map for the life of the process, while schedulers are kept in
 * a second map keyed by task object.
 */
package com.talribex.swingers.util.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ThreadUtil {

    /**
     * Pool kinds used as keys; createExecutor treats any other key as a fixed pool with that many
     * threads.
     */
    private static final int SINGLE = 1;
    private static final int CACHED = 2;
    private static final int IO = 4;
    private static final int CPU = 8;

    /**
     * The outer key is the pool kind and the inner key is thread priority, so one kind can hold
     * several pools that differ only in priority.
     */
    private static final Map<Integer, Map<Integer, ExecutorService>> pools =
            new ConcurrentHashMap<>();

    /**
     * One scheduler per task object; entries leave this map only through cancelScheduled.
     */
    private static final Map<BackgroundTask, ScheduledExecutorService> scheduledPools =
            new ConcurrentHashMap<>();

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Every pool except the cached one has a 128-slot queue, so once all its threads are busy and
     * the queue is full, further work is rejected. The cached pool uses a SynchronousQueue, so it
     * starts a new thread for each task up to 256.
     */
    private static ExecutorService createExecutor(int poolKey, int priority) {
        final ExecutorService executor;

        switch (poolKey) {
            case SINGLE:
                executor = new ShadowThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(128),
                        new NamedThreadFactory("single", priority),
                        "\u200bcom.app133.swingers.util.thread.ThreadUtil", true);
                break;
            case CACHED:
                executor = new ShadowThreadPoolExecutor(0, 256, 60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        new NamedThreadFactory("cached", priority),
                        "\u200bcom.app133.swingers.util.thread.ThreadUtil", true);
                break;
            case IO:
                // With 4 processors this is a fixed pool of 9 threads sharing one 128-slot queue.
                executor = new ShadowThreadPoolExecutor(2 * cpuCount + 1, 2 * cpuCount + 1, 30, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(128),
                        new NamedThreadFactory("io", priority),
                        "\u200bcom.app133.swingers.util.thread.ThreadUtil", true);
                break;
            // default is written before CPU, but switch cases match by value, so the key 8 still
            // reaches the CPU case and only keys other than 1, 2, 4 and 8 reach default.
            default:
                executor = new ShadowThreadPoolExecutor(poolKey, poolKey, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(128),
                        new NamedThreadFactory("fixed(" + poolKey + ")", priority),
                        "\u200bcom.app133.swingers.util.thread.ThreadUtil", true);
                break;
            // With 4 processors this pool keeps 5 core threads and grows toward 9 only after its
            // 128-slot deque is full, because a thread pool adds non-core threads only when the
            // queue refuses a task.
            case CPU:
                executor = new ShadowThreadPoolExecutor(cpuCount + 1, 2 * cpuCount + 1, 30, TimeUnit.SECONDS,
                        new LinkedBlockingDeque<Runnable>(128),
                        new NamedThreadFactory("cpu", priority),
                        "\u200bcom.app133.swingers.util.thread.ThreadUtil", true);
                break;

        }
        return executor;
    }

    /**
     * The delay runs on the task's own scheduler, which then hands the task to the target
     * executor, so the scheduler thread never runs the task itself. A delay of zero or less skips
     * scheduling and queues the handoff at once.
     */
    private static <T> void executeDelayed(final ExecutorService executor,
                                           final BackgroundTask<T> task,
                                           long delay,
                                           final TimeUnit unit) {
        if (delay <= 0) {
            getScheduledExecutor(task).execute(new Runnable() {
                @Override
                public void run() {
                    executor.execute(task);
                }
            });
        } else {
            getScheduledExecutor(task).schedule(new Runnable() {
                @Override
                public void run() {
                    executor.execute(task);
                }
            }, delay, unit);
        }
    }

    /**
     * 线程池执行。
     */
    public static <T> void execute2(BackgroundTask<T> task) {
        // Tasks submitted here run one at a time on the shared single-thread pool, after passing
        // through the task's scheduler.
        ExecutorService executor = getExecutor(SINGLE);
        executeImmediately(executor, task);
    }

    /**
     * 缓存线程池，按需创建线程。
     */
    public static ExecutorService cachedExecutor() {
        return getExecutor(CACHED);
    }

    private static ExecutorService getExecutor(int poolKey) {
        final int priority = Thread.NORM_PRIORITY;
        ExecutorService executor = getOrCreateExecutor(poolKey, priority);
        return executor;
    }

    /**
     * On first use of a pool kind, the inner map and its executor are created together; later
     * calls reuse the executor cached for that priority or add one for a new priority.
     */
    private static ExecutorService getOrCreateExecutor(int poolKey, int priority) {
        ExecutorService executor;
        Map<Integer, ExecutorService> priorityPools = pools.get(poolKey);
        if (priorityPools == null) {
            priorityPools = new ConcurrentHashMap<>();
            executor = createExecutor(poolKey, priority);
            priorityPools.put(priority, executor);
            pools.put(poolKey, priorityPools);
        } else {
            executor = priorityPools.get(priority);
            if (executor == null) {
                executor = createExecutor(poolKey, priority);
                priorityPools.put(priority, executor);
            }
        }
        return executor;
    }

    /**
     * Submitting the same task object again before it finishes reuses its scheduler. Its thread
     * priority is NORM_PRIORITY + 5, which is 10, the highest Java thread priority.
     */
    private static ScheduledExecutorService getScheduledExecutor(BackgroundTask task) {
        ScheduledExecutorService pool = scheduledPools.get(task);
        if (pool == null) {
            pool = ShadowExecutors.newOptimizedScheduledThreadPool(1, new NamedThreadFactory("scheduled",
                    Thread.NORM_PRIORITY + 5), "\u200bcom.app133.swingers.util.thread.ThreadUtil");
            scheduledPools.put(task, pool);
        }
        return pool;
    }

    /**
     * The entry is removed before shutdown, so a later submission of the same task object gets a
     * new scheduler.
     */
    private static void cancelScheduled(BackgroundTask task) {
        ScheduledExecutorService pool = scheduledPools.get(task);
        if (pool != null) {
            scheduledPools.remove(task);
            pool.shutdown();
        }
    }

    private static <T> void executeImmediately(ExecutorService executor, BackgroundTask<T> task) {
        executeDelayed(executor, task, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * 在主线程执行。
     */
    private static class MainThreadPoster {
        private static Handler mainHandler;

        static {
            // If getMainLooper throws or returns null, mainHandler stays null and post runs
            // callbacks directly on the calling thread.
            Looper looper = null;
            try {
                looper = Looper.getMainLooper();
            } catch (Exception e) {
            }

            if (looper != null) {
                mainHandler = new Handler(looper);
            } else {
                mainHandler = null;
            }
        }

        static void post(Runnable runnable) {
            if (mainHandler != null) {
                mainHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Extends AtomicLong to act as its own per-factory thread counter, starting at 0, while
     * poolCounter numbers the factories across the process. For example, the second factory
     * created with prefix io gives its threads the name prefix io-pool-2-thread-0, then
     * io-pool-2-thread-1.
     */
    public static final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

        private static final AtomicInteger poolCounter = new AtomicInteger(1);

        private final String namePrefix;

        private final int priority;

        private final ThreadGroup group;

        public NamedThreadFactory(String namePrefix, int priority) {
            // Under a SecurityManager, threads join its thread group; otherwise they join the
            // group of the thread that creates the factory.
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix + "-pool-" + poolCounter.getAndIncrement() + "-thread-";
            this.priority = priority;
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new NamedThread(this, group, runnable,
                    namePrefix + getAndIncrement(), 0);
            // A new thread inherits daemon status from the thread that creates it, so this forces
            // every pool thread to be non-daemon whoever triggers its creation.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            thread.setPriority(priority);
            return thread;
        }
    }

    /**
     * Task run on a background pool; its result or error is delivered through the main thread.
     */
    public static abstract class BackgroundTask<T> implements Runnable {

        private boolean mainThreadOnly;

        /**
         * 0 until an outcome is claimed; the success path below sets 1 and the error path sets 3.
         * A nonzero value makes a later run of the same task still execute doInBackground but
         * discard its outcome.
         */
        private volatile int state = 0;

        public abstract T doInBackground() throws Throwable;

        public abstract void onError(Throwable t);

        public abstract void onSuccess(T result);

        @Override
        public void run() {
            try {
                final T result = doInBackground();
                if (state != 0) {
                    return;
                }
                if (mainThreadOnly) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            BackgroundTask.this.onSuccess(result);
                        }
                    });
                } else {
                    // state is set on the worker thread before posting, so a second run that
                    // finishes afterwards sees the task as done even while onSuccess is still
                    // queued.
                    state = 1;
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            BackgroundTask.this.onSuccess(result);
                            // Shutting down the task's scheduler after the callback frees its
                            // thread and map entry; the error path does the same after onError.
                            cancelScheduled(BackgroundTask.this);
                        }
                    });
                }
            } catch (final Throwable t) {
                if (state != 0) {
                    return;
                }
                state = 3;
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        BackgroundTask.this.onError(t);
                        cancelScheduled(BackgroundTask.this);
                    }
                });
            }
        }
    }

}
