package com.android.ttcjpaysdk.base.paymentbasis.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "<prefix>-<n>", and makes them daemon threads when asked.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private final boolean daemon;
    /**
     * Counting starts at 1 per factory, so names run prefix-1, prefix-2, and so on, unique even
     * across threads.
     */
    private final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix + "-" + threadCount.incrementAndGet());
        // Daemon threads do not keep the JVM alive when other threads end.
        thread.setDaemon(daemon);
        return thread;
    }
}
