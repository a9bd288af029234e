/*
 * Builds the thread pools for each ThreadPoolType behind ThreadPoolProvider.Factory. create
 * switches on the requested type, and each createXxx method pairs a pool configuration with a
 * thread factory. That factory names threads from one shared counter and applies a priority when
 * each thread starts. The IO, background and default pools send rejected tasks to static handlers,
 * which run them on one of two process-wide overflow pools and report to TaskMonitor only after a
 * quiet gap of FREQ_CONTROL. Scheduled, serial and fixed pools take thread count, name,
 * keep-alive, queue, factory and handler from ThreadPoolOptions, falling back to the constants
 * here.
 */
package com.ss.android.ugc.aweme.thread;

import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class NewInstanceFactory implements ThreadPoolProvider.Factory {
    private static final int BACKGROUND_KEEP_ALIVE_SECONDS = 15;
    private static final int BACKGROUND_TASK_QUEUE_SIZE = 128;
    private static final int DEFAULT_TASK_QUEUE_SIZE = 128;
    private static final int FIXED_KEEP_ALIVE_SECONDS = 30;
    private static final int IO_MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int MAXIMUM_BACKGROUND_POOL_SIZE = 3;
    private static final int SCHEDULE_KEEP_ALIVE_SECONDS = 15;
    private static final String TAG = "ThreadPool-NewInstanceFactory";
    private static final String THREAD_POOL_BACKGROUND = "tp-background";
    private static final String THREAD_POOL_DEFAULT = "tp-default";
    private static final String THREAD_POOL_DEFAULT_REJECT = "tp-default-reject";
    private static final String THREAD_POOL_FIXED = "tp-fixed";
    private static final String THREAD_POOL_IO = "tp-io";
    private static final String THREAD_POOL_IO_REJECT = "tp-reject";
    private static final String THREAD_POOL_SCHEDULED = "tp-scheduled";
    private static final String THREAD_POOL_SERIAL = "tp-serial";
    /**
     * Elapsed-realtime timestamps of the latest rejection seen by each handler; they are written
     * on every rejection and read to throttle reports.
     */
    private static long sLastDefaultRejectTime;
    private static long sLastIORejectTime;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Shared by every thread factory, so thread numbers are unique across all pools rather than
     * per pool, e.g. tp-io-1 followed by tp-default-2.
     */
    private static AtomicInteger sThreadCount = new AtomicInteger(0);
    /**
     * Worked sizes: with 8 CPUs the IO overflow pool gets 2 * min(7, 6) = 12 threads, the default
     * pool 4 core and 9 max threads, and the default overflow pool 9; with 2 CPUs the clamps give
     * 4, 2, 5 and 3.
     */
    private static final int REJECT_DEFAULT_CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int REJECT_IO_CORE_POOL_SIZE = (2 * Math.max(2, Math.min(CPU_COUNT - 1, 6)));
    private static final int DEFAULT_CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int DEFAULT_MAXIMUM_POOL_SIZE = (DEFAULT_CORE_POOL_SIZE * 2) + 1;
    /**
     * Static initializers run in declaration order, so the pool-size constants above must stay
     * declared before these lines; both overflow pools exist from class load and are shared by
     * every pool this factory creates.
     */
    private static ExecutorService sIORejectExecutor = createRejectHandlerExecutor(REJECT_IO_CORE_POOL_SIZE, ThreadPoolType.IO, THREAD_POOL_IO_REJECT);
    private static ExecutorService sDefaultRejectExecutor = createRejectHandlerExecutor(REJECT_DEFAULT_CORE_POOL_SIZE, ThreadPoolType.DEFAULT, THREAD_POOL_DEFAULT_REJECT);
    private static final long FREQ_CONTROL = TimeUnit.SECONDS.toMillis(3);
    /**
     * Runs a task the IO pool rejected on the IO overflow pool, then reports it only if at least
     * FREQ_CONTROL (3 s) has passed since the previous rejection. Because the timestamp is
     * refreshed on every rejection, rejections at 10 s, 11 s, 12 s and 15 s report at 10 s and 15
     * s only (given a 3 s gap before the first).
     */
    private static RejectedExecutionHandler sIORejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            NewInstanceFactory.sIORejectExecutor.execute(r);
            long curTime = SystemClock.elapsedRealtime();
            if (curTime - NewInstanceFactory.sLastIORejectTime >= NewInstanceFactory.FREQ_CONTROL) {
                NewInstanceFactory.sLastIORejectTime = curTime;
                TaskMonitor.getInstance().monitorTaskRejected(r, executor);
                return;
            }
            NewInstanceFactory.sLastIORejectTime = curTime;
        }
    };
    /**
     * Works like the IO handler but serves both the default and background pools with one shared
     * timestamp; when the current config is in debug mode, every rejection is reported.
     */
    private static RejectedExecutionHandler sDefaultRejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            NewInstanceFactory.sDefaultRejectExecutor.execute(r);
            long curTime = SystemClock.elapsedRealtime();
            if (curTime - NewInstanceFactory.sLastDefaultRejectTime >= NewInstanceFactory.FREQ_CONTROL || ThreadPoolHelper.getConfig().isDebugMode()) {
                NewInstanceFactory.sLastDefaultRejectTime = curTime;
                TaskMonitor.getInstance().monitorTaskRejected(r, executor);
                return;
            }
            NewInstanceFactory.sLastDefaultRejectTime = curTime;
        }
    };

    NewInstanceFactory() {
    }

    private ExecutorService createIOExecutor() {
        // Parameters follow ThreadPoolExecutor's order: no core threads, at most 128 threads, idle
        // threads ending after 30 s, and a SynchronousQueue that holds no tasks, so a task that
        // can't be handed to a thread goes to sIORejectHandler.
        return new BaseThreadPoolExecutor(ThreadPoolType.IO, 0, IO_MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory(THREAD_POOL_IO, false, 0), sIORejectHandler);
    }

    private ExecutorService createBackgroundExecutor() {
        // At most 3 daemon threads at priority 10, which is below Android's default of 0, with a
        // 128-task queue; overflow goes to the same reject handler as the default pool.
        return new BaseThreadPoolExecutor(ThreadPoolType.BACKGROUND, 0, MAXIMUM_BACKGROUND_POOL_SIZE, BACKGROUND_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue(BACKGROUND_TASK_QUEUE_SIZE), threadFactory(THREAD_POOL_BACKGROUND, true, 10), sDefaultRejectHandler);
    }

    private ExecutorService createDefaultExecutor() {
        BaseThreadPoolExecutor seftExecutor = new BaseThreadPoolExecutor(ThreadPoolType.DEFAULT, DEFAULT_CORE_POOL_SIZE, DEFAULT_MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue(DEFAULT_TASK_QUEUE_SIZE), threadFactory(THREAD_POOL_DEFAULT, false, 0), sDefaultRejectHandler);
        // Lets even core threads exit after 30 s idle, so an unused default pool holds no threads.
        seftExecutor.allowCoreThreadTimeOut(true);
        return seftExecutor;
    }

    /**
     * Process.setThreadPriority acts on the calling thread, which is why it is called from inside
     * the new thread; any failure is swallowed so the task still runs at the inherited priority.
     */
    private static void setThreadPriority(int priority) {
        try {
            android.os.Process.setThreadPriority(priority);
        } catch (Throwable th) {
        }
    }

    private ExecutorService createScheduledExecutor(ThreadPoolOptions options) {
        ThreadFactory factory = threadFactory(options.name != null ? options.name : THREAD_POOL_SCHEDULED, false, 0);
        // A caller-supplied factory replaces the named one, so options.name has no effect when
        // options.factory is set.
        ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(options.nThread, options.factory != null ? options.factory : factory);
        // A keepAliveTime that is not positive means "use the default".
        scheduledExecutor.setKeepAliveTime(options.keepAliveTime > 0 ? options.keepAliveTime : SCHEDULE_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
        // Must come after setKeepAliveTime, because allowCoreThreadTimeOut throws if the
        // keep-alive time is not positive.
        scheduledExecutor.allowCoreThreadTimeOut(true);
        return scheduledExecutor;
    }

    @Override
    public ExecutorService create(ThreadPoolOptions options) {
        // IO, DEFAULT and BACKGROUND ignore every other option; an unlisted type falls back to an
        // IO pool, and a null type throws NullPointerException from the switch.
        switch (options.type) {
            case IO:
                return createIOExecutor();
            case DEFAULT:
                return createDefaultExecutor();
            case BACKGROUND:
                return createBackgroundExecutor();
            case SCHEDULED:
                return createScheduledExecutor(options);
            case SERIAL:
                return createSerialExecutor(options);
            case FIXED:
                return createFixedExecutor(options);
            default:
                return createIOExecutor();
        }
    }

    private ExecutorService createFixedExecutor(ThreadPoolOptions options) {
        ThreadFactory factory = threadFactory(options.name != null ? options.name : THREAD_POOL_FIXED, false, 0);
        // nThread is both core and maximum size; without caller overrides the LinkedBlockingQueue
        // is unbounded, the handler is AbortPolicy, and keep-alive defaults to 30 s.
        BaseThreadPoolExecutor fixedExecutor = new BaseThreadPoolExecutor(ThreadPoolType.FIXED, options.nThread, options.nThread, options.keepAliveTime > 0 ? options.keepAliveTime : FIXED_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, options.workQueue != null ? options.workQueue : new LinkedBlockingQueue(), options.factory != null ? options.factory : factory, options.handler != null ? options.handler : new ThreadPoolExecutor.AbortPolicy());
        fixedExecutor.allowCoreThreadTimeOut(true);
        return fixedExecutor;
    }

    private ExecutorService createSerialExecutor(ThreadPoolOptions options) {
        ThreadFactory factory = threadFactory(options.name != null ? options.name : THREAD_POOL_SERIAL, false, 0);
        // One core and one maximum thread run tasks one at a time in the queue's order;
        // options.nThread is ignored here.
        BaseThreadPoolExecutor serialExecutor = new BaseThreadPoolExecutor(ThreadPoolType.SERIAL, 1, 1, options.keepAliveTime > 0 ? options.keepAliveTime : KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, options.workQueue != null ? options.workQueue : new LinkedBlockingQueue(), options.factory != null ? options.factory : factory, options.handler != null ? options.handler : new ThreadPoolExecutor.AbortPolicy());
        serialExecutor.allowCoreThreadTimeOut(true);
        return serialExecutor;
    }

    private static ThreadFactory threadFactory(final String threadName, final boolean daemon, final int priority) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                // The task is wrapped so the priority is applied on the new thread itself just
                // before it runs the pool's worker.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NewInstanceFactory.setThreadPriority(priority);
                        r.run();
                    }
                });
                thread.setName(threadName + "-" + NewInstanceFactory.sThreadCount.incrementAndGet());
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    private static ExecutorService createRejectHandlerExecutor(int corePoolSize, ThreadPoolType type, String name) {
        // Core equals maximum and the queue is unbounded, so these overflow pools queue work
        // instead of growing; unlike the pools above, no reject handler is passed.
        BaseThreadPoolExecutor executor = new BaseThreadPoolExecutor(type, corePoolSize, corePoolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory(name, false, 0));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
