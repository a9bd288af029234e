package com.bytedance.privacy.toolkit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The toolkit's background pool: the init tasks run on it side by side, on daemon threads that end
 * when idle.
 */
public class ThreadPoolHelper2 {

    private static final int POOL_SIZE = 3;

    private static volatile ExecutorService instance;

    public static ExecutorService getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolHelper2.class) {
                if (instance == null) {
                    final AtomicInteger threadNumber = new AtomicInteger();
                    // Core and maximum sizes are equal and the queue is unbounded, so at most 3
                    // threads run and extra tasks wait in line.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            // Names run privacy-toolkit-1, -2 and so on across the pool's
                            // lifetime.
                            Thread thread = new Thread(runnable, "privacy-toolkit-" + threadNumber.incrementAndGet());
                            // Daemon threads do not keep the process alive.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                    // Lets even core threads end after 30 idle seconds.
                    executor.allowCoreThreadTimeOut(true);
                    instance = executor;
                }
            }
        }
        return instance;
    }
}
