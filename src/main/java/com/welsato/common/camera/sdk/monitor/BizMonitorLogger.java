/*
 * BizMonitor implementation that turns each failure report into one prefixed info-level line
 * through CameraLogger, so reports follow that logger's enabled flag, level mask and sink. Its
 * package-private constructor means only code in this package can create it; MonitorDispatcher
 * does so for its default monitor.
 */
package com.welsato.common.camera.sdk.monitor;

import com.welsato.common.camera.sdk.CameraException;
import com.welsato.common.camera.sdk.log.CameraLogger;

final class BizMonitorLogger implements BizMonitor {
    private final String prefix = "CameraBizMonitor: ";

    BizMonitorLogger() {

    }

    @Override
    public void onCameraError(String bizName, String cameraId, CameraException exception) {
        // The exception must be non-null, since its reason string is read unconditionally; the
        // same holds for the stack trace read in onUncaughtException.
        CameraLogger.getInstance().logInfo(
                prefix + "bizName: " + bizName + ", onCameraError with cameraId: " + cameraId
                        + ", reason: " + exception.getReasonString());
    }

    @Override
    public void onUncaughtException(String bizName, String cameraId, CameraException exception) {
        CameraLogger.getInstance().logInfo(
                prefix + "bizName: " + bizName + ", uncaughtException for cameraId: " + cameraId
                        + ", reason: " + exception.getStackTraceString());
    }

    @Override
    public void onFocusFailed(String bizName, String cameraId, boolean withException) {
        CameraLogger.getInstance().logInfo(
                prefix + "bizName: " + bizName + ", onFocusFailed with cameraId: " + cameraId
                        + ", withException: " + withException);
    }

    @Override
    public void onSnapshotFailed(String bizName, String cameraId, boolean withException) {
        CameraLogger.getInstance().logInfo(
                prefix + "bizName: " + bizName + ", onTakeSnapshotFailed with cameraId: " + cameraId
                        + ", withException: " + withException);
    }

    @Override
    public void onTakePictureFailed(String bizName, String cameraId, boolean isYUV, boolean isZSL,
            boolean withException) {
        // Flags arrive as isYUV then isZSL, the reverse of PerfMonitor.onTakePictureTime, so
        // callers must match this order.
        CameraLogger.getInstance().logInfo(
                prefix + "bizName: " + bizName + ", onTakePictureFailed with cameraId: " + cameraId
                        + ", isYuv: " + isYUV + ", openZsl: " + isZSL + ", withException: " + withException);
    }
}
