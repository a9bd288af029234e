/*
 * Stand-in for the thread optimizer's shared pools (obfuscated com.bytedance.platform.godzilla.thread.g), not
 * served by any registry: a() is the unbounded pool for blocking (IO) work, b() the pool of CPU-count
 * threads for background work; both are created once and shared.
 */
package com.bytedance.platform.godzilla.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class g {
    private static volatile ThreadPoolExecutor ioPool;
    private static volatile ThreadPoolExecutor backgroundPool;

    private g() {
    }

    public static ThreadPoolExecutor a() {
        if (ioPool == null) {
            synchronized (g.class) {
                if (ioPool == null) {
                    ioPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>());
                }
            }
        }
        return ioPool;
    }

    public static ThreadPoolExecutor b() {
        if (backgroundPool == null) {
            synchronized (g.class) {
                if (backgroundPool == null) {
                    int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
                    backgroundPool = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                    backgroundPool.allowCoreThreadTimeOut(true);
                }
            }
        }
        return backgroundPool;
    }
}
