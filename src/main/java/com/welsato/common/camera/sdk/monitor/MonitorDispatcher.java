/*
 * Singleton that fans timing and failure reports out to a PerfMonitor and a BizMonitor. Each
 * dispatch method captures its arguments in a Runnable that calls the matching monitor method,
 * then posts that Runnable to a TaskExecutor. The dispatch methods are package-private, so only
 * code in this package, such as CameraTimer, can call them. The monitors are the logger
 * implementations set in the constructor.
 */
package com.welsato.common.camera.sdk.monitor;

import com.welsato.common.camera.sdk.CameraException;
import com.welsato.common.camera.sdk.TaskExecutor;

public final class MonitorDispatcher {
    /**
     * Created in the constructor; every timing dispatch goes to it.
     */
    private PerfMonitor perfMonitor;
    /**
     * Receives the failure dispatches: errors, uncaught exceptions, and failed focus, snapshot and
     * picture.
     */
    private BizMonitor bizMonitor;
    /**
     * Replaced in post when it is no longer alive, so it can change after construction.
     */
    private TaskExecutor executor;

    private MonitorDispatcher() {
        perfMonitor = new PerfMonitorLogger();
        bizMonitor = new BizMonitorLogger();
        executor = TaskExecutor.getInstance();
    }

    public static MonitorDispatcher getInstance() {
        return DispatcherHolder.INSTANCE;
    }

    /**
     * Every dispatch goes through here. A dead executor is swapped for the current
     * TaskExecutor.getInstance() result before posting, so tasks are not handed to an executor
     * that reports itself dead at that moment.
     */
    private void post(Runnable task) {
        if (!executor.isAlive()) {
            executor = TaskExecutor.getInstance();
        }
        executor.post(task);
    }

    void dispatchOpenTime(final String bizName, final String cameraId,
            final int openTime) {
        post(new Runnable() {
            @Override
            public void run() {
                perfMonitor.onOpenTime(bizName, cameraId, openTime);
            }
        });
    }

    void dispatchPreviewTime(final String bizName, final String cameraId,
            final int previewTime) {
        post(new Runnable() {
            @Override
            public void run() {
                perfMonitor.onPreviewTime(bizName, cameraId, previewTime);
            }
        });
    }

    void dispatchCloseTime(final String bizName, final String cameraId,
            final int closeTime) {
        post(new Runnable() {
            @Override
            public void run() {
                perfMonitor.onCloseTime(bizName, cameraId, closeTime);
            }
        });
    }

    /**
     * CameraTimer posts this right after the matching preview time, as a separate task, so the two
     * values reach the monitor as two calls.
     */
    void dispatchFirstFrameTime(final String bizName, final String cameraId,
            final int firstFrameTime) {
        post(new Runnable() {
            @Override
            public void run() {
                perfMonitor.onFirstFrameTime(bizName, cameraId, firstFrameTime);
            }
        });
    }

    void dispatchFocusTime(final String bizName, final String cameraId,
            final int focusTime) {
        post(new Runnable() {
            @Override
            public void run() {
                perfMonitor.onFocusTime(bizName, cameraId, focusTime);
            }
        });
    }

    void dispatchUncaughtException(final String bizName, final String cameraId,
            final CameraException exception) {
        post(new Runnable() {
            @Override
            public void run() {
                bizMonitor.onUncaughtException(bizName, cameraId, exception);
            }
        });
    }

    void dispatchCameraError(final String bizName, final String cameraId,
            final CameraException exception) {
        post(new Runnable() {
            @Override
            public void run() {
                bizMonitor.onCameraError(bizName, cameraId, exception);
            }
        });
    }

    void dispatchSnapshotFailed(final String bizName, final String cameraId,
            final boolean withException) {
        post(new Runnable() {
            @Override
            public void run() {
                bizMonitor.onSnapshotFailed(bizName, cameraId, withException);
            }
        });
    }

    void dispatchFocusFailed(final String bizName, final String cameraId,
            final boolean withException) {
        post(new Runnable() {
            @Override
            public void run() {
                bizMonitor.onFocusFailed(bizName, cameraId, withException);
            }
        });
    }

    /**
     * Flag order here is isZSL then isYUV, but isYUV then isZSL in dispatchTakePictureFailed; each
     * method passes its flags through unchanged.
     */
    void dispatchTakePictureTime(final String bizName, final String cameraId,
            final boolean isZSL, final boolean isYUV, final int cameraTime) {
        post(new Runnable() {
            @Override
            public void run() {
                perfMonitor.onTakePictureTime(bizName, cameraId, isZSL, isYUV, cameraTime);
            }
        });
    }

    void dispatchTakePictureFailed(final String bizName, final String cameraId,
            final boolean isYUV, final boolean isZSL, final boolean withException) {
        post(new Runnable() {
            @Override
            public void run() {
                bizMonitor.onTakePictureFailed(bizName, cameraId, isYUV, isZSL, withException);
            }
        });
    }

    private static final class DispatcherHolder {
        /**
         * Created on the first getInstance call, when the holder class loads; class initialization
         * ensures it is built once even under concurrent calls.
         */
        private static final MonitorDispatcher INSTANCE = new MonitorDispatcher();
    }
}
