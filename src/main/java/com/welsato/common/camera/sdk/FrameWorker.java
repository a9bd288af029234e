package com.welsato.common.camera.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * A named worker thread, one per name and made again once its thread has ended. Tasks posted
 * under a key can be dropped together (CameraView keys its frame tasks with its hashCode).
 */
public final class FrameWorker {
    /**
     * Read and written only inside the class-locked get.
     */
    private static final Map<String, FrameWorker> WORKERS = new HashMap<>();
    private final HandlerThread thread;
    private final Handler handler;
    private final Map<Integer, Object> tokens = new HashMap<>();

    private FrameWorker(String name) {
        thread = new HandlerThread(name);
        // A daemon thread does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized FrameWorker get(String name) {
        FrameWorker worker = WORKERS.get(name);
        // A worker whose thread has ended is replaced under the same name, so a call to get
        // answers a running worker.
        if (worker == null || !worker.isAlive()) {
            worker = new FrameWorker(name);
            WORKERS.put(name, worker);
        }
        return worker;
    }

    /** Runs the task on the shared frame worker. */
    public static void execute(Runnable task) {
        get("FrameWorker").handler.post(task);
    }

    public static void postToWorker(Runnable task) {
        execute(task);
    }

    public static void postToUi(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public boolean isAlive() {
        return thread.isAlive();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Synchronized so that post and removeTasks on different threads get the same token for a key.
     */
    private synchronized Object token(int key) {
        Object token = tokens.get(key);
        if (token == null) {
            token = new Object();
            tokens.put(key, token);
        }
        return token;
    }

    public void post(int key, Runnable task) {
        // Posting at the current uptime runs the task as soon as possible, while the token tags it
        // for removeTasks.
        handler.postAtTime(task, token(key), SystemClock.uptimeMillis());
    }

    public void removeTasks(int key) {
        // An unknown key gets a fresh token and drops nothing; tokens stay in the map once made.
        handler.removeCallbacksAndMessages(token(key));
    }
}
