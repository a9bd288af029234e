package com.welsato.common.camera.sdk;

/**
 * The thread the camera's monitor events run on.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;
    /**
     * Shares the thread with any other FrameWorker.get of the name "CameraMonitor".
     */
    private final FrameWorker worker = FrameWorker.get("CameraMonitor");

    public static synchronized TaskExecutor getInstance() {
        // Replaced once its thread has ended; FrameWorker.get makes a new thread for the name as
        // well.
        if (instance == null || !instance.isAlive()) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public boolean isAlive() {
        return worker.isAlive();
    }

    public void post(Runnable task) {
        worker.getHandler().post(task);
    }
}
