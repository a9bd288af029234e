/*
 * Runs work on one of two process-wide executors that every instance shares: an unbounded cached
 * pool by default, or a pool capped at five threads when the constructor asks for it. execute()
 * submits the object itself, so a pool thread later calls run().
 */
package com.android.ttcjpaysdk.base.paymentbasis.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolTask implements Runnable {
    final static ExecutorService cachedExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("CJThreadIncubator-cached", true));
    final static ExecutorService fixedExecutor = Executors.newFixedThreadPool(5, new NamedThreadFactory("CJThreadIncubator-fixed", true));
    protected final static AtomicInteger taskCount = new AtomicInteger();
    /**
     * Fixed at construction, so one object always goes to the same pool.
     */
    private final boolean useFixedPool;
    private Runnable task;

    public ThreadPoolTask() {
        this(false);
    }

    public ThreadPoolTask(boolean useFixedPool) {
        this.useFixedPool = useFixedPool;
    }

    @Override
    public void run() {
        // With no task set, run() returns without doing anything.
        if (this.task != null) {
            this.task.run();
        }
    }

    // Submits this task to the fixed pool or the cached pool.
    public void execute() {
        if (this.useFixedPool) {
            fixedExecutor.submit(this);
        } else {
            cachedExecutor.submit(this);
        }
    }
}
