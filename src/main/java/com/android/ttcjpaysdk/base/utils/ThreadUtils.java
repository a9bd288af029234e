/*
 * Lazily creates one process-wide instance that owns a started background HandlerThread;
 * postToWorker queues runnables on that thread's looper, so they run one at a time, in posting
 * order, off the main thread.
 */
package com.android.ttcjpaysdk.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {
    private volatile HandlerThread handlerThread;
    private volatile Handler workHandler;
    private volatile Handler mainHandler;

    private static volatile ThreadUtils instance;

    private ThreadUtils() {
        handlerThread = new HandlerThread("CJPayThreadUtils");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ThreadUtils getInstance() {
        // Double-checked locking: the volatile field keeps other threads from seeing a half-built
        // object, and the lock ensures only one HandlerThread is started.
        if (instance == null) {
            synchronized (ThreadUtils.class) {
                if (instance == null) {
                    instance = new ThreadUtils();
                }
            }
        }
        return instance;
    }

    public synchronized void postToWorker(Runnable runnable) {
        if (workHandler != null) {
            workHandler.post(runnable);
        }
    }
}
