package com.ss.android.ugc.aweme.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor that knows which kind of pool it is.
 */
public class BaseThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * Reported as pool_type by TaskMonitor and ThreadPoolProvider.statistics.
     */
    private final ThreadPoolType type;

    public BaseThreadPoolExecutor(ThreadPoolType type, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                  TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // With no handler given, ThreadPoolExecutor's default rejection handler applies, which
        // throws on rejection.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.type = type;
    }

    public BaseThreadPoolExecutor(ThreadPoolType type, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                  TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                  RejectedExecutionHandler handler) {
        // The handler decides what a rejected task does, for example reporting it through
        // TaskMonitor.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.type = type;
    }

    public ThreadPoolType getType() {
        return type;
    }
}
